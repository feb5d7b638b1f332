/*
 * Shows the successful Migu-coin payment screen. It reads the PayRequest and PayAskResponse
 * objects from the intent extras and displays the paid total between a label and a unit string. On
 * confirm, it builds a success PayResult from both objects and passes it to PayResultSender. Back
 * presses are ignored.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.migupaysdk.PayResultSender;
import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequest;
import com.cmcc.migupaysdk.bean.PayResult;
import com.cmcc.util.MoneyFormatter;
import com.cmcc.util.ResourceUtil;

/**
 * 功能说明:咪咕币支付成功页面
 */
public class MiguMoneyPaySuccessActivity extends BaseActivity {
    Context context = this;
    PayRequest payRequest;
    PayAskResponse payAskResponse;
    private ImageView titleBackView;
    private TextView titleView;
    private TextView payNumberView;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "activity_migu_money_pay_success"));
        // Both extras must be present, since getExtras() returns null for an intent without extras
        // and the confirm listener reads both objects.
        payRequest = (PayRequest) getIntent().getExtras().get("payRequestParams");
        payAskResponse = (PayAskResponse) getIntent().getExtras().get("payAskResponseParams");
        titleBackView = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        payNumberView = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_number"));
        confirmButton = (Button) findViewById(ResourceUtil.getId(context, "btn_confirm"));
        titleBackView.setVisibility(View.INVISIBLE);
        titleView.setText(ResourceUtil.getStringId(context, "pay_success_title"));
        // The total price must be a whole-number string, because Long.parseLong throws on anything
        // else. For example, "100" is formatted by MoneyFormatter and joined between the label and
        // unit strings.
        payNumberView.setText(getString(ResourceUtil.getStringId(context, "pay_migu_money_number")) +
                MoneyFormatter.format(Long.valueOf(Long.parseLong(payRequest.getTotalPrice()))) +
                getString(ResourceUtil.getStringId(context, "migu_money_unit")));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirrors the failure screen's cancel report, but with order result "1", code
                // "200" and the success message. Both the total and the other price take the
                // request's total price.
                PayResult payResult = new PayResult();
                payResult.setOrderId(payAskResponse.getOrderId());
                payResult.setTransactionID(payRequest.getTransactionId());
                payResult.setOrderResult("1");
                payResult.setCode("200");
                payResult.setMessage("支付成功");
                payResult.setOtherType("6");
                payResult.setBizEXT(payRequest.getBizEXT());
                payResult.setTotalPrice(payRequest.getTotalPrice());
                payResult.setOtherPrice(payRequest.getTotalPrice());
                // The returned instance is discarded; the report goes out through the static
                // sendResult call.
                PayResultSender.getInstance();
                PayResultSender.sendResult(context, payResult);
            }
        });
    }

    //锁定返回键，咪咕币支付成功界面不允许返回
    @Override
    public void onBackPressed() {
    }


}
