package com.yy.ourtimes.activity;

import com.yy.ourtimes.R;
import com.yy.ourtimes.model.callback.ShareCallback;
import com.yy.ourtimes.util.ToastUtil;

/**
 * Fragment twin of ShareBaseActivity: a share result is shown as a toast when the share was started
 * with this fragment's hashCode.
 */
public class ShareBaseFragment extends BaseFragment implements ShareCallback.OnShare {

    @Override
    public void onShareSuc(int shareType, int reqHashCode) {
        if (reqHashCode == this.hashCode() && isAdded()) {
            ToastUtil.showToast(getActivity(), getString(R.string.toast_share_success));
        }
    }

    @Override
    public void onShareError(int errCode, String errMsg, int reqHashCode) {
        if (reqHashCode == this.hashCode() && isAdded()) {
            ToastUtil.showToast(getActivity(), errMsg);
        }
    }
}
