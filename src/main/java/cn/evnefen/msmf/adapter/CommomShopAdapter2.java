/*
 * Reuses CommomShopAdapter's list behaviour for the material library, routing every host call to a
 * CommomShopFragment2 instead.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.os.Bundle;

import cn.evnefen.msmf.main.CommomShopFragment2;
import cn.evnefen.msmf.service.DownLoadService;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 素材库列表适配器：与CommomShopAdapter相同，只是宿主为CommomShopFragment2
 */
public class CommomShopAdapter2 extends CommomShopAdapter {
	private CommomShopFragment2 mFragment2;

	public CommomShopAdapter2(Context context, PullToRefreshListView listView,
			Bundle bundle, CommomShopFragment2 fragment) {
		// The parent gets a null fragment. This works only because every parent method that
		// touches mFragment (getService, isThreadExist, isStartExist, startDownLoad, startLogin,
		// dealDeduction) is overridden below. A new parent method that used mFragment would throw
		// here.
		super(context, listView, bundle, null);
		mFragment2 = fragment;
	}

	@Override
	protected DownLoadService getService() {
		return mFragment2.getService();
	}

	@Override
	protected boolean isThreadExist(String id) {
		return mFragment2.isThreadExist(id);
	}

	@Override
	protected boolean isStartExist(String id) {
		return mFragment2.isStartExist(id);
	}

	@Override
	protected void startDownLoad(int position) {
		mFragment2.startDownLoad(position);
	}

	@Override
	protected void startLogin() {
		mFragment2.startLogin();
	}

	@Override
	protected void dealDeduction(String contentid, String cpName, String cpNumber,
			String imgUrl, String price, String name, String magicId, int type,
			boolean isPayManbi, boolean isShowCode, String code, String codeImg,
			String productCode) {
		mFragment2.DealDeduction(contentid, cpName, cpNumber, imgUrl, price, name, magicId,
				type, isPayManbi, isShowCode, code, codeImg, productCode);
	}
}
