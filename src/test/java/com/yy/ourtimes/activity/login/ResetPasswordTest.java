/*
 * Covers the forgotten-password flow from the login screen: the typed phone number carries over to
 * the reset screen, a code is requested and read from the sign-in server's map, a wrong code is
 * refused and the stored password stays, and the right code changes it so the new password logs
 * in. A second test checks that an unregistered number gets no code and sees the not-registered
 * message.
 */
package com.yy.ourtimes.activity.login;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.yy.ourtimes.AppDriver.*;
import static org.junit.Assert.*;

/** Forgot password: an SMS code resets it, and the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @BeforeClass
    public static void setUpBackend() throws Exception {
        startBackend();
    }

    @Test
    public void resetPasswordWithSmsCodeThenLogin() {
        WXEntryActivity entry = launch();
        click(entry, R.id.tv_login);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_phone_number, "13800000003");
        click(login, R.id.rl_forgot_password);
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        // The number typed on the login screen is passed on to the reset screen.
        assertEquals("13800000003", text(reset, R.id.et_phone_number));
        click(reset, R.id.btn_request_verification_code);
        idle(2000);
        String code = backend().getSignIn().smsCodes.get("13800000003");
        assertNotNull(code);
        // A wrong code is refused with its message, and the password stays.
        type(reset, R.id.et_verification_code, code.equals("111111") ? "222222" : "111111");
        type(reset, R.id.et_password, "newpass1");
        click(reset, R.id.tv_confirm);
        idle(2000);
        assertEquals(reset.getString(R.string.tips_verification_code_error), banner());
        // The stored password is still the seeded one, so the refused attempt changed nothing.
        assertEquals("carol123", backend().getStore().getAccount("13800000003").get("password").getAsString());

        // Only the code is retyped; the password field still holds "newpass1" from the failed
        // attempt.
        type(reset, R.id.et_verification_code, code);
        click(reset, R.id.tv_confirm);
        idle(2000);
        assertEquals(reset.getString(R.string.reset_password_success), lastToast());
        assertTrue(reset.isFinishing());

        // The earlier login screen is reused; its phone field still holds the number typed before
        // the reset.
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.tv_login);
        idle(3000);
        assertNotNull(next(MainActivity.class));
    }

    @Test
    public void codeIsSentOnlyToRegisteredNumbers() {
        WXEntryActivity entry = launch();
        click(entry, R.id.tv_login);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_phone_number, "13700000001");
        click(login, R.id.rl_forgot_password);
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        click(reset, R.id.btn_request_verification_code);
        idle(2000);
        // No code is stored for an unregistered number.
        assertNull(backend().getSignIn().smsCodes.get("13700000001"));
        assertEquals(reset.getString(R.string.reset_password_failure_not_registered), banner());
    }
}
