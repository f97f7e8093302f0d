/*
 * Drives the app end to end under Robolectric against a local backend, checking account flows:
 * guest entry then login through the dialog, logout from settings, forced logout after a password
 * reset elsewhere, login from ticket extras, and the bind-phone code check. Each test moves
 * between screens by clicking views and taking the next started activity or intent from the
 * driver. It then reads the backend's store and sign-in state to confirm what the server recorded.
 * Tests that change shared backend state, an SMS code or a password, put it back so the seeded
 * credentials keep working for the other tests.
 */
package com.yy.ourtimes.activity.login;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.income.AccountVerActivity;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.activity.settings.SettingsActivity;
import com.yy.ourtimes.activity.userInfo.MySelfUserInfoActivity;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.yy.ourtimes.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Guest mode and its login dialog, logout, forced logout, YY ticket login, bind-phone code check. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs once before any test of the class, so every test here works on the same backend store.
     */
    @BeforeClass
    public static void setUpBackend() throws Exception {
        startBackend();
    }

    @Test
    public void guestEntersThenLogsInThroughTheDialog() {
        // Set before launch() so the launched entry screen sees it; the finally block clears it
        // even when an assertion fails, so it cannot leak into later tests.
        System.setProperty("ourtimes.specialChannel", "true");
        try {
            WXEntryActivity entry = launch();
            click(entry, R.id.layout_anonymous_login);
            idle(2000);
            MainActivity main = next(MainActivity.class);
            assertTrue(Config.INSTANCE.isAnonymous());
            // A guest asks for something that needs an account: the login dialog.
            click(main, R.id.iv_search_icon);
            // The guest's tap on search starts the entry activity again, which is then driven as
            // the login dialog.
            WXEntryActivity dialog = next(WXEntryActivity.class);
            click(dialog, R.id.tv_login);
            LoginActivity login = next(LoginActivity.class);
            type(login, R.id.et_phone_number, "13800000001");
            type(login, R.id.et_password, "alice123");
            click(login, R.id.tv_login);
            idle(3000);
            assertFalse(Config.INSTANCE.isAnonymous());
            // The main screen starts as the only activity of a new task: the dialog and the guest's screens go.
            Intent started = nextIntent();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            // A nonzero result of the mask means the clear-task flag is set on the intent that
            // started the main screen.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } finally {
            System.clearProperty("ourtimes.specialChannel");
        }
    }

    @Test
    public void logoutFromSettings() {
        MainActivity main = loginAs("13800000002", "bob12345");
        click(main, R.id.iv_profile);
        MySelfUserInfoActivity me = next(MySelfUserInfoActivity.class);
        shadowOf(me).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = next(SettingsActivity.class);
        // Counted just before the logout click, so the assertion checks that this logout removed
        // exactly one session whatever sessions earlier tests left behind.
        int sessions = backend().getStore().sessions().size();
        click(settings, R.id.tv_settings_logout);
        idle(1000);
        assertNotNull(next(WXEntryActivity.class));
        assertEquals(sessions - 1, backend().getStore().sessions().size());
        // Logged out: the next start shows the login screen.
        assertTrue(startWithStoredSession() instanceof WXEntryActivity);
    }

    @Test
    public void passwordChangedElsewhereForcesLogout() {
        MainActivity main = loginAs("13800000001", "alice123");
        String code = "123456";
        // A known code is planted in the sign-in server's SMS map so the reset call below passes
        // its code check.
        backend().getSignIn().smsCodes.put("13800000001", code);
        // Another device resets the password (the sign-in server's reset call).
        com.yy.android.independentlogin.Login.INSTANCE.resetPassword("13800000001", "alice456", code,
                new com.yy.android.independentlogin.callback.LoginCallback2() {
                    public void onSuc(com.yy.android.independentlogin.entity.LoginResult r) { }
                    public void onFail(int c, String m) { fail(m); }
                });
        idle(1000);
        // Idling lets the reset callback run; clearing the started activities means the later
        // next() sees only what the restart opens.
        clearStarted();
        // The next call of this device gets -20: a dialog, then the login screen.
        assertTrue(startWithStoredSession() instanceof MainActivity);
        idle(2000);
        // The forced-logout dialog appears on the current activity after idling, so that activity
        // is read back instead of the one the restart returned.
        MainActivity again = (MainActivity) com.yy.ourtimes.MyApplication.getCurrentActivity();
        clickInDialog(again, R.id.tv_confirm);
        assertNotNull(next(WXEntryActivity.class));
        // Restores the seeded password so later logins as this account still succeed.
        backend().getStore().getAccount("13800000001").addProperty("password", "alice123");
    }

    @Test
    public void yyTicketLoginOpensMain() {
        // The account key ends with the same ticket id as the intent's "ticketid" extra, and a
        // user record with its uid and a nick is stored next to it.
        JsonObject account = backend().getStore().addAccount("yy:T77", "");
        JsonObject user = new JsonObject();
        user.addProperty("uid", account.get("uid").getAsLong());
        user.addProperty("nick", "Yoyo");
        backend().getStore().putUser(user);
        launch();
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName(app(), YYLoginActivity.class.getName())
                .putExtra("ticket", "tk").putExtra("yyuid", "77").putExtra("ticketid", "T77");
        open(intent);
        idle(3000);
        assertNotNull(next(MainActivity.class));
        // The session's uid must equal the "yyuid" extra of the intent, here "77".
        assertEquals("77", ((com.yy.ourtimes.session.YySession) com.yy.ourtimes.session.YySession.getInstance(app())).getUid());
    }

    @Test
    public void bindPhoneCodeCheck() {
        MainActivity main = loginAs("13800000003", "carol123");
        AccountVerActivity.start(main);
        AccountVerActivity ver = next(AccountVerActivity.class);
        // Opening the verification screen requests a code; after idling it can be read from the
        // sign-in server's map.
        idle(1000);
        String code = backend().getSignIn().smsCodes.get("13800000003");
        assertNotNull(code);
        // Always types a code that differs from the real one: if the real code is "000000",
        // "999999" is typed instead.
        type(ver, R.id.et_code, "000000".equals(code) ? "999999" : "000000");
        click(ver, R.id.tv_verify);
        idle(1500);
        assertEquals(ver.getString(R.string.tips_verification_code_error), lastToast());
        assertFalse(ver.isFinishing());
        // The real code is written back before the retry, so the second attempt is checked against
        // it regardless of what the failed attempt did to the map.
        backend().getSignIn().smsCodes.put("13800000003", code);
        type(ver, R.id.et_code, code);
        click(ver, R.id.tv_verify);
        idle(1500);
        assertTrue(ver.isFinishing());
    }
}
