/*
 * Binds received-gift records to rows of a RecyclerView, showing the sender's nickname, the count
 * and gift name, the income earned and a relative time. A caller either replaces the backing list
 * with setData, appends with addData or inserts at the top with prependItem, and each call
 * refreshes every row. onBindViewHolder stores the row's ReceiveGiftInfo as the nickname view's
 * tag and makes the adapter its click listener. onClick reads that tag back to open a user card
 * for the sender.
 */
package com.yy.ourtimes.widget.giftlistview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.entity.gift.ReceiveGiftInfo;
import com.yy.ourtimes.entity.gift.ReceivedGift;
import com.yy.ourtimes.model.gift.GiftModel;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftViewHolder> implements View.OnClickListener {

  /**
   * After a non-empty setData this field is the caller's own list, not a copy, so addData and
   * prependItem write into that list.
   */
  private List<ReceivedGift> items = new ArrayList<ReceivedGift>();
  @InjectBean
  private GiftModel model;

  private FragmentActivity activity;

  public GiftListAdapter( FragmentActivity activity ) {
    this.activity = activity;
    DI.inject( this );
  }

  public void setData(List<ReceivedGift> giftList) {
    // An empty input clears the current rows instead of being stored, so later addData calls still
    // have a list to append to.
    if ( ListUtils.isEmpty( giftList ) ) {
      items.clear();
    } else {
      items = giftList;
    }
    notifyDataSetChanged();
  }

  public void addData(List<ReceivedGift> giftInfoList) {
    if ( !ListUtils.isEmpty( giftInfoList ) ) {
      items.addAll( giftInfoList );
      notifyDataSetChanged();
    }
  }

  public boolean prependItem( ReceivedGift receivedGift ) {
    if ( receivedGift == null ) {
      return false;
    }
    // Index 0 puts the newest gift at the top of the list.
    items.add( 0 , receivedGift );
    // A full refresh is used instead of an insert notification, so every row is rebound with its
    // new position.
    notifyDataSetChanged();
    return true;
  }

  @Override
  public GiftViewHolder onCreateViewHolder( ViewGroup viewGroup, int i ) {
    View view = LayoutInflater.from( viewGroup.getContext() )
        .inflate( R.layout.item_gift_list , viewGroup, false );
    return new GiftViewHolder( view );
  }

  @Override
  public void onBindViewHolder( GiftViewHolder viewHolder , int i ) {
    // The position always comes from the RecyclerView, so it is within 0 to getItemCount() - 1.
    ReceivedGift receivedGift = items.get( i );
    viewHolder.nicknameView.setText( receivedGift.nick );

    Gift gift = receivedGift.gift;
    if ( gift != null ) {
      String name = gift.getName();
      viewHolder.giftInfoView.setText( viewHolder.context.getString(R.string.receive_gift_info, receivedGift.count, name) );
    }

    ReceiveGiftInfo receiveGiftInfo = receivedGift.receiveGiftInfo;
    if ( receiveGiftInfo != null ) {
      // The shown income is per-gift income times the count, for example 3 gifts at 10 each give
      // "+30".
      viewHolder.midouValueView.setText( "+" + receivedGift.count * receiveGiftInfo.getIncome() );
      viewHolder.timeView.setText( TimeFormatter.formatRelativeTime(receiveGiftInfo.getUsedTime()) );

      // The tag carries the sender's info to onClick. The else branch clears both tag and listener
      // so a recycled row does not open the previous sender's card.
      viewHolder.nicknameView.setTag( receiveGiftInfo );
      viewHolder.nicknameView.setOnClickListener( this );
    } else {
      viewHolder.midouValueView.setText( "" );
      viewHolder.timeView.setText( "" );
      viewHolder.nicknameView.setTag( null );
      viewHolder.nicknameView.setOnClickListener( null );
    }

    // The divider is hidden only under the final row, and shown on all others.
    viewHolder.bottomLineView.setVisibility( i == getItemCount() - 1 ? View.GONE : View.VISIBLE );
  }

  @Override
  public int getItemCount() {
    return ListUtils.size( items );
  }

  @Override
  public void onClick( View view ) {
    // Only nickname views get this listener, and only when their tag was set to a ReceiveGiftInfo
    // during binding.
    switch ( view.getId() ) {
      case R.id.tv_nickname :
        ReceiveGiftInfo giftInfo = (ReceiveGiftInfo) view.getTag();

        // Builds a minimal UserInfo from the gift record's uid, nickname, verified flag and header
        // URL, and leaves every other field null, false or zero.
        final UserInfo user = UserInfoCardDialog.createUserInfo( giftInfo.getUid() ,
            giftInfo.getNick() , null , null , giftInfo.isVerified() , null , false , 0 , 0 , 0 , 0L ,
            giftInfo.getHeaderUrl() );
        UserInfoCardDialog.openCard( activity , user , true );
        break;
      default :
        break;
    }
  }

  /**
   * Caches the row's views and its context, which is used to format the gift-info string.
   */
  protected static class GiftViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private TextView nicknameView;
    private TextView giftInfoView;
    private TextView timeView;
    private TextView midouValueView;
    private View bottomLineView;

    public GiftViewHolder( View itemView ) {
      super( itemView );

      context = itemView.getContext();

      nicknameView = (TextView) itemView.findViewById( R.id.tv_nickname );
      giftInfoView = (TextView) itemView.findViewById( R.id.tv_gift_info );
      timeView = (TextView) itemView.findViewById( R.id.tv_time );
      midouValueView = ( TextView ) itemView.findViewById( R.id.tv_midou_value );
      bottomLineView = itemView.findViewById( R.id.bottom_line );
    }

  }

}
