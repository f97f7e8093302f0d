/*
 * Shows gift records as list rows: the record's nickname, the gift count and name, when it was
 * used and the income it brought, prefixed with a plus sign. A header view type gets a holder
 * built on footerView, and other view types inflate the gift record layout.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.pay.GiftRecord;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.TimeFormatter;

public class GiftRecordAdapter extends HeaderFooterAdapter {

    private Context context;

    public GiftRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HeaderFooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HeaderFooterViewHolder holder;
        if (viewType == TYPE_HEADER) {
            holder = new FooterViewHolder(footerView);
        } else {
            // Inflated without a parent, so root layout attributes of adapter_all_gift_record are
            // dropped.
            View view = View.inflate(context, R.layout.adapter_all_gift_record, null);
            holder = new GiftRecordViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HeaderFooterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bindItem(getItemAt(position));
    }

    private class GiftRecordViewHolder extends HeaderFooterViewHolder {

        //礼物名称
        private TextView tvGiftName;

        //昵称
        private TextView tvName;

        private TextView tvAmount;

        //支付时间
        private TextView tvTime;

        private TextView tvStatus;

        public GiftRecordViewHolder(View v) {
            super(v);
            tvAmount = (TextView) v.findViewById(R.id.tv_amount);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvGiftName = (TextView) v.findViewById(R.id.tv_gift_name);

        }

        @Override
        public void bindItem(Object item) {
            bindGiftRecord((GiftRecord) item);
        }

        @Override
        public void unbindItem(Object item) {

        }


        public void bindGiftRecord(GiftRecord record) {

            String prefix = " ";
            String suffix = " ";
            // The nickname goes through truncateWithEllipsis with a limit of 6 and is then wrapped
            // in one space on each side.
            String name = TextHelper.truncateWithEllipsis(record.nick, 6);
            tvName.setText(prefix + name + suffix);
            tvTime.setText(TimeFormatter.formatDateTime(record.usedTime));
            // income_midou_format receives record.income and the result gets a leading plus sign,
            // so an income of 30 shows as a plus sign followed by the formatted 30.
            tvStatus.setText("+" + String.format(context.getResources().getString(R.string.income_midou_format), record.income));

            // The count is formatted through income_gift_format after a single leading space, then
            // propName is appended right after it.
            tvGiftName.setText(prefix + String.format(context.getResources().getString(R.string.income_gift_format), record.propCount) + record.propName);
        }
    }
}
