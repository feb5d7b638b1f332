package com.dalretra.dm.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalretra.dm.libaray.base.BaseApplication;

/**
 * 应用入口：BaseApplication 初始化登录组件、图片加载等，这里提供全局实例与用户信息存储
 */
public class MyApplication extends BaseApplication {
	private static MyApplication instance;

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 用户信息（phone_number、isFirst_time 等）
	 */
	public static SharedPreferences getUserInfoShared() {
		return instance.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}
}
