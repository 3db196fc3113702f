package app.feedback2;

import app.util.function.l_2;

import vi.m_2;

/**
 * Passes each selected id to the join unchanged, as a CharSequence.
 */
final class ItemTextTransform extends m_2<CharSequence> implements l_2<String, CharSequence> {
    public static final ItemTextTransform INSTANCE = new ItemTextTransform();

    ItemTextTransform() {
        super(1);
    }

    @Override
    public final CharSequence g(String it) {
        vi.l_2.f(it, "it");
        return it;
    }
}
