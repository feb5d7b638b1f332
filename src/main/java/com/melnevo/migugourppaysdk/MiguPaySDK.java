/*
 * Exposes a singleton facade whose methods forward unchanged to MiguPayManager's own singleton,
 * giving app code one entry point for initializing, registering the purchase callback, starting a
 * payment and exiting; this class keeps no state besides its instance.
 */
package com.melnevo.migugourppaysdk;

import android.app.Activity;
import android.content.Context;

import com.melnevo.migugourppaysdk.base.bean.MiguPayParamInfo;
import com.melnevo.migugourppaysdk.sdk.IMiguPayCallback;
import com.melnevo.migugourppaysdk.sdk.MiguPayManager;
import com.melnevo.migugourppaysdk.sdk.IPurchaseCallback;

public class MiguPaySDK {

	public static MiguPaySDK instance = null;
	
	public static MiguPaySDK getInstance(){
		// Creates the instance on first call and returns the same one afterwards.
		if(instance == null)
			instance = new MiguPaySDK();
		return instance;
	}
	
	public void initializeApp(Activity activity, String appId, String appKey, String channelId, String version) {
		MiguPayManager.getInstance().initializeApp(activity, appId, appKey, channelId, version);
	}
	
	public void setIPurchaseCallback(IPurchaseCallback callback){
		MiguPayManager.getInstance().setIPurchaseCallback(callback);
	}
	
	public void startMiguPay(Context mThis, IMiguPayCallback purchaseCallback, MiguPayParamInfo paramInfo) {
		MiguPayManager.getInstance().startMiguPay(mThis, purchaseCallback, paramInfo);
	}
	
	public void exitApp() {
		MiguPayManager.getInstance().exitApp();
	}
}
