/*
 * Shows a frameless dialog pinned near the top of the screen that lets the user pick between a
 * main feed and a follow feed. onCreateView copies the selection flag and the vertical offset out
 * of the Builder, positions the window, then bindViews styles the two tabs and attaches click
 * listeners to the indicator views. The selection flag lives in a static Builder field, so every
 * Builder and every dialog shares it, and applySelection writes to that field rather than
 * restyling the open view. On teardown, the host found by getListener receives onDialogDismiss.
 */
package com.yy.ourtimes.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.DisplayUtil;

public class FeedSelectDialog extends BaseDialog {

    /**
     * Copy of Builder.mainSelected taken in onCreateView; bindViews reads it to decide which tab
     * is bold and which icon is visible.
     */
    private boolean mainSelected;

    private TextView mainTab;
    private TextView followTab;

    private ImageView mainIcon;
    private ImageView followIcon;

    private View mainIndicator;
    private View followIndicator;

    private int offsetY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FeedSelectDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = View.inflate(getContext(), R.layout.dialog_feed_select, null);
        // The cast requires a dialog built from FeedSelectDialog.Builder; any other builder type
        // throws ClassCastException here.
        Builder builder = (Builder) this.builder;

        mainSelected = builder.mainSelected;
        // Must be read before placeAtTop(), which positions the window from offsetY.
        offsetY = builder.offsetY;
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        placeAtTop();

        bindViews(root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getListener() is resolved again at teardown, so the listener is whichever host is attached
        // at that point; no host means no callback.
        if (getListener() != null) {
            getListener().onDialogDismiss();
        }
    }

    private void bindViews(View root) {

        mainTab = (TextView) root.findViewById(R.id.tv_feed_select_main);
        followTab = (TextView) root.findViewById(R.id.tv_feed_select_follow);

        mainIcon = (ImageView) root.findViewById(R.id.iv_feed_select_main);
        followIcon = (ImageView) root.findViewById(R.id.iv_feed_select_follow);

        mainIndicator = root.findViewById(R.id.view_feed_select_main);
        followIndicator = root.findViewById(R.id.view_feed_select_follow);

        // Exactly one tab is bold and exactly one icon is visible: true styles the main tab, false
        // styles the follow tab.
        if (mainSelected) {
            mainTab.setTypeface(null, Typeface.BOLD);
            followTab.setTypeface(null, Typeface.NORMAL);
            mainIcon.setVisibility(View.VISIBLE);
            followIcon.setVisibility(View.GONE);
        } else {
            mainTab.setTypeface(null, Typeface.NORMAL);
            followTab.setTypeface(null, Typeface.BOLD);
            mainIcon.setVisibility(View.GONE);
            followIcon.setVisibility(View.VISIBLE);
        }

        // Clicks are taken on the indicator views, not on the tab text, and both listeners receive
        // this dialog.
        mainIndicator.setOnClickListener(new FeedSelectMainClickListener(this));

        followIndicator.setOnClickListener(new FeedSelectFollowClickListener(this));
    }

    /**
     * Changes only the static Builder flag; the tabs already bound keep their styling until a
     * dialog's view is created again and bindViews runs.
     */
    void applySelection(boolean selected) {
        ((Builder) builder).setMainSelected(selected);
    }

    // Places the dialog at the top, shifted down by the builder's offset
    private void placeAtTop() {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.TOP;
        // With gravity TOP, y counts down from the top edge. For example, offsetY 300 with
        // dpToPx(7) returning 21 gives y = 279, which lifts the window 7 dp above the offset.
        lp.y = offsetY - DisplayUtil.dpToPx(7);
        getDialog().getWindow().setAttributes(lp);
    }

    /**
     * A target fragment takes precedence. If a target is set but does not implement
     * FeedSelectListener, the result is null and the activity is not tried. The activity is
     * checked only when there is no target fragment.
     */
    public FeedSelectListener getListener() {

        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof FeedSelectListener) {
                return (FeedSelectListener) targetFragment;
            }
            return null;
        }

        if (getActivity() instanceof FeedSelectListener) {
            return (FeedSelectListener) getActivity();
        }

        return null;
    }

    public interface FeedSelectListener {

        void onDialogDismiss();

        void onSelectedMain();

        void onSelectedFollow();
    }

    public static class Builder extends BaseDialog.Builder {

        /**
         * Static, so all Builder instances share one value that outlives each dialog; it starts
         * true and keeps whatever the last setMainSelected call wrote.
         */
        private static boolean mainSelected = true;

        private int offsetY;

        public Builder() {
        }

        public void setMainSelected(boolean selected) {
            mainSelected = selected;
        }

        public void setOffsetY(int offsetY) {
            this.offsetY = offsetY;
        }
    }
}
