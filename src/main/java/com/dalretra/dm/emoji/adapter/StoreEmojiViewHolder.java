/*
 * Looks up a store row's child views once and switches its operate area among five states: free,
 * buy, download, use and downloading. StoreAdapter calls doChangeOperateStatus while binding each
 * row, and setData moves the progress bar from a numeric progress string. hasInited records
 * whether the view lookups happened, and setData checks it before touching the bar.
 */
package com.dalretra.dm.emoji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

public class StoreEmojiViewHolder {
	/**
	 * Becomes true only when the constructor received a non-null view.
	 */
	public boolean hasInited = false;

	public ImageView imgEmojiNew; // 新增
	public ImageView imgEmojiIcon; // 图标
	public TextView textViewEmojiName; // 名称
	public TextView textViewEmojiPrice; // 资费
	public TextView textViewEmojiDownload; // 下载
	public LinearLayout contentLayout;// 主体内容
	public LinearLayout operateLayout;// 操作区域主体
	public ImageView imgOperate;
	public TextView textviewOperate;

	/**
	 * These codes match the case labels in doChangeOperateStatus. StoreAdapter reads them through
	 * a holder instance.
	 */
	public int OPERATE_STATUS_FREE = 1; // 免费
	public int OPERATE_STATUS_NEEDBUY = 2; // 购买
	public int OPERATE_STATUS_NEEDDOWNLOAD = 3; // 下载
	public int OPERATE_STATUS_HADDOWNLOAD = 4; // 使用
	public int OPERATE_STATUS_DOWNLOADING = 5; // 下载中

	public ProgressBar downloadProgressBar;

	public StoreEmojiViewHolder(View convertView) {
	    if(convertView != null) {
	        this.imgEmojiNew = (ImageView) convertView.findViewById(R.id.img_emoji_new);
            this.imgEmojiIcon = (ImageView) convertView.findViewById(R.id.img_emoji_icon);
            this.textViewEmojiName = (TextView) convertView.findViewById(R.id.textview_emoji_name);
            this.textViewEmojiPrice = (TextView) convertView.findViewById(R.id.textview_emoji_price);
            this.textViewEmojiDownload = (TextView) convertView.findViewById(R.id.textview_emoji_downloadcount);
            this.contentLayout = (LinearLayout) convertView.findViewById(R.id.layout_content);
            this.operateLayout = (LinearLayout) convertView.findViewById(R.id.layout_operate);
            this.imgOperate = (ImageView) convertView.findViewById(R.id.img_operate);
            this.textviewOperate = (TextView) convertView.findViewById(R.id.textview_operate);
            this.downloadProgressBar = (ProgressBar) convertView.findViewById(R.id.download_progressbar);
            hasInited = true;
	    }
	}

	/**
	 * Only progress affects the bar. An empty or null value resets it to 0, and any other value is
	 * parsed as an int, so for example "42" gives 42 and non-numeric text throws
	 * NumberFormatException.
	 */
	public void setData(String url, String speed, String progress) {
		if (hasInited) {
			if (TextUtils.isEmpty(progress)) {
				downloadProgressBar.setProgress(0);
			} else {
				downloadProgressBar.setProgress(Integer.parseInt(progress));
			}
		}
	}

	/**
	 * Returns without changes if any of the three operate views is missing, for example when the
	 * holder was built from a null view.
	 */
	public void doChangeOperateStatus(Context context, int operateStatus) {
		if (downloadProgressBar == null || imgOperate == null || textviewOperate == null)
			return;

		switch (operateStatus) {
		// States 1 to 4 hide the progress bar and show an icon with a coloured label: free in
		// green, buy in violet, download in orange and use in blue.
		case 1: {
			downloadProgressBar.setVisibility(View.GONE);
			imgOperate.setVisibility(View.VISIBLE);
			imgOperate.setBackgroundResource(R.drawable.emoji_icon_free);
			textviewOperate.setTextColor(context.getResources().getColor(
					R.color.emoji_font_green));
			textviewOperate.setText("免费");
			textviewOperate.setVisibility(View.VISIBLE);
			break;
		}
		case 2: {
			downloadProgressBar.setVisibility(View.GONE);
			imgOperate.setVisibility(View.VISIBLE);
			imgOperate.setBackgroundResource(R.drawable.emoji_icon_buy);
			textviewOperate.setTextColor(context.getResources().getColor(
					R.color.emoji_font_violet));
			textviewOperate.setText("购买");
			textviewOperate.setVisibility(View.VISIBLE);
			break;
		}
		case 3: {
			downloadProgressBar.setVisibility(View.GONE);
			imgOperate.setVisibility(View.VISIBLE);
			imgOperate.setBackgroundResource(R.drawable.emoji_icon_download);
			textviewOperate.setTextColor(context.getResources().getColor(
					R.color.emoji_font_orange));
			textviewOperate.setText("下载");
			textviewOperate.setVisibility(View.VISIBLE);
			break;
		}
		case 4: {
			downloadProgressBar.setVisibility(View.GONE);
			imgOperate.setVisibility(View.VISIBLE);
			imgOperate.setBackgroundResource(R.drawable.emoji_icon_use);
			textviewOperate.setTextColor(context.getResources().getColor(
					R.color.emoji_font_blue));
			textviewOperate.setText("使用");
			textviewOperate.setVisibility(View.VISIBLE);
			break;
		}
		// The downloading state shows the progress bar, hides the icon and labels the area
		// "cancel" in orange. A tap in this state takes StoreAdapter's cancel path. A status
		// outside 1 to 5 leaves the views unchanged.
		case 5: {
			downloadProgressBar.setVisibility(View.VISIBLE);
			imgOperate.setVisibility(View.GONE);
			imgOperate.setBackgroundResource(R.drawable.emoji_icon_free);
			textviewOperate.setTextColor(context.getResources().getColor(
					R.color.emoji_font_orange));
			textviewOperate.setText("取消");
			textviewOperate.setVisibility(View.VISIBLE);
			break;
		}
		}
	}
}
