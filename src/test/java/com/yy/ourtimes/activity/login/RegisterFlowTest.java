/*
 * Exercises registration end to end against the local backend: request an SMS code, read it from
 * the sign-in server's map, submit it with a password, then fill nickname, gender and portrait on
 * the base-info screen. Afterwards the user record in the backend store is checked for the
 * uploaded portrait URL, nick and sex. A second test covers refusals: a registered number gets no
 * code and is sent to the login screen with its number filled in, and a wrong code shows its
 * message and creates no account.
 */
package com.yy.ourtimes.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.activity.photo.SelectProfileActivity;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static com.yy.ourtimes.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Register with an SMS code, then fill the base info; the new user lands on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

    @BeforeClass
    public static void setUpBackend() throws Exception {
        startBackend();
    }

    @Test
    public void registerThenFillBaseInfo() throws Exception {
        WXEntryActivity entry = launch();
        click(entry, R.id.tv_register);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.et_phone_number, "13900000009");
        click(register, R.id.btn_request_verification_code);
        idle(2000);
        // The test reads the code the sign-in server recorded for this number, since no SMS is
        // received.
        String code = backend().getSignIn().smsCodes.get("13900000009");
        assertNotNull(code);
        // After a successful request the code button stays disabled, so it cannot be pressed again
        // at once.
        assertFalse(view(register, R.id.btn_request_verification_code).isEnabled());
        type(register, R.id.et_verification_code, code);
        type(register, R.id.et_password, "secret99");
        click(register, R.id.tv_next_step);
        idle(3000);

        FillBaseInfoActivity fill = next(FillBaseInfoActivity.class);
        // The suggested username is "u" followed by the new uid, e.g. uid 10004 gives "u10004".
        assertEquals("u" + backend().getStore().getAccount("13900000009").get("uid").getAsString(), text(fill, R.id.et_username));
        type(fill, R.id.et_nickname, "Dora");
        click(fill, R.id.tv_gender);
        ListView options = dialog(fill).getDialog().findViewById(R.id.lv_options);
        // Picks the option at position 1; the final assertion expects sex 2, so that position is
        // stored as sex 2.
        options.performItemClick(options.getChildAt(1), 1, 1);
        idle(300);
        click(fill, R.id.iv_portrait);
        // The portrait click starts the picture picker; its intent is kept so a result can be
        // delivered for it below.
        Intent pick = nextIntent();
        assertEquals(SelectProfileActivity.class.getName(), pick.getComponent().getClassName());
        // A real 8x8 JPEG is written to the cache directory, so the screen gets a readable picture
        // file at the returned path.
        File picture = new File(app().getCacheDir(), "me.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the result as if the picker had finished, with the file path under the
        // "profilePath" extra.
        shadowOf(fill).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("profilePath", picture.getPath()));
        click(fill, R.id.tv_next_step);
        idle(3000);
        assertNotNull(next(MainActivity.class));

        Store store = backend().getStore();
        long uid = store.getAccount("13900000009").get("uid").getAsLong();
        JsonObject user = store.getUser(uid);
        // A URL on the local backend shows the portrait was uploaded there and its address saved
        // with the user.
        assertTrue(user.get("headerUrl").getAsString().startsWith("http://127.0.0.1:"));
        assertEquals("Dora", user.get("nick").getAsString());
        assertEquals(2, user.get("sex").getAsInt());
    }

    @Test
    public void registeredNumberAndWrongCodeAreRefused() {
        WXEntryActivity entry = launch();
        click(entry, R.id.tv_register);
        RegisterActivity register = next(RegisterActivity.class);
        // A registered number gets no code: a dialog offers the login instead.
        type(register, R.id.et_phone_number, "13800000001");
        click(register, R.id.btn_request_verification_code);
        idle(2000);
        assertNull(backend().getSignIn().smsCodes.get("13800000001"));
        clickInDialog(register, R.id.tv_confirm);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("13800000001", text(login, R.id.et_phone_number));
        // A wrong code: its message, and no account.
        click(entry, R.id.tv_register);
        register = next(RegisterActivity.class);
        type(register, R.id.et_phone_number, "13900000010");
        click(register, R.id.btn_request_verification_code);
        idle(2000);
        String code = backend().getSignIn().smsCodes.get("13900000010");
        // Always types a code unlike the real one: "222222" when the real code happens to be
        // "111111".
        type(register, R.id.et_verification_code, "111111".equals(code) ? "222222" : "111111");
        type(register, R.id.et_password, "secret99");
        click(register, R.id.tv_next_step);
        idle(2000);
        assertEquals(register.getString(R.string.tips_verification_code_error), banner());
        // No account under this number shows the refused code created nothing in the store.
        assertNull(backend().getStore().getAccount("13900000010"));
    }
}
