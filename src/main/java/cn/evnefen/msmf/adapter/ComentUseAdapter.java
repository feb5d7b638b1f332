/*
 * Grid adapter whose cells show a picture, a name, a type icon and a close button that is visible
 * only in edit mode. Cells are recycled through a view holder kept in the view's tag. Tapping
 * close first deletes the entry through CommonlyUsedDbHelper, then removes it from the adapter's
 * list and refreshes the grid, and finally asks the owning fragment to reload its data.
 */
package cn.evnefen.msmf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnefen.msmf.database.CommonlyUsedDbHelper;
import cn.evnefen.msmf.main.ComentUseFragment;
import cn.evnefen.msmf.util.FileUtil;

import com.dalretra.dm.emoji.R;

/**
 * 魔法表情一览图适配器
 */
public class ComentUseAdapter extends CommonAdapter<CommonListItem> {

	private Context mContext;
	/**
	 * Optional; when it is null, a deletion still updates the database and the grid, but no reload
	 * is triggered.
	 */
	private ComentUseFragment fragment = null;
	public ComentUseAdapter(Context mContext,ComentUseFragment fragment) {
		super(mContext);
		this.mContext = mContext;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	/**
	 * Edit-mode flag read on each bind; setClose does not refresh, so callers must call
	 * notifyDataSetChanged for visible cells to show or hide the close button.
	 */
	private boolean isShowClose = false;
	public void setClose(boolean _isClose) {
		isShowClose = _isClose;
	}
	public boolean getClose() {
		return isShowClose;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View
					.inflate(mContext, R.layout.use_detaile_gird_item, null);
			viewHolder = new ViewHolder();

			viewHolder.animalImg = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			viewHolder.descriptTv = (TextView) convertView
					.findViewById(R.id.descript);
			viewHolder.iconTitle = (ImageView) convertView
					.findViewById(R.id.icon_show);
			viewHolder.close_emoji = (ImageView) convertView
					.findViewById(R.id.close_emoji);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		Drawable animalImgDrawable =
				FileUtil.readNativePic(getItem(position).getAnimalPicPath());
		String descriptStr = getItem(position).getAnimalName();

		
		if (animalImgDrawable != null) {
			viewHolder.animalImg.setImageDrawable(animalImgDrawable);
		} else {
			viewHolder.animalImg.setImageResource(R.drawable.detail_test);
		}
		
		// The type must be non-null, since equals is called on it directly.
		String iconStr = getItem(position).getAnimal_type();
		// Only types 2 and 3 set the icon; other types clear it, so a recycled cell does not keep it
		// for other types.
		if (iconStr.equals("2") || iconStr.equals("3")) {
			viewHolder.iconTitle.setBackgroundResource(R.drawable.icon_emoji_click);
		} else {
			viewHolder.iconTitle.setBackgroundResource(0);
		}
		
		if (isShowClose) { // 是编辑状态
			viewHolder.close_emoji.setVisibility(View.VISIBLE);
		} else {
			viewHolder.close_emoji.setVisibility(View.GONE);
		}
		// A fresh listener is attached on every bind, so a recycled close button carries the
		// position of the item now shown rather than the item it was first built for.
		viewHolder.close_emoji.setOnClickListener(new MagicBtnClick(position));

		if (descriptStr != null) {
			viewHolder.descriptTv.setText(descriptStr);
		} else {
			viewHolder.descriptTv.setText("");
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView animalImg;
		TextView descriptTv;
		ImageView iconTitle;
		ImageView close_emoji;
	}
	
	class MagicBtnClick implements View.OnClickListener {
		private int position;

		public MagicBtnClick(int _pos) {
			this.position = _pos;
		}

		@Override
		public void onClick(View v) {
			// The ids are read before removeItem because, after removal, this position would refer
			// to a different item or to none.
			CommonListItem m = getItem(position);
			String magicId = m.getMagicId(); 
			String animalId = m.getAnimalId(); 
			CommonlyUsedDbHelper.deleteByMagic(magicId, animalId);
			
			removeItem(position);
			notifyDataSetChanged();
			

			if (fragment!=null) {
				fragment.initData();
			}
		}
	}
	
}
