/*
 * Lets the user give an emoji package to a phone number, or ask that number to pay for it, then
 * tells that person by SMS. The package and the mode come in through the launching Intent's extras
 * and fill the panel in initView. The number comes from the text field or from the contact picker.
 * The send button calls the request API with the shared handler. A what-1 reply builds the SMS
 * around the returned validation code, sends it to acceptNumber and closes the screen, while a
 * what-0 reply swaps in the back/again buttons. acceptNumber, sendType and packageBo are shared
 * between the click, picker and handler paths.
 */
package com.dalretra.dm.emoji.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenia.loginsdk.sdk.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.EmojiSendBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.common.tool.StringUtil;
import com.dalretra.dm.libaray.common.tool.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendBrowseActivtiy extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	private ScrollView contentScrollView;
	private EditText contactEdit;
	private ImageView clearImg;
	private ImageButton contactImgBtn;
	private Button sendBtn, backBtn, againBtn;
	private ImageView packageIconImg;
	private TextView packageNameText;
	private TextView packagePriceText;
	private RelativeLayout packageLayout;
	private LinearLayout backOrAgainBtnLayout;
	private LinearLayout orderLayout;
	private TextView payTelText;
	private TextView payPriceText;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	private String sendNumber = null;

	public EmojiPackageBO packageBo = null;
	private String typeName; // 送出or索要
	private EmojiRequestAPI emojiRequestApi;
	/**
	 * Handles the messages posted to the handler that onClick passes to doBlag and doPresentEmoji.
	 * For what 0 it hides the package panel and send button, shows the back/again buttons and puts
	 * msg.obj as text in the package name view. For what 1 it sends the SMS and finishes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				packageLayout.setVisibility(View.GONE);
				sendBtn.setVisibility(View.GONE);
				backOrAgainBtnLayout.setVisibility(View.VISIBLE);
				packageNameText.setText("" + msg.obj);
				break;
			case 1:
				EmojiSendBO retData = (EmojiSendBO) msg.obj;
				String smsMsg;
				// sendType 2 (demand) asks the recipient to pay; any other value says the package
				// was given. Both texts embed packageBo.name and retData.validateCode.
				if (sendType == 2) {
					smsMsg = "亲，我正在使用漫赏表情,请帮我支付一套“"
							+ packageBo.name
							+ "”表情。启动漫赏表情，点击左上角“验证码”按钮后，输入验证码："
							+ retData.validateCode + "。漫赏表情下载地址：http://download.emoji-app.example/h5/face.html。";
				} else {
					smsMsg = "亲，我正在使用漫赏表情赠送了你一套“"
							+ packageBo.name
							+ "”表情。启动漫赏表情，点击左上角“验证码”按钮后，输入验证码："
							+ retData.validateCode + "。漫赏表情下载地址：http://download.emoji-app.example/h5/face.html。";
				}
				if (smsMsg != null) {
					SmsManager sms = SmsManager.getDefault();
					// divideMessage splits a text longer than one SMS into parts, and each part is
					// sent separately to acceptNumber without sent or delivery intents.
					List<String> texts = sms.divideMessage(smsMsg);
					for (String text : texts) {
						sms.sendTextMessage(acceptNumber, null, text, null,
								null);
					}
				}
				if (sendType == 2) {
					ToastUtil.displayToast(context, "索要请求已发出");
				} else {
					ToastUtil.displayToast(context, "已赠出");
				}
				finish();
				break;
			}
		}

	};

	/**
	 * Set in onClick from the stripped field text, or in onActivityResult from the picked contact.
	 * The handler reads it when sending the SMS, so it must still hold the number the request was
	 * made for.
	 */
	private String acceptNumber;

	private String acceptName;

	/**
	 * Read from the "buyType" extra, defaulting to 1; only the value 2 switches to the demand
	 * wording, API call and layout.
	 */
	private int sendType;// 2索要

	private List<NameValuePair> params;

	private final int PICK_CONTACT = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		emojiRequestApi = new EmojiRequestAPIImpl(context, baseApplication);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_detailicon)
				.showImageForEmptyUri(R.drawable.load_detailicon)
				.showImageOnFail(R.drawable.load_detailicon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		setContentView(R.layout.activity_sendbrowse);
		// packageBo must be read before initView, which fills the panel from it; if the extra is
		// missing the panel stays empty, but the send and again buttons still dereference
		// packageBo.
		packageBo = (EmojiPackageBO) getIntent().getSerializableExtra(
				"EmojiPackageBO");
		sendType = getIntent().getIntExtra("buyType", 1);
		// Default title; initView replaces it according to sendType whenever packageBo is present.
		typeName = getString(R.string.action_give);
		initView();
	}

	private void initView() {
		contentScrollView = (ScrollView) findViewById(R.id.scrollview_content);
		contactEdit = (EditText) findViewById(R.id.edit_search);
		clearImg = (ImageView) findViewById(R.id.img_clear);
		contactImgBtn = (ImageButton) findViewById(R.id.imgbtn_search);
		packageIconImg = (ImageView) findViewById(R.id.img_package);
		packageNameText = (TextView) findViewById(R.id.textview_emoji);
		packagePriceText = (TextView) findViewById(R.id.textview_price);
		sendBtn = (Button) findViewById(R.id.btn_send);
		packageLayout = (RelativeLayout) findViewById(R.id.layout_package);
		backOrAgainBtnLayout = (LinearLayout) findViewById(R.id.layout_backoragain_btn);
		backBtn = (Button) findViewById(R.id.btn_back);
		againBtn = (Button) findViewById(R.id.btn_again);
		orderLayout = (LinearLayout) findViewById(R.id.layout_order);
		payTelText = (TextView) findViewById(R.id.textview_paynumber);

		payPriceText = (TextView) findViewById(R.id.textview_payprice);
		// Hides the keyboard on any touch of the scroll area; returning false lets the ScrollView
		// still handle the touch and scroll.
		contentScrollView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				UIUtils.hideSoftInput(v);
				return false;
			}
		});
		backBtn.setOnClickListener(this);
		againBtn.setOnClickListener(this);
		contactEdit.addTextChangedListener(this);

		clearImg.setOnClickListener(this);
		contactImgBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);

		if (packageBo != null) {
			imageLoader.displayImage(packageBo.detailImagePath, packageIconImg,
					options);
			packageNameText.setText(packageBo.name);
			String priceFormat = context.getResources().getString(
					R.string.format_price);
			// The price is formatted once and shown both in the package panel and, prefixed, in
			// the payment row.
			String priceChars = String.format(priceFormat, packageBo.price);
			packagePriceText.setText(priceChars);
			payPriceText.setText("支付金额：" + priceChars);
			// Demand mode hides the order block, since the recipient pays; give mode shows the
			// user's own number as the paying number.
			if (sendType == 2) {
				typeName = getString(R.string.action_demand);
				orderLayout.setVisibility(View.GONE);
			} else {
				orderLayout.setVisibility(View.VISIBLE);
				payTelText.setText("支付号码：" + baseApplication.getUserPhoneNum());
				typeName = getString(R.string.action_give);
			}
		}

		initActionBar(typeName, R.drawable.title_bg,
				R.drawable.title_icon_back, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		UIUtils.hideSoftInput(v);
		switch (v.getId()) {
		case R.id.btn_send:// 送出或者索要响应事件
			if (contactEdit.getText() == null
					|| TextUtils
							.isEmpty(contactEdit.getText().toString())) {
				ToastUtil.displayToast(context, "请输入手机号码或选择联系人");
				break;
			}
			// Whitespace, hyphens and plus signs are removed before validation, so "+1 555-0100"
			// becomes "15550100".
			acceptNumber = contactEdit.getText().toString().replaceAll("[\\s\\-+]", "");
			sendNumber = baseApplication.getUserPhoneNum();
			// The request is made only when StringUtil.isNumeric accepts the stripped number;
			// otherwise the same prompt toast as for an empty field is shown.
			if (StringUtil.isNumeric(acceptNumber)) {
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("packetId", String
						.valueOf(packageBo.id)));
				// Both calls carry packetId; the recipient goes under "toBlagNumber" for a demand
				// and "presenteeNumber" for a gift.
				if (sendType == 2) {
					params.add(new BasicNameValuePair(
							"toBlagNumber", acceptNumber));
					emojiRequestApi.doBlag(handler, params);
				} else {
					params.add(new BasicNameValuePair(
							"presenteeNumber", acceptNumber));
					emojiRequestApi.doPresentEmoji(handler, params);
				}
			}else{
				ToastUtil.displayToast(context, "请输入手机号码或选择联系人");
			}
			break;
		case R.id.imgbtn_search:// 更换赠送的号码（从联系人选择）
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, PICK_CONTACT);
			break;
		case R.id.img_clear:
			doClear();
			break;
		case R.id.btn_back:
			finish();
			break;
		// Restores the panel and send button hidden by a what-0 reply and puts the package name
		// back, since that reply overwrote it.
		case R.id.btn_again:// 失败后再来一次：换回表情包面板和发送按钮
			packageLayout.setVisibility(View.VISIBLE);
			sendBtn.setVisibility(View.VISIBLE);
			backOrAgainBtnLayout.setVisibility(View.GONE);
			packageNameText.setText(packageBo.name);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case (PICK_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
				// The picked contact's URI ends in its contact id, which is used to look up that
				// contact's phone rows.
				Uri result = data.getData();
				String id = result.getLastPathSegment();
				ContentResolver cr = this.getContentResolver();
				Cursor phone = cr.query(Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + "=?", new String[] { id }, null);

				// Each row overwrites the previous one, so a contact with several numbers yields
				// the last row's number and name; with no rows acceptNumber keeps its earlier
				// value.
				while (phone.moveToNext()) {
					acceptNumber = phone.getString(phone
							.getColumnIndex(Phone.NUMBER));
					acceptName = phone.getString(phone
							.getColumnIndex(Phone.DISPLAY_NAME));
				}
				phone.close();
				// Putting the number into the field fires afterTextChanged, and onClick later
				// re-reads and strips it from the field rather than using acceptNumber directly.
				contactEdit.setText(acceptNumber);
			}
			break;
		}

	}

	/**
	 * Hides the clear icon directly; afterTextChanged also hides it once the text is empty.
	 */
	private void doClear() {
		contactEdit.setText("");
		clearImg.setVisibility(View.GONE);
	}

	@Override
	public void doLeftClick() {
		finish();
	}

	@Override
	public void doRightClick() {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the clear icon only while the field holds text, so an empty field offers nothing
		// to clear.
		if (contactEdit.getText() != null && contactEdit.getText().length() > 0) {
			clearImg.setVisibility(View.VISIBLE);
		} else {
			clearImg.setVisibility(View.GONE);
		}
	}

}
