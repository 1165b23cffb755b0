/*
 * Shows the result of a phone alarm recharge passed in the intent extras, and calls
 * voiceAlarmBalance before the screen closes. initView reads PAY_SUCCESS, PAY_MONEY and PAY_TYPE
 * and passes them to showPayResult.
 */
package com.sylarex.smartPartner.more.phoneAlarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.jiale.home.R;

public class ChargeExpensesResultAty extends BaseActivity {
    private ImageView resultIcon;
    private ImageView payTypeIcon;
    private TextView resultText;
    private CommonToolbar toolbar;

    /**
     * On success, the amount follows a yuan sign through plain double concatenation, so 50 appears
     * as "¥50.0". payType 1 selects the WeChat Pay icon and any other value selects Alipay. On
     * failure, the greyed versions of the same icons are used.
     */
    private void showPayResult(boolean isPaySuccess, double payMoney, int payType) {
        if (isPaySuccess) {
            resultIcon.setImageResource(R.drawable.succ_to_pay_icon);
            resultText.setText(getResources().getString(R.string.text_expenses_success) + " ¥"
                    + payMoney);
            if (payType == 1) {
                payTypeIcon.setImageResource(R.drawable.wechatpay_icon);
            } else {
                payTypeIcon.setImageResource(R.drawable.alipay_icon);
            }
        } else {
            resultIcon.setImageResource(R.drawable.failed_to_pay_icon);
            resultText.setText(R.string.text_expenses_fail);
            if (payType == 1) {
                payTypeIcon.setImageResource(R.drawable.wechatpay_icon_dis);
            } else {
                payTypeIcon.setImageResource(R.drawable.alipay_icon_dis);
            }
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.ViewIds.viewBar);
        resultIcon = (ImageView) findViewById(R.ViewIds.icon_ecpenses_result);
        payTypeIcon = (ImageView) findViewById(R.ViewIds.pay_type_icon);
        resultText = (TextView) findViewById(R.ViewIds.text_pay_result);
        toolbar = (CommonToolbar) findViewById(R.ViewIds.viewBar);
        // The pay button and the toolbar's back arrow do the same thing: the same
        // voiceAlarmBalance call with fixed arguments, then finish.
        findViewById(R.ViewIds.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                finish();
            }
        });
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                Global.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                finish();
            }
        });
        Intent intent = getIntent();
        // Missing extras default to a failed payment of 0 through WeChat Pay (type 1).
        boolean isSuccess = intent.getBooleanExtra("PAY_SUCCESS", false);
        double payMoney = intent.getDoubleExtra("PAY_MONEY", 0);
        int payType = intent.getIntExtra("PAY_TYPE", 1);
        showPayResult(isSuccess, payMoney, payType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_expenses_result_layout);
        initView();
    }

}
