/*
 * Presents the received-gift list as a full-width popup that slides up from the bottom of the
 * screen. The RecyclerView and its GiftListAdapter are built once in the constructor. setData then
 * feeds the adapter and toggles an empty-state view using the same emptiness test the adapter
 * applies.
 */
package com.yy.ourtimes.widget.giftlistview;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.gift.ReceivedGift;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.ListUtils;

import java.util.List;

public class GiftListView extends PopupWindow {

  private static final String TAG = "GiftListView";

  private static final int LIST_SIZE = 30;

  /** 页面高度-dp值 */
  private static final int HEIGHT_IN_DP = 209;

  private FragmentActivity mContext;

  /** 显示整个页面的view */
  private View mContentView;

  /** 显示礼物列表的RecyclerView */
  private RecyclerView mRvGifts;
  /** 礼物列表的适配器 */
  private GiftListAdapter mAdapter;

  /** 空数据显示的view */
  private View mEmptyView;

  public GiftListView( FragmentActivity context ) {
    mContext = context;
    init();
  }

  private void init() {
    initView();
  }

  private void initView() {
    setFocusable( true );
    // The background is black at alpha 0xb0, that is 176 of 255, so content behind the popup shows
    // dimly.
    setBackgroundDrawable( new ColorDrawable( 0xb0000000 ) );
    mContentView = LayoutInflater.from( mContext ).inflate( R.layout.popup_gift_list, null );
    setContentView( mContentView );
    // The fixed 209 dp height is converted to pixels for the current screen density.
    setHeight( DisplayUtil.dpToPx( HEIGHT_IN_DP ) );
    setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
    setAnimationStyle( R.style.GiftListAnimation );

    mRvGifts = (RecyclerView) mContentView.findViewById( R.id.rv_gifts );
    LinearLayoutManager layoutManager = new LinearLayoutManager( mContext , LinearLayoutManager.VERTICAL , false );
    mRvGifts.setLayoutManager( layoutManager );

    // The adapter gets the activity so that tapping a nickname can open a user card dialog on it.
    mAdapter = new GiftListAdapter( mContext );
    mRvGifts.setAdapter( mAdapter );

    mEmptyView = mContentView.findViewById( R.id.layout_empty );
  }

  /**
   * 实例化一个GiftListView
   */
  public static GiftListView newInstance( FragmentActivity activity ) {
    return new GiftListView( activity );
  }

  /**
   * 在指定视图中显示出此view
   */
  public void show( View gravityView ) {
    // The popup is placed at the bottom of the window that holds gravityView, with no offset.
    showAtLocation( gravityView , Gravity.BOTTOM , 0 , 0 );
  }

  /**
   * 释放不需要的资源
   */
  public void release() {

  }

  /**
   * 设置需要沉淀的礼物列表
   */
  public void setData( List<ReceivedGift> giftList ) {
    mAdapter.setData( giftList );
    // The empty view is shown exactly when the adapter has just cleared its rows.
    mEmptyView.setVisibility( ListUtils.isEmpty( giftList ) ? View.VISIBLE : View.GONE );
  }

}
