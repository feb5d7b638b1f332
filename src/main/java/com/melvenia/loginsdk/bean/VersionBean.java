/*
 * Version check result; declares only serialVersionUID on top of BaseBean.
 */
package com.melvenia.loginsdk.bean;

/**
 * 版本检查结果
 */
public class VersionBean extends BaseBean {

	private static final long serialVersionUID = 1L;
}
