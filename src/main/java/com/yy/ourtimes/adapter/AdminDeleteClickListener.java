/*
 * Forwards a tap on an administrator row to the delete listener of the holder's adapter, passing
 * the record captured at construction; when no listener is set the tap is ignored.
 */
package com.yy.ourtimes.adapter;

import android.view.View;

import com.yy.ourtimes.entity.Administrator.AdministratorInfo;

class AdminDeleteClickListener implements View.OnClickListener {
    final AdminListAdapter.AdminViewHolder viewHolder;
    final AdministratorInfo info;

    AdminDeleteClickListener(AdminListAdapter.AdminViewHolder viewHolder, AdministratorInfo info) {
        this.viewHolder = viewHolder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.adapter.deleteListener != null) {
            viewHolder.adapter.deleteListener.onDeleteAdmin(info);
        }
    }
}
