/*
 * Profile screen that shows avatar, nickname, ID, gender and signature, and routes each row to an
 * editor. Nickname, ID and signature open their own edit activities, while gender opens an option
 * dialog whose choice goes to updateGender. The avatar row starts a picker for result; the
 * returned image is uploaded, and ProfileUploadSuccessAction and ProfileUploadErrorAction handle
 * the outcome. The model's update callbacks refresh the shown info, broadcast the new avatar URL
 * and close the loading dialog.
 */
package com.yy.ourtimes.activity.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.photo.SelectProfileActivity;
import com.yy.ourtimes.dialog.LoadingDialog;
import com.yy.ourtimes.dialog.OptionDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.model.feed.FeedModel;
import com.yy.ourtimes.model.http.RxBS2Client;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.CircleImageView;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 个人信息修改界面
 */
public class UserInfoEditActivity  extends BaseActivity implements  View.OnClickListener,OptionDialog.OptionSelectListener,UserInfoCallback.UpdateUserInfo {

    private static final String TAG6 = "UserInfoEditActivity";
    /**
     * Request code for the avatar picker; onActivityResult checks it before reading the returned
     * path.
     */
    private static final int requestCodeProfile = 0;
    private CircleImageView headView;
    private ImageView backButton;
    private TextView introText;
    private TextView sexText;
    private TextView nickText;
    private TextView idText;
    private UserInfo userInfo;
    /**
     * Package-visible so that ProfileUploadSuccessAction can send the avatar update.
     */
    @InjectBean
    UserModel userModel;
    @InjectBean
    private FeedModel fileCache;

    @InjectBean
    private RxBS2Client uploadClient;

