package com.yy.ourtimes.activity.login;

import android.app.Activity;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.yy.ourtimes.AppDriver.*;
import static org.junit.Assert.*;

/** Phone login from the login screen, its error paths, and the silent relogin at the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @BeforeClass
    public static void setUpBackend() throws Exception {
        startBackend();
    }

    @Test
    public void phoneLoginThenSilentReloginAtNextStart() {
        MainActivity main = loginAs("13800000001", "alice123");
        assertNotNull(main);
        // The stored session is valid: the splash goes straight to the main screen.
        assertTrue(startWithStoredSession() instanceof MainActivity);
    }

    @Test
    public void expiredSessionReloginsWithSavedPassword_orLandsOnLoginWhenRefused() {
        backend().getSignIn().ticketSeconds = 0;
        try {
            loginAs("13800000002", "bob12345");
            // The password itself is not kept on the device.
            assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_ACCOUNT", 0)
                    .getAll().containsValue("bob12345"));
            // Expired ticket: the saved password logs in again.
            assertTrue(startWithStoredSession() instanceof MainActivity);
            // The password was changed elsewhere: the relogin is refused, the login screen shows.
            backend().getStore().getAccount("13800000002").addProperty("password", "changed99");
            assertTrue(startWithStoredSession() instanceof WXEntryActivity);
        } finally {
            backend().getSignIn().ticketSeconds = 30L * 24 * 3600;
            backend().getStore().getAccount("13800000002").addProperty("password", "bob12345");
        }
    }

    @Test
    public void loginFormChecksAndServerRefusals() {
        WXEntryActivity entry = launch();
        click(entry, R.id.tv_login);
        LoginActivity login = next(LoginActivity.class);
        // Form checks before any request: a bad phone number, then a short password.
        type(login, R.id.et_phone_number, "2380000000");
        type(login, R.id.et_password, "alice123");
        login.login();
        assertEquals(login.getString(R.string.validate_phone_number_error_incorrect), banner());
        type(login, R.id.et_phone_number, "13800000001");
        type(login, R.id.et_password, "abc");
        login.login();
        assertEquals(login.getString(R.string.validate_password_error_length), banner());
        // Wrong password: the code's message.
        type(login, R.id.et_password, "wrong123");
        click(login, R.id.tv_login);
        idle(2000);
        assertEquals(login.getString(R.string.login_error_password), banner());
        assertNull(nextIntent());
        // Not registered: a dialog offers to register with the typed number.
        type(login, R.id.et_phone_number, "13700000000");
        click(login, R.id.tv_login);
        idle(2000);
        clickInDialog(login, R.id.tv_confirm);
        RegisterActivity register = next(RegisterActivity.class);
        assertEquals("13700000000", text(register, R.id.et_phone_number));
    }
}
