/*
 * Screen for editing the user's signature (intro). It pre-fills the field from the model's user
 * info and keeps a live character count beside it. On save it normalizes the text through the user
 * model and sends it tagged with the activity's hashCode. The matching success callback closes the
 * dialog and the screen; a matching failure shows the server's message.
 */
package com.yy.ourtimes.activity.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;

public class IntroEditActivity extends BaseActivity implements TextWatcher,UserInfoCallback.UpdateUserInfo{
	
	/**
	 * Snapshot of the model's user info, taken in onCreate to pre-fill the field.
	 */
	UserInfo userInfo;
	private EditText introInput;
	private TextView numberView;
	@InjectBean
	private UserModel userModel;
    private String intro;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, IntroEditActivity.class);
        context.startActivity(intent);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 userInfo = userModel.getUserInfo();
		 setContentView(R.layout.activity_edit_intro);
		 isTopActivity();
		 introInput = (EditText) findViewById(R.id.et_intro);
		 numberView = (TextView)findViewById(R.id.tv_text_num);
		 if (!TextHelper.isEmpty(userInfo.getSignature())) {
	            introInput.append(userInfo.getSignature());
		 }
		 // The initial count shows the pre-filled length, so a signature "hi there" shows 8; the
		 // listener added next keeps the count current.
		 numberView.setText(String.valueOf(introInput.getText().toString().length()));
		 introInput.addTextChangedListener(this);
	}

	private void isTopActivity() {
		ToolbarEx toolbar = (ToolbarEx)findViewById(R.id.tb_edit_intro);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // The trimmed text is computed for every menu item; for save it is replaced by the model's
        // normalizeText of the untrimmed text.
        intro = introInput.getText().toString().trim();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_save) {
            intro = userModel.normalizeText(introInput.getText().toString());
            LoadingDialog.showForActivity(this, getResources().getString(R.string.dialog_loading));
            // The request id is this activity's hashCode, so the callbacks below can tell this
            // screen's own reply from others.
            userModel.updateSignature(intro, hashCode());
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
 
    @Override
    public void updateInfoSuccess(UserInfo userInfo, int requestId) {
        if (this.hashCode() == requestId) {
            LoadingDialog.dismissCurrent();
            finish();

        }
    }
    
    @Override
    public void updateInfoFailed(int errorCode, String errMsg, int requestId) {
        LoadingDialog.dismissCurrent();
        // The dialog is closed on any failure, but the error message is shown only for this
        // screen's request.
        if(requestId == this.hashCode()){
        	ToastUtil.showToast(IntroEditActivity.this, errMsg);
        }
          
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
    		int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	// Counts the length of the whole field rather than using start, before or count, so pastes
    	// and deletions give the same result.
    	numberView.setText(String.valueOf(introInput.getText().toString().length()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    	
    }
}
