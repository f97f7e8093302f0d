/*
 * Handles a tap on an entry of the host's console popup. The item data is cast to a console item,
 * the console is dismissed, and the item selects one action on the host activity: switching
 * camera, opening the red-packet window, showing the share popup, listing administrators or
 * editing the bulletin. Each branch reads fields of the activity and reports statistics along the
 * way.
 */
package com.yy.ourtimes.activity.live;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.BaseListAdapter;
import com.yy.ourtimes.dialog.AdminListDialog;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.model.rp.RedPacketModel;
import com.yy.ourtimes.statistics.LiveShareStatistics;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.PopupWindow.HostConsolePopupWindow;

class HostConsoleItemClickListener implements BaseListAdapter.OnItemClickListener {
    final HostLiveActivity hostLiveActivity;

    HostConsoleItemClickListener(HostLiveActivity hostLiveActivity) {
        this.hostLiveActivity = hostLiveActivity;
    }

    @Override
    public void onItemClick(View view, Object itemData) {
        // itemData must be a ConsoleItem; any other type fails with ClassCastException here.
        HostConsolePopupWindow.ConsoleItem consoleItem = (HostConsolePopupWindow.ConsoleItem) itemData;
        handleConsoleItem(view, consoleItem);
    }

    public void handleConsoleItem(View view, HostConsolePopupWindow.ConsoleItem item) {
        Logger.info("HostLive", "onItemClick item :" + item.name());
        // The console is dismissed before any branch runs, including the share branch that may
        // return early.
        hostLiveActivity.dismissConsole();
        switch (item) {
            case switchCamera:
                // The stat is reported only when the switch succeeded, with the camera type read
                // after the switch.
                if (hostLiveActivity.previewLayout != null && hostLiveActivity.previewLayout.switchCamera()) {
                    LiveStatHelper.INSTANCE.reportSwitchCamera(hostLiveActivity.previewLayout.getCameraType(),LiveStatHelper.FilterFrom.ON_AIR);
                }
                if (hostLiveActivity.consolePopup != null) {
                    // The popup is refreshed even if the switch failed or no preview exists.
                    hostLiveActivity.consolePopup.updateData();
                }
                break;
            case redPacket:
                // The create window is opened through whatever observer is registered for that
                // listener type, not through the activity.
                NotificationCenter.INSTANCE.getObserver(RedPacketModel.RPCreateWindowListener.class)
                        .showRPCreateWindow();
                hostLiveActivity.filterToggle.setChecked(false);
                break;
            case share:
                // Without a network a toast is shown and the method returns, so neither share
                // statistic is reported.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.showToast(hostLiveActivity, hostLiveActivity.getString(R.string.http_error_no_network));
                    return;
                }
                if (hostLiveActivity.sharePopup != null) {
                    hostLiveActivity.sharePopup.showAtLocation(hostLiveActivity.getWindow().getDecorView(), Gravity
                            .BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    hostLiveActivity.sharePopup.backgroundAlpha(0.6f);
                    LiveShareStatistics.reportShareClick(hostLiveActivity.liveModel.getLid());
                }
                // Reported whenever the network is up, even when no share popup exists.
                LiveStatHelper.INSTANCE.reportHostClickShareInLive();
                break;
            case administrator:
                LiveStatHelper.INSTANCE.reportClickManagerButton();
                // An empty administrator list gets a one-button notice; a non-empty one opens the
                // admin list dialog at a fixed height taken from resources.
                if (ListUtils.isEmpty(hostLiveActivity.liveModel.getAdministrators())) {
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                    builder.setTitle(hostLiveActivity.getString(R.string.admin_list_empty));
                    builder.setHint(hostLiveActivity.getString(R.string.admin_list_empty_hint));
                    builder.setConfirmText(hostLiveActivity.getString(R.string.confirm_got_it));
                    builder.hideCancel();

                    builder.build().showInActivity(hostLiveActivity);
                } else {
                    AdminListDialog.AdminBuilder builder = new AdminListDialog.AdminBuilder();
                    builder.setAdmins(hostLiveActivity.liveModel.getAdministrators());
                    builder.setHeight(hostLiveActivity.getResources().getDimensionPixelSize(R.dimen.dialog_admin_height));
                    builder.build().showInActivity(hostLiveActivity);
                }
                break;
            case bulletin:
                if (hostLiveActivity.bulletinEditView != null) {
                    // An empty bulletin text and an existing one report different statistics
                    // before the edit view switches mode.
                    if (TextUtils.isEmpty(hostLiveActivity.bulletinEditView.getBulletinText())) {
                        LiveStatHelper.INSTANCE.reportBulletinCreated();
                    } else {
                        LiveStatHelper.INSTANCE.reportCreateBulletin(LiveStatHelper.EditBulletinWay.CLICK_PANEL_BUTTON);
                    }
                    hostLiveActivity.bulletinEditView.switchModel(1);
                }
                break;
        }
    }
}
