/*
 * Mutable holder pairing a zone banner image URL with the HomePageItem it opens; both stay null
 * until set.
 */
package cn.evnefen.msmf.adapter;

/**
 * 专区列表中的一项：专区横幅图片和它所指的表情包
 */
public class PrefectureInfo {
	private String preft_img_url;
	private HomePageItem item;

	public String getPreft_img_url() {
		return preft_img_url;
	}

	public void setPreft_img_url(String url) {
		preft_img_url = url;
	}

	public HomePageItem getItem() {
		return item;
	}

	public void setItem(HomePageItem item) {
		this.item = item;
	}
}
