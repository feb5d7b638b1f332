/*
 * Backs the home page's side menu. Each MenueBo row shows an icon, with or without its text, sized
 * by screen density. The row whose functionId equals currFunctionId is painted white and marked
 * selected. setCurrFunctionId only stores the id, and rows pick it up the next time they are
 * bound, for example after notifyDataSetChanged.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.util.List;

/**
 * 首页导航栏适配器
 */
public class LeftFragmentAdapter extends BaseAdapter {

	/** 列表数据 **/
	private List<MenueBo> menuObjs;
	/** 上下文 **/
	private Context mContext;

	/**
	 * Defaults to 0, so a menu item whose functionId is 0 is highlighted until another id is set.
	 */
	private int currFunctionId;


	public LeftFragmentAdapter(Context context, List<MenueBo> listData) {
		this.mContext = context;
		this.menuObjs = listData;
	}

	public void refreshData() {
		// Only clears the global choice id in MyApplication; it does not touch this adapter's list
		// or views.
		MyApplication.setChioceId(null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.item_magichomemenu, null);
			viewHolder = new ViewHolder();

			viewHolder.position = position;
			viewHolder.magicImg = (ImageView) convertView.findViewById(R.id.img_menu_icon);
			viewHolder.textDesc = (TextView) convertView.findViewById(R.id.text_menu_desc);
			viewHolder.bgLayout = (LinearLayout) convertView.findViewById(R.id.left_item_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 图片大小设置
		int valueData = 110;
		if (MyApplication.DENSITY < 3) {
			valueData = 95;
		}
		if (MyApplication.DENSITY <= 2.0f) {
			valueData = 80;
		}
		if (MyApplication.DENSITY <= 1.5f) {
			valueData = 70;
		}
		if (MyApplication.DENSITY <= 1.0f) {
			valueData = 60;
		}

		viewHolder.magicImg.setTag(position);


		MenueBo homeMenuBO = (MenueBo) getItem(position);
		// Padding is reapplied on each bind, 20 pixels above and below.
		viewHolder.bgLayout.setPadding(0, 20, 0, 20);

		int itemType = homeMenuBO.menuType;

		if (itemType == MenueBo.FUNCTION) {
			// 设置图片大小、位置
			viewHolder.magicImg.setLayoutParams(new LinearLayout.LayoutParams(valueData, valueData));
			viewHolder.magicImg.setImageResource(homeMenuBO.menuIcon);
			viewHolder.textDesc.setVisibility(View.VISIBLE);
			viewHolder.textDesc.setText(homeMenuBO.menuName);


			if(homeMenuBO.functionId == currFunctionId){
				viewHolder.bgLayout.setBackgroundColor(mContext.getResources().getColor(R.color.textColor_white));
				viewHolder.magicImg.setSelected(true);
				viewHolder.textDesc.setSelected(true);
			}else{
				viewHolder.bgLayout.setBackgroundColor(mContext.getResources().getColor(R.color.magic_menu_bg_normal));
				viewHolder.magicImg.setSelected(false);
				viewHolder.textDesc.setSelected(false);
			}
			
		} else if (itemType == MenueBo.F_NOTEXT) {
			viewHolder.magicImg.setLayoutParams(new LinearLayout.LayoutParams(valueData, valueData));
			viewHolder.magicImg.setImageResource(homeMenuBO.menuIcon);
			viewHolder.textDesc.setVisibility(View.GONE);


			if(homeMenuBO.functionId == currFunctionId){
				viewHolder.bgLayout.setBackgroundColor(mContext.getResources().getColor(R.color.textColor_white));
				viewHolder.magicImg.setSelected(true);
			}else{
				viewHolder.bgLayout.setBackgroundColor(mContext.getResources().getColor(R.color.magic_menu_bg_normal));
				viewHolder.magicImg.setSelected(false);
			}
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView magicImg;
		TextView textDesc;
		LinearLayout bgLayout;
		int position;
	}

	@Override
	public int getCount() {

		// Returns 0 for a null or empty list, so the list asks getView for no rows.
		return (menuObjs != null && menuObjs.size() > 0) ? menuObjs.size() : 0;
	}

	
	public int getCurrFunctionId() {
		return currFunctionId;
	}

	public void setCurrFunctionId(int currFunctionId) {
		this.currFunctionId = currFunctionId;
	}

	@Override
	public Object getItem(int position) {

		// Returns null only when the list is null or empty; any other position goes straight to
		// List.get.
		return (menuObjs != null && menuObjs.size() > 0) ? menuObjs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		
		super.notifyDataSetChanged();
	}
}
