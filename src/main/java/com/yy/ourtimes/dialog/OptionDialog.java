/*
 * Shows a full-width list of options at the bottom of the screen, with an optional title and a
 * cancel view. Builder.build attaches the Builder to the dialog, copies the Builder's listener
 * onto the dialog and stores the Builder in the arguments under "bundleBuilder". onCreateView
 * feeds the Builder's option list into an OptionAdapter and passes row clicks to
 * OptionItemClickListener along with that adapter. getListener decides who receives a selection:
 * an explicitly set listener first, then the target fragment, then the activity.
 */
package com.yy.ourtimes.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.adapter.ListBaseAdapter;
import com.yy.ourtimes.util.TextHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OptionDialog extends BaseDialog {

    private OptionSelectListener listener;

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_option, container, false);

        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        // The Builder's message serves as the title; an empty message hides the title view.
        if (!TextHelper.isEmpty(builder.message)) {
            titleView.setText(builder.message);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(new OptionDismissClickListener(this));

        ListView listView = (ListView) view.findViewById(R.id.lv_options);

        // getActivity() supplies the context that the adapter uses for its color lookups.
        OptionAdapter adapter = new OptionAdapter(getActivity());
        // The cast requires a dialog built by OptionDialog.Builder.
        adapter.setData(((Builder) builder).options);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OptionItemClickListener(this, adapter));

        return view;
    }

    public OptionSelectListener getListener() {

        // listener不为空则使用listener
        if (listener != null) {
            return listener;
        }

        // A target fragment that does not implement OptionSelectListener yields null instead of
        // falling back to the activity.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if (targetFragment instanceof OptionSelectListener) {
                return (OptionSelectListener) targetFragment;
            }
            return null;
        }

        if (getActivity() instanceof OptionSelectListener) {
            return (OptionSelectListener) getActivity();
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.OptionDialog);
    }

    @Override
    public void onStart() {
        // Written before super.onStart() runs, overriding any width the caller set on the Builder;
        // BOTTOM gravity is applied afterwards.
        builder.width = FrameLayout.LayoutParams.MATCH_PARENT;
        super.onStart();
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    public static class Option implements Serializable {
        public int id;
        public String title;
        public boolean enabled;
        public String hint;
        public long extraId;

        /**
         * Only id and title are set here: enabled starts false, hint null and extraId 0, so a new
         * Option shows the disabled text color and a non-clickable container until enabled is set.
         */
        public Option(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    public static class Builder extends BaseDialog.Builder {

        private List<Option> options = new ArrayList<>();
        /**
         * transient keeps the listener out of the Builder's serialized form; build() passes it to
         * the dialog field directly instead.
         */
        private transient OptionSelectListener listener;

        public Builder() {
        }

        /**
         * Copies the list, so later changes to the caller's list do not reach the dialog; a null
         * argument leaves the current list, which starts empty, in place.
         */
        public Builder setOptions(List<Option> options) {
            if (options != null) {
                this.options = new ArrayList<>(options);
            }
            return this;
        }

        public Builder setListener(OptionSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public OptionDialog build() {
            OptionDialog dialog = new OptionDialog();
            // The listener goes onto the dialog field as well, because the Builder's copy of it is
            // transient.
            dialog.builder = this;
            dialog.listener = listener;

            Bundle args = new Bundle();
            args.putSerializable("bundleBuilder", dialog.builder);
            dialog.setArguments(args);

            return dialog;
        }
    }

    public interface OptionSelectListener {
        void onOptionSelected(int position, Option option);
    }

    public static class OptionAdapter extends ListBaseAdapter<Option> {

        private Context context;

        public OptionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder holder;
            // A fresh row inflates item_option and stores its ViewHolder as the view tag; a
            // recycled row reuses the holder from that tag.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);

                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.tv_option);
                holder.hintView = (TextView) view.findViewById(R.id.tv_option_hint);
                holder.container = (LinearLayout) view.findViewById(R.id.ll_contain);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Option item = getItem(position);
            if (item != null && holder != null) {
                holder.titleView.setText(item.title);

                // Enabled rows use text_normal_sub and disabled rows use text_normal.
                if (item.enabled) {
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.text_normal_sub));
                } else {
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.text_normal));
                }

                // An empty hint hides the hint view; this also resets recycled rows where an
                // earlier item showed a hint.
                if (TextHelper.isEmpty(item.hint)) {
                    holder.hintView.setVisibility(View.GONE);
                } else {
                    holder.hintView.setVisibility(View.VISIBLE);
                    holder.hintView.setText(item.hint);
                }
                // The container's clickable state follows enabled.
                holder.container.setClickable(item.enabled);
            }
            return view;
        }
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView hintView;
        public LinearLayout container;
    }
}
