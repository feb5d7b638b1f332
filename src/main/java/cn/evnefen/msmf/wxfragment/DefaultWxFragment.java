package cn.evnefen.msmf.wxfragment;

import cn.evnefen.msmf.adapter.CommonListItem;
import cn.evnefen.msmf.database.AniamlDbHelper;

import java.util.List;

/**
 * 微信菜单“精品”页：所有已下载表情包中的表情，点选后发回微信
 */
public class DefaultWxFragment extends WxCommonUseFragment {

	@Override
	protected List<CommonListItem> queryItems() {
		return AniamlDbHelper.query();
	}
}
