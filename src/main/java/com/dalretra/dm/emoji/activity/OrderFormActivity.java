/*
 * Confirmation screen for buying an emoji package by phone payment. It shows the package passed in
 * the "EmojiPackageBO" extra and the user's payment number. Confirm sends the packet id to
 * doOrderEmoji4PAE, and the reply comes back on orderHandler. On success the EmojiOrderBO is
 * returned with RESULT_OK and the screen closes, so a caller only gets the order if it started
 * this screen for a result.
 */
package com.dalretra.dm.emoji.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.model.EmojiOrderBO;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.widget.ScrollingTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderFormActivity extends BaseActivity {

	public EmojiPackageBO packageBo = null;
	private ImageView packageImg;
	private ScrollingTextView pacakageNameText;
	private TextView packagePriceText;
	private Button cancelBtn, confirmBtn;
	private TextView payTelText;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	private EmojiRequestAPI emojiRequestApi;
	private List<NameValuePair> params;

	/**
	 * what 1 carries the order. A null order shows a no-data toast and leaves the screen open so
	 * the user can retry. what 0 carries a failure message, shown through toString.
	 */
	private Handler orderHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				EmojiOrderBO emojiOrderBo = (EmojiOrderBO) msg.obj;
				if (emojiOrderBo != null) {
					Intent intent = new Intent();
					intent.putExtra("EmojiOrderBO", emojiOrderBo);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(context, "没有相关的数据", Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		params = new ArrayList<NameValuePair>();
		emojiRequestApi = new EmojiRequestAPIImpl(context, baseApplication);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_detailicon)
				.showImageForEmptyUri(R.drawable.load_detailicon)
				.showImageOnFail(R.drawable.load_detailicon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// May be null if the caller did not pass the extra, in which case the views below stay
		// empty.
		packageBo = (EmojiPackageBO) getIntent().getSerializableExtra(
				"EmojiPackageBO");

		setContentView(R.layout.activity_orderform);
		initActionBar(R.string.action_phonepay, R.drawable.title_bg,
				R.drawable.title_icon_back, 0);
		packageImg = (ImageView) findViewById(R.id.img_package);
		pacakageNameText = (ScrollingTextView) findViewById(R.id.textview_package_name);
		packagePriceText = (TextView) findViewById(R.id.textview_package_price);
		payTelText = (TextView) findViewById(R.id.textview_paynumber);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		confirmBtn = (Button) findViewById(R.id.btn_confirm);
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);

		// The package's detail image is shown, not its icon. The phone number comes from
		// baseApplication, not from the package.
		if (packageBo != null) {
			imageLoader.displayImage(packageBo.detailImagePath, packageImg,
					options);
			pacakageNameText.setText(packageBo.name);
			String priceFormat = context.getResources().getString(
					R.string.format_price);
			String priceChars = String
					.format(priceFormat, packageBo.price);
			packagePriceText.setText(priceChars);
			payTelText.setText("支付号码：" + baseApplication.getUserPhoneNum());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_cancel:
			// Closes without calling setResult, so the caller receives RESULT_CANCELED and no
			// order.
			finish();
			break;
		case R.id.btn_confirm:
			doBuyRegularEmoji();
			break;
		}
	}

	/**
	 * Clears the reused parameter list and sends only the package id. Repeated taps each send a
	 * new request, since nothing disables the button.
	 */
	public void doBuyRegularEmoji() {
		params.clear();
		params.add(new BasicNameValuePair("packetId", packageBo.id));
		emojiRequestApi.doOrderEmoji4PAE(orderHandler, params);
	}

	@Override
	public void doLeftClick() {
		finish();
	}

	@Override
	public void doRightClick() {
	}
}
