/*
 * A title-less dialog that shows an order's price and an optional product name, and passes its
 * confirm and cancel clicks to listeners the caller supplies. The constructor only stores the
 * values. onCreate inflates the layout by resource name, sets the window background and then calls
 * initView. initView looks up each view, shows one of two payment panels based on payMode and
 * fills in the texts.
 */
package com.melvenia.loginsdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.loginsdk.util.PrintLog;
import com.melvenia.loginsdk.util.ResourceUtil;

public class MobilePayDialog extends Dialog {
	/**
	 * These are the order kinds that can be passed as orderType; the field defaults to
	 * CONTENT_ORDER.
	 */
	public static final int CONTENT_ORDER = 1;
	public static final int COMBO_ORDER = 2;
	public static final int PLAY_ORDER = 3;
	
	/**
	 * initView shows the telephone-charge panel only for PAY_BY_TEL_CHARGE and shows the other
	 * panel for any other value, not just PAY_BY_MANBI.
	 */
	public static final int PAY_BY_TEL_CHARGE = 0;
	public static final int PAY_BY_MANBI = 1;
	Context context;
	/**
	 * These listeners are attached to the buttons unchanged in initView, so the dialog itself does
	 * nothing on a click.
	 */
	private View.OnClickListener cancelClickListener;
	private View.OnClickListener sureClickListener;

	private LinearLayout payLayout;
	private LinearLayout payCallLayout;
	private LinearLayout payManbiLayout;

	private LinearLayout productLayout;

	private TextView priceText;
	private TextView manbiText;
	private TextView productText;
	private Button sureButton;
	private Button cancelButton;

	private int orderType = CONTENT_ORDER;
	private int payMode = PAY_BY_TEL_CHARGE;
	private String price = "0";
	private String product = "";
	private boolean paying = false;

	/**
	 * Only stores the arguments; no views exist until onCreate runs, and they are built from these
	 * stored values.
	 */
	public MobilePayDialog(Context context, int orderType, int payMode,
			String price, String product,
			View.OnClickListener sureClickListener,
			View.OnClickListener cancelClickListener) {
		super(context);
		this.context = context;
		this.orderType = orderType;
		this.payMode = payMode;
		this.price = price;
		this.product = product;
		PrintLog.d("pay_dialog",".MobilePayDialog.product.."+product);
		this.sureClickListener = sureClickListener;
		this.cancelClickListener = cancelClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout id is looked up by name at runtime through ResourceUtil rather than from a
		// generated R class.
		setContentView(ResourceUtil.getResourceId(context,"layout", "migu_dm_pay_dialog"));
		// Any exception from the background lookup or from initView is caught here, so the dialog
		// can still appear with texts left unset and buttons without listeners.
		try {
			getWindow().setBackgroundDrawableResource(ResourceUtil.getResourceId(context,"drawable", "migu_dm_dialog_bg"));
			initView();

		} catch (Exception e) {

		}
	}

	/**
	 * initView must run after setContentView; before that findViewById returns null and the first
	 * setBackgroundResource call throws.
	 */
	public void initView() {
		payLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context,"id", "migu_dm_llPayLayout"));
		payCallLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context,"id", "migu_dm_payCallLayout"));
		payManbiLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context,"id", "migu_dm_payManbiLayout"));
		productLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context,"id", "migu_dm_llProduct"));

		productText = (TextView) findViewById(ResourceUtil.getResourceId(context,"id", "migu_dm_tvProduct"));
		priceText = (TextView) findViewById(ResourceUtil.getResourceId(context,"id", "migu_dm_tvPrice"));
		
		manbiText = (TextView) findViewById(ResourceUtil.getResourceId(context,"id", "migu_dm_tvManbi"));
		sureButton = (Button) findViewById(ResourceUtil.getResourceId(context,"id", "migu_dm_btnSure"));
		cancelButton = (Button) findViewById(ResourceUtil.getResourceId(context,"id", "migu_dm_btnCancel"));


		sureButton.setBackgroundResource(ResourceUtil.getResourceId(context,"drawable","migu_dm_btn_sure_selector"));
		cancelButton.setBackgroundResource( ResourceUtil.getResourceId(context,"drawable", "migu_dm_btn_cancel_selector"));

		// For example, payMode 1 hides the call panel and shows the second panel, and so would
		// payMode 5.
		if (payMode == PAY_BY_TEL_CHARGE) {
			payCallLayout.setVisibility(LinearLayout.VISIBLE);
			payManbiLayout.setVisibility(LinearLayout.GONE);
		} else {
			payCallLayout.setVisibility(LinearLayout.GONE);
			payManbiLayout.setVisibility(LinearLayout.VISIBLE);
		}
		PrintLog.d("pay_dialog","..product.."+product);
		// A null or empty product hides the whole product row, while its text is still set below.
		if (!TextUtils.isEmpty(product)) {
			productLayout.setVisibility(LinearLayout.VISIBLE);
		} else {
			productLayout.setVisibility(LinearLayout.GONE);
		}
		// Both price views get the same string, and only the one inside the visible panel is seen.
		priceText.setText(price);
		manbiText.setText(price);
		productText.setText(product);

		sureButton.setOnClickListener(sureClickListener);
		cancelButton.setOnClickListener(cancelClickListener);

	}
}
