/*
 * Screen for editing the user's nickname. It pre-fills the field, validates the raw text with
 * TextHelper on save, and sends the update tagged with the activity's hashCode. The user model's
 * callbacks then close the loading dialog and either finish the screen or show the failure message
 * for this request.
 */
package com.yy.ourtimes.activity.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.ClearEditText;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;

/**
 * 修改昵称界面
 */
public class NickEditActivity extends BaseActivity implements UserInfoCallback.UpdateUserInfo {

    private ClearEditText nickInput;
    /**
     * The save label and the save menu item are kept as fields; the item is captured when the menu
     * is inflated, so it stays null until onCreateOptionsMenu runs.
     */
    SpannableString saveText;
    MenuItem saveMenuItem;

    @InjectBean
    private UserModel userModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, NickEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = userModel.getUserInfo();
        setContentView(R.layout.activity_edit_nick);
        // Installs the toolbar as the action bar with the up arrow hidden.
        isTopActivity();
        nickInput = (ClearEditText) findViewById(R.id.et_nick);
        // The nick is pre-filled only when it is non-empty.
        if (!TextHelper.isEmpty(userInfo.getNick())) {
            nickInput.append(userInfo.getNick());
        }
        saveText = new SpannableString(getResources().getString(R.string.edit_save));
        // The watcher is attached after pre-filling, so the initial append does not reach it.
        nickInput.addTextChangedListener(new NickTextWatcher(this));
    }

    private void isTopActivity() {
        ToolbarEx toolbar = (ToolbarEx) findViewById(R.id.tb_edit_nick);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save) {
            String nickStr = "";
            // The nick is validated and sent exactly as typed, without trimming; a non-null error
            // string blocks the request and is shown as a toast.
            nickStr = nickInput.getText().toString();
            String errorString = TextHelper.getNicknameError(NickEditActivity.this, nickStr);
            if (errorString != null) {
                ToastUtil.showToast(NickEditActivity.this, errorString);
            }else {
                LoadingDialog.showForActivity(this, getResources().getString(R.string.dialog_loading));
                userModel.updateNickname(nickStr, hashCode());
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Set from the model in onCreate; the callback's userInfo parameter shadows it in
     * updateInfoSuccess.
     */
    UserInfo userInfo;

    @Override
    public void updateInfoSuccess(UserInfo userInfo, int requestId) {
        // Only a reply carrying this activity's hashCode finishes the screen.
        if (requestId == this.hashCode()) {
            LoadingDialog.dismissCurrent();
            finish();
        }
    }

    @Override
    public void updateInfoFailed(int errorCode, String errMsg, int requestId) {
        // The dialog is dismissed for any request id, but the message toast is shown only for this
        // one.
        LoadingDialog.dismissCurrent();
        if (this.hashCode() == requestId) {
            ToastUtil.showToast(NickEditActivity.this, errMsg);
        }
    }

}
