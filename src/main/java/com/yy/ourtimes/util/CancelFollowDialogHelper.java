/*
 * Builds and shows a confirmation dialog with one option that carries the given id, so the
 * caller's listener can tell which id the choice is about when the option is picked.
 */
package com.yy.ourtimes.util;

import android.support.v4.app.FragmentActivity;

import com.yy.ourtimes.R;
import com.yy.ourtimes.dialog.OptionDialog;

import java.util.ArrayList;
import java.util.List;

public class CancelFollowDialogHelper {
    public static void showCancelFollowDialog(FragmentActivity activity,
            long id, OptionDialog.OptionSelectListener listener) {
        OptionDialog.Option optionCancelFollow = new com.yy.ourtimes.dialog.OptionDialog.Option(10006,
                activity.getResources().getString(R.string.btn_cancel_follow));
        List<OptionDialog.Option> options = new ArrayList<OptionDialog.Option>();
        // The id is set on the option after construction so it travels back with the selected
        // option through the listener.
        optionCancelFollow.extraId = id;
        options.add(optionCancelFollow);

        OptionDialog.Builder builder = new OptionDialog.Builder();
        builder.setOptions(options);
        builder.setMessage(activity.getResources().getString(R.string.cancel_follow_confirm));
        builder.setListener(listener);
        builder.build().showInActivity(activity);
    }
}
