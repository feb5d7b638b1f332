/*
 * Response wrapper whose only content is the list of ResGifInf rows.
 */
package cn.evnefen.msmf.adapter;

import java.util.List;

/**
 * DIY素材列表接口的返回数据（Gson按UPPER_CAMEL_CASE映射，键为"Rows"）
 */
public class ResGifInfList {
	private List<ResGifInf> rows;

	public List<ResGifInf> getRows() {
		return rows;
	}
}
