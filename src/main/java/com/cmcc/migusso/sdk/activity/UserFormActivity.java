/*
 * Template for the user-centre forms. Subclasses give the title, button text, fields and onDone,
 * and handle the button click. This class builds the layout from top to bottom, wires the back and
 * main buttons, and routes each answer through handler, which always clears the loading state
 * first.
 */
package com.cmcc.migusso.sdk.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.cmcc.util.DensityUtil;

import org.json.JSONObject;

/**
 * The user centre's small forms for the account userName (extra): their fields, a red tip and a
 * button that sends the request; its answer comes back on the main thread, where 102000 calls
 * onDone and any other code shows its text in the tip.
 */
abstract class UserFormActivity extends BaseActivity {

    private TitleBar titleBar;
    TextView tipView;
    private CircleButton button;
    AuthnHelper authnHelper;
    /**
     * Read from the intent extra in initParams; it is null when the extra is absent.
     */
    String userName;

    /** Hands the request's result code and text to the main thread. */
    final TokenListener answer = new TokenListener() {
        @Override
        public void onGetTokenComplete(JSONObject result) {
            // The result may arrive on another thread, so it is re-posted to the main-looper
            // handler. A missing resultCode becomes -1, and a missing resultString becomes an
            // empty string that shows as an empty tip.
            handler.obtainMessage(result.optInt("resultCode", -1), result.optString("resultString")).sendToTarget();
        }
    };

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            // Only 102000 counts as success; for example, 102102 shows its text in the tip and
            // leaves the form open.
            if (msg.what == 102000) {
                onDone();
            } else {
                tipView.setText((String) msg.obj);
            }
        }
    };

    abstract String title();

    abstract String buttonText();

    abstract ClearEditText[] createFields();

    abstract void onDone();

    @Override
    protected final void initParams() {
        appId = MiguUI.getInstance().getAppid();
        // applyBrandStyle takes appId, so it runs only after appId is read.
        applyBrandStyle(appId);
        appKey = MiguUI.getInstance().getAppkey();
        authnHelper = new AuthnHelper(this);
        // The theme colour replaces logoColor only when defaultLogo is set; otherwise logoColor
        // keeps the value it already had.
        if (defaultLogo) {
            logoColor = MiguUI.getInstance().getThemeColor();
        }
        userName = getIntent().getStringExtra("userName");
    }

    @Override
    protected final View createContentView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        titleBar = new TitleBar(context);
        titleBar.setTitle(title());
        titleBar.showBackButton();
        titleBar.hideRightButton();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and the title bar is 40 dp high.
        layout.addView(titleBar, new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 40)));
        int margin = DensityUtil.dip2px(context, 17);
        for (ClearEditText field : createFields()) {
            layout.addView(field, params(-2, margin));
        }
        tipView = new TextView(context);
        tipView.setTextColor(Color.RED);
        layout.addView(tipView, params(-2, margin));
        button = new CircleButton(context, logoColor);
        button.setText(buttonText());
        layout.addView(button, params(DensityUtil.dip2px(context, 45), margin));
        return layout;
    }

    private LinearLayout.LayoutParams params(int height, int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
        // Every row gets the side margin and a 15 dp top gap, with no bottom margin.
        params.setMargins(margin, DensityUtil.dip2px(context, 15), margin, 0);
        return params;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void setListeners() {
        // titleBar and button are created in createContentView, which must already have run.
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The click lands in the subclass's onClick, which validates the fields and sends the
        // request.
        button.setOnClickListener(this);
    }
}
