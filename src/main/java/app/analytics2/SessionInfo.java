/*
 * Base holder for the session-level values that SessionReport serializes. All of them are strings.
 */
package app.analytics2;

public class SessionInfo {
    public String source, appId, sdkVersion, orderId, isDeviceRooted, availableInternalSpace;
    public SessionInfo (String appId, String sdkVersion, String orderId, Boolean isRooted, String availableInternalSpace, String source) {
        this.source = source;
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.orderId = orderId;
        // Boolean.toString stores "true" or "false", and a null isRooted throws here.
        this.isDeviceRooted = isRooted.toString();
        this.availableInternalSpace = availableInternalSpace;
    }
}
