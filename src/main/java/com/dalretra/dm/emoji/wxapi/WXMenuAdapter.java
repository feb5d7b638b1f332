/*
 * Supplies menu rows to a list or grid from a list of HomeMenuBO entries, inflating one
 * icon-in-layout row per entry and reusing rows through a ViewHolder kept as the view tag. The
 * highlighted row is whatever position currFocusPosition holds when getView runs; setting it only
 * stores the value and does not redraw anything by itself. FUNCTION entries draw a resource icon
 * and toggle the image's selected state, while bundle entries load a bitmap from assets or from
 * the resource directory and show it in gray unless that row has focus.
 */
package com.dalretra.dm.emoji.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.HomeMenuBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.ImageUtils;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.io.IOException;
import java.util.List;

public class WXMenuAdapter extends BaseAdapter{
	
	public Context context;
	
	public int newEmojiCount = 0;
	private LayoutInflater inflater;
	
	/**
	 * Only the caller's list reference is kept, not a copy; a null list is allowed and makes the
	 * adapter report zero rows.
	 */
	private List<HomeMenuBO> menuObjs;//菜单数据
	
	
	public WXMenuAdapter(Context context, List<HomeMenuBO> menuObjs){
		this.context = context;
		this.menuObjs = menuObjs;
		inflater = LayoutInflater.from(context);
	}
	
	
	/**
	 * Starts at 0, so the first row is drawn as focused until a caller sets another position.
	 */
	private int currFocusPosition;//当前获得焦点的位置

	public int getCurrFocusPosition() {
		return currFocusPosition;
	}

	public void setCurrFocusPosition(int currFocusPosition) {
		this.currFocusPosition = currFocusPosition;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give a count of 0.
		if(menuObjs != null && menuObjs.size() >0){
			return menuObjs.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns null only when the list is null or empty; getView then skips drawing and returns
		// the bare row.
		if(menuObjs != null && menuObjs.size() >0){
			return menuObjs.get(position);
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		HomeMenuBO menuItem = (HomeMenuBO)getItem(position);
		
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_emojiwxmenu, null);
			viewHolder.imgMenuIcon = (ImageView) convertView.findViewById(R.id.img_menu_icon);
			viewHolder.layoutMenu = (LinearLayout) convertView.findViewById(R.id.rlayout_menu);
			// Storing the holder as the tag lets recycled rows reuse the looked-up views instead
			// of calling findViewById again.
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(menuItem != null)
		{
			// Icon side in pixels is chosen by exact density match: 1.0 gives 60, 1.5 gives 80,
			// and 2.0 or any other value, such as 3.0, keeps the default 110.
			int iconWH = 110;
			if(BaseApplication.DENSITY == 1.0F)
			{
				iconWH = 60;
			}
			else if(BaseApplication.DENSITY == 1.5F)
			{
				iconWH = 80;
			}
			else if(BaseApplication.DENSITY == 2.0F)
			{
				iconWH = 110;
			}
			
			if (menuItem.menuType == HomeMenuBO.FUNCTION) {
				viewHolder.imgMenuIcon.setLayoutParams(new LinearLayout.LayoutParams(iconWH, iconWH));
				viewHolder.imgMenuIcon.setImageResource(menuItem.menuIcon);
				
				// Both branches set the background and selected state, so a recycled row never
				// keeps a highlight from an earlier position.
				if(position == currFocusPosition){
					viewHolder.layoutMenu.setBackgroundColor(context.getResources().getColor(R.color.appbg_default_color));
					viewHolder.imgMenuIcon.setSelected(true);
				}else{
					viewHolder.layoutMenu.setBackgroundColor(context.getResources().getColor(R.color.emoji_menu_bg_normal));
					viewHolder.imgMenuIcon.setSelected(false);
				}
			}else{
				
				viewHolder.imgMenuIcon.setLayoutParams(new LinearLayout.LayoutParams(iconWH, iconWH));
				
				MenuDirectoryXmlBO directory = menuItem.menuBundleObj;
				if(directory != null)
				{
					// The bundle's icon field is cast to String and used as the asset path for
					// negative ids.
					String localDirectory = (String)directory.icon;
					
					Bitmap bitmapIcon = null;
					try {
						if(!TextUtils.isEmpty(directory.id))
						{
							// 负数 id 的图标打包在 assets 中，其余从资源目录读取
							if( Integer.parseInt(directory.id) <0){
								bitmapIcon = ClassTypeConvertUtil.InputStream2Bitmap(context.getAssets().open(localDirectory));
							}else{
								// For non-negative ids the icon name is appended directly to
								// StorageUtils.DIR_RESOURCE to form the file path.
								String iconPath = StorageUtils.DIR_RESOURCE + directory.icon;
								bitmapIcon = ClassTypeConvertUtil.FilePath2Bitmap(iconPath);
							}
						}
						
					} catch (IOException e) {
					}
					
					// If the id was empty or opening the asset threw IOException, bitmapIcon is
					// still null at this point and the row is drawn with it anyway.
					if(position == currFocusPosition){
						
						viewHolder.layoutMenu.setBackgroundColor(context.getResources().getColor(R.color.appbg_default_color));
						viewHolder.imgMenuIcon.setImageBitmap(bitmapIcon);
					}else{
						viewHolder.layoutMenu.setBackgroundColor(context.getResources().getColor(R.color.emoji_menu_bg_normal));
						// Unfocused bundle icons get a gray copy made on every bind; only the
						// focused row shows the loaded colour bitmap.
						bitmapIcon = ImageUtils.bitmap2Gray(bitmapIcon);
						viewHolder.imgMenuIcon.setImageBitmap(bitmapIcon);
					}
				}
			}
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView imgMenuIcon;
		public LinearLayout layoutMenu;
	}

	public interface MenuListener{
		public void onActiveViewChanged(View view);
	}
	
}
