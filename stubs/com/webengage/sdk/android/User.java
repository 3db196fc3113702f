/* Stand-in for the WebEngage SDK's User: the logged-in user and the profile kept in memory. */
package com.webengage.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public final class User {
    private final WebEngage engage;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private String cuid;

    User(WebEngage engage) {
        this.engage = engage;
    }

    String getCuid() {
        return cuid;
    }

    public void login(String cuid) {
        if (cuid != null && !cuid.equals(this.cuid)) attributes.clear();
        this.cuid = cuid;
        engage.log("login " + cuid);
    }

    public void logout() {
        engage.log("logout " + cuid);
        cuid = null;
        attributes.clear();
    }

    public void setFirstName(String firstName) {
        setAttribute("we_first_name", firstName);
    }

    public void setEmail(String email) {
        setAttribute("we_email", email);
    }

    public void setPhoneNumber(String phoneNumber) {
        setAttribute("we_phone", phoneNumber);
    }

    /** The date as "yyyy-MM-dd". */
    public void setBirthDate(String birthDate) {
        setAttribute("we_birth_date", birthDate);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
        engage.log("user " + cuid + " " + key + "=" + value);
    }

    public void setOptIn(Channel channel, boolean optIn) {
        attributes.put("opt_in_" + channel.name().toLowerCase(), optIn);
        engage.log("user " + cuid + " opt-in " + channel + "=" + optIn);
    }
}
