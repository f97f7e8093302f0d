/*
 * Shows a frameless dialog with a remote image and a tip text chosen by channel; the photo URL and
 * the channel travel in the fragment arguments. Builder.build writes both values into a Bundle,
 * and onCreateView reads them back, loads the image, picks the tip string and registers a show
 * listener. onStart turns off cancelling by back press and by outside touch, so closing goes
 * through the listener on the close view. createScaleAnimator builds paired X and Y scale
 * animations for a view.
 */
package com.yy.ourtimes.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjc.platform.FP;
import com.yy.ourtimes.R;
import com.yy.ourtimes.image.ImageLoader;

public class HostEggDialog extends BaseDialog {

    private static final String TAG = "HostEggDialog";
    private static final String PHOTO_DATA_KEY = "photo_data";
    private static final String CHANNEL_KEY = "channel";

    private ImageView eggImage;

    /**
     * Channel values that onCreateView compares against; any other channel leaves the tip text as
     * the layout defines it.
     */
    public static int SHARE_EGG = 1;
    public static int FOLLOW_EGG = 2;
    private TextView closeButton;
    private TextView eggText;

    View eggLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PhotoDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_host_egg, container, false);

        eggImage = (ImageView) view.findViewById(R.id.egg_image);
        eggText = (TextView) view.findViewById(R.id.egg_text);
        closeButton = (TextView) view.findViewById(R.id.close_egg);
        eggLayout = view.findViewById(R.id.layout);

        String photeUrl = getArguments().getString(PHOTO_DATA_KEY);
        // A missing or empty URL calls dismiss(), but the method still goes on to bind the views
        // and pass the URL to ImageLoader in this same call.
        if (FP.empty(photeUrl)) {
            dismiss();
        }

        // getInt returns 0 when the key is absent, and 0 matches neither SHARE_EGG nor FOLLOW_EGG,
        // so the tip text then keeps its layout value.
        int channel = getArguments().getInt(CHANNEL_KEY);

        View closeEgg = view.findViewById(R.id.close_egg);
        closeEgg.setOnClickListener(new HostEggDismissClickListener(this));

        ImageLoader.load(this, photeUrl, eggImage);

        if (channel == FOLLOW_EGG) {
            eggText.setText(R.string.live_follow_egg_tip);
        } else if (channel == SHARE_EGG) {
            eggText.setText(R.string.live_share_egg_tip);
        }

        getDialog().setOnShowListener(new HostEggShowListener(this));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (this.getDialog() != null) {
            // Applied on every start: neither a tap outside the window nor the back key can cancel
            // the dialog.
            this.getDialog().setCanceledOnTouchOutside(false);
            this.getDialog().setCancelable(false);
        }
    }

    /**
     * values needs at least two entries. Three or more animate through values[0], values[1] and
     * values[2], ignoring any extras; exactly two animate from values[0] to values[1]. For
     * example, (view, 300, 0f, 1.2f, 1f) scales both axes 0 → 1.2 → 1 over 300 ms. The returned
     * set is not started here.
     */
    AnimatorSet createScaleAnimator(View view, long duration, float... values) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = null, animatorY = null;
        if (values.length > 2) {
            animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, values[0], values[1], values[2]);
            animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, values[0], values[1], values[2]);
        } else {
            animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, values[0], values[1]);
            animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, values[0], values[1]);
        }

        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new HostEggViewShowListener(this, view));
        return animatorSet;
    }

    public static class Builder extends BaseDialog.Builder {

        private String photoData;
        private int channel;

        public Builder setPhotoData(String photoData) {
            this.photoData = photoData;
            return this;
        }

        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Only the arguments are set and the Builder is not attached to the dialog, so
         * onCreateView depends solely on the two Bundle keys.
         */
        public HostEggDialog build() {

            HostEggDialog dialog = new HostEggDialog();

            Bundle args = new Bundle();
            args.putInt(CHANNEL_KEY, this.channel);
            args.putString(PHOTO_DATA_KEY, this.photoData);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
