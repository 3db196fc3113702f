package config;

/**
 * Per-build client settings; ClientIdConfig supplies the client id.
 */
public abstract class BaseConfig {
    public abstract String getClientId();
}
