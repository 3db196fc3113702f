/*
 * Mutable holder for a token and a secret, each null until set, plus an int code that has a setter
 * and no getter.
 */
package app.model2;

public final class AuthToken {
    private int code;
    private String token, secret;

    public final String getToken() {
        return token;
    }

    public final String getSecret() {
        return secret;
    }
    public final void setCode(int code) {
        this.code = code;
    }
    public final void setToken(String token) {
        this.token = token;
    }
    public final void setSecret(String secret) {
        this.secret = secret;
    }
}
