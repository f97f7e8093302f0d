/*
 * Shows a bottom popup listing the users who asked to join the current user's live, with buttons
 * for raising or lowering the current user's hand. show() registers the window with
 * NotificationCenter and asks LiveModel for the list, so show() must run before any result reaches
 * the window. A received list replaces mCacheHandUpUsers, and refreshUi then adds or removes the
 * current user according to the hand-up state. The hand-up and hand-down callbacks use the same
 * refreshUi path. Dismissal unregisters the window through DismissListener.
 */
package com.yy.ourtimes.widget.join_live;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjc.platform.FP;
import com.yy.android.independentlogin.LoginSessionManager;
import com.zalsaza.live.utils.NetworkUtils;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.HandUpUsersPagerAdapter;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.LoadingView;
import com.yy.ourtimes.widget.PopupWindow.BasePopupWindow;
import com.yy.ourtimes.widget.viewpager.FlowIndicator;

import java.util.LinkedList;
import java.util.List;

/**
 * The PopupWindow used to list the users who want to join the live of cur user.
 *
 */
public class HandsUpPopupWindow extends BasePopupWindow implements View.OnClickListener , LiveCallbacks.GetHandsUpListCallback ,
    LiveCallbacks.HandUpDown , LiveCallbacks.LiveHandsUpUsers , LiveCallbacks.OnLiveEndClearWindow {

  private Button mBtnHandUp;
  private Button mBtnHandDown;
  private TextView mTvTitle;

  private ViewPager mViewPager;
  private HandUpUsersPagerAdapter mPagerAdapter;
  private ImageView mIvNoHandUpUser;

  /** 用于存放请求的主播连线的用户 */
  private LinkedList < UserInfo > mCacheHandUpUsers = new LinkedList < UserInfo >();

  @InjectBean
  private LiveModel mLiveModel;

  @InjectBean
  private UserModel mUserModel;
  private LoadingView mLoadingView;

  public HandsUpPopupWindow( Context context ) {
    super( context );
    init();
  }

  private void init() {
    DI.inject( this );
    // Dismissing the window removes the observer added in show, so callbacks stop once the window
    // is gone.
    setOnDismissListener( new DismissListener( this ) );

    setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
    setHeight( getContext().getResources().getDimensionPixelSize( R.dimen.hand_up_window_height ) );

    setAnimationStyle( R.style.GiftListAnimation );

    View root = LayoutInflater.from( getContext() ).inflate( R.layout.popup_hands_up , null );
    setContentView( root );

    mTvTitle = ( TextView ) root.findViewById( R.id.tv_hand_up_title );
    mViewPager = ( ViewPager ) root.findViewById( R.id.vp_hand_up_users );
    // mIndicator is package-visible because HandsUpPageListener moves its selection.
    mIndicator = ( FlowIndicator ) root.findViewById( R.id.indicator_hand_up );
    mBtnHandUp = ( Button ) root.findViewById( R.id.btn_hand_up );
    mBtnHandUp.setOnClickListener( this );
    mBtnHandDown = ( Button ) root.findViewById( R.id.btn_hand_down );
    mBtnHandDown.setOnClickListener( this );

    mLoadingView = ( LoadingView ) root.findViewById( R.id.loading_view );

    mIvNoHandUpUser = ( ImageView ) root.findViewById( R.id.iv_no_hands_up_user );

    mPagerAdapter = new HandUpUsersPagerAdapter( getContext() );
    mViewPager.setAdapter( mPagerAdapter );
    mViewPager.addOnPageChangeListener( new HandsUpPageListener( this ) );
  }

  /**
   * 更新界面
   */
  private void refreshUi( boolean isHandingUp ) {
    // 刷新缓存列表
    updateCacheList( isHandingUp );

    // The count includes the current user once updateCacheList has run. For example, a size of 1
    // while raising a hand means only the user is waiting, so the "already" tip is shown.
    int size = FP.size( mCacheHandUpUsers );
    // 请求主播连线的用户为0时
    if ( size == 0 ) {
      mTvTitle.setText( R.string.hands_up_title );
    } else if ( size == 1 && isHandingUp ) {
      // 自己已经请求连线
      mTvTitle.setText( R.string.hands_up_tips_already );
    } else {
      // Counts above 99 are capped in the title, so 150 users appear as "99+".
      String number = size > 99 ? "99+" : String.valueOf( size );
      mTvTitle.setText( String.format( getContext().getString( R.string.hands_up_tips_number ) , number ) );
    }

    // 改变背景图
    int visibility = FP.empty( mCacheHandUpUsers ) ? View.VISIBLE : View.INVISIBLE;
    mIvNoHandUpUser.setVisibility( visibility );

    // 如果请求主播连线的用户数不为空，更新数据，如果为空直接显示背景图
    visibility = FP.empty( mCacheHandUpUsers ) ? View.INVISIBLE : View.VISIBLE;
    mViewPager.setVisibility( visibility );
    // With an empty cache only the background image shows, and the pager adapter is not updated.
    if ( !FP.empty( mCacheHandUpUsers ) ) {
      mPagerAdapter.setUsers( mCacheHandUpUsers );
      mPagerAdapter.notifyDataSetChanged();

      // The indicator's page count is taken from the adapter after new users are set, and it is
      // re-synced to the pager's current page.
      mIndicator.setMaxNum( mPagerAdapter.getCount() );
      mIndicator.setSelectedPos( mViewPager.getCurrentItem() );
    }
    // Exactly one of the two buttons is visible: hand-down while raising a hand, otherwise
    // hand-up.
    mBtnHandUp.setVisibility( isHandingUp ? View.INVISIBLE : View.VISIBLE );
    mBtnHandDown.setVisibility( isHandingUp ? View.VISIBLE : View.INVISIBLE );
  }

  /**
   * 用户申请或取消连线，更新缓存
   */
  private void updateCacheList( boolean isApplyHandUp ) {
    long uid = LoginSessionManager.getInstance().getUid();
    // The current user's position in the cache is found by uid, with -1 meaning absent.
    int userIndexIdx = FP.findIndex( new UidMatchPredicate( this , uid ) , mCacheHandUpUsers );
    if ( isApplyHandUp ) {
      // 请求连线，添加用户连线信息
      if ( userIndexIdx == -1 ) {
        // The current user is kept first. For example, a user at index 3 is removed and re-added
        // at index 0, and a user already at index 0 is left as is.
        mCacheHandUpUsers.addFirst( mUserModel.getUserInfo() );
      } else if ( userIndexIdx != 0 ) {
        // 自己已经连线，但是列表中已经不是自己为第一位
        mCacheHandUpUsers.remove( userIndexIdx );
        mCacheHandUpUsers.addFirst( mUserModel.getUserInfo() );
      }
    } else if ( userIndexIdx != -1 ) {
      // 取消连线
      mCacheHandUpUsers.remove( userIndexIdx );
    }
  }

  /**
   * 显示窗口
   */
  public void show( View parentView ) {
    // A parent without a window token is not attached, so the popup could not be shown. Returning
    // here also avoids registering an observer that would never be removed.
    if ( parentView == null || parentView.getWindowToken() == null ) {
      return;
    }
    // The window registers before querying so it can receive the list result.
    NotificationCenter.INSTANCE.addObserver( this );
    // 刷新请求主播连线的用户列表
    refreshHandsUpList();
    showAtLocation( parentView , Gravity.BOTTOM , 0 , 0 );
  }

  private void refreshHandsUpList() {
    mLiveModel.queryHandsUpUsers();
  }

  @Override
  public void OnLiveEndClearWindow() {
    dismiss();
  }

  @Override
  public void onClick( View v ) {
    // 先进行网络判断
    if ( !NetworkUtils.isNetworkAvailable() ) {
      // The network check comes before both buttons, so offline taps only show a toast.
      ToastUtil.showToast( getContext() , R.string.live_no_network_tips );
      return;
    }

    switch ( v.getId() ) {
      case R.id.btn_hand_up :
        // Hand-up acts only while no hand is raised, and hand-down only while one is. Taps in the
        // other state do nothing.
        if ( !mLiveModel.isHandsUp() ) {
          // 直播间点击连麦统计
          LiveStatHelper.INSTANCE.reportClickHandsUp( mLiveModel.getLid() );
          mLiveModel.requestHandsUp();
        }
        break;
      case R.id.btn_hand_down :
        if ( mLiveModel.isHandsUp() ) {
          // 直播间点击取消连线统计
          LiveStatHelper.INSTANCE.reportCancelHandsUp( mLiveModel.getLid() );
          mLiveModel.requestHandDownAsHost();
        }
        break;
    }
  }

  @Override
  public void onHandUpSuccess() {
    refreshUi( true );
  }

  @Override
  public void onHandUpFailure( int resultCode , String message ) {
    // A failed hand-up resets the UI to the lowered-hand state, which also removes the current
    // user from the cache.
    refreshUi( false );
    ToastUtil.showToast( getContext() , message );
    if ( resultCode == ( -19 ) ) {
      dismiss();
    }
  }

  @Override
  public void onHandDownSuccess() {
    refreshUi( false );
  }

  @Override
  public void onHandDownFailure( String message ) {
    // A failed hand-down leaves the list and buttons unchanged.
    ToastUtil.showToast( getContext() , message );
  }

  @Override
  public void onHandsUpUsersUpdate( boolean success ) {
  }

  @Override
  public void onGetHandsUpListSuccess( List < UserInfo > hands ) {
    // The server list replaces the cache. refreshUi then adds or removes the current user
    // according to the model's hand-up flag.
    mCacheHandUpUsers.clear();
    if ( !FP.empty( hands ) ) {
      mCacheHandUpUsers.addAll( hands );
    }

    refreshUi( mLiveModel.isHandsUp() );
    // The loading view is hidden on both success and failure of the list query.
    mLoadingView.setVisibility( View.GONE );
  }

  @Override
  public void onGetHandsUpListFailed( int code , String error ) {
    ToastUtil.showToast( getContext() , error );
    mLoadingView.setVisibility( View.GONE );
  }

  /**
   * This field is package-visible because HandsUpPageListener sets its selected position.
   */
  FlowIndicator mIndicator;

}
