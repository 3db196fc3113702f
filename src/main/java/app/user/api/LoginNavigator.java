package app.user.api;

import android.content.Context;
import android.content.Intent;

import com.ralrerix.auth.ui.activity.LoginSignUpActivity;

/**
 * Opens the login and sign-up screen, as the screens' "login" prompts do.
 */
public final class LoginNavigator {

    private LoginNavigator() {}

    public static void openLogin(Context context) {
        context.startActivity(new Intent(context, LoginSignUpActivity.class));
    }
}
