/*
 * Binds the shop's package list and routes every action to its host CommomShopFragment: the
 * download service, thread checks, downloads, login and payment all go through the fragment. A buy
 * tap starts login when no user number is known, and otherwise asks the fragment to charge for the
 * package.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.os.Bundle;

import cn.evnefen.msmf.main.CommomShopFragment;
import cn.evnefen.msmf.service.DownLoadService;
import cn.evnefen.msmf.util.PhoneUtil;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 商店表情包列表适配器：与CosplayAdapter相同，另处理付费包的购买
 */
public class CommomShopAdapter extends CosplayAdapter
{
	private CommomShopFragment mFragment;
	/**
	 * Returned unchanged by getBundle.
	 */
	private Bundle mBundle;

	public CommomShopAdapter(Context context,
			PullToRefreshListView listView, Bundle bundle, CommomShopFragment Fragment)
	{
		super(context, listView, null);
		mBundle = bundle;
		mFragment = Fragment;
	}

	/**
	 * 按表情包ID查找条目（支付完成后刷新用）
	 */
	public HomePageItem getItemByBgId(String magicId)
	{
		// Linear scan in which the first match wins and null means the id is not in the list;
		// magicId must be non-null or the equals call throws.
		for (int i = 0; i < getCount(); i++)
		{
			if (magicId.equals(getItem(i).getMagicId()))
			{
				return getItem(i);
			}
		}
		return null;
	}

	/**
	 * 退出界面时调用；列表行没有需要停下的动画
	 */
	public void setShowBoolean(boolean show)
	{
	}

	@Override
	protected Bundle getBundle()
	{
		return mBundle;
	}

	/** 未登录先登录，否则扣费购买 */
	@Override
	protected void buy(int position)
	{
		if (PhoneUtil.getUserNumber() == null)
		{
			startLogin();
		}
		else
		{
			HomePageItem item = getItem(position);
			// Charged as type 111 with isPayManbi true and no code or code image; the item
			// supplies the content, CP, price and product fields.
			dealDeduction(item.getContentID(), item.getCpName(), item.getCpNumber(),
					item.getMagicPUrl(), item.getMagicPrice(), item.getMagicName(),
					item.getMagicId(), 111, true, false, null, null, item.getProduct_id());
		}
	}

	@Override
	protected DownLoadService getService()
	{
		return mFragment.getService();
	}

	@Override
	protected boolean isThreadExist(String id)
	{
		return mFragment.isThreadExist(id);
	}

	@Override
	protected boolean isStartExist(String id)
	{
		return mFragment.isStartExist(id);
	}

	@Override
	protected void startDownLoad(int position)
	{
		mFragment.startDownLoad(position);
	}

	/**
	 * Overridable hook; CommomShopAdapter2 redirects it to its own host.
	 */
	protected void startLogin()
	{
		mFragment.startLogin();
	}

	protected void dealDeduction(String contentid, String cpName, String cpNumber, String imgUrl,
			String price, String name, String magicId, int type, boolean isPayManbi,
			boolean isShowCode, String code, String codeImg, String productCode)
	{
		mFragment.DealDeduction(contentid, cpName, cpNumber, imgUrl, price, name, magicId, type,
				isPayManbi, isShowCode, code, codeImg, productCode);
	}
}
