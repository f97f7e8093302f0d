/*
 * Edits the signed-in account's profile through the app's own screens, against the local backend.
 * Each field is opened from the edit hub, typed into, saved through the menu, and then checked
 * three ways: by the toast, by the backend record that carol() reads, and by the hub's label. The
 * avatar test registers a fake MediaStore provider, Gallery, so the photo picker lists one
 * generated JPEG. The picker's result is then fed back to the profile screen, and the test checks
 * that the upload reaches the backend picture store, the user model and the avatar view.
 */
package com.yy.ourtimes.activity.userInfo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.edit.IdEditActivity;
import com.yy.ourtimes.activity.edit.IntroEditActivity;
import com.yy.ourtimes.activity.edit.NickEditActivity;
import com.yy.ourtimes.activity.edit.UserInfoEditActivity;
import com.yy.ourtimes.activity.photo.SelectProfileActivity;
import com.yy.ourtimes.activity.settings.SettingsActivity;
import com.yy.ourtimes.dialog.OptionDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile (nick, ID, intro, sex) and my avatar, from my profile screen. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Runs once for the class. Both tests sign in as the same account, so whichever test runs
     * second sees the profile edits of the first.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * Reads the stored backend record for uid 10003, the account these tests sign in with, so the
     * asserts check what was saved rather than what the screen shows.
     */
    static JsonObject carol() {
        return ProfileTest.store().getUser(10003);
    }

    /**
     * Clicks the editor's Save menu item and waits for the backend reply. After a good save the
     * editor is finishing; after a refused one it stays open and shows a toast.
     */
    static void save(Activity editor) {
        shadowOf(editor).clickMenuItem(R.id.action_save);
        AppDriver.idle(1500);
    }

    @Test
    public void editsNickIdIntroAndSexOnce() {
        MySelfUserInfoActivity me = ProfileTest.openMyProfile("13800000003", "carol123");
        shadowOf(me).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = AppDriver.next(SettingsActivity.class);
        AppDriver.click(settings, R.id.tv_settings_edit_profile);
        UserInfoEditActivity hub = AppDriver.next(UserInfoEditActivity.class);
        assertEquals("Carol", AppDriver.text(hub, R.id.tv_nick_edit));

        AppDriver.click(hub, R.id.rl_nick);
        NickEditActivity nick = AppDriver.next(NickEditActivity.class);
        // A nickname with a space is refused with the nickname-characters toast, and the editor
        // stays open for the next attempt.
        AppDriver.type(nick, R.id.et_nick, "Carol Z");
        save(nick);
        assertEquals(nick.getString(R.string.fill_base_info_error_nickname_characters), AppDriver.lastToast());
        AppDriver.type(nick, R.id.et_nick, "CarolZ");
        save(nick);
        assertTrue(nick.isFinishing());
        assertEquals("CarolZ", carol().get("nick").getAsString());
        assertEquals("CarolZ", AppDriver.text(hub, R.id.tv_nick_edit));

        // A taken ID is refused with its message; a free one is saved, and only once.
        AppDriver.click(hub, R.id.rl_id);
        IdEditActivity id = AppDriver.next(IdEditActivity.class);
        // "alice" is already the ID of another seeded account, so saving it gives the
        // edit_id_repeat toast.
        AppDriver.type(id, R.id.et_id, "alice");
        save(id);
        assertEquals(id.getString(R.string.edit_id_repeat), AppDriver.lastToast());
        // " Carol 2 " is expected to be stored as "carol2": trimmed, with inner spaces removed and
        // in lower case.
        AppDriver.type(id, R.id.et_id, " Carol 2 ");
        save(id);
        assertTrue(id.isFinishing());
        assertEquals("carol2", carol().get("username").getAsString());
        assertEquals("carol2", AppDriver.text(hub, R.id.tv_id_edit));
        // Empties the record of started intents. The null from nextIntent below then proves that a
        // second click on the ID row starts nothing, so the ID can be set only once.
        AppDriver.clearStarted();
        AppDriver.click(hub, R.id.rl_id);
        assertNull(AppDriver.nextIntent());

        AppDriver.click(hub, R.id.rl_intro);
        IntroEditActivity intro = AppDriver.next(IntroEditActivity.class);
        // Leading and trailing spaces are trimmed from the intro, while inner spaces are kept.
        AppDriver.type(intro, R.id.et_intro, "  Dumplings every Sunday ");
        save(intro);
        assertEquals("Dumplings every Sunday", carol().get("signature").getAsString());

        AppDriver.click(hub, R.id.rl_sex);
        // Option 0 is male: it is stored as sex 1 and shown as edit_boy.
        ProfileTest.chooseOption(hub, 0);
        assertEquals(1, carol().get("sex").getAsInt());
        assertEquals(hub.getString(R.string.edit_boy), AppDriver.text(hub, R.id.tv_sex_edit));
        AppDriver.click(hub, R.id.rl_sex);
        // The second click on the sex row shows no OptionDialog, so sex can be set only once.
        assertNull(ProfileTest.shown(hub, OptionDialog.class));
    }

    /** The device's gallery: one picture. */
    public static class Gallery extends AppDriver.QueryProvider {
        /**
         * The field is static because Robolectric builds the provider instance itself, so the test
         * sets the path on the class before the provider exists.
         */
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture});
            return cursor;
        }
    }

    @Test
    public void avatarFromTheAlbumIsUploadedAndShown() throws Exception {
        MySelfUserInfoActivity me = ProfileTest.openMyProfile("13800000003", "carol123");
        File picture = ProfileTest.jpeg("gallery.jpg");
        Gallery.picture = picture.getPath();
        // Registers Gallery under the MediaStore authority, so the picker's media queries are
        // answered by Gallery.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

        AppDriver.click(me, R.id.lmjHeadView);
        // The request the profile screen started is kept so that receiveResult below can deliver
        // results to it, once with a missing file and once with the real one.
        ShadowActivity.IntentForResult request = shadowOf(me).peekNextStartedActivityForResult();
        SelectProfileActivity select = AppDriver.next(SelectProfileActivity.class);
        // Row 0 is the only picture. Picking it makes the picker set RESULT_OK with the picture's
        // path in the result extras.
        ProfileTest.clickRow((RecyclerView) AppDriver.view(select, R.id.rv_photo), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(picture.getPath(), SelectProfileActivity.getProfilePath(result.getExtras()));

        // A picture that is gone by the time it is sent fails with the upload message, and
        // nothing is stored.
        String before = carol().has("headerUrl") ? carol().get("headerUrl").getAsString() : null;
        // gone.jpg is never written, so the upload of that path is expected to fail with
        // toast_add_head_view_fail, and headerUrl is expected to stay as it was before, including
        // absent.
        shadowOf(me).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("profilePath", new File(picture.getParent(), "gone.jpg").getPath()));
        AppDriver.idle(3000);
        assertEquals(me.getString(R.string.toast_add_head_view_fail), AppDriver.lastToast());
        assertEquals(before, carol().has("headerUrl") ? carol().get("headerUrl").getAsString() : null);

        shadowOf(me).receiveResult(request.intent, Activity.RESULT_OK, result);
        AppDriver.idle(3000);
        String url = carol().get("headerUrl").getAsString();
        // The stored URL points at the local backend under /bs2/ourtimespicture/, and downloading
        // it must return exactly the bytes of the picked file.
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.contains("/bs2/ourtimespicture/"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), ProfileTest.get(url));
        assertEquals(url, me.userModel.getUserInfo().getHeaderUrl());
        ImageView avatar = (ImageView) me.findViewById(R.id.lmjHeadView).findViewById(R.id.civ_common_headview);
        assertNotNull(avatar.getDrawable());
    }
}
