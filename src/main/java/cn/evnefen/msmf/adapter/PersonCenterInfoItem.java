/*
 * Immutable pair of a group heading and its content text for one personal-info row, both fixed at
 * construction.
 */
package cn.evnefen.msmf.adapter;

/**
 * 个人详细信息中的一行：分组标题和内容
 */
public class PersonCenterInfoItem {
	private String sortTime;
	private String content;

	public PersonCenterInfoItem(String sortTime, String content) {
		this.sortTime = sortTime;
		this.content = content;
	}

	public String getSortTime() {
		return sortTime;
	}

	public String getContent() {
		return content;
	}
}
