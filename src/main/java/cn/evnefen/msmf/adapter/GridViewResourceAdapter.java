/*
 * Shows resource items in a grid. Each cell is a square image read from the item's local picture
 * path plus the item's name, and the image size is chosen from screen density on every bind.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnefen.msmf.util.FileUtil;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

/**
 * 宝箱资源适配器
 */
public class GridViewResourceAdapter extends CommonAdapter<CommonListItem> {


	private Context mContext;

	public GridViewResourceAdapter(Context context) {
		super(context);
		mContext = context;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.item_wxmagic_pageritem, null);
			viewHolder = new ViewHolder();

			viewHolder.position = position;
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			viewHolder.animalImg = (ImageView) convertView.findViewById(R.id.itemImage);
			viewHolder.animalName = (TextView) convertView.findViewById(R.id.itemText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置图片大小、位置
		int valueData = 125;
		if (MyApplication.DENSITY <= 2.0f) {
			valueData = 105;
		}
		if (MyApplication.DENSITY <= 1.5f) {
			valueData = 65;
		}
		if (MyApplication.DENSITY <= 1.0f) {
			valueData = 40;
		}

		viewHolder.animalImg.setTag(position);
		viewHolder.animalImg.setLayoutParams(new RelativeLayout.LayoutParams(valueData, valueData));

		Drawable drawable = FileUtil.readNativePic(getItem(position).getAnimalPicPath());// 设置图片
		if (drawable != null) {
			// Both background and image are set in each branch so a recycled cell never keeps the
			// previous item's picture. A loaded file goes in the background; the placeholder goes
			// in the foreground.
			viewHolder.animalImg.setBackgroundDrawable(drawable);
			viewHolder.animalImg.setImageDrawable(null);
		} else {
			viewHolder.animalImg.setBackgroundDrawable(null);
			viewHolder.animalImg.setImageResource(R.drawable.detail_test);
		}
		viewHolder.animalName.setText(getItem(position).getAnimalName());// 设置名字

		return convertView;
	}

	public static class ViewHolder {
		ImageView animalImg;
		TextView animalName;
		LinearLayout layout;
		int position;
	}
}
