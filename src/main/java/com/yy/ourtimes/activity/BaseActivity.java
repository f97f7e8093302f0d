/*
 * Base activity that the app's screens share: it injects models, registers itself with
 * NotificationCenter for the callbacks it implements, and records its hashCode in MyApplication's
 * activity task list from onCreate until onDestroy. The lifecycle methods keep the paused, stopped
 * and destroyed flags that dialogs and callers check. Follow notices appear only on the activity
 * whose hashCode is last in that task list, and only while notices are enabled and no live is
 * valid. One confirmDialog field is shared by the forced-logout prompt and showConfirmDialog, and
 * it is shown again on resume. Back-press and activity-result events fan out to the registered
 * listener sets.
 */
package com.yy.ourtimes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.ourtimes.MyApplication;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.live.CongratulationDialog;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.dialog.BaseDialog;
import com.yy.ourtimes.dialog.ConfirmDialog;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.dialog.NoticeDialog;
import com.yy.ourtimes.entity.WatchLiveInfo;
import com.yy.ourtimes.entity.notification.FollowNoticeInfo;
import com.yy.ourtimes.entity.notification.NoticeConstants;
import com.yy.ourtimes.entity.notification.SystemNoticeInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.LoginModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.live.AppStatus;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.SlideWindowHelper;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.CircleImageView;
import com.yy.ourtimes.widget.ScrollWithTouchWindowLayout;
import com.yy.ourtimes.wxapi.WXEntryActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * 基类Activity
 */
