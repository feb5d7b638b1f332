/*
 * Stand-in for ShareSDK 2.x (cn.sharesdk.*, Mob), which no registry serves. Share platforms are
 * not rebuilt: every share is recorded (ShareSDK.SHARED) and answered as on a device without the
 * platform's client, through PlatformActionListener.onError.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int SHARE_EMOJI = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is called before share returns, on the caller's thread; ShareSDK's real share
	 * runs asynchronously and reports onComplete on success.
	 */
	public void share(ShareParams params) {
		ShareSDK.SHARED.add(new Object[]{name, params});
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
		}
	}

	public static class ShareParams {
		public String text;
		public String title;
		public String titleUrl;
		public String imagePath;
		public String imageUrl;
		public Bitmap imageData;
		public int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
