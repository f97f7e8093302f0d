/*
 * Drives each social login button in Robolectric against a backend that AppDriver starts once for
 * the class, then checks the user record the backend stored for that platform account. The helpers
 * read the sign-in accounts from the backend's SnsPaths and map an account to its app user through
 * the store's "platform:openid" account key, so tests can compare the stored nick, sex and
 * headerUrl with the platform profile. Several tests go past the first screen: a web page asking
 * to verify the login again, the Weibo friend lookup, and the WeChat round trip back through
 * WXEntryActivity. Each waits on AppDriver.idle or waitFor for the asynchronous steps.
 */
package com.yy.ourtimes.activity.login;

import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.list.FollowListsTest;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.activity.rank.FriendsIntimacyTest;
import com.yy.ourtimes.activity.rank.LookUpFriendsFragment;
import com.yy.ourtimes.activity.rank.LookupFriendsActivity;
import com.yy.ourtimes.activity.userInfo.MySelfUserInfoActivity;
import com.yy.ourtimes.backend.SnsPaths;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.widget.WebFollowedView;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login with QQ, Weibo, WeChat and Facebook from the login screen, the base info filled from the
 * platform's profile (Facebook gives none: the user fills it in).
 */
@RunWith(RobolectricTestRunner.class)
public class SnsLoginTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, so every test shares this backend and its store; anything a
        // test adds or changes, such as a user or an account field, stays for the tests after it.
        AppDriver.startBackend();
    }

    static SnsPaths platforms() {
        return AppDriver.backend().getSignIn().platforms;
    }

    /** The app's user signed in with the platform account. */
    static JsonObject userOf(JsonObject platformAccount) {
        Store store = AppDriver.backend().getStore();
        // The key joins platform and openid with a colon: platform "qq" and openid "x1" give
        // "qq:x1". The Facebook test builds the same key by hand.
        String name = platformAccount.get("platform").getAsString() + ":" + platformAccount.get("openid").getAsString();
        // getAccount's result is dereferenced at once, so an account that never signed in fails
        // here with an exception instead of returning null.
        return store.getUser(store.getAccount(name).get("uid").getAsLong());
    }

    static JsonObject platformAccount(String platform) {
        // Returns the first account whose platform matches; if a platform has several accounts,
        // which one wins depends on the map's iteration order.
        for (JsonObject account : platforms().accounts.values()) {
            if (platform.equals(account.get("platform").getAsString())) {
                return account;
            }
        }
        // An AssertionError names the missing platform at once, rather than leaving a null to fail
        // later.
        throw new AssertionError("no " + platform + " account");
    }

    @Test
    public void qqLoginFillsTheBaseInfoFromTheQqProfile() {
        WXEntryActivity login = AppDriver.launch();
        AppDriver.click(login, R.id.iv_qq);
        // The idle time lets the platform login, the profile fetch and the avatar upload finish
        // before MainActivity is expected.
        AppDriver.idle(5000);
        assertNotNull(AppDriver.next(MainActivity.class));

        JsonObject qq = platformAccount("qq");
        JsonObject user = userOf(qq);
        assertEquals(qq.get("nickname").getAsString(), user.get("nick").getAsString());
        assertEquals(1, user.get("sex").getAsInt());
        // The QQ avatar was downloaded and uploaded as the portrait.
        assertTrue(user.get("headerUrl").getAsString().contains("/bs2/ourtimespicture/"));
    }

    @Test
    public void webPageVerifiesTheQqLoginAgain() throws Exception {
        WXEntryActivity login = AppDriver.launch();
        AppDriver.click(login, R.id.iv_qq);
        AppDriver.idle(5000);
        MainActivity main = AppDriver.next(MainActivity.class);
        // Kept so the check at the end can show that verifying again leaves the same session uid.
        long uid = LoginSessionManager.getInstance().getUid();

        // A web page (the main screen's followed page here) asks through nativeApp.loginVerify().
        AppDriver.click(main, R.id.iv_search_icon);
        WebView web = ((WebFollowedView) AppDriver.view(main, R.id.web_followed_view)).getWebFragment().getWebView();
        Object nativeApp = shadowOf(web).getJavascriptInterface("nativeApp");
        // Reflection is used because the JavaScript interface object is only reachable as Object;
        // loginVerify is called with no arguments.
        nativeApp.getClass().getMethod("loginVerify").invoke(nativeApp);
        AppDriver.idle(300);
        // The re-login only runs after the dialog is confirmed; the page learns the result through
        // the JavaScript that is evaluated afterwards.
        AppDriver.clickInDialog(main, R.id.tv_confirm);
        AppDriver.idle(3000);
        assertEquals("loginVerifySuccess()", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(uid, LoginSessionManager.getInstance().getUid());
    }

    @Test
    public void weiboLoginAsksForWhatTheWeiboProfileLacks() {
        // The Weibo account (the one the SDK stand-in signs in) tells no gender.
        String token = com.sina.weibo.sdk.StandIn.token("standin-weibo-app", "standin://weibo/redirect").getString("access_token");
        JsonObject weibo = platforms().account(7, token);
        // Setting sex to 0 on the account object that the login reads removes the gender from the
        // Weibo profile, which is why the fill screen later asks for one.
        weibo.addProperty("sex", 0);
        WXEntryActivity login = AppDriver.launch();
        AppDriver.click(login, R.id.iv_weibo);
        AppDriver.idle(4000);

        FillBaseInfoActivity fill = AppDriver.next(FillBaseInfoActivity.class);
        String nick = weibo.get("nickname").getAsString();
        assertEquals(nick, AppDriver.text(fill, R.id.et_nickname));
        // Pressing next before a gender is chosen only shows the error banner and leaves the form
        // open for the choice below.
        AppDriver.click(fill, R.id.tv_next_step);
        assertEquals(fill.getString(R.string.fill_base_info_error_gender_empty), AppDriver.banner());
        AppDriver.click(fill, R.id.tv_gender);
        ListView options = AppDriver.dialog(fill).getDialog().findViewById(R.id.lv_options);
        // Picking the option at position 0 is what the later check reads back as sex 1.
        options.performItemClick(options.getChildAt(0), 0, 0);
        AppDriver.idle(300);
        AppDriver.click(fill, R.id.tv_next_step);
        AppDriver.idle(3000);
        assertNotNull(AppDriver.next(MainActivity.class));

        JsonObject user = userOf(weibo);
        // The typed nickname is saved without spaces.
        assertEquals(nick.replace(" ", ""), user.get("nick").getAsString());
        assertEquals(1, user.get("sex").getAsInt());
        // The Weibo avatar URL is stored as it is, unlike the QQ picture, which is copied into the
        // picture store.
        assertEquals(weibo.get("avatar").getAsString(), user.get("headerUrl").getAsString());
    }

    @Test
    public void weiboUserFindsWeiboFriendsWhoUseTheApp() {
        // Another Weibo account, whose owner uses the app under the Weibo nickname.
        JsonObject friend = platforms().account(7, "standin-weibo-abc123-0");
        // The friend's user record is written straight into the shared store with the friend
        // account's nickname, so the lookup list can show it under that name.
        JsonObject user = new JsonObject();
        user.addProperty("uid", 10050);
        user.add("nick", friend.get("nickname"));
        user.addProperty("username", "weibofriend");
        user.addProperty("userSource", 4);
        AppDriver.backend().getStore().putUser(user);
        // Registers the phone book from FriendsIntimacyTest, which the contacts tab uploads
        // alongside the Weibo tab.
        Robolectric.setupContentProvider(FriendsIntimacyTest.Contacts.class, ContactsContract.AUTHORITY);

        WXEntryActivity login = AppDriver.launch();
        AppDriver.click(login, R.id.iv_weibo);
        AppDriver.idle(5000);
        MainActivity main = AppDriver.next(MainActivity.class);
        AppDriver.click(main, R.id.iv_profile);
        AppDriver.click(AppDriver.next(MySelfUserInfoActivity.class), R.id.ll_look_friends);
        LookupFriendsActivity lookup = AppDriver.next(LookupFriendsActivity.class);
        AppDriver.idle(3000);
        // A Weibo user sees the Weibo tab first: the Weibo friends found among the app's users. Both tabs
        // upload at once, and each shows the answer to its own upload (the contacts hold Bob's number).
        ListView friends = null;
        ListView contacts = null;
        // Tabs are told apart by their "source" argument. The one with UserSource.WEIBO is the
        // Weibo list, and any other LookUpFriendsFragment is taken as the contacts list.
        for (Fragment tab : lookup.getSupportFragmentManager().getFragments()) {
            if (tab instanceof LookUpFriendsFragment) {
                ListView list = tab.getView().findViewById(R.id.lv_friends);
                if (tab.getArguments().getSerializable("source") == UserSource.WEIBO) {
                    friends = list;
                } else {
                    contacts = list;
                }
            }
        }
        // The list is laid out again before its children are read, because getChildAt only returns
        // rows the ListView has already laid out.
        FollowListsTest.relayout(friends);
        assertEquals(1, friends.getAdapter().getCount());
        assertEquals(friend.get("nickname").getAsString(),
                ((TextView) friends.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        FollowListsTest.relayout(contacts);
        assertEquals(1, contacts.getAdapter().getCount());
        assertEquals("Bob", ((TextView) contacts.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void wechatLoginGoesThroughTheWechatApp() {
        WXEntryActivity login = AppDriver.launch();
        // Without the WeChat app nothing is sent and the login screen stays.
        System.setProperty("standin.wechat.installed", "false");
        AppDriver.click(login, R.id.iv_wechat);
        AppDriver.idle(1000);
        // No started intent means the app neither opened WeChat nor left the login screen.
        assertNull(AppDriver.nextIntent());

        System.setProperty("standin.wechat.installed", "true");
        AppDriver.click(login, R.id.iv_wechat);
        AppDriver.idle(500);
        // WeChat answers with a one-time code through the app's WXEntryActivity.
        AppDriver.next(WXEntryActivity.class);
        AppDriver.idle(4000);
        // Reset before the assertion below, so the property is false again even if that check
        // fails.
        System.setProperty("standin.wechat.installed", "false");
        assertNotNull(AppDriver.next(MainActivity.class));

        JsonObject wechat = platformAccount("wechat");
        assertEquals(wechat.get("nickname").getAsString(), userOf(wechat).get("nick").getAsString());
    }

    @Test
    public void facebookLoginAsksForTheBaseInfo() {
        WXEntryActivity login = AppDriver.launch();
        AppDriver.click(login, R.id.iv_facebook);
        // Waits on a condition instead of a fixed idle time, until the login has started its next
        // activity.
        AppDriver.waitFor(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);

        // Signed in as the Facebook stand-in account, a new user with the source FACEBOOK; the app
        // asks no Facebook profile, so the base info form comes empty.
        FillBaseInfoActivity fill = AppDriver.next(FillBaseInfoActivity.class);
        JsonObject facebook = platformAccount("facebook");
        Store store = AppDriver.backend().getStore();
        // The uid comes from the account record because no user record exists yet; userOf would
        // hand back the null checked two lines below.
        long uid = store.getAccount("facebook:" + facebook.get("openid").getAsString()).get("uid").getAsLong();
        assertEquals(uid, LoginSessionManager.getInstance().getUid());
        assertNull(store.getUser(uid));
        assertEquals(UserSource.FACEBOOK.getValue(), PrefsWrapper.UserPrefs.getUserSource(fill));
        // An empty nickname shows that nothing was filled in from a profile.
        assertEquals("", AppDriver.text(fill, R.id.et_nickname));
    }
}
