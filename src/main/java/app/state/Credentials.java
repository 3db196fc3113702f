/*
 * Serializable holder for a user id, an access token, a refresh token and their expiry, all kept
 * as Strings and set one at a time; userId has a setter but no getter.
 */
package app.state;

import java.io.Serializable;

public final class Credentials implements Serializable {
    private String userId;
    private String accessToken;
    private String refreshToken;
    /**
     * Kept as text; nothing here parses it or compares it with the clock.
     */
    private String expiry;

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }

    public final String getExpiry() {
        return expiry;
    }

    public final void setUserId(String s) {
        userId = s;
    }

    public final void setAccessToken(String s) {
        accessToken = s;
    }

    public final void setRefreshToken(String s) {
        refreshToken = s;
    }

    public final void setExpiry(String s) {
        expiry = s;
    }
}
