package adapters2;

/**
 * Handed to the consent sheet by the screens that open it (profile tab, order placed). They add
 * nothing to it.
 */
public interface ConsentListener {
}
