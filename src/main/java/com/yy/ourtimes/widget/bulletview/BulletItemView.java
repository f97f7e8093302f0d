/*
 * Displays one scrolling gift-bullet row, inflated from a layout, showing the gift message, the
 * sender's nickname and the avatar. Tapping the avatar or the nickname reports a statistic and
 * opens the sender's info card. populateView has to run before any click, because it stores the
 * sender UserInfo as a tag on both clickable views and saves the live id that the statistic uses.
 */
package com.yy.ourtimes.widget.bulletview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.widget.LargerRelativeLayout;

/**
 * 礼物飞屏item
 */
public class BulletItemView extends LargerRelativeLayout implements View.OnClickListener {

    private Context mContext;

    private View mContentView;

    /**
     * 需要飞屏的消息
     */
    private TextView mTvMessage;
    /**
     * 发言人昵称
     */
    private TextView mTvNickname;
    /**
     * 发言人头像
     */
    private ImageView mIvAvatar;

    private String mLiveId;

    public BulletItemView(Context context) {
        super(context);
        initViews(context);
    }

    public BulletItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public BulletItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;

        // Passing this as root attaches the layout to this view, and inflate then returns the
        // root, so mContentView is this view itself.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_bullet_view_item, this);
        mTvMessage = (TextView) mContentView.findViewById(R.id.tv_msg);
        mTvNickname = (TextView) mContentView.findViewById(R.id.tv_nickname);
        mIvAvatar = (ImageView) mContentView.findViewById(R.id.iv_avatar);

        mIvAvatar.setOnClickListener(this);
        mTvNickname.setOnClickListener(this);
    }

    /**
     * 初始化数据状态
     */
    public void populateView(String liveId, String giftInfo, UserInfo userInfo) {
        Log.d("bulletCache", "message:" + giftInfo);
        mLiveId = liveId;
        mTvMessage.setText(giftInfo);
        // userInfo must be non-null here.
        mTvNickname.setText(userInfo.getNick());
        ImageLoader.loadAvatar(userInfo.getHeaderUrl(), mIvAvatar);

        // Both views are tagged under R.id.item, so onClick can read the sender from whichever
        // view was tapped.
        mIvAvatar.setTag(R.id.item,userInfo);
        mTvNickname.setTag(R.id.item,userInfo);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both ids fall through to the same handler.
            case R.id.iv_avatar:
            case R.id.tv_nickname:
                UserInfo userInfo = (UserInfo)v.getTag(R.id.item);
                LiveStatHelper.INSTANCE.reportUserInfoCardClicked(mLiveId, "bullet_fragment");
                // The context is cast to FragmentActivity, so the view must be created with one;
                // BulletView uses the activity given to setActivity.
                UserInfoCardDialog.openCard((FragmentActivity) mContext, userInfo, true);
                break;
            default:
                break;
        }
    }

}
