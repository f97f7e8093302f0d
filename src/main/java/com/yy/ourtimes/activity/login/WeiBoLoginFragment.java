/*
 * Fragment that asks its host activity to start a Weibo-only login as soon as its view is built,
 * and finishes the host when an SNS login succeeds or fails.
 */
package com.yy.ourtimes.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.ourtimes.activity.BaseFragment;
import com.yy.ourtimes.model.callback.LoginCallback;

public class WeiBoLoginFragment extends BaseFragment implements LoginCallback.SnsLogin {

  private LoginPlatformCallbacks host;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement LoginPlatformCallbacks; otherwise this cast throws
    // ClassCastException when the fragment attaches.
    host = (LoginPlatformCallbacks) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    contentView = super.onCreateView(inflater, container, savedInstanceState);
    // The login starts on every view creation, so recreating the view starts it again.
    host.loginWeiboOnly();
    return contentView;
  }

  @Override
  public void onSnsLoginSuccess(int tag) {
    // getActivity is null once the fragment is detached, so the finish call is skipped then.
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @Override
  public void onSnsLoginFailed(int tag, String msg) {
    if (getActivity() != null) {
      getActivity().finish();
    }
  }
}
