/*
 * Shows payment records as rows with the credited amount, the charge time and a coloured status.
 * The amount is the record's base amount plus every offer in its JSON additionInfo whose currency
 * type is 24, so such bonuses appear in the total. It uses the same row layout as
 * ApplyRecordAdapter.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.pay.PayRecord;
import com.yy.ourtimes.util.GsonHelper;
import com.yy.ourtimes.util.TimeFormatter;

import java.util.ArrayList;

public class WithdrawRecordAdapter extends BaseListAdapter {


    public WithdrawRecordAdapter(Context context) {
        this.context = context;
    }

    public Context context;


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so root layout attributes of adapter_withdraw_record are
        // dropped.
        View view = View.inflate(context, R.layout.adapter_withdraw_record, null);
        return new WithdrawRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bindItem(getItemAt(position));
        // unbindItem is empty here, so only bindItem changes the row.
        holder.unbindItem(getItemAt(position));
    }

    protected class WithdrawRecordViewHolder extends BaseViewHolder {

        //支付总额
        private TextView tvAmount;

        //支付时间
        private TextView tvTime;

        //支付状态
        private TextView tvStatus;

        public WithdrawRecordViewHolder(View v) {
            super(v);
            tvAmount = (TextView) v.findViewById(R.id.tv_amount);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
        }

        @Override
        public void bindItem(Object item) {
            bindWithdrawRecord((PayRecord) item);
        }

        @Override
        public void unbindItem(Object item) {

        }

        public void bindWithdrawRecord(PayRecord record) {
            int mibi = record.amount;
            // additionInfo is parsed as a JSON array of OfferInfo objects through
            // GsonHelper.fromJsonType; a null result leaves the base amount unchanged.
            ArrayList<PayRecord.OfferInfo> offerInfo = GsonHelper.<ArrayList<PayRecord.OfferInfo>>fromJsonType(record.additionInfo, new TypeToken<ArrayList<PayRecord.OfferInfo>>() {
            });
            Resources res = context.getResources();
            if (offerInfo != null) {
                for (PayRecord.OfferInfo info : offerInfo) {
                    // Only offers of currency type 24 are added; e.g. amount 100 with offers of 20
                    // in type 24 and 5 in another type shows 120.
                    if (info.offerCurrencyType == 24) {
                        mibi += info.offerAmount;
                    }
                }
            }
            // A plus sign precedes the text income_mibi_format builds from the summed total, e.g.
            // 120 in the example above.
            tvAmount.setText("+" + String.format(res.getString(R.string.income_mibi_format), mibi));
            // chargeTime is converted with Long.valueOf before TimeFormatter.formatDateTime turns
            // it into date and time text.
            tvTime.setText(TimeFormatter.formatDateTime(Long.valueOf(record.chargeTime)));
            // Status 2 and 4 both show the server-failure text. Cancel (5) uses the failed colour.
            // Any other status clears the text.
            switch(record.status) {
                // Status 1 shows success and 3 shows waiting, each with its own colour.
                case 1:
                    tvStatus.setText(res.getString(R.string.pay_success));
                    tvStatus.setTextColor(res.getColor(R.color.income_withdraw_success));
                    break;
                case 2:
                    tvStatus.setText(res.getString(R.string.pay_server_failed));
                    tvStatus.setTextColor(res.getColor(R.color.income_withdraw_failed));
                    break;
                case 3:
                    tvStatus.setText(res.getString(R.string.pay_wait));
                    tvStatus.setTextColor(res.getColor(R.color.income_withdraw_wait));
                    break;
                case 4:
                    tvStatus.setText(res.getString(R.string.pay_server_failed));
                    tvStatus.setTextColor(res.getColor(R.color.income_withdraw_failed));
                    break;
                case 5:
                    tvStatus.setText(res.getString(R.string.pay_cancel));
                    tvStatus.setTextColor(res.getColor(R.color.income_withdraw_failed));
                    break;
                default:
                    tvStatus.setText("");
                    break;
            }
        }
    }

}
