/*
 * Common base for the app's dialog fragments. A serializable Builder holds the options; build
 * stores it in the fragment arguments, onCreate reads it back, and onStart turns it into window
 * size and cancel behaviour. Showing goes through showInActivity or showInFragment, which skip
 * paused hosts, and then through show, which refuses a dialog whose non-zero builder id is already
 * registered in a static map shared by all dialogs. Dismiss and cancel remove that entry and reset
 * the showing flag, and cancel also reports the builder's request code to the listener from
 * getCancelListener.
 */
package com.yy.ourtimes.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.androidlib.util.sdk.DimensionUtil;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.util.ActivityUtil;

import java.io.Serializable;
import java.util.Random;

public abstract class BaseDialog extends DialogFragment {

    protected static final String KEY_BUNDLE_BUILDER = "bundleBuilder";

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_FULL = 1;
    public static final int MODE_WRAP = 2;
    public static final int MODE_CENTER = 3;
    public static final int MODE_BOTTOM = 4;
    public static final int MODE_TOP = 5;
    public static final int MODE_LEFT = 6;
    public static final int MODE_RIGHT = 7;
    public static final int MODE_FILL = 8;
    public static final int MODE_NARROW = 9;
    public static final int MODE_WIDE = 10;
    /**
     * Keyed by builder id and shared by every dialog, so two dialogs with the same non-zero id
     * cannot be shown at once. An entry is removed in dismiss, dismissAllowingStateLoss, onDismiss
     * and onCancel.
     */
    private static SparseArray<BaseDialog> activeDialogs = new SparseArray<BaseDialog>();
    protected Builder builder;
    /**
     * Set only after a show gets past register and cleared on dismiss or cancel, so it stays false
     * when a show was skipped.
     */
    private boolean showing = false;
    private final Random random = new Random();
    /**
     * Fraction of the screen width that onStart uses when the builder has no width.
     */
    private double widthRatio = 0.8;

    /**
     * checks if the dialog can be shown according to the state of the activity.
     * 
     * @param activity
     *            the activity to check
     * @return true if it can be shown
     */
    private boolean register(Activity activity) {
        // An activity that is not a BaseActivity is only checked for being alive.
        return activity != null && ActivityUtil.isActivityAlive(activity)
                && (!(activity instanceof BaseActivity) || !((BaseActivity) activity).isStopped());
    }

    public void showInFragment(Fragment fragment) {
        // getTag is null until the fragment has been added, so a first show falls back to a random
        // tag.
        showInFragment(fragment, getTag());
    }

