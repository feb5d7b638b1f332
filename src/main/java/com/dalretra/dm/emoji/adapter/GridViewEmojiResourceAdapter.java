/*
 * Fills a grid of emoji resource cells with an icon sized for screen density and an optional
 * description. getView reuses cells through a tagged ViewHolder, recomputes iconWH from isWx and
 * BaseApplication.DENSITY on each call, and loads the icon from app assets for negative type ids
 * or from a file under StorageUtils.DIR_RESOURCE otherwise. The isShowDesc and isWx flags are read
 * on every getView, so callers set them before the grid draws.
 */
package com.dalretra.dm.emoji.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.EmojiResourceBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.base.BaseListAdapter;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.io.IOException;
import java.util.List;

public class GridViewEmojiResourceAdapter extends BaseListAdapter{
	
	public boolean isShowDesc = false;
	
	public boolean isWx = false;
	/**
	 * Icon side in pixels; getView overwrites it on every call, so a value set from outside does
	 * not last.
	 */
	public int iconWH = 105;
	
	class ViewHolder{
		ImageView emojiResourceIcon;
		TextView emojiResourceDesc;
		LinearLayout emojiResourceLayout;
		
	}
	
	public GridViewEmojiResourceAdapter(Context context, List<EmojiResourceBO> objs){
		this.context = context;
		this.objs = objs;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiResourceBO emojiResourceBo = (EmojiResourceBO) objs.get(position);
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_emojiresourcegrid, null);
			
			viewHolder.emojiResourceDesc = (TextView) convertView.findViewById(R.id.text_emojiresource_desc);
			viewHolder.emojiResourceIcon = (ImageView) convertView.findViewById(R.id.img_emojiresource_icon);
			viewHolder.emojiResourceLayout = (LinearLayout) convertView.findViewById(R.id.layout_emojiresource);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
		try {
			// Example: isWx false at density 2 gives a 125 x 125 icon; a density not listed keeps
			// the base 65 for wx cells or 105 otherwise.
			if(isWx){
				iconWH = 65;
				if(BaseApplication.DENSITY == 1){
					iconWH = 40;
				}else if(BaseApplication.DENSITY == 1.5){
					iconWH = 65;
				}else if(BaseApplication.DENSITY == 2){
					iconWH = 90;
				}
			}else{
				iconWH = 105;
				if(BaseApplication.DENSITY == 1){
					iconWH = 65;
				}else if(BaseApplication.DENSITY == 1.5){
					iconWH = 105;
				}else if(BaseApplication.DENSITY == 2){
					iconWH = 125;
				}
			}
			
			viewHolder.emojiResourceIcon
					.setLayoutParams(new LinearLayout.LayoutParams(
							iconWH, iconWH));
			
			if(!TextUtils.isEmpty(emojiResourceBo.typeId)){
				// typeId must parse as an integer; negative ids load from the emoji/ folder in
				// assets, others from files under the resource directory.
				if (Integer.parseInt(emojiResourceBo.typeId) < 0) {
						String staticResPath = "emoji/" + emojiResourceBo.staticPath;
						drawable = ClassTypeConvertUtil.InputStream2Drawable(context.getAssets().open(staticResPath));
				}else{
					String iconPath = StorageUtils.DIR_RESOURCE + emojiResourceBo.staticPath;
					drawable = ClassTypeConvertUtil.FilePath2Drawable(iconPath);
				}
			}
			
			// Text is set only when resDesc is non-empty, so otherwise a reused cell keeps its
			// earlier text.
			if(!TextUtils.isEmpty(emojiResourceBo.resDesc)){
				viewHolder.emojiResourceDesc.setText(emojiResourceBo.resDesc);
			}
			
			if (isShowDesc) {
				viewHolder.emojiResourceDesc.setVisibility(View.VISIBLE);
			} else {
				viewHolder.emojiResourceDesc.setVisibility(View.GONE);
			}
			
		} catch (IOException e) {
		}
		
		// After an IOException the default launcher icon is shown, and since the description steps
		// sit in the same try they are skipped as well.
		viewHolder.emojiResourceIcon.setBackgroundDrawable(drawable);
		return convertView;
	}

}
