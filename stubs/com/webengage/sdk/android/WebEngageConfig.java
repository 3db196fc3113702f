/* Stand-in for the WebEngage SDK's WebEngageConfig: the licence key and debug flag. */
package com.webengage.sdk.android;

public final class WebEngageConfig {
    private final String webEngageKey;
    private final boolean debugMode;

    private WebEngageConfig(Builder builder) {
        webEngageKey = builder.webEngageKey;
        debugMode = builder.debugMode;
    }

    String getWebEngageKey() {
        return webEngageKey;
    }

    boolean isDebugMode() {
        return debugMode;
    }

    public static final class Builder {
        private String webEngageKey;
        private boolean debugMode;

        public Builder setWebEngageKey(String key) {
            webEngageKey = key;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public WebEngageConfig build() {
            return new WebEngageConfig(this);
        }
    }
}
