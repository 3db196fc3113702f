/*
 * Callback pair reporting either completion or the exception that caused failure.
 */
package app.category;

public abstract interface CacheCallback {
    public abstract void onComplete();

    public abstract void onError(Exception exception);
}
