package app.deps;

public final class VersionInfo {
    /**
     * Returns the version string, or null when the version class is missing at runtime.
     */
    public static String getVersion() {
        try {
            // Only NoClassDefFoundError is caught; any other failure propagates.
            return ji.e_2.f.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
