/*
 * A row of four profile tabs (replay, intimacy, follow and fans), each with a count label and an
 * underline. One shared TabClickListener handles all four clicks: it moves the underline to the
 * clicked tab's index and calls the matching TabChangeListener method. Underline indices 0 to 3
 * follow the order of the tabLine array. hideReplayTab moves the underline to index 1 when the
 * replay tab is hidden.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.ourtimes.R;

/**
 * 我的界面、他人界面Tab控件
 *
 */
public class TabControl extends LinearLayout{

    public void setTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    /**
     *Tab切换事件回调接口
     */
    public static interface TabChangeListener{
        public void onReplayTabSelected();
        public void onIntimacyTabSelected();
        public void onFollowTabSelected();
        public void onFansTabSelected();
    }
    private TabChangeListener listener;
    private View tabView;
    private View[] tabLine;

    public TabControl(Context context) {
        super(context);
        initView(context);
    }

    public TabControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        tabView= LayoutInflater.from(context).inflate(R.layout.layout_tab_control, this,true);
        TabClickListener clickListener=new TabClickListener();
        tabView.findViewById(R.id.ll_othersInfo_replay).setOnClickListener(clickListener);
        tabView.findViewById(R.id.ll_othersInfo_intimacy).setOnClickListener(clickListener);
        tabView.findViewById(R.id.ll_othersInfo_followNum).setOnClickListener(clickListener);
        tabView.findViewById(R.id.ll_fans).setOnClickListener(clickListener);
        // Array order fixes the indices used by setTabLine: 0 replay, 1 intimacy, 2 follow, 3
        // fans.
        tabLine=new View[]{ tabView.findViewById(R.id.tab_line_replay),tabView.findViewById(R.id.tab_line_left),
                                tabView.findViewById(R.id.tab_line_middle),tabView.findViewById(R.id.tab_line_right) };
    }

    // 只显示第index个Tab下划线
    private void setTabLine(int index){
         // An index of 4 or more is ignored and leaves the underlines unchanged; the callers here
         // pass only 0 to 3.
         if(index<tabLine.length){
             for(int i=0;i<tabLine.length;i++){
                 // Every line is hidden before one is shown, so an accepted index leaves exactly
                 // one underline visible.
                 tabLine[i].setVisibility(INVISIBLE);
             }
             tabLine[index].setVisibility(VISIBLE);
         }
    }


    /**
     * 设置回放数
     */
    public void setReplayCount(String value) {
        ((TextView) tabView.findViewById(R.id.tv_others_replay)).setText(value);
    }



    /**
     * 设置粉丝数
     */
    public void setFansCount(String vaule) {
        ((TextView) tabView.findViewById(R.id.tv_MyFans)).setText(vaule);
    }

    /**
     * The intimacy count goes into the label with id tv_my_upVote; like the other setters, this
     * one looks the label up again on each call.
     */
    public void setIntimacyCount(String vaule) {
        ((TextView) tabView.findViewById(R.id.tv_my_upVote)).setText(vaule);
    }

    /**
     * 设置关注数目
     */
    public void setFollowCount(String vaule) {
        ((TextView) tabView.findViewById(R.id.tv_myFollow)).setText(vaule);
    }


    /**
     * 隐藏回放
     */
    public void hideReplayTab(boolean isHide) {
        // The splitter next to the replay tab is hidden or shown together with it, so no stray
        // divider remains.
        tabView.findViewById(R.id.ll_othersInfo_replay).setVisibility(isHide ? GONE : VISIBLE);
        tabView.findViewById(R.id.view_splitter_replay).setVisibility(isHide ? GONE : VISIBLE);
        // Hiding replay selects intimacy; showing replay again selects replay, whichever tab was
        // chosen before.
        setTabLine(isHide?1:0);
    }


    private class TabClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_othersInfo_replay:
                    // Without a listener a click does nothing, not even move the underline.
                    if(listener!=null){
                        setTabLine(0);
                        listener.onReplayTabSelected();
                    }
                    break;
                case R.id.ll_othersInfo_intimacy:
                    if(listener!=null){
                        setTabLine(1);
                        listener.onIntimacyTabSelected();
                    }
                    break;
                case R.id.ll_othersInfo_followNum:
                    if(listener!=null){
                        setTabLine(2);
                        listener.onFollowTabSelected();
                    }
                    break;
                case R.id.ll_fans:
                    if(listener!=null){
                        setTabLine(3);
                        listener.onFansTabSelected();
                    }
                    break;
            }

        }
    }

}
