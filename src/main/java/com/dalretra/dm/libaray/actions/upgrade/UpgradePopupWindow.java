/*
 * Shows a bottom popup that offers the user the newer app version described by an
 * UpgradeVersionBO. The constructor inflates the layout, fills the name, size and description
 * labels from the BO, and reads the saved version from the "app_common" preferences. A click on
 * overlook only closes the popup, and jumpover saves the running version into those preferences
 * first. Upgrade either hands the BO to UpgradeService to download, or, when the package file is
 * already in the download directory, asks whether to download it again or install it. A release
 * above the panel closes the popup.
 */
package com.dalretra.dm.libaray.actions.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.model.UpgradeVersionBO;
import com.dalretra.dm.libaray.widget.MessageDialog;

import java.io.File;

public class UpgradePopupWindow extends PopupWindow implements OnClickListener {

	private Activity context;
	private UpgradeVersionBO versionBo;
	private View mMenuView;
	private TextView nameTextView, sizeTextView, descTextView, overlookTextView;
	private TextView jumpoverTextView, upgradeTextView;
	private SharedPreferences commonSharedP;
	private Editor commonEditor;
	private int appVersionCode;
	private String appVersionName;
	private MessageDialog msgDialog;

	public UpgradePopupWindow(Activity context, UpgradeVersionBO versionBo) {
		super(context);
		this.context = context;
		this.versionBo = versionBo;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_upgrade, null);

		// The editor is kept for the jumpover click; the reads fall back to 0 and "" when the keys
		// have never been written.
		commonSharedP = context.getSharedPreferences("app_common", Context.MODE_PRIVATE);
		commonEditor = commonSharedP.edit();
		appVersionCode = commonSharedP.getInt("app_version_code", 0);
		appVersionName = commonSharedP.getString("app_version_name", "");

		nameTextView = (TextView) mMenuView.findViewById(R.id.textview_name);
		sizeTextView = (TextView) mMenuView.findViewById(R.id.textview_size);
		descTextView = (TextView) mMenuView.findViewById(R.id.textview_desc);
		overlookTextView = (TextView) mMenuView.findViewById(R.id.textview_overlook);
		jumpoverTextView = (TextView) mMenuView.findViewById(R.id.textview_jumpover);
		upgradeTextView = (TextView) mMenuView.findViewById(R.id.textview_upgrade);
		upgradeTextView.setSelected(true);

		overlookTextView.setOnClickListener(this);
		jumpoverTextView.setOnClickListener(this);
		upgradeTextView.setOnClickListener(this);
		// Each format string takes one argument; with a null BO the three labels keep their layout
		// text.
		if (versionBo != null) {
			String nameFormat = context.getResources().getString(R.string.msg_upgrade_name);
			String nameChars = String.format(nameFormat, versionBo.version);
			nameTextView.setText(nameChars);
			String sizeFormat = context.getResources().getString(R.string.msg_upgrade_size);
			String sizeChars = String.format(sizeFormat, versionBo.appSize);
			sizeTextView.setText(sizeChars);
			String descFormat = context.getResources().getString(R.string.msg_upgrade_desc);
			String descChars = String.format(descFormat, versionBo.updateInfo);
			descTextView.setText(descChars);
		}
		// 设置PopupWindow的View
		this.setContentView(mMenuView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置PopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置PopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The top of pop_layout is measured in mMenuView coordinates, so with a top of 300
				// a release at y 120 lies above the panel and closes the popup; returning true
				// consumes every touch, including those inside the panel.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textview_overlook) {
			dismiss();
		} else if (v.getId() == R.id.textview_jumpover) {
			// Saves the version taken from BaseApplication, not versionBo.version, under the same
			// keys the constructor reads; commit writes them synchronously before the popup
			// closes.
			commonEditor.putString("app_version_name", BaseApplication.VERSION_NAME);
			commonEditor.putInt("app_version_code", BaseApplication.VERSION_CODE);
			commonEditor.commit();
			dismiss();
		} else if (v.getId() == R.id.textview_upgrade) {
			// The local name is whatever follows the last '/' of filePath, so "a/b/app.apk"
			// becomes DIR_DOWNLOAD + "app.apk"; UpgradeService builds its install path from the
			// URL the same way.
			String zipfilePath = StorageUtils.DIR_DOWNLOAD + ClassTypeConvertUtil.getUrlFileName(versionBo.filePath);
			final File file = new File(zipfilePath);
			if (file.exists()) {
				// The popup closes before the dialog opens, so the dialog, built on the same
				// activity, is the only thing left on screen.
				this.dismiss();
				msgDialog = new MessageDialog(context, R.style.MessageDialog, "温馨提醒", "此版本应用包已存在，是否需要重新下载？", "重新下载", "直接安装",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removes the old package, then sends the same start request as
								// the branch where no file exists.
								file.delete();
								Intent intent = new Intent(context, UpgradeService.class);
								intent.putExtra(UpgradeVersionBO.class.getSimpleName(), versionBo);
								context.startService(intent);
								msgDialog.dismiss();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// ACTION_VIEW with the APK MIME type on a file URI passes the
								// existing package to the system installer; NEW_TASK is added to
								// the intent before it is started.
								msgDialog.dismiss();
								Uri uri = Uri.fromFile(file);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setDataAndType(uri, "application/vnd.android.package-archive");
								context.startActivity(intent);
							}
						});
				msgDialog.show();
			} else {
				// The BO travels as a serializable extra keyed by its class's simple name, the key
				// UpgradeService.onStartCommand reads it back with.
				Intent intent = new Intent(context, UpgradeService.class);
				intent.putExtra(UpgradeVersionBO.class.getSimpleName(), versionBo);
				context.startService(intent);
				this.dismiss();
			}

		}
	}
}
