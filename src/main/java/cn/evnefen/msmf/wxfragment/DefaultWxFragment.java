/*
 * Builds the list of every downloaded emoji, importing first any package that has a database
 * record but no rows in the animal table yet.
 */
package cn.evnefen.msmf.wxfragment;

import cn.evnefen.msmf.adapter.CommonListItem;
import cn.evnefen.msmf.adapter.LocalItem;
import cn.evnefen.msmf.database.AniamlDbHelper;
import cn.evnefen.msmf.database.LocationDbHelper;

import java.util.List;

/**
 * 微信菜单“精品”页：所有已下载表情包中的表情，点选后发回微信
 */
public class DefaultWxFragment extends WxCommonUseFragment {

	@Override
	protected List<CommonListItem> queryItems() {
		for (LocalItem item : LocationDbHelper.query()) {
			// saveAnimals reads the package's info.xml and inserts only the items that are
			// missing, so packages already imported are skipped here.
			if (!AniamlDbHelper.IsMagicExist(item.getMagicId())) {
				WxLocalFragment.saveAnimals(item.getMagicId());
			}
		}
		return AniamlDbHelper.query();
	}
}