public class BaseActivity extends RxAppCompatActivity implements BaseDialog.PauseAware, LiveCallbacks.TalentScout,
        LoginCallback.ForceLogoutModifyPwd,NoticeCallback.FollowerLiving, NoticeCallback.FollowerShareLive, NoticeCallback.UpdateApp, UserInfoCallback.Anonymous {
    private static final String TAG = "BaseActivity";

    /**
     * 公告展示时间
     */
    private static final int DISPLAY_DURATION = 5 * 1000;

    @InjectBean
    LiveModel liveModel;

    @InjectBean
    LoginModel accountModel;

    /**
     * Created on the first add, so it stays null while no listener was ever added; a HashSet
     * ignores a listener that is added twice.
     */
    private Set<BackPressListener> backPressListeners;

    private Set<ActivityResultListener> activityResultListeners;

    /**
     * The last confirm dialog built here; onResumeFragments shows it again whenever it is not
     * showing, so a dialog built while paused appears once the activity resumes.
     */
    ConfirmDialog confirmDialog;

    /**
     * Starts true and only becomes false in onResumeFragments, so isPaused reports paused until
     * fragments have resumed, not merely after onResume.
     */
    private boolean paused = true;

    /**
     * Hosts the follow notice window; it is dismissed in onDestroy so the popup does not outlive
     * the activity.
     */
    SlideWindowHelper touchWindowHelper = new SlideWindowHelper();

    /**
     * Lets a subclass turn off follow notices; the splash screen sets it to false.
     */
    private boolean noticeEnabled = true;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean stopped = false;

    private boolean destroyed = false;

    @Override
    public void onForceLogoutModifyPwd() {
        // By Java precedence this reads as (paused and not the current activity) or (a confirm
        // dialog is already showing); in either case no new prompt is built.
        if (isPaused() && !this.equals(MyApplication.getCurrentActivity())
                || confirmDialog != null
                && confirmDialog.isShowing()){
            //模态框存在或当前activity后台情况下，不弹窗。
            return;
        }
        // The prompt has no cancel button and cannot be dismissed by back or an outside touch, so
        // the user has to press confirm, which ShareConfirmListener handles.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setTitle(getString(R.string.force_logout_modified_pwd));
        builder.hideCancel();
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        confirmDialog = builder.build();
        confirmDialog.setListener(new ShareConfirmListener(this));
        confirmDialog.showInActivity(this);
    }

    @Override
    protected void onStop() {
        // Cleared again in onResume, so isStopped is true only between onStop and the next
        // onResume.
        stopped = true;
        super.onStop();
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void anonymousLogin(int reqHashCode, String errorMsg) {
        // The notification reaches every registered observer, so only the activity whose hashCode
        // was sent with the request opens the login dialog.
        if (reqHashCode == this.hashCode()) {
            WXEntryActivity.launchAsDialog(this, liveModel.isLiveValid(), errorMsg);
        }
    }

    /**
     * 添加后退按钮按下的监听
     */
    public void addBackPressListener(BackPressListener listener) {
        if (backPressListeners == null) {
            backPressListeners = new HashSet<>();
        }
        backPressListeners.add(listener);
    }

    /**
     * 添加onActivityResult的监听
     */
    public void addActivityResultListener(ActivityResultListener listener) {
        if (activityResultListeners == null) {
            activityResultListeners = new HashSet<>();
        }
        activityResultListeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultListener listener) {
        if (activityResultListeners != null) {
            activityResultListeners.remove(listener);
        }
    }

    /**
     * 移除后退按钮按下的监听
     */
    public void removeBackPressListener(BackPressListener listener) {
        if (backPressListeners != null) {
            backPressListeners.remove(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        HiidoSDK.a().a(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListeners != null) {
            // Every listener is called after the framework handles the result; none of them can
            // stop the others from receiving it.
            for (ActivityResultListener listener: activityResultListeners) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 后退按钮按下事件，若返回true，说明被监听者处理，不再调用Activity的onBackPressed
        if (backPressListeners != null) {
            // The first listener that returns true consumes the press and the default handling is
            // skipped; because the set is a HashSet, the order in which listeners are asked is not
            // defined.
            for (BackPressListener onBackPressListener : backPressListeners) {
                // 被监听者返回true，说明被监听者处理了，直接退出
                if (onBackPressListener.onBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate: %s", getClass().getSimpleName());
        // Injection runs before addObserver, so liveModel and accountModel are already set when
        // the first notification callback can arrive.
        DI.inject(this);
        NotificationCenter.INSTANCE.addObserver(this);
        // The hashCode is stored as a string; isTopActivity parses the last entry back with
        // Integer.valueOf.
        MyApplication.getActivityTask().add(String.valueOf(hashCode()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy: %s", getClass().getSimpleName());
        // Unregisters from the notification center so a destroyed activity gets no more callbacks;
        // this mirrors the registration in onCreate.
        NotificationCenter.INSTANCE.removeObserver(this);
        touchWindowHelper.dismiss();
        MyApplication.getActivityTask().remove(String.valueOf(hashCode()));
        destroyed = true;
    }

    /**
     * Activity是否已被销毁，API 17以下使用onDestroy时记录的标志
     */
    public boolean isActivityDestroyed() {
        // Activity.isDestroyed exists only from API 17, so older devices fall back to the flag set
        // in onDestroy.
        return Build.VERSION.SDK_INT < 17 ? destroyed : super.isDestroyed();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Also marks the app as in the foreground through AppStatus and reattaches any loading
        // dialogs that this activity had shown.
        paused = false;
        AppStatus.INSTANCE.onAppForeground();
        //判断是否还有其他的正在现实的dialog是不是被当前activity显示的，如果是，当前activity要继续显示
        LoadingDialog.reattach(this);
        AnimLoadingDialog.reattach(this);

        // Shows the retained confirm dialog again, for example the forced-logout prompt that was
        // built while this activity was in the background.
        if (confirmDialog!= null && !confirmDialog.isShowing()) {
            confirmDialog.showInActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MyApplication is told about the pause here, while onResume passes this activity to
        // activityResumed.
        paused = true;
        MyApplication.activityPaused();
        HiidoSDK.a().a(this,(HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME));
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        MyApplication.activityResumed(this);
        HiidoSDK.a().a(0L, this);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Every toolbar set through this method gets the up arrow; onOptionsItemSelected finishes
        // the activity when that arrow is pressed.
        super.setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selected;

        // android.R.id.home is the up arrow enabled in setSupportActionBar; pressing it closes
        // this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            selected = true;
        } else {
            selected = super.onOptionsItemSelected(item);
        }

        return selected;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    /**
     * 显示follow公告通知
     */
    private void showFollowNotice(FollowNoticeInfo info) {
        // Inflates the notice layout, fills in the nick, message and avatar, wires clicks to
        // FollowNoticeClickListener and shows it through touchWindowHelper for DISPLAY_DURATION,
        // which is 5 * 1000 = 5000 ms.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.layout_base_notice, null);
        TextView anchorName = (TextView) contentView.findViewById(R.id.tv_share_nick);
        TextView title = (TextView) contentView.findViewById(R.id.tv_share_content);
        CircleImageView civHead = (CircleImageView) contentView.findViewById(R.id.civ_head);

        // For the f_ls_link type the nick and avatar come from the IdolDo2 fields; for every other
        // type they come from the Idol fields. A null message is shown as an empty string.
        if (TextHelper.isSameString(info.getDataType(), NoticeConstants.NoticeType.f_ls_link.toString())) {
            //分享链接公告
            anchorName.setText(info.getIdolDo2Nick());
            title.setText(info.getMsg() == null ? "" : info.getMsg());
            ImageLoader.loadAvatar(this, info.getIdolDo2HeaderUrl(), civHead);
        }
        else {
            anchorName.setText(info.getIdolNick());
            title.setText(info.getMsg() == null ? "" : info.getMsg());
            ImageLoader.loadAvatar(this, info.getIdolHeaderUrl(), civHead);
        }

        ScrollWithTouchWindowLayout background = (ScrollWithTouchWindowLayout) contentView.findViewById(R.id.fl_bg);
        background.setOnWindowTouchListener(new FollowNoticeClickListener(this, info));
        // The uid sent with the appearance report is chosen by a separate test on the f_share_ls
        // type, not on f_ls_link: f_share_ls reports getIdolDo2Uid and every other type reports
        // getIdolUid.
        if (TextHelper.isSameString(info.getDataType(), NoticeConstants.NoticeType.f_share_ls .toString())) {
            //分享直播公告
            LiveStatHelper.INSTANCE.reportAppInnerPushAppear(info.getDataType(), info.getIdolDo2Uid());
        }
        else {
            LiveStatHelper.INSTANCE.reportAppInnerPushAppear(info.getDataType(), info.getIdolUid());
        }
        touchWindowHelper.show(getActivityContext(), background, DISPLAY_DURATION);
    }

    /**
     * 打开WatchLiveActivity
     */
    protected void openWatchLive(FollowNoticeInfo info) {
        // A null info is ignored; otherwise it is converted to a WatchLiveInfo and the start is
        // tagged as coming from an in-app notice.
        if (info != null) {
            WatchLiveActivity.start(this, WatchLiveInfo.followInfoToWatchLiveInfo(info), LiveStatHelper.WatchLiveFrom.INNER_NOTICE);
        }
    }

    public void setNoticeEnabled(boolean enabled) {
        this.noticeEnabled = enabled;
    }

    private boolean isTopActivity() {
        // Reads the last entry of the task list, the most recently created activity that has not
        // been destroyed. For example, with the list ["111", "222"], only the activity whose
        // hashCode is 222 is top.
        int size = MyApplication.getActivityTask().size() == 0 ? 0 : MyApplication.getActivityTask().size() - 1;
        return this.hashCode() == Integer.valueOf(MyApplication.getActivityTask().get(size));
    }

    @Override
    public void followerLiving(FollowNoticeInfo info) {
        // 当前引导去观看直播功能关闭，不显示
        if (!noticeEnabled || !isTopActivity()) {
            return;
        }
        // No notice is shown while liveModel reports a valid live.
        if (liveModel.isLiveValid()) {
            return;
        }
        showFollowNotice(info);
    }

    @Override
    public void followerShareLive(FollowNoticeInfo info) {
        if (!noticeEnabled || !isTopActivity()) {
            return;
        }
        if (liveModel.isLiveValid()) {
            return;
        }
        showFollowNotice(info);
    }

    @Override
    public void updateApp(SystemNoticeInfo noticeInfo) {

    }


    public Context getActivityContext() {
        return this;
    }

    public <T> T findView(@IdRes int id) {
        // The cast is unchecked, so a wrong target type fails with a ClassCastException at the
        // caller's assignment, not here.
        return (T) findViewById(id);
    }

    public void showConfirmDialog(String tips){
        try {
            // A new dialog is built only when none is showing, so while one is visible the new
            // tips are dropped; it replaces confirmDialog and closes through
            // DismissConfirmListener.
            if (confirmDialog == null || !confirmDialog.isShowing()) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
                builder.setTitle(tips);
                builder.hideCancel();
                builder.setCanceledOnTouchOutside(false);
                builder.setCancelable(false);
                confirmDialog = builder.build();
                confirmDialog.setListener(new DismissConfirmListener(this));
                confirmDialog.showInActivity(this);
            }

        } catch (Exception e) {
            // Any exception from building or showing the dialog is only logged, so the caller
            // carries on without a dialog.
            Logger.info(TAG,"show dialog exception :" + e.toString());
        }
    }


    @Override
    public void talentScoutResult(boolean success) {
        // On success a congratulation dialog is shown; on failure only two rookie preference flags
        // are set to true and nothing is shown.
        if (success) {
            new CongratulationDialog.Builder()
                    .setHideContent(false)
                    .setDismissOnClick(true)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.talent_scout_success_dialog_width))
                    .setHeight(getResources().getDimensionPixelSize(R.dimen.talent_scout_success_dialog_height))
                    .setCanceledOnTouchOutside(false)
                    .build(CongratulationDialog.class)
                    .showInActivity(this);
        } else {
            AppPreferences.setIsRookieRedPointEnabled(this, true);
            AppPreferences.setIsRookieStateChanged(this, true);
        }
    }

    @Override
    public void needToChangePortrait() {
        //若用户没有修改掉系统头像，则弹框引导
        new NoticeDialog.Builder()
                .setLayoutId(R.layout.dialog_change_portrait_notice)
                .setWidth(DisplayUtil.dpToPx(296))
                .setHeight(DisplayUtil.dpToPx(245))
                .setCanceledOnTouchOutside(false)
                .build(NoticeDialog.class)
                .showInActivity(this);
    }

    /**
     * 后退按钮按下回调
     */
    public interface BackPressListener {
        /**
         * 处理后退键事件
         *
         * @return true表示无需Activity处理，否则交给Activity处理
         */
        boolean onBackPressed();
    }

    /**
     * onActivityResult回调
     */
    public interface ActivityResultListener {

        /**
         * 传递处理事件
         *
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
