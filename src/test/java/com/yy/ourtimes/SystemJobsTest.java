/*
 * Robolectric end-to-end tests that drive the app through AppDriver against the seeded test
 * backend. Each test launches or logs in, then sets off a system job: a UI click, a push published
 * into the backend's Store, an incoming intent, or a shadowed system service. It waits with
 * AppDriver.waitFor, then checks both the app's screens and the Store's JSON. The backend lives
 * for the whole JVM, so Store edits are made under the Store's lock. Where a finally block
 * follows, it undoes them for later tests.
 */
package com.yy.ourtimes;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.ToggleButton;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.ourtimes.activity.SplashActivity;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.live.PrepareLiveActivity;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.activity.login.RegisterActivity;
import com.yy.ourtimes.activity.login.ResetPasswordActivity;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.activity.settings.SettingsActivity;
import com.yy.ourtimes.activity.userInfo.MySelfUserInfoActivity;
import com.yy.ourtimes.activity.userInfo.OthersUserInfoActivity;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.backend.Store;
import com.yy.ourtimes.dialog.updateApkDialog;
import com.yy.ourtimes.model.NoticeModel;
import com.yy.ourtimes.model.theme.ThemeSkinManager;
import com.yy.ourtimes.service.ShareService;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.util.SensitiveWordHelper;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.yy.ourtimes.AppDriver.app;
import static com.yy.ourtimes.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system jobs: web view and its bridge, push notices, deep links, update, settings, censor words, topic theme. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
    /**
     * Root URL of the backend, read from the ourtimes.server property; expected page and download
     * URLs in the asserts are built from it.
     */
    private static String base;

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
        base = "http://" + System.getProperty("ourtimes.server");
    }

    /**
     * Tests synchronize on the returned object while reading or editing its JSON.
     */
    private static Store store() {
        return AppDriver.backend().getStore();
    }

    /** Earlier test methods' applications would take the pushes too (and unpack skins into the same folder). */
    @After
    public void stopPushes() {
        // JUnit runs this after every test method, including failed ones.
        AppDriver.stopPushClients();
    }

    private static WebView webView(WebViewActivity activity) {
        // The web view is the root view of the fragment in the R.id.webView container; the cast
        // fails if that view is anything else.
        return (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.webView).getView();
    }

    @Test
    public void agreementPageOpensWithoutLogin() {
        // Nobody logs in here, so the agreement page must be reachable by a guest through the
        // register screen.
        WXEntryActivity login = AppDriver.launch();
        AppDriver.click(login, R.id.tv_register);
        RegisterActivity register = AppDriver.next(RegisterActivity.class);
        AppDriver.click(register, R.id.tv_agreement);
        WebViewActivity web = AppDriver.next(WebViewActivity.class);
        assertFalse(web.isFinishing());
        // Only the end of the URL is checked, so the host the page comes from does not matter.
        assertTrue(shadowOf(webView(web)).getLastLoadedUrl().endsWith("/agreement.html"));
        assertEquals(app().getString(R.string.settings_me_agree), web.getSupportActionBar().getTitle());
    }

    @Test
    public void pushNoticeShowsAndOpensWebPageWhoseBridgeReachesBackend() throws Exception {
        MainActivity main = AppDriver.loginAs("13800000001", "alice123");
        // The main screen is paused and stopped before the notice is sent, so no app screen is in
        // front when it arrives.
        AppDriver.controller(main).pause().stop();
        JsonObject notice = new JsonObject();
        notice.addProperty("id", "op-1");
        notice.addProperty("title", "Bob is singing");
        notice.addProperty("content", "Come and see");
        // The payload's dataType and opUrl drive the notice: tapping it is expected to load opUrl
        // in a WebViewActivity.
        notice.add("data", JsonParser.parseString("{\"payload\":{\"dataType\":\"s_op_bc\",\"opUrl\":\""
                + base + "/h5/anchor?uid=10002\"}}"));
        store().notifyUser(10001, notice);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Pushes arrive by polling, so this waits up to 15 seconds of real time; the next assert
        // also rules out a duplicate notification.
        AppDriver.waitFor(() -> shadowOf(manager).size() > 0);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bob is singing", shadowOf(shown).getContentTitle());
        // Sending the content PendingIntent plays the user's tap; the idle lets the started
        // activity queue up before next picks it.
        shown.contentIntent.send();
        idle(500);
        WebViewActivity web = AppDriver.next(WebViewActivity.class);
        WebView view = webView(web);
        assertEquals(base + "/h5/anchor?uid=10002", shadowOf(view).getLastLoadedUrl());

        // What the page's script does: ask the bridge for a backend path, get the reply in its callback.
        String js = AppDriver.bridgeRequest(view, "/user/get", "{\"otherUid\":10002}");
        // The reply is the callback name show applied to the backend's JSON; code 1 plus the nick
        // of uid 10002 shows the request went through the bridge to the user lookup.
        assertTrue(js, js.startsWith("show({\"code\":1") && js.contains("\"nick\":\"Bob\""));
    }

    @Test
    public void deepLinksOpenProfileAndLive() {
        AppDriver.loginAs("13800000002", "bob12345");
        // The link's value parameter is URL-encoded JSON whose command picks the screen; profile
        // carries the uid to show.
        String profile = Uri.encode("{\"command\":\"profile\",\"uid\":10001}");
        Intent opened = followLink("ourtimes://open?value=" + profile);
        assertEquals(OthersUserInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The uid arrives as the long extra othersUid; a missing extra yields the default 0 and
        // fails the assert.
        assertEquals(10001L, opened.getLongExtra("othersUid", 0));

        String live = Uri.encode("{\"command\":\"live\",\"uid\":10003,\"lid\":\"l-77\",\"title\":\"Cooking\"}");
        opened = followLink("ourtimes://open?value=" + live);
        // For the live command only the target screen is checked, not its lid or title extras.
        assertEquals(WatchLiveActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Starts the splash with the link; the activity it leads to (through MainActivity if it goes there). */
    private static Intent followLink(String link) {
        // Drops intents queued during login, so the first one read afterwards is the splash's.
        AppDriver.clearStarted();
        AppDriver.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app(), SplashActivity.class));
        idle(500);
        Intent next = AppDriver.nextIntent();
        // When the splash routes through MainActivity, that screen is opened too and its started
        // intent is the link's target; otherwise the splash's own intent is returned.
        if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            AppDriver.open(next);
            idle(500);
            next = AppDriver.nextIntent();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        // A release record for 1.1.0; its apk field is the file body the app downloads, compared
        // byte for byte at the end.
        JsonObject release = new JsonObject();
        release.addProperty("productId", "ourtimes-android");
        release.addProperty("version", "1.1.0");
        release.addProperty("apk", "apk of 1.1.0");
        // With 1.0.0 listed as forced and 1.1.0 as a release, the app is expected to show
        // updateApkDialog after login; the finally block removes both entries.
        synchronized (store()) {
            store().system.getAsJsonArray("forceVersions").add("1.0.0");
            store().system.getAsJsonArray("releases").add(release);
        }
        try {
            MainActivity main = AppDriver.loginAs("13800000003", "carol123");
            AppDriver.waitFor(() -> updateDialog(main) != null);
            updateApkDialog dialog = updateDialog(main);
            assertNotNull(dialog);
            TextView info = (TextView) dialog.getDialog().findViewById(R.id.update_dialog_info);
            // The dialog's info text is the download URL, made from base and the release version.
            assertEquals(base + "/appUpdate/apk/1.1.0", info.getText().toString());
            // Cancelling a forced update is expected to finish the main screen and still start the
            // install.
            dialog.getDialog().findViewById(R.id.update_dialog_cancel).performClick();
            AppDriver.waitFor(main::isFinishing);
            assertTrue(main.isFinishing());
            Intent install = null;
            // Drains every started activity, keeping the last ACTION_VIEW intent, which is the
            // package installer request.
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    install = i;
                }
            }
            assertNotNull(install);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installed file holds exactly the release's apk text, so the download reached the
            // disk unchanged.
            assertEquals("apk of 1.1.0", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        } finally {
            // Undone even when an assert fails.
            synchronized (store()) {
                store().system.getAsJsonArray("forceVersions").remove(0);
                store().system.getAsJsonArray("releases").remove(release);
            }
        }
    }

    private static updateApkDialog updateDialog(MainActivity main) {
        // Keeps the last updateApkDialog among the main screen's fragments, or null; the ternary
        // keeps an earlier match when a later fragment is another type.
        updateApkDialog dialog = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof updateApkDialog ? (updateApkDialog) f : dialog;
        }
        return dialog;
    }

    @Test
    public void settingsSendFeedbackClearCacheAndLogOut() throws Exception {
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        AppDriver.click(main, R.id.iv_profile);
        MySelfUserInfoActivity me = AppDriver.next(MySelfUserInfoActivity.class);
        // The clear-cache row is expected to contain 2.00KB (2048 / 1024 with two decimals), so
        // the rest of the cache must be too small to change that rounded figure.
        File cached = new File(me.getCacheDir(), "page.cache");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        // Settings is reached through the profile screen's options menu, not a view click.
        shadowOf(me).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = AppDriver.next(SettingsActivity.class);

        AppDriver.type(settings, R.id.et_settings_feedback, "The video freezes");
        AppDriver.click(settings, R.id.tv_settings_feedback);
        // Feedback is sent asynchronously; the wait ends once the Store's feedback array holds an
        // entry with this content.
        AppDriver.waitFor(() -> feedback("The video freezes") != null);
        assertEquals(app().getString(R.string.settings_feedback_sent), AppDriver.lastToast());
        assertNotNull(feedback("The video freezes"));

        assertTrue(AppDriver.text(settings, R.id.tv_settings_clear_cache), AppDriver.text(settings, R.id.tv_settings_clear_cache).contains("2.00KB"));
        AppDriver.click(settings, R.id.tv_settings_clear_cache);
        // Clearing must delete the file written above.
        assertFalse(cached.exists());
        assertEquals(app().getString(R.string.settings_cache_cleared), AppDriver.lastToast());

        AppDriver.click(settings, R.id.tv_settings_password);
        // Only the started intent is checked; ResetPasswordActivity itself is not opened.
        Intent change = AppDriver.nextIntent();
        assertEquals(ResetPasswordActivity.class.getName(), change.getComponent().getClassName());

        // Session count before logout; logging out must remove exactly one session from the Store
        // and start the login screen.
        int sessions = store().sessions().size();
        AppDriver.click(settings, R.id.tv_settings_logout);
        AppDriver.waitFor(() -> store().sessions().size() < sessions);
        assertEquals(WXEntryActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
        assertEquals(sessions - 1, store().sessions().size());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void censorWordsComeFromBackendAndRefreshOnPush() {
        // No login is needed: PUSH_ALL pushes reach every client.
        AppDriver.launch();
        store().publish(Store.PUSH_ALL, "{\"dataType\":\"s_refresh_censor\",\"identity\":\"v1\"}");
        // The push's identity is expected to become the stored word-list version, so waiting on it
        // waits for the list to be fetched and stored.
        AppDriver.waitFor(() -> "v1".equals(PrefsWrapper.SensitiveWordPrefs.getVersion(app())));
        SensitiveWordHelper.FilterResult result = SensitiveWordHelper.getInstance(app()).filter("no badword here");
        assertTrue(result.hasSensitive);
        // The word is replaced by the mask string the helper uses, and the text around it is kept.
        assertEquals("no 6666666 here", result.filtered);
        assertFalse(SensitiveWordHelper.getInstance(app()).filter("spoiler ahead").hasSensitive);

        synchronized (store()) {
            // The word is added on the backend first; only after the v2 refresh push does the
            // filter mask it.
            store().system.getAsJsonArray("censorWords").add("spoiler");
        }
        store().publish(Store.PUSH_ALL, "{\"dataType\":\"s_refresh_censor\",\"identity\":\"v2\"}");
        AppDriver.waitFor(() -> "v2".equals(PrefsWrapper.SensitiveWordPrefs.getVersion(app())));
        assertEquals("6666666 ahead", SensitiveWordHelper.getInstance(app()).filter("spoiler ahead").filtered);
    }

    static class Beans {
        @InjectBean
        NoticeModel notices;
    }

    @Test
    public void topicThemeStartsAndStopsByPush() {
        AppDriver.launch();
        Beans beans = new Beans();
        DI.inject(beans);
        assertFalse(beans.notices.isThemeLoaded());
        // A topic-control push naming a topic should make NoticeModel report a loaded theme; a
        // topic-stop push should unload it.
        store().publish(Store.PUSH_ALL, "{\"dataType\":\"s_topic_control\",\"topicName\":\"music\"}");
        AppDriver.waitFor(() -> beans.notices.isThemeLoaded());
        assertTrue(beans.notices.isThemeLoaded());
        store().publish(Store.PUSH_ALL, "{\"dataType\":\"s_topic_stop\"}");
        AppDriver.waitFor(() -> !beans.notices.isThemeLoaded());
        assertFalse(beans.notices.isThemeLoaded());
    }

    static class Skins {
        @InjectBean
        ThemeSkinManager skins;
    }

    @Test
    public void skinNamedByPushIsDownloadedStoredAndApplied() {
        MainActivity main = AppDriver.loginAs("13800000001", "alice123");
        ImageView liveTab = AppDriver.view(main, R.id.iv_main_live);
        // The tab drawable before the push; the wait compares by reference, so any reload of the
        // icon counts as a change.
        Drawable before = liveTab.getDrawable();
        Skins beans = new Skins();
        DI.inject(beans);
        String url = base + "/skin/7.zip";
        // The push names skin 7 with both main and like resources on and the zip's URL; the app is
        // expected to download and unpack it, store the URL and apply it.
        store().publish(Store.PUSH_ALL, "{\"dataType\":\"s_resource_status\",\"skinId\":7,\"mainStatus\":true,"
                + "\"priseStatus\":true,\"resourceUrl\":\"" + url + "\"}");
        // Waits for both effects at once: two like drawables and a new tab drawable.
        AppDriver.waitFor(() -> beans.skins.getSelfPriseDrawables(true).size() == 2 && liveTab.getDrawable() != before);
        assertEquals(url, AppPreferences.getSaveThemeInfoUrl(app()));
        String icon = beans.skins.getLiveTabIcon().iconFilePath;
        // The live tab icon must be an existing file under the unpacked skin's 2x folder.
        assertTrue(icon, icon.endsWith("2x/live.png") && new File(icon).exists());
        int spring = 0xff2e8b57;
        // One pixel of the icon file and of the first like bitmap is compared with the same
        // colour, showing both come from the skin's pictures.
        assertEquals(spring, BitmapFactory.decodeFile(icon).getPixel(3, 3));
        // The tab icon is reloaded from the skin's file; the like bubbles are the skin's pictures.
        assertTrue(liveTab.getDrawable() != before);
        java.util.List<Drawable> likes = beans.skins.getSelfPriseDrawables(true);
        assertEquals(2, likes.size());
        assertEquals(spring, ((BitmapDrawable) likes.get(0)).getBitmap().getPixel(3, 3));
    }

    @Test
    public void logsAreUploadedWhenPushAsksForThem() {
        AppDriver.launch();
        // Asks every client for its logs; the report is expected in the Store's feedback list with
        // content made of rptTitle, an underscore and uid, here frozen_10002.
        store().publish(Store.PUSH_ALL, "{\"dataType\":\"s_force_report_log\",\"rptTitle\":\"frozen\",\"uid\":10002}");
        AppDriver.waitFor(() -> feedback("frozen_10002") != null);
        JsonObject report = feedback("frozen_10002");
        assertNotNull(report);
        // The upload's logs field must name the logs.txt file.
        assertTrue(report.toString(), report.get("logs").toString().contains("\"logs.txt\""));
    }

    private static JsonObject feedback(String content) {
        // Scans the feedback array under the Store lock; when the Store has no feedback key the
        // loop runs over an empty array and null is returned.
        synchronized (store()) {
            for (com.google.gson.JsonElement item : store().system.has("feedback")
                    ? store().system.getAsJsonArray("feedback") : new com.google.gson.JsonArray()) {
                if (content.equals(item.getAsJsonObject().get("content").getAsString())) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The device's address lookup: every place is in Hangzhou. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Ignores the coordinates and the max count and returns one fixed address.
            Address address = new Address(Locale.getDefault());
            address.setLocality("Hangzhou");
            address.setAddressLine(0, "1 West Lake Road");
            return Collections.singletonList(address);
        }
    }

    /** The user's live on the backend stand-in, or null. */
    private static JsonObject liveOf(long uid) {
        // The first live in the Store whose uid matches wins.
        synchronized (store()) {
            for (JsonObject live : store().lives.values()) {
                if (live.get("uid").getAsLong() == uid) {
                    return live;
                }
            }
        }
        return null;
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void hostSeesCityAndOtherAppsLearnTheCurrentLive() throws Exception {
        // Registers one front-facing camera at index 0 with the shadow camera before the live
        // screen opens.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the prepare screen opens; the location toggle is then expected to
        // start in its on state.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        // Drops intents started during login, so next finds the prepare screen.
        AppDriver.clearStarted();
        AppDriver.click(main, R.id.iv_main_action);
        PrepareLiveActivity prepare = AppDriver.next(PrepareLiveActivity.class);
        try {
            ToggleButton city = AppDriver.view(prepare, R.id.tb_location);
            assertEquals(app().getString(R.string.live_location_on), city.getText().toString());
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.25);
            fix.setLongitude(120.17);
            fix.setTime(System.currentTimeMillis());
            // Delivers a GPS fix; with the shadowed geocoder, the toggle's text is expected to
            // turn into the city name.
            shadowOf(locations).simulateLocation(fix);
            AppDriver.waitFor(() -> "Hangzhou".equals(city.getText().toString()));
            assertEquals("Hangzhou", city.getText().toString());

            AppDriver.type(prepare, R.id.et_title, "Tea time");
            AppDriver.click(prepare, R.id.btn_start_live);
            // Waits until the backend's live for uid 10002 carries a non-empty city, sent by the
            // app when the live starts.
            AppDriver.waitFor(() -> liveOf(10002) != null && liveOf(10002).has("locationCityName")
                    && !liveOf(10002).get("locationCityName").getAsString().isEmpty());
            JsonObject live = liveOf(10002);
            assertEquals("Hangzhou", live.get("locationCityName").getAsString());

            // Another app asks for the current live, naming this app's package.
            Intent ask = new Intent("com.yy.ourtimes.share.FETCH_SHARE").setPackage(app().getPackageName())
                    .putExtra("_cmd", "get_live");
            // The action with this package must resolve to ShareService, and the service must be
            // exported so other apps can start it.
            ResolveInfo found = app().getPackageManager().resolveService(ask, 0);
            assertEquals(ShareService.class.getName(), found.serviceInfo.name);
            assertTrue(found.serviceInfo.exported);
            // Starts the service straight away with the request, flags 0 and startId 1.
            Robolectric.buildService(ShareService.class, ask).create().startCommand(0, 1);
            // Its answer names the live, the user and the avatar; the answer's intent names no app,
            // so Android 5+ (and Robolectric) refuse to deliver it.
            List<ShadowLog.LogItem> said = ShadowLog.getLogsForTag("ShareService");
            // The second-to-last ShareService log line lists type 6, the live's lid, the avatar
            // URL from the Store, the user id and the asking package.
            assertEquals("start share type: 6, lid: " + live.get("lid").getAsString() + ", avatar: "
                    + store().users.get(10002L).get("headerUrl").getAsString() + ", meUid: 10002, package: "
                    + app().getPackageName(), said.get(said.size() - 2).msg);
            assertTrue(said.get(said.size() - 1).throwable instanceof IllegalArgumentException);
            assertNull(shadowOf(app()).getNextStartedService());
        } finally {
            // Always destroys the prepare screen and removes this user's lives from the Store, so
            // later tests find no live.
            AppDriver.controller(prepare).pause().stop().destroy();
            synchronized (store()) {
                store().lives.values().removeIf(live -> live.get("uid").getAsLong() == 10002);
            }
        }
    }
}
