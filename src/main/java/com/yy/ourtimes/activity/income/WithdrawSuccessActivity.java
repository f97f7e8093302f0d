/*
 * Confirmation screen shown after a withdrawal: it reads the account and the amount string from
 * intent extras, shows the account masked and the amount inside a formatted resource string, and
 * closes when the confirm view is clicked. onCreate parses the intent before initViews because the
 * views are filled from the parsed fields.
 */
package com.yy.ourtimes.activity.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.util.TextHelper;

public class WithdrawSuccessActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_WITHDRAW = "withdraw";

    private TextView accountText;
    private TextView amountText;
    private String account;
    private String withdraw;

    public static void start(Context context, String account, String withdraw) {
        context.startActivity(new Intent(context, WithdrawSuccessActivity.class).putExtra(EXTRA_ACCOUNT, account).putExtra(EXTRA_WITHDRAW, withdraw));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_success);
        parseIntent();
        initViews();
        initListeners();
    }

    private void parseIntent() {
        if (getIntent() != null) {
            // A missing extra leaves the field null, and it is passed on to maskAccount and
            // String.format as it is.
            account = getIntent().getStringExtra(EXTRA_ACCOUNT);
            withdraw = getIntent().getStringExtra(EXTRA_WITHDRAW);
        }
    }

    private void initListeners() {
        findViewById(R.id.tv_withdraw_success).setOnClickListener(this);
    }

    private void initViews() {
        accountText = (TextView) findViewById(R.id.tv_account);
        amountText = (TextView) findViewById(R.id.tv_money_amount);
        accountText.setText(TextHelper.maskAccount(account));
        // The withdraw string is inserted exactly as the server returned it, with no numeric
        // formatting here.
        amountText.setText(String.format(getResources().getString(R.string.income_money_format), withdraw));
    }

    @Override
    public void onClick(View v) {
        // Finishing returns to whatever screen started this one, since WithdrawActivity has
        // already finished itself.
        finish();
    }
}
