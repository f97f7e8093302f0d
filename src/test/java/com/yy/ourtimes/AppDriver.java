package com.yy.ourtimes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.yy.ourtimes.activity.SplashActivity;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.backend.BackendServer;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test driver: runs the app from its launcher through its own screens on the backend
 * stand-in. Call {@link #startBackend()} from a @BeforeClass (before the application is made).
 */
public final class AppDriver {

    private static BackendServer backend;
    private static final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<>();

    private AppDriver() {
    }

    /** Starts the backend stand-in once per JVM (from seed.json) and returns it. */
    public static synchronized BackendServer startBackend() throws Exception {
        ShadowEnvironment.setExternalStorageState("mounted");
        if (backend == null) {
            backend = BackendServer.fromSeed();
            backend.start();
        }
        return backend;
    }

    public static BackendServer backend() {
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for ms of its clock, with real sleeps so the stand-in's replies arrive. */
    public static void idle(long ms) {
        for (long done = 0; done < ms; done += 100) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Stops the polling threads of the push clients started so far (call from an @After): else the
     * applications of earlier test methods keep taking pushes meant for the next one.
     */
    public static void stopPushClients() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("push-poll".equals(thread.getName())) {
                thread.interrupt();
            }
        }
    }

    /** Runs the app until the condition holds (pushes come by polling), at most 15 s of real time. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(200);
        }
    }

    /** Builds and sets up (create, start, resume) an activity for the intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The controller of an activity this driver opened (pause, stop, destroy, ...). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T activity) {
        return (ActivityController<T>) controllers.get(activity);
    }

    /** The next started activity's intent (explicit or resolved from the manifest), or null. */
    public static Intent nextIntent() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent != null && intent.getComponent() == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info != null) {
                intent.setClassName(app(), info.activityInfo.name);
            }
        }
        return intent;
    }

    /** Builds and sets up the next started activity (idles 500 ms after), or null when none was started. */
    public static <T extends Activity> T next() {
        Intent intent = nextIntent();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        T activity = open(intent);
        idle(500);
        return activity;
    }

    /** The next started activity of this type (other started ones before it are skipped). */
    public static <T extends Activity> T next(Class<T> type) {
        for (Intent intent = nextIntent(); intent != null; intent = nextIntent()) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                T activity = open(intent);
                idle(500);
                return activity;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " was started");
    }

    /** Forgets the activities started so far. */
    public static void clearStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Starts the manifest's launcher (SplashActivity) and follows it to the login screen. */
    public static WXEntryActivity launch() {
        ShadowEnvironment.setExternalStorageState("mounted");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().resolveActivity(launch, 0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);
        launch.setClassName(app(), launcher.activityInfo.name);
        open(launch);
        idle(4000);
        return next(WXEntryActivity.class);
    }

    /** From the start, through the login screen's "login" and the phone login form, to the main screen. */
    public static MainActivity loginAs(String phone, String password) {
        WXEntryActivity entry = launch();
        click(entry, R.id.tv_login);
        Activity login = next();
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        idle(3000);
        return next(MainActivity.class);
    }

    /**
     * Starts the app again as a new process would, over the data a previous login stored: the
     * open activities are destroyed, the application's onCreate runs again (new beans, the login
     * SDK read again), and the launcher starts. Returns the activity the splash led to.
     */
    public static <T extends Activity> T startWithStoredSession() {
        ShadowEnvironment.setExternalStorageState("mounted");
        for (ActivityController<?> controller : controllers.values()) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed
            }
        }
        controllers.clear();
        idle(200);
        Config.INSTANCE.setAnonymous(false);
        app().onCreate();
        clearStarted();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), SplashActivity.class.getName());
        open(launch);
        idle(4000);
        return next();
    }

    public static <V extends View> V view(Activity activity, int id) {
        V view = activity.findViewById(id);
        assertNotNull("no view " + app().getResources().getResourceEntryName(id), view);
        return view;
    }

    public static void click(Activity activity, int id) {
        view(activity, id).performClick();
        idle(300);
    }

    public static void type(Activity activity, int id, String text) {
        TextView view = view(activity, id);
        view.requestFocus();
        view.setText(text);
        idle(100);
    }

    /** The text of a TextView under root (a dialog's or a popup's view, a list row). */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The last shown dialog fragment of the activity (its own or its fragments'), or null. */
    public static DialogFragment dialog(FragmentActivity activity) {
        return lastDialog(activity.getSupportFragmentManager());
    }

    private static DialogFragment lastDialog(FragmentManager manager) {
        DialogFragment found = null;
        if (manager.getFragments() == null) {
            return null;
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof DialogFragment && fragment.isAdded() && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                found = (DialogFragment) fragment;
            }
            DialogFragment child = lastDialog(fragment.getChildFragmentManager());
            if (child != null) {
                found = child;
            }
        }
        return found;
    }

    /** Clicks a view of the activity's last shown dialog (fails if none is shown). */
    public static void clickInDialog(FragmentActivity activity, int id) {
        DialogFragment dialog = dialog(activity);
        assertNotNull("no dialog shown", dialog);
        View view = dialog.getDialog().findViewById(id);
        assertNotNull("no view " + app().getResources().getResourceEntryName(id) + " in dialog", view);
        view.performClick();
        idle(300);
    }

    /** The text (tv_content) of the last error banner (layout_top_error) the app popped up, or null. */
    public static String banner() {
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        TextView text = popup == null ? null : (TextView) popup.getContentView().findViewById(R.id.tv_content);
        return text == null ? null : text.getText().toString();
    }

    /** What a web page's script does: asks the nativeApp bridge for a backend path; the call back it gets. */
    public static String bridgeRequest(WebView view, String path, String json) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("nativeApp");
        bridge.getClass().getMethod("networkRequest", String.class, String.class, String.class)
                .invoke(bridge, path, "show", json);
        waitFor(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).startsWith("show("));
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A content provider of the device that only answers queries (contacts, gallery): tests give query. */
    public abstract static class QueryProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
