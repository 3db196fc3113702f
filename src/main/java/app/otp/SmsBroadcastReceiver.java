package app.otp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives what the SMS Retriever started by the login screen heard: the code (the first run of 5
 * or 6 digits) of a retrieved message goes to the OTP dialogs through OtpListenerRegistry, and a
 * timeout tells them to hide their timers.
 */
public final class SmsBroadcastReceiver extends BroadcastReceiver {
    private static final Pattern OTP = Pattern.compile("(?<!\\d)\\d{5,6}(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) return;
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            Matcher m = OTP.matcher(String.valueOf(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)));
            if (m.find()) OtpListenerRegistry.getInstance().dispatchOtp(m.group());
        } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            OtpListenerRegistry.getInstance().callbacks();
        }
    }
}
