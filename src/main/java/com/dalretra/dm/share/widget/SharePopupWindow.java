/*
 * Shows a full-width bottom popup with WeChat, Moments, SMS and cancel buttons and handles clicks
 * for all four. Each click first dismisses the popup. For a channel button, it then passes the
 * stored emoji and isEmojiRes flag to a new ShareUtils; cancel only dismisses.
 */
package com.dalretra.dm.share.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.EmojiResourceBO;
import com.dalretra.dm.share.action.ShareUtils;

/**
 * 底部弹出的分享面板：微信好友、微信朋友圈、短信
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	private EmojiResourceBO emojiResBo;
	private boolean isEmojiRes;

	public SharePopupWindow(Activity activity, EmojiResourceBO emojiResBo, boolean isEmojiRes) {
		// The last argument makes the popup focusable, so it takes key input and can be closed by
		// a touch outside.
		super(LayoutInflater.from(activity).inflate(R.layout.share_popupwindow, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.emojiResBo = emojiResBo;
		this.isEmojiRes = isEmojiRes;
		// Setting a background drawable, here transparent, is what lets outside touches and the
		// back key dismiss a PopupWindow on older Android versions.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.AnimBottom);
		View view = getContentView();
		view.findViewById(R.id.btn_popup_wechat).setOnClickListener(this);
		view.findViewById(R.id.btn_popup_wechatmoments).setOnClickListener(this);
		view.findViewById(R.id.btn_popup_shortmessage).setOnClickListener(this);
		view.findViewById(R.id.btn_popup_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the panel before any share Intent or WeChat screen opens.
		dismiss();
		// A new ShareUtils is made for each click, so no share state carries over between clicks.
		ShareUtils shareUtils = new ShareUtils(activity, emojiResBo);
		int id = v.getId();
		if (id == R.id.btn_popup_wechat) {
			shareUtils.share2WechatEmoji(isEmojiRes);
		} else if (id == R.id.btn_popup_wechatmoments) {
			shareUtils.share2WechatMomentsWebPage(isEmojiRes);
		} else if (id == R.id.btn_popup_shortmessage) {
			shareUtils.share2ShortMessage(isEmojiRes);
		}
	}
}
