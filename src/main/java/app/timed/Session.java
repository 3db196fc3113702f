package app.timed;

/**
 * Session of a TimedEntry, which only holds and hands it back.
 */
public interface Session {
}
