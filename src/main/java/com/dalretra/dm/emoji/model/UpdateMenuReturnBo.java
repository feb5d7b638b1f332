/*
 * Response extending BaseBO whose content list of UpdateMenuBo items starts as an empty list
 * rather than null.
 */
package com.dalretra.dm.emoji.model;

import com.dalretra.dm.libaray.base.BaseBO;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询已安装主题包列表信息返回数据格式
 * 
 */
public class UpdateMenuReturnBo extends BaseBO {
	private static final long serialVersionUID = 1L;
	public List<UpdateMenuBo> content = new ArrayList<UpdateMenuBo>();
}
