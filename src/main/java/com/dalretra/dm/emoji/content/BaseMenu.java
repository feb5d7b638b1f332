/*
 * Base for menu panels that inflate a layout into a parent view and share a request API built from
 * the activity and application. doUpdateDirectory keeps the menu directory XML under the resource
 * directory in step with a downloaded package. It reads the current entries, updates the entry
 * matching the package or appends a new one, and rewrites the whole file. It then broadcasts two
 * refresh actions so menus can reload. emptyTabContent supplies blank tab bodies.
 */
package com.dalretra.dm.emoji.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.common.utils.OperateXmlUtils;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BaseMenu {

	public Activity activity;
	public EmojiRequestAPI emojiRequestApi;
	public View view;
	public ViewGroup parent;
	public List<NameValuePair> params = new ArrayList<NameValuePair>();
	public Bundle savedInstanceState;
	public BaseApplication baseApp;
	public List<MenuDirectoryXmlBO> directoryList;

	public BaseMenu(ViewGroup parent, Activity activity, BaseApplication baseApp, int layoutId) {

		this.emojiRequestApi = new EmojiRequestAPIImpl(activity, baseApp);
		this.activity = activity;
		this.baseApp = baseApp;
		this.parent = parent;
		// Inflating with a null root means the layout's root layout_* attributes are not applied;
		// the parent gives it default layout params on addView.
		this.view = LayoutInflater.from(activity).inflate(layoutId, null);
		// Index 0 makes this view the parent's first child, drawn beneath any children already
		// present.
		parent.addView(view, 0);

	}
	
	public BaseMenu(ViewGroup parent, Activity activity, BaseApplication baseApp, int layoutId, Bundle savedInstanceState) {

		this.emojiRequestApi = new EmojiRequestAPIImpl(activity, baseApp);
		this.activity = activity;
		this.baseApp = baseApp;
		this.view = LayoutInflater.from(activity).inflate(layoutId, null);
		this.savedInstanceState = savedInstanceState;
		// Unlike the other constructor, this one appends the view as the last child and also keeps
		// savedInstanceState.
		parent.addView(view);

	}
	
	/**
	 * 更新解析xml菜单文档
	 * 
	 * @param packageBo
	 */
	public void doUpdateDirectory(EmojiPackageBO packageBo) {
		try {
			// 2、判断emojiPackage在不在资源目录下
			String directoryPath = StorageUtils.DIR_RESOURCE + "menu_directory.xml";
			File tempDirectoryFile = new File(directoryPath);
			if (tempDirectoryFile != null && tempDirectoryFile.exists()) {
				directoryList = OperateXmlUtils.getMenuDirectiry(directoryPath);
				// A non-negative position is taken as the index of an existing entry for this
				// package; a negative one means the package is new.
				int position = EmojiPackageBO.isContains4Index(directoryList, packageBo);
				if (position >= 0) {
					MenuDirectoryXmlBO directoryXmlBO = directoryList.get(position);
					// The entry is removed and reinserted at the same position, so the directory
					// order is unchanged.
					directoryList.remove(position);
					// Only one id/path pair is filled, so a single entry can carry both an emoji
					// package and a chartlet package.
					if (packageBo.isChartlet()) {
						directoryXmlBO.charletId = packageBo.id;
						directoryXmlBO.charletPath = MenuDirectoryXmlBO.getRealPath(packageBo.xmlPath, "");
					} else {
						directoryXmlBO.emojiId = packageBo.id;
						directoryXmlBO.emojiPath = MenuDirectoryXmlBO.getRealPath(packageBo.xmlPath, "");
					}
					directoryList.add(position, directoryXmlBO);
				} else {
					MenuDirectoryXmlBO directoryXml = new MenuDirectoryXmlBO();
					directoryXml.id = packageBo.parentId;
					directoryXml.name = packageBo.name;
					directoryXml.icon = packageBo.iconPath;
					if (packageBo.isChartlet()) {
						directoryXml.charletId = packageBo.id;
						directoryXml.charletPath = MenuDirectoryXmlBO.getRealPath(packageBo.xmlPath, "");
					} else {
						directoryXml.emojiId = packageBo.id;
						directoryXml.emojiPath = MenuDirectoryXmlBO.getRealPath(packageBo.xmlPath, "");
					}
					// orderNum is one-based and appended last: with 3 existing entries, the new
					// one gets "4".
					directoryXml.orderNum = String.valueOf(directoryList.size() + 1);
					directoryList.add(directoryXml);
				}
			} else {
				// With no directory file yet, the list starts empty, so the first entry gets
				// orderNum "1".
				this.directoryList = new ArrayList<MenuDirectoryXmlBO>();
				MenuDirectoryXmlBO directoryXml = new MenuDirectoryXmlBO();
				directoryXml.id = packageBo.parentId;
				directoryXml.name = packageBo.name;
				directoryXml.icon = packageBo.iconPath;
				if (packageBo.isChartlet()) {
					directoryXml.charletId = packageBo.id;
					directoryXml.charletPath = MenuDirectoryXmlBO.getRealPath(packageBo.xmlPath, "");
				} else {
					directoryXml.emojiId = packageBo.id;
					directoryXml.emojiPath = MenuDirectoryXmlBO.getRealPath(packageBo.xmlPath, "");
				}
				directoryXml.orderNum = String.valueOf(directoryList.size() + 1);
				directoryList.add(directoryXml);
			}
			// 4、生成menu文件
			FileOutputStream fos = new FileOutputStream(tempDirectoryFile);
			OperateXmlUtils.updateMenuDirectory(directoryList, fos);
			//刷新菜单
			Intent intent =new  Intent("com.dalretra.dm.receiver.updatemenu");
			activity.sendBroadcast(intent);
			//刷新菜单
			Intent intent2 =new  Intent("com.dalretra.dm.receiver.wxupdatemenu");
			activity.sendBroadcast(intent2);
		} catch (Exception e) {
		}
	}

	/** Content for a store tab whose page lives in the pager: an empty view, so the tab never takes the page's view. */
	protected TabHost.TabContentFactory emptyTabContent() {
		return new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// Each call returns a new blank View, so no tab ever shares or holds a page's
				// view.
				return new View(activity);
			}
		};
	}
}
