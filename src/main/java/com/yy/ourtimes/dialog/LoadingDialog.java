/*
 * Keeps at most one loading dialog on record through two static weak references: the dialog, and
 * the fragment or activity that showed it. Each show method first dismisses the current dialog,
 * then builds a new one through BaseDialog.Builder, shows it and records it together with its
 * owner. reattach lets that same owner show the recorded dialog again when it is not already
 * showing. Dismiss and cancel clear the record only when the closing dialog is the recorded one.
 * Because the references are weak, the record never keeps the dialog or its owner alive.
 */
package com.yy.ourtimes.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.util.TextHelper;

import java.lang.ref.WeakReference;

public class LoadingDialog extends BaseDialog {

    private static final String TAG = "LoadingDialog";
    private static WeakReference<LoadingDialog> currentDialog = null;
    private static WeakReference<Object> currentOwner = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialog_loading, container, false);


        // Without a message, tv_message keeps the text from the layout.
        if (!TextHelper.isEmpty(builder.message)) {
            TextView textView = (TextView) root.findViewById(R.id.tv_message);
            textView.setText(builder.message);
        }

        return root;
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

    private static void clearIfCurrent(LoadingDialog dialog) {
        // The identity check matters because the show methods record the new dialog right after
        // dismissing the old one; if the old dialog's dismiss callback arrives later, it finds a
        // different dialog on record and leaves the new record intact.
        if (currentDialog != null && currentDialog.get() == dialog) {
            currentOwner = null;
            currentDialog = null;
        }
    }

    public static void reattach(FragmentActivity activity) {

        if (currentOwner == null || currentDialog == null) {
            return;
        }

        Object owner = currentOwner.get();
        // The owner is compared by identity, so only the exact fragment or activity instance that
        // showed the dialog can bring it back; an owner that has been collected reads as null and
        // stops here.
        if (owner == null || owner != activity) {
            return;
        }

        LoadingDialog dialog = currentDialog.get();
        // Stops when the dialog has been collected or isShowing() reports it as already up.
        if (dialog == null || dialog.isShowing()) {
            return;
        }

        dialog.showInActivity(activity);
    }

    public static void reattach(Fragment fragment) {

        if (currentOwner == null || currentDialog == null) {
            return;
        }

        Object owner = currentOwner.get();
        // Same checks as the activity overload, matched against the fragment that showed the
        // dialog.
        if (owner == null || owner != fragment) {
            return;
        }

        LoadingDialog dialog = currentDialog.get();
        if (dialog == null || dialog.isShowing()) {
            return;
        }

        dialog.showInFragment(fragment);
    }

    /**
     * 显示 loading 弹框
     */
    public static void showForFragment(Fragment fragment, String message) {
        // A request code of 0 is used when the caller gives none.
        showForFragment(fragment, message, 0);
    }

    /**
     * 显示 loading 弹框
     */
    public static void showForFragment(Fragment fragment, String message, int requestCode) {

        Logger.debug(TAG, "show loading fragment: %s", fragment.getClass().getName());

        // The previous dialog is closed before its reference is overwritten, keeping the single
        // recorded slot in step with what is on screen.
        dismissCurrent();
        LoadingDialog loadingDialog = newLoadingDialog(message, requestCode);
        loadingDialog.showInFragment(fragment, TAG);
        currentDialog = new WeakReference<>(loadingDialog);
        currentOwner = new WeakReference<>(fragment);
    }

    public static void showForActivity(FragmentActivity activity, int resId) {

        if (activity != null) {
            // A null activity logs an error and shows nothing; the String overloads have no such
            // check and dereference activity when logging.
            showForActivity(activity, activity.getString(resId));
        } else {
            Logger.error(TAG, "show loading while activity is null");
        }
    }

    public static void showForActivity(FragmentActivity activity, String message) {
        showForActivity(activity, message, 0);
    }

    /**
     * 显示 loading 弹框
     */
    public static void showForActivity(FragmentActivity activity, String message, int requestCode) {

        Logger.debug(TAG, "show loading activity: %s", activity.getClass().getName());

        dismissCurrent();
        LoadingDialog loadingDialog = newLoadingDialog(message, requestCode);
        loadingDialog.showInActivity(activity, TAG);
        currentDialog = new WeakReference<>(loadingDialog);
        currentOwner = new WeakReference<>(activity);
    }

    public static void showNonCancelable(FragmentActivity activity) {
        // activity must be non-null, since getString is called on it before any check.
        showNonCancelable(activity, activity.getString(R.string.loading));
    }

    public static void showNonCancelable(FragmentActivity activity, int resId) {
        if (activity != null) {
            showNonCancelable(activity, activity.getString(resId));
        } else {
            Logger.warn(TAG, "show unCancelable loading while activity is null");
        }
    }

    /**
     * 显示不可取消的 loading 弹框
     */
    public static void showNonCancelable(FragmentActivity activity, String message) {

        Logger.debug(TAG, "show unCancelable loading activity: %s", activity.getClass().getName());

        dismissCurrent();
        // Uses the overload that sets cancelable and no target request code.
        LoadingDialog loadingDialog = newLoadingDialog(message, false);
        loadingDialog.showInActivity(activity, TAG);
        currentDialog = new WeakReference<>(loadingDialog);
        currentOwner = new WeakReference<>(activity);
    }

    public static void dismissCurrent() {

        Logger.debug(TAG, "cancel loading");

        // currentDialog is cleared only while its referent is alive; if the dialog was collected,
        // the emptied reference remains, but currentOwner is always nulled below, so reattach
        // still stops at its first check.
        if (currentDialog != null) {
            LoadingDialog dialog = currentDialog.get();
            if (dialog != null) {
                dialog.dismiss();
                currentDialog = null;
            }
        }
        currentOwner = null;
    }

    private static LoadingDialog newLoadingDialog(String message, int requestCode) {

        return new BaseDialog.Builder().setMessage(message)
                .setCanceledOnTouchOutside(false)
                .setTargetRequestCode(requestCode)
                .build(LoadingDialog.class);
    }

    private static LoadingDialog newLoadingDialog(String message, boolean cancelable) {

        return new BaseDialog.Builder().setMessage(message)
                .setCanceledOnTouchOutside(false)
                .setCancelable(cancelable)
                .build(LoadingDialog.class);
    }
}
