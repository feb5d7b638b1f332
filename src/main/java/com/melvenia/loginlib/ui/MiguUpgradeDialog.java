/*
 * Shows a confirmation dialog offering an account upgrade. Confirming starts MiGuUpgradeActivity
 * for a result, passing the stored bundle as extras. Cancelling only dismisses the dialog. The
 * chained setters must be called before showDialog, since that is where the message and request
 * code are read.
 */
package com.melvenia.loginlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalretra.dm.emoji.R;

/**
 * migu upgrade dialog
 * 
 *
 */
public class MiguUpgradeDialog {

	private ConfirmDialog miguUpdateDialog;

	private Context mContext;

	/**
	 * Empty or null means showDialog falls back to the default resource message.
	 */
	private String upgradeMsg = "";

	private Bundle bd = null;

	/**
	 * Passed to startActivityForResult. It defaults to 100 and comes back to the launching
	 * activity's onActivityResult.
	 */
	private int mRequestCode = 100;

	public MiguUpgradeDialog(Context mContext, Bundle bd) {
		super();
		this.mContext = mContext;
		this.bd = bd;
	}

	public MiguUpgradeDialog setUpgradeMsg(String msg) {
		this.upgradeMsg = msg;
		return this;
	}
	
	public MiguUpgradeDialog setRequestCode(int requestCode) {
		this.mRequestCode = requestCode;
		return this;
	}

	public void showDialog() {
		String msg = mContext.getResources().getString(
				R.string.dm_msg_of_migu_upgrade_dialog);
		if (!TextUtils.isEmpty(upgradeMsg)) {
			msg = upgradeMsg;
		}
		// A new ConfirmDialog is built on every call, and the cancel listener dismisses whichever
		// one was built last.
		miguUpdateDialog = new ConfirmDialog(mContext,
				mContext.getResources().getString(R.string.dm_account_upgrade),
				msg, mContext.getResources().getString(R.string.dm_upgrade_now),
				MiGuUpdateListener, mContext.getResources().getString(
						R.string.dm_txt_btn_cancel_now), CancleClickListener);
		miguUpdateDialog.show();
	}

	View.OnClickListener CancleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			miguUpdateDialog.dismiss();
		}
	};

	View.OnClickListener MiGuUpdateListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if(bd!=null){
				intent.putExtras(bd);
			}
			// mContext must be an Activity, because startActivityForResult is reached through a
			// cast that throws ClassCastException for any other Context.
			intent.setClass(mContext, MiGuUpgradeActivity.class);
			((Activity) mContext).startActivityForResult(intent, mRequestCode);
		}
	};
}
