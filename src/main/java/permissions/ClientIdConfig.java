/*
 * Configuration subclass that returns a fixed literal as the client id.
 */
package permissions;

import config.BaseConfig;

public class ClientIdConfig extends BaseConfig {
  @Override
  public String getClientId() {
    return "<CLIENT_ID>";
  }
}
