package com.melvenia.prize.view;

import android.view.View;

/**
 * 
 * 搜索栏点击监听器
 * <p>
 * 此类描述的是：通过本类可以获得搜索内容和上一次点击的频道Item
 * </p>
 * 
 */
public interface SearchClickListener {

	/**
	 * 搜索栏点击监听方法
	 * @param itemView 上一次点击的频道条目视图
	 * @param searchItem 搜索条目数据
	 */
	public void onSearchClick(View itemView, SearchClickItem searchItem);
}
