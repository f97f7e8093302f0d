/*
 * Finds which of the user's local friends use the app, in async steps tagged with this fragment's
 * hashCode. loadFriends asks ContactFriendsLoader for phone contacts or Weibo friends, whose
 * success goes to ContactsFilterSubscriber, and updateContacts uploads a list of them. The upload
 * answer goes to showFriends, which sorts the list and hands it to ContactsLoadSubscriber; every
 * load or upload failure ends in showError. Follow taps reach followUser, and the follow callbacks
 * update the adapter.
 */
package com.yy.ourtimes.activity.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseFragment;
import com.yy.ourtimes.adapter.LookUpFriendsAdapter;
import com.yy.ourtimes.entity.ContactInfo;
import com.yy.ourtimes.entity.ScreenNameEntity;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.model.ContactFriendsLoader;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.LookUpNewFriendsCallback;
import com.yy.ourtimes.model.callback.UserInfoCallback;
import com.yy.ourtimes.statistics.CommonStatHelper;
import com.yy.ourtimes.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * One tab of the find-friends screen: the phone contacts, or the Weibo friends, that use the app.
 * Local friends are uploaded first and the server answers with the matching users.
 */
public class LookUpFriendsFragment extends BaseFragment implements LookUpNewFriendsCallback.LoadFriends,
        LookUpNewFriendsCallback.UploadContacts, LookUpNewFriendsCallback.LoadLocalContacts,
        LookUpNewFriendsCallback.LoadWeiboFriends, UserInfoCallback.FollowSomeBody,
        UserInfoCallback.CancelFollowSomeBody {

    private static final String ARG_SOURCE = "source";

    @InjectBean
    private ContactFriendsLoader friendsLoader;
    @InjectBean
    private UserModel userModel;

    /**
     * Read by ContactsLoadSubscriber, which hands it the sorted friends.
     */
    LookUpFriendsAdapter adapter;

    private UserSource source;
    private View loadingView;
    private TextView emptyView;
    /**
     * Set while this tab waits for the answer to its upload.
     */
    private boolean uploading;

    public static LookUpFriendsFragment newInstance(UserSource source) {
        LookUpFriendsFragment fragment = new LookUpFriendsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // newInstance is the way to create this fragment, since without its arguments
        // getArguments() returns null here.
        source = (UserSource) getArguments().getSerializable(ARG_SOURCE);
        View view = inflater.inflate(R.layout.fragment_look_up_friends, container, false);
        loadingView = view.findViewById(R.id.pb_loading);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        ListView listView = (ListView) view.findViewById(R.id.lv_friends);
        adapter = new LookUpFriendsAdapter(getActivity(), source);
        adapter.setFollowListener(new FriendFollowClickListener(this));
        listView.setAdapter(adapter);
        // Loading starts on each view creation, so coming back to a tab whose view was destroyed
        // queries again.
        loadFriends();
        return view;
    }

    private void loadFriends() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (source == UserSource.PHONE) {
            // hashCode() tags the request, and each callback below compares its tag argument with
            // it so replies for other requesters are ignored.
            friendsLoader.loadContactFriends(getActivity(), hashCode());
        } else {
            friendsLoader.loadWeiboFriends(getActivity(), hashCode());
        }
    }

    /**
     * Hides the progress and shows the empty text when no friend was found.
     */
    void finishLoading() {
        loadingView.setVisibility(View.GONE);
        // The empty text depends on the tab: a phone tab with no matches shows lookup_empty_phone.
        if (adapter.getCount() == 0) {
            emptyView.setText(source == UserSource.PHONE ? R.string.lookup_empty_phone : R.string.lookup_empty_weibo);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Uploads the local friends; the server answers with those of them who use the app.
     */
    void updateContacts(List<ContactInfo> contacts) {
        // With nothing to upload, the list is cleared and loading ends here, without a server
        // request.
        if (contacts == null || contacts.isEmpty()) {
            adapter.setData(new ArrayList<ContactInfo>());
            finishLoading();
        } else {
            // Set before the request, so uploadContactsSuccess accepts only an answer to an upload
            // this tab made.
            uploading = true;
            friendsLoader.uploadFriendships(getActivity(), contacts, source, hashCode());
        }
    }

    void followUser(ContactInfo friend) {
        // The current follow state picks the call: a followed friend is unfollowed and any other
        // is followed, both tagged with hashCode() and LOOK_UP_FRIENDS.
        if (friend.isHasFollowed()) {
            userModel.cancelFollow(friend.getUid(), hashCode(), CommonStatHelper.FollowFrom.LOOK_UP_FRIENDS);
        } else {
            userModel.followUser(friend.getUid(), hashCode(), CommonStatHelper.FollowFrom.LOOK_UP_FRIENDS, 0);
        }
    }

    /**
     * Sorts by nickname and shows the list.
     */
    private void showFriends(List<ContactInfo> friends) {
        // Sorting a copy leaves the callback's list in its order; a null list becomes an empty
        // one.
        List<ContactInfo> sorted = friends != null ? new ArrayList<>(friends) : new ArrayList<ContactInfo>();
        Collections.sort(sorted, new NickNameComparator(this));
        // ContactsLoadSubscriber receives the sorted copy and puts it into the adapter.
        Observable.just(sorted).subscribe(new ContactsLoadSubscriber(this));
    }

    private void showError(String msg) {
        finishLoading();
        // The progress always stops, but the toast needs an attached activity.
        if (isAdded()) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    @Override
    public void loadContactsSuccess(List<ContactInfo> contacts, int type) {
        if (type == hashCode()) {
            // Contacts go on through ContactsFilterSubscriber, the same path Weibo friends take.
            Observable.just(contacts).subscribe(new ContactsFilterSubscriber(this));
        }
    }

    @Override
    public void loadContactsFailed(int errorCode, String errorMessage, int type) {
        if (type == hashCode()) {
            showError(errorMessage);
        }
    }

    @Override
    public void loadContactsPermissionDenied(int errorCode, String errorMessage, int type) {
        if (type == hashCode()) {
            showError(getString(R.string.lookup_contacts_denied));
        }
    }

    @Override
    public void loadWeiboFriendsSuccess(List<ScreenNameEntity> friends, int total) {
        // In this callback the tag arrives in the argument named total.
        if (total == hashCode()) {
            // Each Weibo friend becomes a ContactInfo with only its screen name and an empty list,
            // so both tabs pass the same type on; a null friends list gives an empty list.
            List<ContactInfo> contacts = new ArrayList<>();
            if (friends != null) {
                for (ScreenNameEntity friend : friends) {
                    contacts.add(new ContactInfo(friend.getScreenName(), new ArrayList<String>()));
                }
            }
            Observable.just(contacts).subscribe(new ContactsFilterSubscriber(this));
        }
    }

    @Override
    public void loadWeiboFriendsFailed(int errorCode, String errorMessage, int total) {
        if (total == hashCode()) {
            showError(errorMessage);
        }
    }

    @Override
    public void onWeiboTokenExpired(int total) {
        if (total == hashCode()) {
            showError(getString(R.string.lookup_weibo_expired));
        }
    }

    @Override
    public void loadFriendsSuccess(List<ContactInfo> friends, int type) {
        if (type == hashCode()) {
            showFriends(friends);
        }
    }

    @Override
    public void loadFriendsFailed(int errorCode, String errorMessage, int type) {
        if (type == hashCode()) {
            showError(errorMessage);
        }
    }

    @Override
    public void uploadContactsSuccess(List<ContactInfo> friends, int type) {
        // A reply that comes when no upload is pending is dropped, and clearing the flag first
        // means a repeated reply is ignored.
        if (uploading && type == hashCode()) {
            uploading = false;
            showFriends(friends);
        }
    }

    @Override
    public void uploadContactsFailed(int errorCode, String errorMessage, int type) {
        if (type == hashCode()) {
            // Failure clears the pending flag, so a later success for this upload is not accepted.
            uploading = false;
            showError(errorMessage);
        }
    }

    @Override
    public void followSomeBodySuccess(long uid, int position, String msg) {
        // Unlike the failure callbacks this does not check the tag, so any follow of a uid in this
        // list updates its state here.
        adapter.updateFollowState(uid, true);
    }

    @Override
    public void followSomeBodyFailed(long rescode, String msg, int position, int interationId) {
        // A toast is shown only for this fragment's own requests while it is attached.
        if (position == hashCode() && isAdded()) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    @Override
    public void cancelFollowSomeBodySuccess(long uid, int position) {
        adapter.updateFollowState(uid, false);
    }

    @Override
    public void cancelFollowSomeBodyFailed(long uid, int position, String msg, int rescode) {
        // In this callback the tag arrives in the argument named rescode.
        if (rescode == hashCode() && isAdded()) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }
}
