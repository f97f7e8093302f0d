package com.yy.ourtimes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.yy.ourtimes.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the program (README: {@code mvn test -Dtest=StartRun}): starts the backend stand-in,
 * launches the manifest's launcher activity under the app's application, lets the app settle while
 * the splash navigates, prints the activity that ends up in front and saves target/start.png.
 * Not named *Test, so a plain {@code mvn test} leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    /** How long the app runs (the clock of the main looper) before the next activity is looked at. */
    private static final long SETTLE_MS = 4000;
    private static final int MAX_HOPS = 5;

    private static BackendServer backend;

    /** Runs before the application is created, so the app's settings point at the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.fromSeed();
        int port = backend.start();
        System.out.println("backend stand-in on 127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, launcher.activityInfo.name);
        System.out.println("application: " + app.getClass().getName());

        Activity front = open(launcher.activityInfo.name, launch);
        // Follows the chain of started activities until none is started (the splash finishes).
        for (int hop = 0; hop < MAX_HOPS; hop++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            front = open(next.getComponent().getClassName(), next);
        }
        System.out.println("activity in front: " + front.getClass().getName()
                + (front.isFinishing() ? " (finishing)" : ""));
        screenshot(front, new File("target/start.png"));
    }

    @SuppressWarnings("unchecked")
    private static Activity open(String className, Intent intent) throws Exception {
        System.out.println("starting " + className);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(SETTLE_MS);
        return activity;
    }

    /** Runs the main looper for ms of its clock, leaving real time for the stand-in's replies. */
    private static void settle(long ms) throws InterruptedException {
        for (long done = 0; done < ms; done += 100) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screenshot: " + file.getPath() + " (" + width + "x" + height + ")");
    }
}