    public void showInFragment(Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }
        // Unlike showInActivity, this path runs no alive or stopped check on the host; it only
        // skips a paused PauseAware fragment.
        if (fragment instanceof PauseAware && ((PauseAware)fragment).isPaused()) {
            return;
        }
        if (tag == null) {
            tag = String.valueOf(random.nextInt());
        }
        Logger.verbose(this, "dialog tag %s", tag);
        // The parent fragment becomes the target, which getCancelListener and the subclasses'
        // listener lookups check first; the dialog lives in that fragment's child fragment
        // manager.
        setTargetFragment(fragment, builder.targetRequestCode);
        show(fragment.getChildFragmentManager(), tag);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        // With no dialog object, the fragment is treated as a plain embedded fragment, so
        // DialogFragment does not try to put its view into a dialog; this must run before super.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(arg0);
    }

    public void showInActivity(FragmentActivity activity) {
        showInActivity(activity, getTag());
    }

    public void showInActivity(FragmentActivity activity, String tag) {
        if (!register(activity)) {
            return;
        }
        if (activity instanceof PauseAware && ((PauseAware)activity).isPaused()) {
            return;
        }
        if (tag == null) {
            tag = "" + random.nextInt();
        }
        Logger.verbose(this, "dialog tag %s", tag);
        show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Show the dialog, this is not recommended! Use showInFragment or showInActivity instead.
     * 
     * @see BaseDialog#showInFragment
     * @see BaseDialog#showInActivity
     */
    @Override
    @Deprecated
    public void show(FragmentManager manager, String tag) {
        if (register()) {
            super.show(manager, tag);
            showing = true;
        }
    }

    /**
     * Show the dialog, this is not recommended! Use showInFragment or showInActivity instead.
     * 
     * @see BaseDialog#showInFragment
     */
    @Override
    @Deprecated
    public int show(FragmentTransaction transaction, String tag) {
        if (!register()) {
            return 0;
        }
        int ret = super.show(transaction, tag);
        showing = true;
        return ret;
    }

    private boolean register() {
        // Id 0 means untracked, so such dialogs can be shown any number of times at once.
        if (builder != null && builder.id != 0) {
            // A duplicate id returns false: show(FragmentManager, String) then does nothing, and
            // show(FragmentTransaction, String) returns 0.
            if (activeDialogs.get(builder.id) != null)
                return false;
            activeDialogs.put(builder.id, this);
        }
        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
        unregister();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        showing = false;
        unregister();
        // Called after unregistering, so the listener can show a dialog with the same id again
        // right away.
        BaseDialogListener listener = getCancelListener();
        if (listener != null && builder != null) {
            listener.onCancelDialog(builder.targetRequestCode);
        }
    }

    private void unregister() {
        if (builder != null && builder.id != 0) {
            activeDialogs.remove(builder.id);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void dismiss() {
        try {
            // Unregistering first frees the id even if the framework dismissal then throws; such
            // exceptions are logged, not rethrown.
            unregister();
            showing = false;
            super.dismiss();
        } catch (Exception e) {
            Logger.error(this, "dismiss dialog error %s", getActivity(), e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            unregister();
            showing = false;
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            Logger.error(this, "dismissAllowingStateLoss dialog error %s", getActivity(), e);
        }
    }

    public static class Builder implements Serializable {

        protected String message;
        protected Integer width;
        protected Integer height;
        /**
         * Applied to the fragment in onCreate and to the dialog window in onStart.
         */
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected Integer targetRequestCode = 0;
        protected @DialogId
        int id = 0;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 这会禁用所有点击屏幕以外的地方也直接取消的行为。
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            // This only switches touch-outside cancelling off; a later
            // setCanceledOnTouchOutside(true) turns it back on, so the call order matters.
            if (!cancelable) {
                this.setCanceledOnTouchOutside(false);
            }
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTargetRequestCode(int targetRequestCode) {
            this.targetRequestCode = targetRequestCode;
            return this;
        }

        public Builder setId(@DialogId int id) {
            this.id = id;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public <T extends BaseDialog> T build(Class<T> clazz) {
            BaseDialog dialog;
            try {
                // Requires a public no-argument constructor; any failure is rethrown as a
                // RuntimeException.
                dialog = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("initiate dialog failed!", e);
            }
            dialog.builder = this;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BaseDialog.KEY_BUNDLE_BUILDER, dialog.builder);
            dialog.setArguments(bundle);
            return (T) dialog;
        }
    }

    public interface PauseAware {
        boolean isPaused();
    }

    public interface BaseDialogListener {
        void onCancelDialog(int targetRequestCode);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentStyleOver11);
        if (getArguments() != null) {
            // Reading the builder from the arguments rather than relying on the field is what
            // restores the options after the fragment is recreated.
            builder = ((BaseDialog.Builder) getArguments().getSerializable(KEY_BUNDLE_BUILDER));
        }
        if (builder != null) {
            this.setCancelable(builder.cancelable);
        }
    }

    protected BaseDialogListener getCancelListener() {
        Fragment targetFragment = getTargetFragment();
        // A set target fragment wins; if it does not implement the interface, the activity is
        // never consulted.
        if (targetFragment != null) {
            if (targetFragment instanceof BaseDialogListener) {
                return (BaseDialogListener) targetFragment;
            }
        } else if (getActivity() instanceof BaseDialogListener) {
            return (BaseDialogListener) getActivity();
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && builder != null) {
            // The computed value is written back into the builder, so later starts reuse it and
            // ignore later widthRatio changes; for example, 720 px * 0.8 gives 576 px.
            if (builder.width == null) {
                int screenWidth = DimensionUtil.getScreenWidth(getActivity());
                builder.width = (int) (screenWidth * widthRatio);
            }
            if (builder.height == null) {
                builder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            getDialog().getWindow().setLayout(builder.width, builder.height);
            getDialog().setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            getDialog().setCancelable(builder.cancelable);
        }
    }

    public void setWidthRatio(double ratio) {
        this.widthRatio = ratio;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses that override onCreateView without calling super skip this injection and
        // registration.
        DI.inject(this);
        NotificationCenter.INSTANCE.addObserver(this);
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    /**
     * Marker for the id values passed to Builder.setId; it declares no members.
     */
    public @interface DialogId {
    }
}
