/*
 * Fills a grid of square cells with local images and ticks those whose path is among the selected
 * paths. The caller supplies both collections through the setters, and the cell size is fixed in
 * the constructor.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evnefen.msmf.ui.TwoWayAbsListView;
import cn.evnefen.msmf.util.SparseStringArray;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;

public class DecorationGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private SparseArray<String> imagePaths;
	/**
	 * Selected paths; a cell is ticked when its path is found among these values.
	 */
	private SparseStringArray checkPaths;
	/**
	 * Side length in pixels of every cell, used for both width and height.
	 */
	private int size;

	public DecorationGridAdapter(Context context, int size) {
		inflater = LayoutInflater.from(context);
		this.size = size;
	}

	public void setImagePaths(SparseArray<String> imagePaths) {
		this.imagePaths = imagePaths;
	}

	public void setCheckPaths(SparseStringArray checkPaths) {
		this.checkPaths = checkPaths;
	}

	@Override
	public int getCount() {
		// Before setImagePaths is called the grid is empty.
		return imagePaths != null ? imagePaths.size() : 0;
	}

	@Override
	public String getItem(int position) {
		// SparseArray.get looks up by key, so row n shows the value stored under key n; only keys
		// 0..size-1 are ever looked up.
		return imagePaths != null && imagePaths.size() > position ? imagePaths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_decoration_grid, parent, false);
			holder = new ViewHolder();
			holder.linearLayout = (RelativeLayout) convertView.findViewById(R.id.decoration_linear);
			// Cell size is set once, when the cell is inflated; recycled cells keep it.
			holder.linearLayout.setLayoutParams(new TwoWayAbsListView.LayoutParams(size, size));
			holder.decorationImage = (ImageView) convertView.findViewById(R.id.decoration_image);
			holder.decorationCheck = (CheckBox) convertView.findViewById(R.id.decoration_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String path = getItem(position);
		if (!TextUtils.isEmpty(path)) {

			ImageLoader.getInstance().displayImage("file://" + path,
					holder.decorationImage);
			if (checkPaths != null && checkPaths.indexOfValue(path) >= 0) {
				holder.decorationCheck.setChecked(true);
			} else {
				holder.decorationCheck.setChecked(false);
			}
			
		}
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout linearLayout;
		ImageView decorationImage;
		CheckBox decorationCheck;
	}
}
