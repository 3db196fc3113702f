/* Stand-in for the WebEngage SDK's Channel: the channels the app opts a user in to. */
package com.webengage.sdk.android;

public enum Channel {
    WHATSAPP
}
