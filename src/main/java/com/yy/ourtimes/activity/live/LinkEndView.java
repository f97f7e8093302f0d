/*
 * A LinearLayout shown when a link ends, displaying the linked user's portrait, nickname and, for
 * ranks 1 to 50, a "No.N" rank label taken from the injected LiveModel.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.widget.LmjPortrait;

/**
 * 连麦结束时显示的界面
 */
public class LinkEndView extends LinearLayout {
    private LmjPortrait mLmjPortrait;
    private TextView mNicknameView;
    private TextView mRankView;

    @InjectBean
    private LiveModel mLiveModel;

    public LinkEndView(Context context) {
        super(context);
        initView(context);
    }

    public LinkEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // In the layout editor, injection and inflation are skipped, so all view fields stay null.
        if (isInEditMode()) {
            return;
        }

        // Injection must happen before setLinkUser, which reads mLiveModel.
        DI.inject(this);

        inflate(context, R.layout.view_link_end, LinkEndView.this);

        mLmjPortrait = (LmjPortrait) findViewById(R.id.iv_portrait);
        mNicknameView = (TextView) findViewById(R.id.tv_nickname);
        mRankView = (TextView) findViewById(R.id.tv_rank);
    }

    public void setLinkUser(UserInfo userInfo) {
        mLmjPortrait.setImageResources(userInfo.getUid(), userInfo.getHeaderUrl(), userInfo.isVerified(), userInfo.getRole());
        mNicknameView.setText(userInfo.getNick());

        int rank = mLiveModel.getUserRank(userInfo.getUid());
        // Only ranks 1 to 50 are shown; for example, 7 becomes "No.7", while 0, negative values or
        // 51 make the label INVISIBLE, so it still takes up layout space.
        if (rank > 0 && rank <= 50) {
            mRankView.setVisibility(VISIBLE);
            mRankView.setText(String.format("No.%d", rank));
        } else {
            mRankView.setVisibility(INVISIBLE);
        }
    }
}
