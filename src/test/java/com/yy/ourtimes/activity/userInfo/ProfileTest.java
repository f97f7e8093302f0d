/*
 * Tests the own-profile and other-user profile screens, and holds helpers that EditProfileTest and
 * UserCardTest also use. openMyProfile signs in and opens the own profile, and openFollowedProfile
 * goes from the following list to the profile in its first row. chooseOption and shown find dialog
 * fragments and drive them, and clickRow lays out a RecyclerView so a row can be clicked. jpeg
 * writes a picture file and get reads a URL back over HTTP. The tests compare what is shown with
 * the seeded backend and change the store directly to check refreshes, follows, pushes, reports,
 * replays and the photo viewer.
 */
package com.yy.ourtimes.activity.userInfo;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.list.FollowListActivity;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.adapter.HeaderFooterAdapter;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.dialog.OptionDialog;
import com.yy.ourtimes.dialog.PhotoViewerDialog;
import com.yy.ourtimes.entity.FollowInfo;
import com.yy.ourtimes.model.http.RxBS2Client;
import com.yy.ourtimes.widget.PhotoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile and another user's profile, reached from the main screen by clicks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    /**
     * The local backend's data, which tests both read and change directly between screen actions.
     */
    static Store store() {
        return AppDriver.backend().getStore();
    }

    static MySelfUserInfoActivity openMyProfile(String phone, String password) {
        MainActivity main = AppDriver.loginAs(phone, password);
        AppDriver.click(main, R.id.iv_profile);
        MySelfUserInfoActivity profile = AppDriver.next(MySelfUserInfoActivity.class);
        // The wait lets the profile's backend request finish before callers read its views.
        AppDriver.idle(1500);
        return profile;
    }

    /** Lays the list out and clicks its row (0 is the first item after a header, if any). */
    static void clickRow(RecyclerView list, int row) {
        // measure(0, 0) passes UNSPECIFIED specs. The fixed 480 by 4000 layout then makes the
        // RecyclerView attach its row views, which it has none of before layout, and the tall box
        // lets many rows exist at once.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.getChildAt(row).performClick();
        AppDriver.idle(300);
    }

    /** Picks the option of the OptionDialog the activity shows. */
    static void chooseOption(FragmentActivity activity, int index) {
        // If no OptionDialog is shown, shown returns null and the next line throws a
        // NullPointerException, which fails the test.
        OptionDialog dialog = shown(activity, OptionDialog.class);
        ListView options = (ListView) dialog.getView().findViewById(R.id.lv_options);
        // The list may never have been laid out, so the clicked row's view is built straight from
        // the adapter. The position and the id are both set to index.
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
        AppDriver.idle(1500);
    }

    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager().getFragments(), type);
    }

    /** The first fragment of the type among these and their children. */
    static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        // A null fragment list is treated as empty.
        for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // The search is depth-first: a fragment is checked before its children, and null
            // entries and fragments that are not added are not searched for children.
            T child = fragment == null || !fragment.isAdded() ? null
                    : shown(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static List<String> nicks(RecyclerView list) {
        List<String> nicks = new ArrayList<String>();
        // Reads the adapter's items rather than its views, so no layout is needed. Any item that
        // is not a FollowInfo throws a ClassCastException.
        for (Object item : ((HeaderFooterAdapter<?>) list.getAdapter()).getItems()) {
            nicks.add(((FollowInfo) item).getNick());
        }
        return nicks;
    }

    /** From my profile's following list to the profile of the user in its first row. */
    static OthersUserInfoActivity openFollowedProfile(MySelfUserInfoActivity me) {
        // The follow count on the own profile opens the following list, and its row 0 opens that
        // user's profile.
        AppDriver.click(me, R.id.ll_myUserInfo_followNum);
        FollowListActivity follows = AppDriver.next(FollowListActivity.class);
        AppDriver.idle(1500);
        clickRow((RecyclerView) AppDriver.view(follows, R.id.rv_list), 0);
        OthersUserInfoActivity other = AppDriver.next(OthersUserInfoActivity.class);
        AppDriver.idle(2000);
        return other;
    }

    static String headerText(OthersUserInfoActivity other, int id) {
        // Reads from the activity's headerView, where the other user's info is shown.
        return ((TextView) other.headerView.findViewById(id)).getText().toString();
    }

    @Test
    public void myProfileShowsMyInfoAndRefreshesWhenShownAgain() {
        MySelfUserInfoActivity me = openMyProfile("13800000001", "alice123");
        assertEquals("Alice", AppDriver.text(me, R.id.tv_userInfoName));
        assertEquals("ID: alice", AppDriver.text(me, R.id.tv_myid));
        // The seeded account is expected to have 2 fans and to follow 1 user.
        assertEquals("2", AppDriver.text(me, R.id.tv_MyFans));
        assertEquals("1", AppDriver.text(me, R.id.tv_myFollow));
        assertEquals("Verified: Singer", AppDriver.text(me, R.id.tv_ver_resion));

        // Coming back to the screen asks the backend for my info again (and keeps me signed in).
        store().getUser(10001).addProperty("signature", "Songs on Fridays");
        // The store change is made behind the screen's back, so seeing the new signature after
        // pause and resume proves that resuming asks the backend again.
        AppDriver.controller(me).pause().resume();
        AppDriver.idle(1500);
        assertEquals("Songs on Fridays", AppDriver.text(me, R.id.tv_userInfoIntro));
        assertEquals(10001, me.userModel.getUserInfo().getUid());
    }

    @Test
    public void othersProfileFollowsPushesReportsAndListsTabs() throws Exception {
        MySelfUserInfoActivity me = openMyProfile("13800000001", "alice123");
        OthersUserInfoActivity bob = openFollowedProfile(me);
        assertEquals("Bob", headerText(bob, R.id.tv_userInfoName));
        assertEquals("ID: bob", headerText(bob, R.id.tv_myid));
        // The seeded data starts with this account already following Bob, so the label reads
        // feed_followed.
        assertEquals(bob.getString(R.string.feed_followed), headerText(bob, R.id.tv_follow));
        assertEquals(android.view.View.VISIBLE, bob.headerView.findViewById(R.id.layout_live_push).getVisibility());

        // The live-push bell turns Bob's pushes off, and a new look at the profile shows it off.
        bob.headerView.findViewById(R.id.layout_live_push).performClick();
        AppDriver.idle(1500);
        assertFalse(bob.userInfo.isReceiveLivePush());
        // A fresh load after the bell click still shows pushes off, so the change was saved by the
        // backend and not only on screen.
        bob.onRefresh();
        AppDriver.idle(1500);
        assertFalse(bob.userInfo.isReceiveLivePush());
        assertTrue(bob.userInfo.isHasFollowed());

        // Fans tab: Alice follows Bob; follows tab: Bob follows Alice.
        bob.headerView.findViewById(R.id.ll_fans).performClick();
        AppDriver.idle(1500);
        RecyclerView list = AppDriver.view(bob, R.id.rv_list);
        assertEquals(java.util.Arrays.asList("Alice"), nicks(list));
        bob.headerView.findViewById(R.id.ll_othersInfo_followNum).performClick();
        AppDriver.idle(1500);
        // Both tabs swap the content of the same rv_list, which is looked up again after the
        // second switch.
        assertEquals(java.util.Arrays.asList("Alice"), nicks((RecyclerView) AppDriver.view(bob, R.id.rv_list)));

        // Unfollow asks first; then follow again.
        bob.headerView.findViewById(R.id.rl_follow).performClick();
        AppDriver.idle(300);
        // Unfollow needs option 0 of the confirm dialog, while the follow again below happens on a
        // single click with no dialog.
        chooseOption(bob, 0);
        assertFalse(store().follows(10001, 10002));
        assertEquals(bob.getString(R.string.feed_follow), headerText(bob, R.id.tv_follow));
        bob.headerView.findViewById(R.id.rl_follow).performClick();
        AppDriver.idle(1500);
        assertTrue(store().follows(10001, 10002));
        assertEquals(bob.getString(R.string.feed_followed), headerText(bob, R.id.tv_follow));

        // Report from the menu.
        int reports = store().reports.size();
        shadowOf(bob).clickMenuItem(R.id.action_settings);
        AppDriver.idle(300);
        chooseOption(bob, 0);
        assertEquals(reports + 1, store().reports.size());
        JsonObject report = store().reports.get(reports);
        assertEquals(10001, report.get("uid").getAsLong());
        assertEquals(10002, report.get("otherUid").getAsLong());
        assertEquals(bob.getString(R.string.UserInfo_report_success), AppDriver.lastToast());
    }

    @Test
    public void verifiedUsersProfileShowsTheirReplays() {
        MySelfUserInfoActivity me = openMyProfile("13800000002", "bob12345");
        // This account's following list has Alice in its first row.
        OthersUserInfoActivity alice = openFollowedProfile(me);
        assertEquals("Alice", headerText(alice, R.id.tv_userInfoName));
        assertEquals("Verified: Singer", headerText(alice, R.id.tv_ver_resion));
        assertEquals("2", headerText(alice, R.id.tv_others_replay));
        assertEquals(3, ((RecyclerView) AppDriver.view(alice, R.id.rv_list)).getAdapter().getItemCount());
    }

    /** A small JPEG file (a red square). */
    static File jpeg(String name) throws Exception {
        // A 64 by 64 RGB image filled red, written as a JPEG into the app's cache folder. The same
        // name overwrites an earlier file.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        File file = new File(AppDriver.app().getCacheDir(), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Anything other than a 200 status fails here, before the body is read.
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void tappingTheAvatarOpensThePhotoViewer() throws Exception {
        MySelfUserInfoActivity me = openMyProfile("13800000002", "bob12345");
        // Alice's avatar is a picture in the backend's picture store.
        String url = new RxBS2Client().uploadImageFile("ourtimespicture", jpeg("alice.jpg").getPath())
                .toBlocking().single();
        store().getUser(10001).addProperty("headerUrl", url);
        OthersUserInfoActivity alice = openFollowedProfile(me);
        AppDriver.click(alice, R.id.lmjHeadView);
        // A longer wait than for plain requests, because the full picture has to load.
        AppDriver.idle(3000);
        PhotoViewerDialog viewer = shown(alice, PhotoViewerDialog.class);
        assertNotNull(viewer);
        // The viewer fragment's root view is the PhotoView, whose ziv_photo must have a drawable
        // once the image has loaded.
        PhotoView photo = (PhotoView) viewer.getView();
        assertNotNull(((ImageView) photo.findViewById(R.id.ziv_photo)).getDrawable());
    }
}
