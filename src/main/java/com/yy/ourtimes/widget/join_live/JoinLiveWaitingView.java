/*
 * Shows, in a bottom popup, the users who applied to join the live, split into ViewPager pages of
 * eight. show() registers the popup with NotificationCenter and queries LiveModel. A successful
 * result goes to showUsers, which rebuilds the page groups and the set of applicant uids. When an
 * applicant cancels or leaves the channel, findPageIndex locates that applicant's page, and the
 * page's grid adapter marks the uid. Dismissal unregisters the popup through
 * JoinLiveDismissListener.
 */
package com.yy.ourtimes.widget.join_live;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjc.platform.FP;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.WaitJoinAdapter;
import com.yy.ourtimes.adapter.WaitJoinLivePagerAdapter;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.LoadingView;
import com.yy.ourtimes.widget.viewpager.FlowIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 已申请连线用户弹出列表的View
 *
 */
public class JoinLiveWaitingView extends PopupWindow implements LiveCallbacks.GetHandsUpListCallback ,
                                                      LiveCallbacks.LiveCancelHandsUp , LiveCallbacks.LiveUsers {

  /**
   * Page size used both for slicing users into groups and for computing the page count.
   */
  private final static int PAGE_SIZE = 8;// 每页固定显示8个申请连线用户
  private final static int HEIGHT_IN_DP = 268;

  private Context mContext;
  @InjectBean
  private LiveModel mLiveModel;
  private LoadingView mLoadingView;
  private TextView mTvTitle;
  private View mContentView;
  private ViewPager mViewPager;
  private WaitJoinLivePagerAdapter mPagerAdapter;
  /**
   * This field is package-visible because JoinLivePageListener sets its selected position.
   */
  FlowIndicator mFlowIndicator;
  private View mEmptyView;

  /** 分组后的所有用户 */
  private List< List< UserInfo > > mUserLists = new ArrayList< List<UserInfo> >();
  /** 所有申请用户的UID */
  private HashSet< Long > mHandUpUids = new HashSet< Long >();
  /** 总页数 */
  private int mPageCount;

  public JoinLiveWaitingView( Context context ) {
    super( context );
    initialize( context );
  }

  private void initialize( Context context ) {
    setOnDismissListener( new JoinLiveDismissListener( this ) );

    this.mContext = context;
    // Injection must come before show, which calls mLiveModel.
    DI.inject( this );
    initView();
  }

  /**
   * 获取所有申请连线的用户
   */
  private void loadHandsUpUsers() {
    mLiveModel.queryHandsUpUsers();
  }

  private void initView() {
    mContentView = LayoutInflater.from( mContext ).inflate( R.layout.layout_join_live_waiting_view , null );
    setContentView( mContentView );
    setFocusable( true );
    setBackgroundDrawable( new ColorDrawable( 0xb0000000 ) );
    setHeight( DisplayUtil.dpToPx( HEIGHT_IN_DP ) );
    setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
    setAnimationStyle( R.style.GiftListAnimation );

    mLoadingView = ( LoadingView ) mContentView.findViewById( R.id.loading_view );
    mEmptyView = mContentView.findViewById( R.id.layout_empty );
    mTvTitle = ( TextView ) mContentView.findViewById( R.id.tv_title );
    mFlowIndicator = ( FlowIndicator ) mContentView.findViewById( R.id.flow_indicator );
    mViewPager = ( ViewPager ) mContentView.findViewById( R.id.view_pager );
    mPagerAdapter = new WaitJoinLivePagerAdapter();
    mViewPager.setAdapter( mPagerAdapter );
    mViewPager.addOnPageChangeListener( new JoinLivePageListener( this ) );
  }

  /**
   * 在父容器上显示v
   */
  public void show( View v ) {
    // An unattached parent has no window token. Returning before addObserver keeps an unshown
    // popup from staying registered.
    if ( v == null || v.getWindowToken() == null ) {
      return;
    }
    NotificationCenter.INSTANCE.addObserver( this );
    loadHandsUpUsers();
    showAtLocation( v , Gravity.BOTTOM , 0 , 0 );
  }

  /**
   * 显示所有已申请用户
   */
  private void showUsers( List< UserInfo > users ) {
    // All derived state is reset first, so each result replaces the previous pages instead of
    // adding to them.
    mHandUpUids.clear();
    mUserLists.clear();
    mPageCount = 0;

    int usersSize = FP.size( users );
    if ( usersSize > 0 ) {
      mEmptyView.setVisibility( View.GONE );

      String number = usersSize > 99 ? "99+" : String.valueOf( usersSize );
      mTvTitle.setText( mContext.getString( R.string.wait_join_live_title , number ) );

      // Ceiling division: 17 users give 16 / 8 + 1 = 3 pages, 8 users give 1 page and 9 users give
      // 2 pages.
      mPageCount = ( usersSize - 1 ) / PAGE_SIZE + 1;
      mFlowIndicator.setMaxNum( mPageCount );

      // 分组用户
      for ( int idx = 0; idx < mPageCount; idx++ ) {
        // Each page is a subList view of the given list. For 17 users the third page covers
        // indices 16 to 17, which holds one user.
        List< UserInfo > userList = users.subList( idx * PAGE_SIZE , Math.min( usersSize , ( idx + 1 ) * PAGE_SIZE ) );
        mUserLists.add( userList );
        // 更新UID表
        for ( UserInfo user : userList ) {
          // Null entries stay in their page but add no uid to the set.
          if ( user != null ) {
            mHandUpUids.add( user.getUid() );
          }
        }
      }
    } else {
      mEmptyView.setVisibility( View.VISIBLE );
    }

    // The adapter always receives the groups, so an empty result also clears the old pages.
    mPagerAdapter.setGroups( mUserLists );
    mPagerAdapter.notifyDataSetChanged();
  }

  @Override
  public void onGetHandsUpListSuccess( List< UserInfo > users ) {
    mLoadingView.setVisibility( View.GONE );
    showUsers( users );
  }

  @Override
  public void onGetHandsUpListFailed( int resultCode , String error ) {
    ToastUtil.showToast( mContext , error );
    mLoadingView.setVisibility( View.GONE );
  }

  /**
   * 用户离开，从申请连线弹窗用户中将其去掉
   */
  @Override
  public void onUserEnterQuitChannel( ArrayList< UserInfo > enterUsers , ArrayList< UserInfo > leftUsers ) {
    // Each leaving user whose uid is in the applicant set is handled like a cancelled application.
    if ( !FP.empty( leftUsers ) && !FP.empty( mHandUpUids ) ) {
      for ( UserInfo user : leftUsers ) {
        if ( user != null && mHandUpUids.contains( user.getUid() ) ) {
          onUserCancelHandsUp( user.getUid() );
        }
      }
    }
  }

  /**
   * 某个申请的用户被取消或者拒绝，异或加入连线
   */
  @Override
  public void onUserCancelHandsUp( long uid ) {
    // A negative index means the uid is on no page, and the event is ignored.
    int pageIndex = findPageIndex( uid );
    if ( pageIndex >= 0 ) {
      WaitJoinAdapter adapter = mPagerAdapter.getGridAdapter( pageIndex );
      if ( adapter != null ) {
        adapter.markJoined( uid );
      }
    }
  }

  /**
   * 某个申请用户被取消或者拒绝，异或加入连线，此uid所在页
   */
  private int findPageIndex( long uid ) {
    // Pages are scanned in order and the first page holding the uid is returned. For example, a
    // uid on the second of three pages gives 1, and an absent uid gives -1.
    int pageIndex = 0;
    boolean found = false;
    while ( !found && pageIndex < mPageCount ) {
      List< UserInfo > userList = mUserLists.get( pageIndex );
      for ( UserInfo user : userList ) {
        if ( user != null && user.getUid() == uid ) {
          found = true;
          break;
        }
      }
      if ( !found ) {
        pageIndex++;
      }
    }
    return found ? pageIndex : -1;
  }

  @Override
  public void onGetOnlineUsers( List< UserInfo > users ) {
  }

}
