/*
 * Supplies a splash base activity that passes creation straight to BaseActivity and gives both the
 * left and right click hooks empty bodies.
 */
package com.dalretra.dm.libaray.actions.splash;

import android.os.Bundle;

import com.dalretra.dm.libaray.base.BaseActivity;

public class BaseSplashActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void doLeftClick() {
		
	}

	@Override
	public void doRightClick() {
		
	}
}
