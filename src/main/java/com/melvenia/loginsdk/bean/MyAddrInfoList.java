/*
 * Paged list of MyAddrInfo entries; it adds nothing to BaseListBean.
 */
package com.melvenia.loginsdk.bean;

public class MyAddrInfoList extends BaseListBean<MyAddrInfo>{
	
	public MyAddrInfoList()
	{
		super();
	}
}
