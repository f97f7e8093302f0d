/*
 * Shows an advertisement image in a dialog built from an AdBuilder that carries the image URL,
 * link and description. AdBuilder.build stores itself as the dialog's builder and in the arguments
 * bundle, where BaseDialog.onCreate reads it back. onAttach rejects any host that is not a
 * BaseActivity, so onCreateView can safely cast the activity and check whether it is destroyed
 * before loading the image and wiring the image and close button to their click listeners.
 * getListener picks the target fragment or activity to report to.
 */
package com.yy.ourtimes.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.widget.RoundAngleImageView;

public class AdDialog extends BaseDialog {
    private static final String TAG = "AdDialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.update_dialog_style);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing here, at attach time, guarantees the BaseActivity cast in onCreateView cannot
        // throw.
        if (!(activity instanceof BaseActivity)) {
            throw new RuntimeException(activity.toString() + " must extends BaseActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_ad, container, false);
        RoundAngleImageView riv_ad = (RoundAngleImageView) contentView.findViewById(R.id.riv_ad);
        ImageView iv_cancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
        // Applied in BaseDialog.onStart when the builder has no width: on a 1080 px wide screen,
        // 1080 * 0.86 = 928.8, truncated to 928 px.
        setWidthRatio(0.86);
        String imageUrl = getAdBuilder().getImageUrl();
        // When the activity is missing or destroyed, the view is still returned, but no image is
        // loaded and neither view gets a click listener.
        if (getActivity() != null && !((BaseActivity) getActivity()).isActivityDestroyed()) {
            ImageLoader.loadImage(imageUrl, riv_ad);
            riv_ad.setOnClickListener(new AdDialogClickListener(this));
            iv_cancel.setOnClickListener(new AdDialogCancelClickListener(this));
        } else {
            Logger.info(TAG, "activity is destroy---->adDialog");
        }
        return contentView;
    }

    public AdBuilder getAdBuilder() {
        return (AdBuilder) builder;
    }

    public static class AdBuilder extends Builder {
        private String description;
        private String link;
        private String imageUrl;

        public String getLink() {
            return this.link;
        }

        public AdBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public AdBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public AdBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public String getDescription() {
            return this.description;
        }

        public AdDialog build() {
            AdDialog dialog = new AdDialog();
            dialog.builder = this;
            Bundle bundle = new Bundle();
            // BaseDialog.onCreate reads the builder back from this bundle entry, which is what
            // keeps the options after the fragment is recreated.
            bundle.putSerializable(BaseDialog.KEY_BUNDLE_BUILDER, dialog.builder);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    @Override
    protected BaseDialogListener getCancelListener() {
        return new AdDialogCancelDialogListener(this);
    }

    /**
     * A target fragment takes precedence: if one is set but does not implement AdDialogListener,
     * null is returned even when the activity implements it.
     */
    protected AdDialogListener getListener() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof AdDialogListener) {
                return (AdDialogListener) targetFragment;
            }
        } else if (getActivity() instanceof AdDialogListener) {
            return (AdDialogListener) getActivity();
        }
        return null;
    }

    public interface AdDialogListener {
        void onAdDialogCancel(int targetRequestCode);

        void onAdDialogConfirm(int targetRequestCode);
    }
}
