/*
 * Shows a pay-by-phone-bill order confirmation for an EmojiPackageBO. onCreate loads the package's
 * detail image through the shared ImageLoader and shows the name in a marquee ScrollingTextView.
 * It formats the price with the format_price string resource and shows the logged-in phone number
 * as the paying number. Both buttons use caller-supplied listeners, which decide what placing or
 * cancelling the order does.
 */
package com.dalretra.dm.libaray.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 话费支付订单对话框：表情包图片、名称、价格和支付号码，确定下单或取消
 */
public class OrderFormDialog extends Dialog {

	private BaseApplication baseApplication;
	private String title;
	private EmojiPackageBO packageBo;
	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;

	public OrderFormDialog(Context context, BaseApplication baseApplication, int theme, String title,
			EmojiPackageBO packageBo, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		super(context, theme);
		this.baseApplication = baseApplication;
		this.title = title;
		this.packageBo = packageBo;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.libaray_dialog_orderform);
		((TextView) findViewById(R.id.textview_dialog_title)).setText(title);
		// The image is loaded asynchronously through the ImageLoader singleton, which has to be
		// initialised before this dialog is shown.
		ImageLoader.getInstance().displayImage(packageBo.detailImagePath,
				(ImageView) findViewById(R.id.img_package));
		((ScrollingTextView) findViewById(R.id.textview_package_name)).setText(packageBo.name);
		// The resource string is used as a String.format pattern, so its placeholder must fit the
		// type of packageBo.price.
		String priceFormat = getContext().getResources().getString(R.string.format_price);
		((TextView) findViewById(R.id.textview_package_price)).setText(String.format(priceFormat, packageBo.price));
		((TextView) findViewById(R.id.textview_paynumber)).setText("支付号码：" + baseApplication.getUserPhoneNum());
		findViewById(R.id.btn_dialog_ok).setOnClickListener(okListener);
		findViewById(R.id.btn_dialog_cancel).setOnClickListener(cancelListener);
	}
}
