package app.config;

/**
 * Cache-buster utility that appends a timestamp query parameter to URLs.
 *
 * - Appends a "t" param with the current time so every request URL is unique.
 * - If the URL already has a query (contains '?'), we append with '&t=' instead of '?t='.
 * - Leading and trailing whitespace is trimmed from the result.
 */
public final class CacheBuster {
    /** Global singleton. */
    public static final CacheBuster instance = new CacheBuster();

    private CacheBuster() { }

    /**
     * Appends a unique timestamp "t" param to the given URL.
     */
    public static String appendTimestamp(String sourceUrl) {
        // Build new URL with only 't'
        long now = System.currentTimeMillis();
        // A URL that already has a query gets '&': "a?x=1" with now=42 becomes "a?x=1&t=42". A
        // null URL throws before any change.
        String withT = sourceUrl.contains("?")
                ? sourceUrl + "&t=" + now
                : sourceUrl + "?t=" + now;
        return withT.trim();
    }

}
