package com.melvenia.prize.view;

/**
 * 功能描述： fragment 中实现该接口，当fragment被切换到前台被选中时，
 * 		      自动触发onFragmentSelected()方法，反之触发onFragmentUnSelected()
 */
public interface IChanged {
	
	/**
	 * 当fragment被切换到前端，被选中时，触发该方法
	 */
	public void onFragmentSelected();
	
	/**
	 * 当fragment被切换到后端，被取消选中时，触发该方法
	 */
	public void onFragmentUnSelected();
}
