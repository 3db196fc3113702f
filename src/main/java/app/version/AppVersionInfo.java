/*
 * A mutable holder for the installed version, the live version and a message. All three start null
 * and go through plain getters and setters without checks.
 */
package app.version;

public final class AppVersionInfo {
  private String installedVersion;
  private String liveVersion;
  private String message;

  public final String getMessage() {
    return message;
  }

  public final String getInstalledVersion() {
    return installedVersion;
  }

  public final String getLiveVersion() {
    return liveVersion;
  }

  public final void setMessage(String info) {
    this.message = info;
  }

  public final void setInstalledVersion(String info) {
    this.installedVersion = info;
  }

  public final void setLiveVersion(String info) {
    this.liveVersion = info;
  }
}
