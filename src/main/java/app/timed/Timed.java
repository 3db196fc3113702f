package app.timed;

/**
 * An entry that keeps the store and the session it belongs to.
 */
public interface Timed {
    Store getStore();

    Session getSession();
}
