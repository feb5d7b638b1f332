/*
 * Tree node with a title and a parent link; getFullTitle recurses up to the root, so a root "A"
 * with child "B" gives "A-B".
 */
package com.melvenia.prize.view;

/**
 * 片段树的节点：标题与上级节点
 */
public class FragmentNode {
	public String title;
	public FragmentNode parent;

	public FragmentNode(String title, FragmentNode parent) {
		this.title = title;
		this.parent = parent;
	}

	/**
	 * 从根节点到本节点的标题，以“-”连接
	 */
	public String getFullTitle() {
		return parent == null ? title : parent.getFullTitle() + "-" + title;
	}
}
