/*
 * Drives the guest side of link mic in Alice's seeded live, with Bob as the guest. He raises and
 * lowers a hand from the watch screen's popup, and Alice picks him through the backend. His camera
 * preview shows, and then he ends the link. The other live tests also use the static helpers here:
 * addFrontCamera for the shadow camera, field for reading private fields, and alice and carol for
 * backend calls as uid 10001 or 10003.
 */
package com.yy.ourtimes.activity.live;

import android.hardware.Camera;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.ourtimes.AppDriver;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.main.MainActivity;
import com.yy.ourtimes.model.LiveModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Link mic from the guest's side: raise and lower a hand, get picked by the host, end the link; muted. */
@RunWith(RobolectricTestRunner.class)
public class LinkMicTest {

    /**
     * Alice's seeded live, the same one WatchLiveTest enters.
     */
    static final String LID = WatchLiveTest.ALICE_LIVE;

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    static void addFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 becomes front-facing for the shadow camera, which the link preview and the
        // prepare screen rely on.
        ShadowCamera.addCameraInfo(0, front);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones, so a missing name throws NoSuchFieldException; because of the unchecked cast, a
        // wrong T fails only where the caller assigns the result.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static String alice(String path, String json) throws Exception {
        // Each call goes to the backend as that uid with that user's login, and the raw reply text
        // is returned for contains checks.
        return WatchLiveTest.as(10001, "13800000001", path, json);
    }

    static String carol(String path, String json) throws Exception {
        return WatchLiveTest.as(10003, "13800000003", path, json);
    }

    @Test
    public void guestRaisesAHandIsPickedByTheHostAndEndsTheLink() throws Exception {
        addFrontCamera();
        // Carol's hand goes up before Bob enters, so the popup starts at one raised hand.
        carol("/liveShow/handsUp", "{\"lid\":\"" + LID + "\"}");
        MainActivity main = AppDriver.loginAs("13800000002", "bob12345");
        WatchLiveActivity watch = WatchLiveTest.enter(main, "Alice");

        // The popup lists the hands raised: Carol's.
        AppDriver.click(watch, R.id.iv_join_live);
        // The popup is the screen's private handsUpPopup field, read after the click opens it.
        AppDriver.idle(1500);
        PopupWindow popup = field(watch, "handsUpPopup");
        View root = popup.getContentView();
        assertTrue(popup.isShowing());
        assertEquals("1 people raised a hand", AppDriver.text(root, R.id.tv_hand_up_title));
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_hand_up).getVisibility());

        // Bob raises his hand, and lowers it again.
        root.findViewById(R.id.btn_hand_up).performClick();
        // Bob's own hand makes two, the button switches to hand down, and Alice's hands-up query
        // lists uid 10002.
        AppDriver.idle(1500);
        assertEquals("2 people raised a hand", AppDriver.text(root, R.id.tv_hand_up_title));
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_hand_down).getVisibility());
        assertTrue(alice("/liveShow/findHandsUp", "{\"lid\":\"" + LID + "\"}").contains("\"uid\":10002"));
        root.findViewById(R.id.btn_hand_down).performClick();
        AppDriver.idle(1500);
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_hand_up).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.btn_hand_down).getVisibility());
        assertFalse(alice("/liveShow/findHandsUp", "{\"lid\":\"" + LID + "\"}").contains("\"uid\":10002"));

        // Raised again, Alice picks Bob: his own camera shows in the link window, the link token is his.
        root.findViewById(R.id.btn_hand_up).performClick();
        // The popup is dismissed, and then Alice, as host, links uid 10002.
        AppDriver.idle(1000);
        popup.dismiss();
        // The screen learns of the link from the backend, so the test waits until the model marks
        // Bob as the link user and the preview reports ready.
        alice("/liveShow/link", "{\"lid\":\"" + LID + "\",\"handsUpUid\":10002}");
        LiveModel liveModel = field(watch, "liveModel");
        AppDriver.waitFor(() -> liveModel.isSelfLinkUser() && watch.findViewById(R.id.video_preview_layout) != null
                && ((com.yy.ourtimes.widget.VideoPreviewLayout) watch.findViewById(R.id.video_preview_layout)).isReady());
        assertTrue(liveModel.isSelfLinkUser());
        assertEquals(View.VISIBLE, watch.findViewById(R.id.layout_link_video).getVisibility());
        assertTrue("own camera on", ((com.yy.ourtimes.widget.VideoPreviewLayout)
                watch.findViewById(R.id.video_preview_layout)).isReady());
        // Being picked takes Bob's hand off the hands-up list.
        assertFalse("picked hand is down", alice("/liveShow/findHandsUp", "{\"lid\":\"" + LID + "\"}")
                .contains("\"uid\":10002"));

        // Bob ends the link: confirm, and the server no longer links him.
        AppDriver.click(watch, R.id.iv_end_link);
        AppDriver.click(watch, R.id.tv_confirm_end_link);
        AppDriver.idle(4000);
        assertFalse(liveModel.isSelfLinkUser());
        // After the confirmed end, Bob's token request gets the -7 answer.
        assertTrue(WatchLiveTest.as(10002, "13800000002", "/liveShow/genLinkToken", "{\"lid\":\"" + LID + "\"}")
                .contains("\"code\":-7"));
    }
}