    private RelativeLayout headViewLayout;
    private RelativeLayout nickLayout;
    private RelativeLayout idLayout;
    private RelativeLayout introLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout introDefaultLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_userinfo);
        findViews();
        userInfo = userModel.getUserInfo();
        loadHeader(userInfo);
        isTopActivity();
        // RESULT_OK is set up front, and nothing here changes it, so the caller gets OK whenever
        // this screen finishes.
        setResult(RESULT_OK);
    }

    private void loadHeader(UserInfo userInfo) {
        ImageLoader.loadAvatar(UserInfoEditActivity.this, userInfo.getHeaderUrl(), headView);
        showUserInfo(userInfo);
    }

    /**
     * Routes all eight clickable views to onClick in this activity.
     */
    private void isTopActivity() {
        headViewLayout.setOnClickListener(this);
        headView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        idLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        introDefaultLayout.setOnClickListener(this);
    }

    private void findViews() {
        headView = (CircleImageView) findViewById(R.id.civ_edit_headview);
        backButton = (ImageView)findViewById(R.id.iv_back);
        introText = (TextView)findViewById(R.id.tv_intro_edit);
        sexText = (TextView)findViewById(R.id.tv_sex_edit);
        nickText = (TextView)findViewById(R.id.tv_nick_edit);
        idText = (TextView)findViewById(R.id.tv_id_edit);

        headViewLayout = (RelativeLayout) findViewById(R.id.rl_headView);
        nickLayout = (RelativeLayout) findViewById(R.id.rl_nick);
        idLayout = (RelativeLayout) findViewById(R.id.rl_id);
        introLayout = (RelativeLayout) findViewById(R.id.rl_intro);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        introDefaultLayout = (RelativeLayout) findViewById(R.id.rl_intro_default);
    }

    private void showUserInfo(UserInfo userInfo) {
        nickText.setText(userInfo.getNick()); //nick
        // A null or empty signature shows the default row instead of the signature row; both rows
        // open the same intro editor.
        if(userInfo.getSignature() == null || "".equals(userInfo.getSignature())){
            introDefaultLayout.setVisibility(View.VISIBLE);
            introLayout.setVisibility(View.GONE);
        }else {
            introDefaultLayout.setVisibility(View.GONE);
            introLayout.setVisibility(View.VISIBLE);
            introText.setText(userInfo.getSignature());
        }
        // Sex code 1 shows the boy label and 2 shows the girl label; any other value leaves the
        // text as laid out.
        if(1 == userInfo.getSex()){
            sexText.setText(R.string.edit_boy);
        }else if(2 == userInfo.getSex()){
            sexText.setText(R.string.edit_girl);
        }
        // Once the ID or gender has been changed at least once, its arrow is hidden, matching the
        // count checks in onClick that stop a second change.
        if(userInfo.getChangeNameCount() >= 1){
            findViewById(R.id.iv_id_comein).setVisibility(View.INVISIBLE);
        }
        if(userInfo.getChangeSexCount() >= 1){
            findViewById(R.id.iv_sex_comeIn).setVisibility(View.INVISIBLE);
        }
        idText.setText(userInfo.getUsername());
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.rl_headView:
                SelectProfileActivity.startForResult(UserInfoEditActivity.this, requestCodeProfile);
                break;
            case R.id.civ_edit_headview:
                SelectProfileActivity.startForResult(UserInfoEditActivity.this, requestCodeProfile);
                break;
            case R.id.rl_nick:
                NickEditActivity.start(this);
                break;
            case R.id.rl_id:
                // A uid of 0 makes the ID row do nothing; otherwise the editor opens only while
                // the change count is below 1.
                if(userInfo.getUid() == 0){
                    break;
                }
                if(userInfo.getChangeNameCount() < 1){
                    IdEditActivity.start(this);
                }
                break;
            case R.id.rl_sex:
                if(userInfo.getUid() == 0){
                    break;
                }
                if(userInfo.getChangeSexCount() < 1){
                    // Option ids 1 and 2 match the sex codes read in showUserInfo, and
                    // onOptionSelected passes them to updateGender.
                    List<OptionDialog.Option> options = Arrays.asList(
                            new OptionDialog.Option(1, getString(R.string.gender_male)),
                            new OptionDialog.Option(2, getString(R.string.gender_female)));
                    OptionDialog.Builder builder = new OptionDialog.Builder();
                    builder.setOptions(options);
                    builder.setMessage(getString(R.string.gender_option_title));
                    builder.build().showInActivity(this);
                }break;
            case R.id.rl_intro:
                IntroEditActivity.start(this);
                break;
            case R.id.rl_intro_default:
                IntroEditActivity.start(this);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 设置头像
            if (requestCode == requestCodeProfile) {
                // The picker returns the local image path in the "profilePath" extra. It is kept
                // in a field because ProfileUploadSuccessAction later reads it to delete the file.
                profilePath = data.getStringExtra("profilePath");
                LoadingDialog.showForActivity(this, getResources().getString(R.string.dialog_loading)); //显示加载对话框
                if (!TextHelper.isEmpty(profilePath)) {
                    // The upload runs only for a non-empty path, and its results come back on the
                    // main thread so the actions can dismiss the dialog and show toasts.
                    uploadClient.uploadImageFile("ourtimespicture", profilePath)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new ProfileUploadSuccessAction(UserInfoEditActivity.this),new ProfileUploadErrorAction(UserInfoEditActivity.this)
                            );
                }
            }
        }
    }

    /**
     * Path of the last picked avatar image; it stays empty until a picker result arrives.
     */
    String profilePath = "";


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the cached bitmap stored under the "tmpProfile" key when the screen is destroyed.
        fileCache.removeBitmap("tmpProfile");
    }


    @Override
    public void updateInfoSuccess(UserInfo userInfo, final int requestId) {
        // Refreshes the avatar and texts from the returned info and replaces the stored copy, so
        // later clicks check the updated change counts and uid; unlike the failure path, this one
        // does not compare the request id.
        loadHeader(userInfo);
        this.userInfo = userInfo;
        // Passes the new header URL to the AvatarUpdate observer obtained from NotificationCenter.
        NotificationCenter.INSTANCE.getObserver(UserInfoCallback.AvatarUpdate.class).onAvatarUpdated(userInfo.getHeaderUrl());
        LoadingDialog.dismissCurrent();
    }

    @Override
    public void updateInfoFailed(int errorCode, String errMsg, int requestId) {
        LoadingDialog.dismissCurrent();
        // The dialog closes on any failure; the message is shown only for this activity's request
        // id.
        if(requestId == this.hashCode()){
        	ToastUtil.showToast(UserInfoEditActivity.this, errMsg);
        }
    	
    }


  //选择性别对话框里选择点击事件
	@Override
	public void onOptionSelected(int selected, OptionDialog.Option o) {
		// o.id is the 1 or 2 set when the dialog was built, and hashCode() tags the request as the
		// other edit screens do.
		LoadingDialog.showForActivity(this, getResources().getString(R.string.loading));
		userModel.updateGender(o.id, hashCode());
	}
}
