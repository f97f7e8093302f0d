/*
 * Shows a user's portrait, a sex icon and a nickname from its own layout. setUserInfo is the
 * single public entry: it passes the UserInfo fields to three private setters, and ImageLoader
 * fetches the portrait into the image view.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.entity.UserInfo;

public class PickerPortraitView extends RelativeLayout {
    
    /**
     * 用于显示头像的ImageView.
     */
    private ImageView ivPortrait;
    
    /**
     * 用于显示性别的ImageView.
     */
    private ImageView ivSex;
    
    /**
     * 用于显示昵称的TextView.
     */
    private TextView tvNick;
    
    public PickerPortraitView(Context context) {
        super(context);
        initView(context);
    }

    public PickerPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PickerPortraitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // inflate attaches the layout to this view, so the findViewById calls below search its
        // children.
        inflate(context, R.layout.view_picker_portrait, this);
        ivPortrait = (ImageView) findViewById(R.id.iv_picker_portrait);
        ivSex = (ImageView) findViewById(R.id.iv_picker_sex);
        tvNick = (TextView) findViewById(R.id.tv_picker_nick);
    }

    private void loadPortrait(String portraitUrl) {
        ImageLoader.loadPortrait(portraitUrl, ivPortrait);
    }
    
    private void setSex(int sex) {
        // Only the value 1 shows the male icon; 0, 2 or any other code shows the female icon.
        if (sex == 1) {
            ivSex.setImageResource(R.drawable.ic_male_24);
        } else {
            ivSex.setImageResource(R.drawable.ic_female_24);
        }
    }
    
    private void setNick(String nick) {
        tvNick.setText(nick);
    }
    
    /**
     * 用于更新view的信息.
     */
    public void setUserInfo(UserInfo userInfo) {
        // userInfo is read three times with no null check, so a null argument throws here.
        loadPortrait(userInfo.getHeaderUrl());
        setSex(userInfo.getSex());
        setNick(userInfo.getNick());
    }
}
