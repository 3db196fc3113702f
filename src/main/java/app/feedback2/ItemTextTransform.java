package app.feedback2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Identity transform handed to joinToString, so each selected id is joined as its own text.
 */
final class ItemTextTransform extends Lambda<CharSequence> implements Function1<String, CharSequence> {
    public static final ItemTextTransform INSTANCE = new ItemTextTransform();

    ItemTextTransform() {
        // Arity 1: one string argument.
        super(1);
    }

    @Override
    public final CharSequence invoke(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it;
    }
}
