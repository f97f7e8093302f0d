/*
 * Lists recharge options, with optional header and footer rows. Binding fills the amount, price
 * and offer texts, and the following unbindItem call attaches the click handler that opens a
 * payment dialog for that option, so both calls are needed on each bind.
 */
package com.yy.ourtimes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.dialog.PayOptionDialog;
import com.yy.ourtimes.entity.pay.RechargeConfigResponse;
import com.yy.ourtimes.util.TextHelper;

public class PayListAdapter extends HeaderFooterAdapter {

    Context context;

    public PayListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HeaderFooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HeaderFooterViewHolder holder;
        // Footer and header view types wrap the adapter's footerView and headerView; every other
        // type inflates a new pay option row.
        if (viewType == TYPE_FOOTER) {
            holder = new FooterViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            holder = new HeaderViewHolder(headerView);
        } else {
            View view = View.inflate(context, R.layout.adapter_pay_list, null);
            holder = new PayListViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HeaderFooterViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bindItem(getItemAt(position));
        holder.unbindItem(getItemAt(position));
    }

    protected class PayListViewHolder extends HeaderFooterViewHolder {

        //me money
        private TextView tvMeMoney;

        //real money
        private TextView tvRealMoney;

        //优惠信息
        private TextView tvPayOffers;

        private RelativeLayout rlPay;

        public PayListViewHolder(View v) {
            super(v);
            tvMeMoney = (TextView) v.findViewById(R.id.tv_me_money);
            tvRealMoney = (TextView) v.findViewById(R.id.tv_real_money);
            tvPayOffers = (TextView) v.findViewById(R.id.tv_pay_offers);
            rlPay = (RelativeLayout) v.findViewById(R.id.rl_pay);
        }

        @Override
        public void bindItem(Object item) {
            bindPayOption((RechargeConfigResponse.RechargeConfig) item);
        }


        public void bindPayOption(RechargeConfigResponse.RechargeConfig record) {

            // destAmount is shown as is, while srcAmount below is turned to text, passed through
            // stripTrailingZeros and inserted into income_money_format.
            tvMeMoney.setText(String.valueOf(record.destAmount));

            tvRealMoney.setText(String.format(context.getResources().getString(R.string.income_money_format), TextHelper.stripTrailingZeros(String.valueOf(record.srcAmount))));
            // Made visible on every bind because the default branch hides it, and a recycled
            // holder would otherwise stay hidden.
            tvPayOffers.setVisibility(View.VISIBLE);
            // With hasFirstRush set, the server-provided offersTips text is shown and offersType
            // is not consulted.
            if(record.hasFirstRush){
                tvPayOffers.setText(record.offersTips);
            }else{
                switch (record.offersType) {
                    case 1:
                        // Type 1 shows a bonus of destAmount times offersRate percent; e.g. 100
                        // and 10 give about 10 in pay_offer_float.
                        tvPayOffers.setText(String.format(context.getResources().getString(R.string.pay_offer_float), record.destAmount * record.offersRate * 0.01f));
                        break;
                    case 2:
                        // Type 2 inserts offersRate itself into pay_offer_int; type 3 leaves the
                        // current text as it is.
                        tvPayOffers.setText(String.format(context.getResources().getString(R.string.pay_offer_int), record.offersRate));
                        break;
                    case 3:
                        break;
                    default:
                        // Any other offersType hides the offer text.
                        tvPayOffers.setVisibility(View.GONE);
                        break;
                }
            }
        }

        @Override
        public void unbindItem(Object item) {
            final RechargeConfigResponse.RechargeConfig record = (RechargeConfigResponse.RechargeConfig) item;
            rlPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets destAmount, srcAmount as both the displayed price and the
                    // subject, and cid as the order id.
                    PayOptionDialog.PayBuilder payBuilder = new PayOptionDialog.PayBuilder();
                    payBuilder.setMeMoney(record.destAmount);
                    payBuilder.setRealMoney(String.valueOf((record.srcAmount)));
                    payBuilder.setOrderId(record.cid);
                    payBuilder.setSubject(String.valueOf((record.srcAmount)));
                    final PayOptionDialog payDialog = payBuilder.build();
                    // The context passed to the constructor must be a BaseActivity, or this cast
                    // throws ClassCastException on tap.
                    payDialog.showInActivity((BaseActivity) context);
                }
            });

        }
    }

}
