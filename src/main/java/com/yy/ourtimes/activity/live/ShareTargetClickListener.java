/*
 * Toggles a share platform button when its platform is installed and lets the activity recompute
 * the selection; otherwise it shows a not-installed toast chosen by platform code.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.model.share.ShareModel;
import com.yy.ourtimes.util.ToastUtil;

class ShareTargetClickListener implements View.OnClickListener {
    final PrepareLiveActivity activity;

    ShareTargetClickListener(PrepareLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold the Integer platform code.
        int target = (Integer) v.getTag();
        // Codes that are neither installed nor listed below get no feedback.
        if (ShareModel.isPlatformInstalled(target)) {
            v.setSelected(!v.isSelected());
            activity.updateSelectedPlatform();

        } else if (target == 6 || target == 8) {
            ToastUtil.showToast(activity, R.string.share_not_install_qq);
        } else if (target == 5 || target == 200) {
            ToastUtil.showToast(activity, R.string.share_not_install_wechat);
        } else if (target == 7) {
            ToastUtil.showToast(activity, R.string.share_not_install_sina);
        }
    }
}
