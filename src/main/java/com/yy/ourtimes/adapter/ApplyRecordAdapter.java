/*
 * Binds withdrawal application records into list rows, each showing the amount, the application
 * time and a coloured status text chosen from the record's status code. Rows use the same layout
 * as WithdrawRecordAdapter's rows.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.pay.WithdrawRecord;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.util.TimeFormatter;

public class ApplyRecordAdapter extends BaseListAdapter {


    public ApplyRecordAdapter(Context context) {
        this.context = context;
    }

    public Context context;


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout attributes on the root of
        // adapter_withdraw_record are dropped.
        View view = View.inflate(context, R.layout.adapter_withdraw_record, null);
        return new ApplyRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // bindItem fills the views; unbindItem is then called with the same item and is empty in
        // this holder.
        holder.bindItem(getItemAt(position));
        holder.unbindItem(getItemAt(position));
    }

    protected class ApplyRecordViewHolder extends BaseViewHolder {

        //支付总额
        private TextView tvAmount;

        //支付时间
        private TextView tvTime;

        //支付状态
        private TextView tvStatus;

        public ApplyRecordViewHolder(View v) {
            super(v);
            tvAmount = (TextView) v.findViewById(R.id.tv_amount);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
        }

        @Override
        public void bindItem(Object item) {
            bindApplyRecord((WithdrawRecord) item);
        }

        @Override
        public void unbindItem(Object item) {

        }

        public void bindApplyRecord(WithdrawRecord record) {

            // The amount is divided by 100 before display, e.g. 1250 becomes the text 12.5 and
            // 1200 becomes 12.0, which TextHelper.stripTrailingZeros then processes before it goes
            // into the income_withdraw_format string.
            tvAmount.setText(String.format(context.getResources().getString(R.string.income_withdraw_format), TextHelper.stripTrailingZeros(String.valueOf(record.amount / 100f))));
            tvTime.setText(TimeFormatter.formatDateTime(Long.valueOf(record.applyTime)));
            // Status -1 shows the failed text, 0 the waiting text and 1 the success text, each
            // with its own colour; other codes set neither text nor colour.
            switch(record.status) {
                case -1:
                    tvStatus.setText(context.getResources().getString(R.string.income_withdraw_failed));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.income_withdraw_failed));
                    break;
                case 0:
                    tvStatus.setText(context.getResources().getString(R.string.income_withdraw_wait));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.income_withdraw_wait));
                    break;
                case 1:
                    tvStatus.setText(context.getResources().getString(R.string.pay_success));
                    tvStatus.setTextColor(context.getResources().getColor(R.color.income_withdraw_success));
                    break;
            }
        }
    }

}
