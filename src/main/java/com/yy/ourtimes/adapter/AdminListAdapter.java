/*
 * Recycler adapter that lists administrators, each row showing portrait, nickname, username, sex
 * icon and a delete button. Each row is bound in two steps: bindItem fills the views, and
 * unbindItem attaches the delete click handler. That handler passes the row's AdministratorInfo to
 * the listener registered through setOnItemClickListener.
 */
package com.yy.ourtimes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.Administrator.AdministratorInfo;
import com.yy.ourtimes.widget.LmjPortrait;

public class AdminListAdapter extends BaseListAdapter<AdministratorInfo> {

    public interface DeleteAdminListener{
        void onDeleteAdmin(AdministratorInfo info);
    }
    /**
     * Set through setOnItemClickListener. While it is null, delete taps do nothing.
     */
    DeleteAdminListener deleteListener;


    /**
     * RecyclerView entry point. It casts to BaseViewHolder and forwards to the overload below, so
     * every holder must be one created by createHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        onBindViewHolder((BaseViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
    public void setOnItemClickListener(DeleteAdminListener listener){
        deleteListener = listener ;

    }

    /**
     * Inflates with the parent for layout params but without attaching, as RecyclerView requires.
     */
    public BaseViewHolder createHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_admin_list,viewGroup,false);
        AdminViewHolder holder = new AdminViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bindItem(getItemAt(position));
        holder.unbindItem(getItemAt(position));
    }

    class AdminViewHolder extends BaseViewHolder{
        // enclosing adapter, read by AdminDeleteClickListener
        final AdminListAdapter adapter = AdminListAdapter.this;
        @Override
        public void bindItem(Object object){
            bindInfo((AdministratorInfo)object);
        }
        private LmjPortrait portraitView ;
        private TextView nickView;
        private TextView idView;
        private ImageView sexView;
        private ImageView deleteView;

        public AdminViewHolder(View view){
            super(view);
            portraitView = (LmjPortrait) itemView.findViewById(R.id.iv_portrait);
            nickView = (TextView) itemView.findViewById(R.id.tv_nick);
            idView = (TextView) itemView.findViewById(R.id.tv_id);
            sexView = (ImageView) itemView.findViewById(R.id.iv_sex);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);

        }
        public void bindInfo(AdministratorInfo info){
            portraitView.setImageResources(info.uid,info.headerUrl, info.isVer, 0);
            nickView.setText(info.nick);
            idView.setText(info.username);
            // Only 1 and 2 set an icon. For any other value the view's image is cleared.
            if (info.sex == 1){
                sexView.setImageResource(R.drawable.sex_boy);
            }else if (info.sex == 2){
                sexView.setImageResource(R.drawable.sex_girl);
            }else {
                sexView.setImageDrawable(null);
            }
        }

        @Override
        public void unbindItem(final AdministratorInfo info){
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after binding still receives
                    // the event.
                    if (deleteListener != null){
                        deleteListener.onDeleteAdmin(info);
                    }
                }
            });
        }
    }


}
