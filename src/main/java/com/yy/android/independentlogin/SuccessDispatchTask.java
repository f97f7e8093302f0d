/*
 * Runnable that delivers a successful result to the callback method matching the callback's type.
 * run tests the callback against six specialised interfaces in a fixed order, casts the result to
 * the type paired with the first match, and calls that interface's success method. A callback
 * matching none of them receives the generic onSuc.
 */
package com.yy.android.independentlogin;

import com.yy.android.independentlogin.callback.CheckCallback;
import com.yy.android.independentlogin.callback.GrantCallback;
import com.yy.android.independentlogin.callback.LoginCallback2;
import com.yy.android.independentlogin.callback.RegisterCallback;
import com.yy.android.independentlogin.callback.SnsLoginResultCallback;
import com.yy.android.independentlogin.callback.SnsRefreshListener;
import com.yy.android.independentlogin.callback.UserInfoCallback2;
import com.yy.android.independentlogin.entity.CheckResult;
import com.yy.android.independentlogin.entity.LoginEntity;
import com.yy.android.independentlogin.entity.LoginResult;
import com.yy.android.independentlogin.entity.RegisterResult;
import com.yy.android.independentlogin.entity.SnsLoginEntity;
import com.yy.android.independentlogin.entity.SnsRefreshResult;
import com.yy.android.independentlogin.entity.UserInfoResult;

class SuccessDispatchTask implements Runnable {

    final LoginModel owner;

    final LoginCallback2 callback;

    final LoginResult result;

    SuccessDispatchTask(LoginModel owner, LoginCallback2 callback, LoginResult result) {

        this.owner = owner;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {

        // Order matters: a callback implementing several of these interfaces is served only by the
        // first one tested. Each cast assumes the result was built for that callback type, so a
        // mismatched pair throws ClassCastException when run executes.
        if (callback instanceof CheckCallback) {

            ((CheckCallback) callback).onCheckSuc((CheckResult) result);

        } else if (callback instanceof UserInfoCallback2) {

            ((UserInfoCallback2) callback).onUserInfoAck((UserInfoResult) result);

        } else if (callback instanceof RegisterCallback) {

            ((RegisterCallback) callback).onRegisterSuc((RegisterResult) result);

        } else if (callback instanceof SnsRefreshListener) {

            ((SnsRefreshListener) callback).onSnsRefreshSuc((SnsRefreshResult) result);

        } else if (callback instanceof SnsLoginResultCallback) {

            ((SnsLoginResultCallback) callback).onSnsLoginSuc((SnsLoginEntity) result);

        } else if (callback instanceof GrantCallback) {

            ((GrantCallback) callback).onGrantSuc((LoginEntity) result);
        }
        else {

            // A plain LoginCallback2 receives the result without a cast.
            callback.onSuc(result);

        }

    }
}
