/*
 * Shows the user agreement as a screen built entirely in code: a vertical white layout with a
 * title bar, a centred heading and a scrolling body text. The body text comes from a string
 * resource id read from MiguUI in initParams, so initParams must run before createContentView.
 * createContentView also creates titleBar, which setListeners then uses to close the activity on
 * back, so that order is required too.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.view.CBAlignTextView;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.cmcc.util.DensityUtil;
import com.cmcc.util.LogUtil;

public class UserProtocolActivity extends BaseActivity {

    private TitleBar titleBar;
    /**
     * String resource id of the agreement text, taken from MiguUI; if it does not resolve, the
     * body stays blank.
     */
    private int protocolResId;

    @Override
    protected void initParams() {
        protocolResId = MiguUI.getInstance().getUserProtocol();
    }

    @Override
    protected View createContentView() {
        // Fills the whole window; children stack top to bottom in the order they are added at the
        // end.
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        titleBar = new TitleBar(context);
        // Title bar height is a fixed 41dp converted to pixels for the current screen density.
        LinearLayout.LayoutParams titleBarLayParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 41));
        titleBar.setLayoutParams(titleBarLayParams);
        titleBar.setTitle("");
        titleBar.applyDefaultStyle();
        
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 25dp above and below the heading separates it from the title bar and the body.
        textLayParams.setMargins(0, DensityUtil.dip2px(context, 25), 0,
                DensityUtil.dip2px(context, 25));
        textView.setLayoutParams(textLayParams);
        textView.setText("《咪咕用户使用协议》");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(20);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams sv_layParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The body is inset 20dp left and right; the scroll view fills the rest of the height.
        sv_layParams.setMargins(DensityUtil.dip2px(context, 20), 0,
                DensityUtil.dip2px(context, 20), 0);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setLayoutParams(sv_layParams);

        CBAlignTextView textContentView = new CBAlignTextView(context);
        LinearLayout.LayoutParams text_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textContentView.setLayoutParams(text_lp);
        textContentView.setTextSize(12);
        // Keeps the font size and spaces lines at 1.5 times normal, adding 1 pixel on top.
        textContentView.setLineSpacing(1f, 1.5f);
        // A missing resource throws Resources.NotFoundException; it is logged and the body is left
        // empty instead of stopping the screen.
        try {
            String text = context.getResources().getString(protocolResId);
            if (!TextUtils.isEmpty(text)) {
                textContentView.setText(text);
            }
        } catch (Resources.NotFoundException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        textContentView.setTextColor(Color.parseColor(""));

        
        // The text view is the scroll view's only child, which ScrollView requires.
        scrollView.addView(textContentView);

        layout.addView(titleBar);
        layout.addView(textView);
        layout.addView(scrollView);
        return layout;
    }

    @Override
    protected void initViews() {
    }

    /**
     * titleBar must already exist here, so this relies on createContentView having run first.
     */
    @Override
    protected void setListeners() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                UserProtocolActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

}
