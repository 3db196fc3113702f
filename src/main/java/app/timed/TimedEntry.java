/*
 * Immutable record of an expiry time, a listener, a session, a store and two counts. It meets
 * Timed through getStore and getSession. Expiry is computed from a time the caller supplies, not
 * from the clock.
 */
package app.timed;

public class TimedEntry implements Timed {

    private final long expiresAt;
    private final Listener listener;
    private final Session session;
    private final Store store;
    private final int retries;
    private final int limit;

    public TimedEntry(long expiresAt, Listener listener, Session session, Store store, int retries, int limit) {
        this.expiresAt = expiresAt;
        this.listener = listener;
        this.session = session;
        this.store = store;
        this.retries = retries;
        this.limit = limit;
    }

    @Override
    public Store getStore() {
        return store;
    }

    @Override
    public Session getSession() {
        return session;
    }

    public Listener getListener() {
        return listener;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public boolean isExpired(long now) {
        // Strictly less than: with expiresAt 100, now 100 gives false and now 101 gives true.
        return expiresAt < now;
    }

}
