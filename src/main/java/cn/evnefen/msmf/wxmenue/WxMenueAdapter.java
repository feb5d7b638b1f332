/*
 * Draws the horizontal menu from the WxMenueBo list owned by WXMagicActivity, which refills that
 * list and calls notifyDataSetChanged. Each cell is an icon sized by MyApplication.DENSITY; fixed
 * buttons show a drawable resource, and content items show a local png or, failing that, an image
 * loaded from their URL. currFocusPosition, set by the activity, picks the cell with the white
 * background.
 */
package cn.evnefen.msmf.wxmenue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.evnefen.msmf.adapter.LocalItem;
import cn.evnefen.msmf.ui.HorizontalListView;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.FileUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.io.File;
import java.util.List;

/**
 * 功能：微信界面菜单列表适配器
 * 
 */
public class WxMenueAdapter extends BaseAdapter {
	public Context mContext;
	/**
	 * Shared with the activity, not copied, so its refills show after notifyDataSetChanged.
	 */
	private List<WxMenueBo> menuObjs;
	private int currFocusPosition;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	public WxMenueAdapter(Context context, List<WxMenueBo> list, HorizontalListView horiList) {
		this.mContext = context;
		this.menuObjs = list;
		options = MyApplication.getOptions();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero cells.
		return menuObjs != null && menuObjs.size() > 0 ? menuObjs.size() : 0;
	}

	public int getCurrFocusPosition() {
		return currFocusPosition;
	}

	public void setCurrFocusPosition(int position) {
		this.currFocusPosition = position;
	}

	@Override
	public Object getItem(int position) {
		// Null for an empty list; a position outside a non-empty list throws from List.get.
		return menuObjs != null && menuObjs.size() > 0 ? menuObjs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled views reuse their ViewHolder, so the view lookups run once per inflated cell.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_wxmenue, null);
			holder = new ViewHolder();
			holder.imgMenuIcon = (ImageView) convertView.findViewById(R.id.img_menu_icon);
			holder.layoutMenu = (LinearLayout) convertView.findViewById(R.id.rlayout_menu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 根据不同手机分辨率来调不同的大小
		int size = 150;
		// The thresholds run from high to low and each later match overwrites size: density 2.0
		// gives 110, then 95; 3.0 or more keeps 150; 0.75 ends at 65.
		if(MyApplication.DENSITY < 3){
			size = 110;
		}
		if(MyApplication.DENSITY <= 2){
			size = 95;
		}
		if(MyApplication.DENSITY <= 1.5){
			size = 85;
		}
		if(MyApplication.DENSITY <= 1){
			size = 65;
		}
		holder.imgMenuIcon.setTag(position);
		WxMenueBo menuObj = (WxMenueBo) this.getItem(position);
		int menuType = menuObj.menuType;
		String url = null;
		if (menuType == WxMenueBo.FUNCTION) {
			holder.imgMenuIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			holder.imgMenuIcon.setImageResource(menuObj.menuIcon);
			if (position == currFocusPosition) {
				holder.layoutMenu.setBackgroundColor(mContext.getResources().getColor(R.color.textColor_white));
				holder.imgMenuIcon.setSelected(true);
			} else {
				holder.layoutMenu.setBackgroundColor(mContext.getResources().getColor(R.color.magic_menu_bg_normal));
				holder.imgMenuIcon.setSelected(true);
			}
		} else if (menuType == WxMenueBo.CONTENT) {
			if(!menuObj.menueItem.equals("")&&menuObj.menueItem!=null){
				LocalItem item = menuObj.menueItem;
				url = item.getMagicBUrl();
				String magicId = item.getMagicId();
				String local = Constants.FileOrDir.MAGIC_ANIMAL + magicId + "/local.png";
				holder.imgMenuIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				// Placeholder first, so a recycled cell never keeps another item's icon while this
				// one loads.
				holder.imgMenuIcon.setImageResource(R.drawable.detail_test);
				
				File file = new File(local);
				// The local png wins; cancelling any pending load stops an earlier network image
				// from overwriting it in a recycled view.
				if (file.exists()) {
					imageLoader.cancelDisplayTask(holder.imgMenuIcon);
					Drawable bitmap = FileUtil.readNativePic(local);
					if (bitmap != null) {
						holder.imgMenuIcon.setImageDrawable(bitmap);
					}
				} else {
					// Without a URL nothing is loaded and the placeholder stays.
					if(url != null) {
						imageLoader.displayImage(url,holder.imgMenuIcon,options);
					}
				}
				// Only the focused cell gets the white background.
				if (position == currFocusPosition) {
					holder.layoutMenu.setBackgroundColor(mContext.getResources().getColor(R.color.textColor_white));
					holder.imgMenuIcon.setSelected(true);
				} else {
					holder.layoutMenu.setBackgroundColor(mContext.getResources().getColor(R.color.magic_menu_bg_normal));
					holder.imgMenuIcon.setSelected(false);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the cell's views, stored as the convertView tag.
	 */
	public class ViewHolder {
		public ImageView imgMenuIcon;
		public LinearLayout layoutMenu;
	}
}
