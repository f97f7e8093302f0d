/*
 * Shows a fixed-size animated loading indicator, tracking at most one instance at a time in static
 * state. Each present variant first dismisses the tracked dialog, then builds a new one with
 * touch-outside cancelling off, shows it in the given activity or fragment, and records it in
 * current along with a weak reference to its host. Dismissal or cancellation clears that state
 * only when it still refers to the same instance. reattach shows the tracked dialog again when
 * called with the same host object while it is not showing. An instance restored by the framework
 * after a state save dismisses itself on resume.
 */
package com.yy.ourtimes.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.TextHelper;

import java.lang.ref.WeakReference;

public class AnimLoadingDialog extends BaseDialog {
    private static final String TAG = "AnimLoadingDialog";

    private static final String KEY_IS_RECREATE = "STATE_IS_RECREATE";

    /**
     * True only for an instance restored from saved state, since onSaveInstanceState always writes
     * true.
     */
    private boolean recreated;

    private ImageView loadingImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialog.MODE_FULL, R.style.AnimLoadingDialog);
        if (savedInstanceState != null) {
            recreated = savedInstanceState.getBoolean(KEY_IS_RECREATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_anim_loading, container, false);
        // Without a message, the layout's own text is kept.
        if (!TextHelper.isEmpty(builder.message)) {
            ((TextView) contentView.findViewById(R.id.tv_anim_load)).setText(builder.message);
        }
        loadingImage = ((ImageView) contentView.findViewById(R.id.iv_anim_load));
        ((AnimationDrawable) loadingImage.getDrawable()).start();
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clearIfCurrent(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        clearIfCurrent(this);
    }

    private static void clearIfCurrent(AnimLoadingDialog dialog) {
        // The identity check stops a late dismiss of an older dialog from clearing the reference
        // to a newer one presented after it.
        if (current != null && current == dialog) {
            currentHost = null;
            current = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The framework-restored instance is a new object, not the one held in current, so it
        // closes itself rather than staying on screen where dismissCurrent cannot reach it.
        if (recreated) {
            dismiss();
        }
    }

    public static void reattach(FragmentActivity activity) {
        // Hosts match by identity, so a recreated activity is a different object and nothing is
        // shown. The isShowing check also catches a dialog whose earlier show was skipped because
        // the host was paused or stopped, since showing stays false then.
        if (currentHost != null && current != null) {
            Object host = currentHost.get();
            if (host != null && host == activity) {
                AnimLoadingDialog dialog = current;
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.showInActivity(activity);
                    }
                }
            }
        }
    }

    public static void reattach(Fragment fragment) {
        if (currentHost != null && current != null) {
            Object host = currentHost.get();
            if (host != null && host == fragment) {
                AnimLoadingDialog dialog = current;
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.showInFragment(fragment);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingImage != null) {
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Replaces the size BaseDialog.onStart just applied, so the window is always 184 by
            // 129 dp.
            builder.width = DisplayUtil.dpToPx(184);
            builder.height = DisplayUtil.dpToPx(129);
            getDialog().getWindow().setLayout(builder.width, builder.height);
        }
    }

    public static void present(Fragment fragment, String message) {
        presentWithRequestCode(fragment, message, 0);
    }

    public static void presentWithRequestCode(Fragment fragment, String message, int requestCode) {
        dismissCurrent();
        // current is set even if showInFragment returned early without showing, so reattach can
        // still show it later.
        AnimLoadingDialog dialog = (AnimLoadingDialog) new Builder().setMessage(message).setCanceledOnTouchOutside(false).setTargetRequestCode(requestCode).build(AnimLoadingDialog.class);
        dialog.showInFragment(fragment, TAG);
        current = dialog;
        currentHost = new WeakReference<Object>(fragment);
    }

    public static void present(FragmentActivity activity, String message) {
        presentWithRequestCode(activity, message, 0);
    }

    public static void presentWithRequestCode(FragmentActivity activity, String message, int requestCode) {
        dismissCurrent();
        AnimLoadingDialog dialog = (AnimLoadingDialog) new Builder().setMessage(message).setCanceledOnTouchOutside(false).setTargetRequestCode(requestCode).build(AnimLoadingDialog.class);
        dialog.showInActivity(activity, TAG);
        current = dialog;
        currentHost = new WeakReference<Object>(activity);
    }

    public static void present(FragmentActivity activity) {
        presentNonCancelable(activity, "loading");
    }

    public static void presentNonCancelable(FragmentActivity activity, String message) {
        dismissCurrent();
        AnimLoadingDialog dialog = (AnimLoadingDialog) new Builder().setMessage(message)
                .setCanceledOnTouchOutside(false).setCancelable(false).build(AnimLoadingDialog.class);
        dialog.showInActivity(activity, TAG);
        current = dialog;
        currentHost = new WeakReference<Object>(activity);
    }

    /**
     * Uses the state-loss variant so it can run after the host has saved its state; currentHost is
     * cleared even when no dialog is tracked.
     */
    public static void dismissCurrent() {
        if (current != null) {
            current.dismissAllowingStateLoss();
            current = null;
        }
        currentHost = null;
    }

    private static AnimLoadingDialog current;
    private static WeakReference<Object> currentHost;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_IS_RECREATE, true);
    }
}
