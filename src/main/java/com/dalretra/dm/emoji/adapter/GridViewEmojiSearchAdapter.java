/*
 * Fills a grid of emoji search results, each cell showing a dynamic and a static image loaded by
 * ImageLoader from the item's paths, plus an optional description. Cells are reused through a
 * tagged ViewHolder; each getView recomputes iconWH from isWx and BaseApplication.DENSITY and
 * applies it only to the static image. The display options built once in the constructor show
 * load_listicon while loading, for empty paths and on failure, and cache images in memory and on
 * disc.
 */
package com.dalretra.dm.emoji.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.EmojiSearchBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.base.BaseListAdapter;

import java.util.List;

public class GridViewEmojiSearchAdapter extends BaseListAdapter{
	
	public boolean isShowDesc = false;
	
	public boolean isWx = false;
	public int iconWH = 105;
	
	class ViewHolder{
		ImageView emojiDynamicIcon;
		ImageView emojiStaticIcon;
		TextView emojiResourceDesc;
		LinearLayout emojiResourceLayout;
		
	}
	
	public GridViewEmojiSearchAdapter(Context context, List<EmojiSearchBO> objs){
		this.context = context;
		this.objs = objs;
		this.inflater = LayoutInflater.from(context);
		
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_listicon)
		.showImageForEmptyUri(R.drawable.load_listicon).showImageOnFail(R.drawable.load_listicon).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiSearchBO emojiSearchBo = (EmojiSearchBO) objs.get(position);
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_emojisearchgrid, null);
			
			viewHolder.emojiResourceDesc = (TextView) convertView.findViewById(R.id.text_emojiresource_desc);
			viewHolder.emojiDynamicIcon = (ImageView) convertView.findViewById(R.id.img_emojidynamic_icon);
			viewHolder.emojiStaticIcon = (ImageView) convertView.findViewById(R.id.img_emojistatic_icon);
			viewHolder.emojiResourceLayout = (LinearLayout) convertView.findViewById(R.id.layout_emojiresource);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Pixel sizes by density: wx cells use 40, 65 or 90 and other cells 65, 105 or 125 for
		// densities 1, 1.5 and 2; any other density keeps 65 or 105.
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
		
		// Only the static image is resized; the dynamic image keeps the size from its layout.
		viewHolder.emojiStaticIcon
				.setLayoutParams(new LinearLayout.LayoutParams(
						iconWH, iconWH));
		
		// When description is empty the text is left alone, so a reused cell keeps its earlier
		// text.
		if(!TextUtils.isEmpty(emojiSearchBo.description)){
			viewHolder.emojiResourceDesc.setText(emojiSearchBo.description);
		}
		
		// Both loads run asynchronously and each request is tied to its ImageView, so a recycled
		// cell is pointed at the new paths.
		imageLoader.displayImage(emojiSearchBo.dynamicImagePath, viewHolder.emojiDynamicIcon, options);
		imageLoader.displayImage(emojiSearchBo.staticImagePath, viewHolder.emojiStaticIcon, options);
		
		if (isShowDesc) {
			viewHolder.emojiResourceDesc.setVisibility(View.VISIBLE);
		} else {
			viewHolder.emojiResourceDesc.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
