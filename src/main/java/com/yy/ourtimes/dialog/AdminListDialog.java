/*
 * Lists a live room's administrators and lets the user revoke one. On view creation it injects the
 * LiveModel, registers with NotificationCenter, shows the list passed in through AdminBuilder at
 * once, then asks the model for a fresh list, whose result arrives in getManagerListSuccess or
 * getManagerListFailed. Deleting a row stores the chosen admin and opens a ConfirmDialog targeted
 * at this fragment. Confirming calls cancelManager, and a successful reply removes that row and,
 * once none remain, swaps the header for the empty view. The observer registration is undone in
 * onDestroyView.
 */
package com.yy.ourtimes.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.AdminListAdapter;
import com.yy.ourtimes.entity.Administrator.AdministratorInfo;
import com.yy.ourtimes.entity.Administrator.AdministratorResponse;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.ToastUtil;

import java.util.ArrayList;

public class AdminListDialog extends BaseDialog implements AdminListAdapter.DeleteAdminListener,
                                                           ConfirmDialog.ConfirmDialogCallback,
                                                           LiveCallbacks.CancelManagerCallback,
                                                           LiveCallbacks.ManagerListCallback {

    private AdminListAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<AdministratorInfo> admins = new ArrayList<>();
    private RelativeLayout emptyView;
    private LinearLayout headView;

    @InjectBean
    private LiveModel liveModel;

    private AdministratorInfo selectedAdmin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.update_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Done here because this override does not call super.onCreateView; liveModel must be
        // injected before getManagerList is called below.
        NotificationCenter.INSTANCE.addObserver(this);
        DI.inject(this);
        View content = inflater.inflate(R.layout.dialog_admin_list, container, false);
        recyclerView = (RecyclerView) content.findViewById(R.id.rv_admin_list);
        emptyView = (RelativeLayout) content.findViewById(R.id.fl_empty_view);
        headView = (LinearLayout) content.findViewById(R.id.ll_head);
        adapter = new AdminListAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Fills the adapter synchronously from the builder's list so rows appear before the model
        // replies; a null list leaves the adapter empty.
        getManagerListSuccess(getBuilder().getAdmins());
        liveModel.getManagerList();
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onConfirm(int targetRequestCode, Object tag) {
        // A uid of 0 is treated as no admin, so no request is sent.
        if (selectedAdmin != null && selectedAdmin.uid != 0) {
            liveModel.cancelManager(selectedAdmin.uid, "MANAGER_LIST");
        }
    }

    @Override
    public void onCancel(int targetRequestCode) {

    }

    @Override
    public void onDeleteAdmin(AdministratorInfo admin) {
        // Kept in a field because onConfirm receives only a request code and a tag, not the admin;
        // cancelManagerSuccess later removes this same object from the adapter.
        selectedAdmin = admin;
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setTitle(getResources().getString(R.string.admin_cancel_admin_confirm));
        // A non-zero id makes BaseDialog refuse a second confirm dialog with id 10 while one is
        // still registered, so a quick double tap opens only one.
        builder.setId(10);
        if (admin != null && !TextHelper.isEmpty(admin.nick)) {
            builder.setHint(admin.nick);
        }
        // showInFragment makes this dialog the target fragment, which is how
        // ConfirmDialog.getCallback reaches onConfirm here.
        builder.build().showInFragment(this);
    }

    @Override
    public void cancelManagerSuccess(AdministratorResponse response) {
        // Only status 1 counts as success; any other status leaves the list as it is, with no
        // message.
        if (adapter != null && response != null && response.status == 1) {
            adapter.removeItem(selectedAdmin);
            // The empty state is shown only from here, after a removal leaves zero rows.
            if (adapter.getItemCount() == 0) {
                showEmptyState();
            }
        }
    }

    private void showEmptyState() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if(headView != null){
            headView.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancelManagerFailed(int resCode, String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void getManagerListSuccess(ArrayList<AdministratorInfo> admins) {
        // A null list keeps whatever is shown; a non-null one replaces the adapter contents.
        if (admins != null) {
            this.admins = admins;
            adapter.setItems(admins);
        }
    }

    @Override
    public void getManagerListFailed(int resCode, String msg) {
        ToastUtil.showToast(getActivity(), msg);
    }

    public AdminBuilder getBuilder() {
        return (AdminBuilder) builder;
    }

    public static class AdminBuilder extends Builder{

        private ArrayList<AdministratorInfo> admins;

        public ArrayList<AdministratorInfo> getAdmins() {
            return admins;
        }

        public AdminBuilder setAdmins(ArrayList<AdministratorInfo> admins) {
            this.admins = admins;
            return this;
        }

        public AdminListDialog build() {
            AdminListDialog dialog = new AdminListDialog();
            dialog.builder = this;
            Bundle bundle = new Bundle();
            bundle.putSerializable(BaseDialog.KEY_BUNDLE_BUILDER, dialog.builder);
            dialog.setArguments(bundle);
            return dialog;
        }
    }

}
