/*
 * Shows the failed Migu-coin payment screen, using the PayRequest and PayAskResponse objects
 * carried in the intent extras. Retry reopens PayTypeActivity with entrance type 6 and finishes
 * this screen. Cancel builds a PayResult from both objects and hands it to PayResultSender. Back
 * presses are ignored.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.content.Intent;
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
import com.cmcc.util.ResourceUtil;

/**
 * 功能说明:咪咕币支付失败页面
 */
public class MiguMoneyPayFailureActivity extends BaseActivity {
    Context context = this;
    PayRequest payRequest;
    PayAskResponse payAskResponse;
    private ImageView titleBackView;
    private TextView titleView;
    private Button cancelButton;
    private Button againButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "activity_migu_money_pay_failure"));
        // Both extras must be present and of these types: getExtras() returns null when the intent
        // carries no extras, and the cancel listener later dereferences both objects.
        payRequest = (PayRequest) getIntent().getExtras().get("payRequestParams");
        payAskResponse = (PayAskResponse) getIntent().getExtras().get("payAskResponseParams");
        titleBackView = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        cancelButton = (Button) findViewById(ResourceUtil.getId(context, "btn_pay_cancel"));
        againButton = (Button) findViewById(ResourceUtil.getId(context, "btn_pay_again"));
        titleBackView.setVisibility(View.INVISIBLE);
        titleView.setText(ResourceUtil.getStringId(context, "pay_failure_title"));
        againButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, PayTypeActivity.class);
                intent.putExtra("entrance_type", 6);
                // With these flags, an existing PayTypeActivity is reused and the activities above
                // it are closed; finish() also closes this screen when a new instance is started
                // instead.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The report copies the order id from the ask response and the transaction id,
                // business extension and total price from the request.
                PayResult payResult = new PayResult();
                payResult.setOrderId(payAskResponse.getOrderId());
                payResult.setTransactionID(payRequest.getTransactionId());
                // Marks the order with result "2", code "6001", the cancel message and other type
                // "6"; the success screen uses the same other type.
                payResult.setOrderResult("2");
                payResult.setCode("6001");
                payResult.setMessage("用户中途取消");
                payResult.setOtherType("6");
                payResult.setBizEXT(payRequest.getBizEXT());
                payResult.setTotalPrice(payRequest.getTotalPrice());
                // The other price is set to the same total price as the total.
                payResult.setOtherPrice(payRequest.getTotalPrice());
                // The returned instance is not kept; the report is sent through the static
                // sendResult call.
                PayResultSender.getInstance();
                PayResultSender.sendResult(context, payResult);
            }
        });
    }

    //锁定返回键，咪咕币支付失败界面不允许返回
    @Override
    public void onBackPressed() {
    }

}
