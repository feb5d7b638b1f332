/*
 * Shows a notice screen whose title and two description texts are chosen by the isSetPassword
 * extra, with a tappable link below them; the back icon and the confirm button both close it.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.util.ResourceUtil;

/**
 * Tells the user to set or recover the password through the user center site.
 */
public class PasswordByUserCenter extends BaseActivity implements
        View.OnClickListener
{
	private Context context;
	private TextView titleText;
	private TextView descHeadText;
	private TextView descTailText;
	private TextView urlText;
    private ImageView backButton;
    private Button confirmButton;

	final class UrlClickSpan extends URLSpan
	{
		public UrlClickSpan(String url)
		{
			super(url);
		}

		/**
		 * 更改链接的样式，去掉下划线，加上自定义颜色
		 */
		@Override
		public void updateDrawState(TextPaint ds)
		{
			// The superclass first applies the link color and underline to the paint, so the two
			// overrides must come after it or they would be overwritten.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(android.graphics.Color.BLUE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceUtil.getLayoutId(context,
				"activity_forget_email_password"));
		titleText = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_title_name"));
		urlText = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_url"));
		descHeadText = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_desc_head"));
		descTailText = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_desc_tail"));
		// Defaults to false, so without the extra the screen shows the forgot-password texts; the
		// key-manage flow in MyMiGuActivity passes true.
		boolean isSetPassword = this.getIntent().getBooleanExtra("isSetPassword", false);
		if(isSetPassword)
		{
			titleText.setText(ResourceUtil.getStringId(context,"setpassword_title"));
			descHeadText.setText(ResourceUtil.getStringId(context,"set_password_by_usercenter"));
			descTailText.setText(ResourceUtil.getStringId(context,"set_password_by_usercenter_text"));
		}
		else
		{
			titleText.setText(ResourceUtil.getStringId(context,"forget_passwordstepone_title"));
			descHeadText.setText(ResourceUtil.getStringId(context,"forget_password_email"));
			descTailText.setText(ResourceUtil.getStringId(context,"forget_password_email_text"));
		}
		backButton = (ImageView) findViewById(ResourceUtil.getId(context,
				"iv_title_back"));
		backButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(ResourceUtil.getId(context, "btn_confirm"));
        confirmButton.setOnClickListener(this);
        String strList = "http://passport.example";
        SpannableString spanStr = new SpannableString(strList);
        // The span runs from 0 to 23, the string's full length, so the whole text is the link; an
        // end past the length would make setSpan throw IndexOutOfBoundsException.
        spanStr.setSpan(new UrlClickSpan(strList), 0, 23,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        urlText.setText(spanStr);
        // LinkMovementMethod passes taps on the text to the span, and a URLSpan click opens its
        // URL through a view intent.
        urlText.setMovementMethod(LinkMovementMethod.getInstance());
	}

    /**
     * 点击事件处理函数
     */
	@Override
	public void onClick(View v)
	{
		// Ids are resolved by name through ResourceUtil on each click; both buttons only finish
		// the activity.
		if (v.getId() == ResourceUtil.getId(context, "iv_title_back"))
        {
			finish();
		}
        else if(v.getId() == ResourceUtil.getId(context, "btn_confirm"))
        {
            finish();
        }
	}
}
