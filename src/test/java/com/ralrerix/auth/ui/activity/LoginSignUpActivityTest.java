package com.ralrerix.auth.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ralrerix.R;

import org.junit.Test;

import app.session.SessionManager;
import standin.AppHost;
import standin.BackendTest;

public class LoginSignUpActivityTest extends BackendTest {

    @Test
    public void existingUserLogsInWithPassword() throws Exception {
        LoginSignUpActivity login = (LoginSignUpActivity) AppHost.launch(new Intent(AppHost.app(), LoginSignUpActivity.class));
        ((EditText) login.findViewById(R.id.etPhoneNumber)).setText("9810000101");
        ((EditText) login.findViewById(R.id.etPassword)).setText("retail@123");
        login.findViewById(R.id.btnLoginSignUp).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing, 10000));
        assertEquals("101", SessionManager.INSTANCE.getUserId());
    }
}
