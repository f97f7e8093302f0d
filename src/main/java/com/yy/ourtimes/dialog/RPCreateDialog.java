/*
 * Dialog for creating a red packet from an amount typed by the user. On creation it asks
 * RedPacketModel for its config, and the result comes back through the QueryConfigObserver
 * callbacks. A successful query fills in minAmount, pre-fills the input and picks a bottom tip. A
 * failed query feeds a default config with a minimum of DEFAULT_MIN_AMOUNT through the same
 * success path. The create button runs register, which checks the amount against minAmount and
 * against the PayModel balance before sending, and then closes the dialog. A 30-second interval,
 * filtered by a helper, drives a timer action for as long as the view stays attached.
 */
package com.yy.ourtimes.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle.RxLifecycle;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.model.rp.RedPacketModel;
import com.yy.ourtimes.util.TextEllipsizer;
import com.yy.ourtimes.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class RPCreateDialog extends RPDialog implements View.OnClickListener, RedPacketModel.QueryConfigObserver {
    private static final String TAG = "RPCreateDialog";

    private static final int MAX_COUNT = 7;
    /**
     * Minimum amount used when the config query fails.
     */
    private static final int DEFAULT_MIN_AMOUNT = 200;
    private static final int DISPLAY_LIMIT = 10;

    EditText inputEdit;
    TextView totalMbView;
    Button createButton;
    /**
     * Only the value 0 is checked; while it stays 0, each config result rewrites the bottom tip.
     */
    int bottomTipsMode = 0;

    @InjectBean
    RedPacketModel redPacketModel;

    @InjectBean
    PayModel walletModel;

    private TextView limitTipsView;
    private TextView bottomTipsView;

    /**
     * Stays 0 until a config callback arrives, so before that any non-negative amount passes the
     * minimum check.
     */
    int minAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = View.inflate(getContext(), R.layout.dialog_rp_create, null);
        view.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        inputEdit = (EditText) view.findViewById(R.id.et_input);
        // Input handling is split across helper classes that each keep a reference to this dialog:
        // a text watcher, an input filter and a click listener.
        inputEdit.addTextChangedListener(new RPCreateTextWatcher(this));

        // 过滤输入的内容
        InputFilter[] input = new InputFilter[]{new RPCreateInputFilter(this)};
        inputEdit.setFilters(input);

        inputEdit.setOnClickListener(new RPCreateClearClickListener(this));

        limitTipsView = (TextView) view.findViewById(R.id.tv_limit_tips);
        totalMbView = (TextView) view.findViewById(R.id.tv_total_mb);
        createButton = (Button) view.findViewById(R.id.btn_create);
        createButton.setOnClickListener(this);

        bottomTipsView = (TextView) view.findViewById(R.id.tv_bottom_tips);

        // The query result comes back through onOnQueryRPConfigSuccess or onOnQueryRPConfigFailed.
        redPacketModel.queryInfo();

        // 设置定时器, 每30秒触发一次
        Observable.interval(30, TimeUnit.SECONDS)
                .filter(new RPCreateCountFunc(this))
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindView(view))
                .subscribe(new RPCreateTimerAction(this),
                           new RPCreateErrorAction(this));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_top:
            // 点击空白区域收起软键盘
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            break;
        case R.id.iv_close:
            // 点击关闭按钮关闭对话框
            dismiss();
            break;
        // The dialog closes whichever branch register takes, including when it shows the
        // low-amount toast or opens the recharge prompt.
        case R.id.btn_create:
            // 点击创建按钮新建并关闭对话框
            register();
            dismiss();
            break;
        default:
            break;
        }
    }

    private void register() {
        // Integer.parseInt needs the field to hold an int in decimal form; any other text raises
        // NumberFormatException.
        int amount = Integer.parseInt(inputEdit.getText().toString());

        // Example: with minAmount 200 and a balance of 500, an amount of 150 shows the toast, 800
        // opens the recharge prompt, and 300 sends the packet.
        if (amount < minAmount) {
            // 输入金额不足
            ToastUtil.showToast(getContext(), R.string.rp_input_insufficient);
        } else if (amount > walletModel.getBalance()) {
            // 钱包余额不足, 引导去充值
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setTitle(getString(R.string.rp_no_balance));
            builder.setConfirmText(getString(R.string.gift_no_balance_confirm));
            builder.setCancelText(getString(R.string.gift_no_balance_cancel));

            ConfirmDialog dialog = builder.build();
            final FragmentActivity activity = getActivity();
            dialog.setListener(new RPCreateConfirmListener(this, activity));
            dialog.showInActivity(activity);
        } else {
            redPacketModel.sendPacket(amount);
        }
    }

    /**
     * 红包模块查询红包相关的配置信息成功
     * @param info 红包的配置信息
     */
    @Override
    public void onOnQueryRPConfigSuccess(final RedPacketModel.RedPacketConfigInfo info) {
        minAmount = info.minValue;
        // An empty field is pre-filled with the minimum, and the caret is placed at its end. For
        // example, 200 becomes "200" with the selection at 3.
        if (inputEdit.length() == 0) {
            String value = String.valueOf(minAmount);
            inputEdit.setText(value);
            inputEdit.setSelection(value.length());
        } else {
            // When the field already holds a value, the button is enabled only if that value meets
            // the new minimum. For example, 150 against 200 disables it.
            int value = Integer.parseInt(inputEdit.getText().toString());
            createButton.setEnabled(value >= minAmount);
        }

        String str = String.format(getContext().getString(R.string.rp_limit_tips), minAmount);
        limitTipsView.setText(str);

        if (bottomTipsMode == 0) {
            // The second tip needs an odd millisecond clock, a settings mode other than -1 and
            // non-empty title text; otherwise the first tip is shown, so roughly half of the
            // eligible openings still get the first tip.
            if (System.currentTimeMillis() % 2 == 0L || redPacketModel.getSettings().mode == -1 || info.titleInfo == null || info.titleInfo.text.isEmpty()) {
                bottomTipsView.setText(R.string.rp_create_bottom_tips1);
            } else {
                String text = TextEllipsizer.ellipsizeDefault(bottomTipsView, info.titleInfo.text, 4);
                str = String.format(getContext().getString(R.string.rp_create_bottom_tips2), text, info.titleInfo.count);
                bottomTipsView.setText(TextEllipsizer.wrapLeftToRight(str));
            }
        }
    }

    /**
     * 红包模块查询红包相关的配置信息失败, 则使用默认的配置
     * @param errCode 错误码
     * @param errSubCode 错误子码
     * @param errMessage 错误提示
     */
    @Override
    public void onOnQueryRPConfigFailed(int errCode, int errSubCode, String errMessage) {
        // 使用默认的配置
        final RedPacketModel.RedPacketConfigInfo info = new RedPacketModel.RedPacketConfigInfo();
        // Only minValue is set, so the rest of the config keeps its default values; if titleInfo
        // stays null, the first bottom tip is chosen.
        info.minValue = DEFAULT_MIN_AMOUNT;
        onOnQueryRPConfigSuccess(info);
    }
}
