/*
 * Shows the prize's name and how it is obtained, plus the recipient's address, in a dialog pinned
 * to the bottom of the screen at full width. The constructor stores the context, prize and
 * address. onCreate inflates the layout, then finds the views, wires the clicks and fills the
 * text, in that order, because the last two steps use the found views. Tapping the address area
 * passes the current address to an optional listener; confirm passes prize and address to it and
 * closes, and cancel only closes.
 */
package com.melvenia.prize.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.loginsdk.bean.MyAddrInfo;
import com.melvenia.loginsdk.bean.MyAwardsBean;
import com.dalretra.dm.emoji.R;

public class GetPrizeDialog extends Dialog {
	private TextView mUserName, mUserPhone, mAddressMsg;
	private ImageView mAddressFlag;
	private OnGetPirzeListener mListener;

	private Context mContext;
	/**
	 * Null means no address is on file, and the dialog then shows an add-address prompt instead.
	 */
	private MyAddrInfo mMyAddrInfo;
	private MyAwardsBean mMyAwardsBean;

	public GetPrizeDialog(Context context, MyAddrInfo addrInfo,
			MyAwardsBean awards) {
		super(context, R.style.dm_CustomDialog);
		mContext = context;
		mMyAwardsBean = awards;
		mMyAddrInfo = addrInfo;
	}

	public void setOnGetPirzeListener(OnGetPirzeListener listener) {
		this.mListener = listener;
	}

	/**
	 * Replaces the stored address and redraws it; the views exist only after onCreate, so call
	 * this once the dialog has been shown.
	 */
	public void updateAddressInfo(MyAddrInfo addrInfo) {
		mMyAddrInfo = addrInfo;
		initAddressMsg(mMyAddrInfo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_dialog_get_prize);

		initViews();
		setListener();
		initData();
	}

	@Override
	public void show() {
		// Gravity is set before showing, while width and height are set after super.show() so the
		// dialog spans the screen width and wraps its content height.
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		super.show();

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);

	}

	private void initViews() {
		mAddressFlag = (ImageView) findViewById(R.id.address_flag);
		mUserName = (TextView) findViewById(R.id.user_name);
		mUserPhone = (TextView) findViewById(R.id.user_phone);

		mAddressMsg = (TextView) findViewById(R.id.address_msg);

	}

	private void setListener() {
		findViewById(R.id.address_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onChangeAddress(mMyAddrInfo);
						}
					}
				});
		findViewById(R.id.cancelButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissDialog();
					}
				});

		findViewById(R.id.confirmButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							// The listener receives the prize and the address as currently held,
							// which may be null; the dialog closes even when no listener is set.
							mListener.onConfirmGet(mMyAwardsBean, mMyAddrInfo);
						}
						dismissDialog();
					}
				});
	}

	private void initData() {
		TextView prize_get_way = (TextView) findViewById(R.id.prize_get_way);
		// Both texts are format strings filled with fields of the prize, so mMyAwardsBean must not
		// be null here.
		prize_get_way.setText(mContext.getResources().getString(
				R.string.prize_participation, mMyAwardsBean.prizeGetWay));
		TextView prize_prize_name = (TextView) findViewById(R.id.prize_name);
		prize_prize_name.setText(mContext.getResources().getString(
				R.string.prize_prize_name, mMyAwardsBean.prizeName));

		initAddressMsg(mMyAddrInfo);
	}

	private void initAddressMsg(final MyAddrInfo addrInfo) {
		if (addrInfo != null) {
			mAddressFlag.setImageResource(R.drawable.prize_dialog_has_address);
			mUserName.setText(addrInfo.name);
			mUserPhone.setText(addrInfo.mobile);
			mUserPhone.setVisibility(View.VISIBLE);
			mAddressMsg.setText(addrInfo.site);
		} else {
			mAddressFlag.setImageResource(R.drawable.prize_dialog_no_address);
			mUserName.setText(R.string.prize_address_manager_add_address);
			// With no address the phone line is hidden; the other branch makes it visible again,
			// so a later update restores it.
			mUserPhone.setVisibility(View.GONE);
			mAddressMsg.setText(R.string.prize_get_prize_dialog_address_msg);
		}
	}

	private void dismissDialog() {
		// Any exception from dismiss is printed and kept from propagating out of the click
		// handler.
		try {
			this.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnGetPirzeListener {
		void onConfirmGet(MyAwardsBean awards, MyAddrInfo addrInfo);

		void onChangeAddress(MyAddrInfo addrInfo);
	}

}
