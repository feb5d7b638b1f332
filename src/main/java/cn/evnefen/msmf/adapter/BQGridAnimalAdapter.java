/*
 * Grid adapter that shows each CommonListItem as an image and a name, reusing cells through a view
 * holder stored in the view's tag. On every bind the image is read from the item's picture path,
 * and a bundled placeholder is shown when that read yields null.
 */
package cn.evnefen.msmf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnefen.msmf.util.FileUtil;

import com.dalretra.dm.emoji.R;

public class BQGridAnimalAdapter extends CommonAdapter<CommonListItem> implements
		View.OnClickListener {
	private Context mContext;

	
	public BQGridAnimalAdapter(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new cell is inflated and its child views are looked up once; a recycled cell takes its
		// holder back from the tag, so findViewById is not repeated.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.bq_detail_grid_item,
					null);
			viewHolder = new ViewHolder();

			viewHolder.animalImg = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			viewHolder.animalNameTv = (TextView) convertView
					.findViewById(R.id.animalName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Drawable animalImgDrawable =
				FileUtil.readNativePic(getItem(position).getAnimalPicPath());
		String animalNameStr = getItem(position).getAnimalName();

		// Both branches set an image, so a recycled cell never keeps the previous item's picture.
		if (animalImgDrawable != null) {
			viewHolder.animalImg.setImageDrawable(animalImgDrawable);
		} else {
			viewHolder.animalImg.setImageResource(R.drawable.detail_test);
		}
		
		// A null name becomes empty text for the same reason.
		if (animalNameStr != null) {
			viewHolder.animalNameTv.setText(animalNameStr);
		} else {
			viewHolder.animalNameTv.setText("");
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView animalImg;
		TextView animalNameTv;
	}

	@Override
	public void onClick(View v) {
	}
}
