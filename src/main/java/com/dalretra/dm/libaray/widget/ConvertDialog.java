/*
 * Shows a points-exchange dialog with the title, the account's phone number and the IntegralBO
 * totals (score sum, remaining coins, ratio), all filled in during onCreate. The entered amount is
 * left in the public editNum field for the caller's OK listener to read. Both button listeners
 * come from the caller, so checking the input and closing the dialog are up to them.
 */
package com.dalretra.dm.libaray.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.IntegralBO;
import com.dalretra.dm.libaray.base.BaseApplication;

/**
 * 积分兑换对话框：显示积分总数、剩余金币和兑换比例，输入兑换数量
 */
public class ConvertDialog extends Dialog {

	/**
	 * Null until onCreate runs and takes it from the layout, so a listener that reads it before
	 * the dialog is shown gets null.
	 */
	public EditText editNum;

	private BaseApplication baseApplication;
	private String title;
	private IntegralBO integralBo;
	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;

	public ConvertDialog(Context context, BaseApplication baseApplication, int theme, String title,
			IntegralBO integralBo, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		super(context, theme);
		this.baseApplication = baseApplication;
		this.title = title;
		this.integralBo = integralBo;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.libaray_dialog_convert);
		((TextView) findViewById(R.id.textview_dialog_title)).setText(title);
		((TextView) findViewById(R.id.textview_dialog_message)).setText("账号：" + baseApplication.getUserPhoneNum()
				+ "\n积分总数：" + integralBo.scoreSum + "\n剩余金币：" + integralBo.remainAccount
				+ "\n兑换比例：" + integralBo.proportion);
		editNum = (EditText) findViewById(R.id.edit_convert_num);
		findViewById(R.id.btn_dialog_ok).setOnClickListener(okListener);
		findViewById(R.id.btn_dialog_cancel).setOnClickListener(cancelListener);
	}
}
