/*
 * Base fragment that injects its models when it is constructed, receives NotificationCenter
 * callbacks only while its view exists (added in onCreateView, removed in onDestroyView), and
 * tracks a paused flag between onResume and onPause for the dialogs that check it. Subclasses must
 * set contentView before they call findView.
 */
package com.yy.ourtimes.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.components.support.RxFragment;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.MyApplication;
import com.yy.ourtimes.dialog.AnimLoadingDialog;
import com.yy.ourtimes.dialog.BaseDialog;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.wxapi.WXEntryActivity;

/**
 * 基类Fragment
 */
public class BaseFragment extends RxFragment implements BaseDialog.PauseAware, UserInfoCallback.Anonymous {
	private static final String TAG = "BaseFragment";

	@InjectBean
	private LiveModel liveModel;

	private boolean paused = true;

	protected View contentView;

	public BaseFragment() {
		// Injection runs in the constructor, so liveModel is set before the fragment is attached.
		DI.inject(this);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NotificationCenter.INSTANCE.addObserver(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
	public void onDestroy() {
		super.onDestroy();

		Logger.info(TAG, "onDestroy: %s", getClass().getSimpleName());

		// The ref watcher is looked up through the host activity and may be null, in which case
		// the destroyed fragment is not watched.
		com.squareup.leakcanary.RefWatcher watcher = MyApplication.getRefWatcher(getActivity());
		if (watcher != null) {
			watcher.watch(this);
		}
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
	public void onResume() {
		super.onResume();
		// Reattaches any loading dialog that the host activity had shown, so it stays visible
		// after the fragment resumes.
		paused = false;
        //判断是否还有其他的正在现实的dialog是不是被当前fragment所属Activity显示的，如果是，当前fragment要继续显示
        LoadingDialog.reattach(this);
        AnimLoadingDialog.reattach(this);
	}

    @Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	protected <T> T findView(@IdRes int id) {
		// contentView is never set in this class; a subclass must assign it, usually in
		// onCreateView, or every findView call throws.
		if (contentView == null) {
			throw new RuntimeException("请初始化成员变量mContentView");
		}

		return (T) contentView.findViewById(id);
	}

	@Override
	public void anonymousLogin(int reqHashCode, String errorMsg) {
		// Unlike the activity, the fragment does not compare reqHashCode; it only requires being
		// attached so that getActivity is not null.
		if (isAdded()) {
			WXEntryActivity.launchAsDialog(getActivity(), liveModel.isLiveValid(), errorMsg);
		}
	}
}
