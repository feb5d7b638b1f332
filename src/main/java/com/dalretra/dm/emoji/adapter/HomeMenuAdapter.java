/*
 * Builds the rows of the home menu list, which shows three kinds of item. FUNCTION items use
 * resource icons, a name, and a new-emoji badge on the "more" item. AUTOMENU items use a cached
 * image whose URL is kept in shared preferences, with a built-in holiday icon as fallback. All
 * other items use directory icons loaded from assets or the resource directory. The row at
 * currFocusPosition gets the highlight background. For directory items, rows without focus show
 * their icon in grayscale. newEmojiCount and currFocusPosition are read on each getView, so
 * changes appear only when rows are bound again.
 */
package com.dalretra.dm.emoji.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.EmojiSearchBO;
import com.dalretra.dm.emoji.model.HomeMenuBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.base.BaseListAdapter;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.ImageUtils;
import com.dalretra.dm.libaray.common.tool.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 
 * <p/>
 * TODO 说明：主菜单
 * 
 */
public class HomeMenuAdapter extends BaseListAdapter {
	/**
	 * Shown as the badge text. The badge is visible only on the "more" item, and only while this
	 * count is above zero.
	 */
	public int newEmojiCount;
	/**
	 * Index of the highlighted row. As an int field it starts at 0, so the first row is
	 * highlighted until the focus is set.
	 */
	private int currFocusPosition;

	public HomeMenuAdapter(Context context, List<HomeMenuBO> homeMenuObjs) {
		super();
		newEmojiCount = 0;
		this.context = context;
		this.objs = homeMenuObjs;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// The disc cache used to turn the AUTOMENU image URL into a local file path.
		this.discCacheAware = imageLoader.getDiscCache();

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_listicon)
				.showImageForEmptyUri(R.drawable.load_listicon)
				.showImageOnFail(R.drawable.load_listicon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public interface MenuListener {
		public void onActiveViewChanged(View activeView);
	}
 

	@Override
	public int getCurrFocusPosition() {
		return currFocusPosition;
	}

	@Override
	public void setCurrFocusPosition(int currFocusPosition) {
		this.currFocusPosition = currFocusPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomeMenuBO menuItem = (HomeMenuBO) getItem(position);
		ViewHolder viewHolder = null;
		// The holder is stored in the view tag, so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_emojihomemenu, null);
			viewHolder.imgMenuIcon = (ImageView) convertView
					.findViewById(R.id.img_menu_icon);
			viewHolder.textMenuNotice = (TextView) convertView
					.findViewById(R.id.textview_notice);
			viewHolder.textMenuName = (TextView) convertView
					.findViewById(R.id.text_menu_desc);
			viewHolder.rlayoutMenu = (RelativeLayout) convertView
					.findViewById(R.id.rlayout_menu);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (menuItem != null) {
			// Pixel sizes are chosen by screen density: 1 gives 40/40, 1.5 gives 65/55, and 2
			// gives 90/80. Any other density keeps the defaults of 90 and 80. iconWH applies to
			// the "more" icon and to non-FUNCTION items, and fontIconWh applies to named function
			// icons.
			int fontIconWh = 80;
			int iconWH = 90;
			if (BaseApplication.DENSITY == 1) {
				iconWH = 40;
				fontIconWh = 40;
			} else if (BaseApplication.DENSITY == 1.5) {
				iconWH = 65;
				fontIconWh = 55;
			} else if (BaseApplication.DENSITY == 2) {
				iconWH = 90;
				fontIconWh = 80;
			}
			if (menuItem.menuType == HomeMenuBO.FUNCTION) {

				// The "more" item is recognized by its icon resource. It gets the larger size and
				// no name.
				if (menuItem.menuIcon == R.drawable.emoji_menu_more_icon) {
					viewHolder.imgMenuIcon
							.setLayoutParams(new LinearLayout.LayoutParams(
									iconWH, iconWH));
					viewHolder.textMenuName.setVisibility(View.GONE);
				} else {
					viewHolder.imgMenuIcon
							.setLayoutParams(new LinearLayout.LayoutParams(
									fontIconWh, fontIconWh));
					viewHolder.textMenuName.setVisibility(View.VISIBLE);
				}

				viewHolder.imgMenuIcon.setImageResource(menuItem.menuIcon);
				viewHolder.textMenuName.setText(menuItem.menuName);
				viewHolder.textMenuNotice.setText(String.valueOf(newEmojiCount));

				// The focused row gets the app background color and the selected state, so
				// state-list drawables and text colors can react.
				if (position == currFocusPosition) {
					viewHolder.rlayoutMenu.setBackgroundColor(context
							.getResources().getColor(
									R.color.appbg_default_color));
					viewHolder.textMenuName.setSelected(true);
					viewHolder.imgMenuIcon.setSelected(true);
				} else {
					viewHolder.rlayoutMenu.setBackgroundColor(context
							.getResources().getColor(
									R.color.emoji_menu_bg_normal));
					viewHolder.textMenuName.setSelected(false);
					viewHolder.imgMenuIcon.setSelected(false);

				}
				if (newEmojiCount > 0
						&& menuItem.menuIcon == R.drawable.emoji_menu_more_icon) {
					viewHolder.textMenuNotice.setVisibility(View.VISIBLE);
				} else {
					viewHolder.textMenuNotice.setVisibility(View.GONE);
				}
			} else if (menuItem.menuType == HomeMenuBO.AUTOMENU) {
				viewHolder.textMenuNotice.setVisibility(View.GONE);
				viewHolder.textMenuName.setVisibility(View.GONE);
				viewHolder.imgMenuIcon
						.setLayoutParams(new LinearLayout.LayoutParams(iconWH,
								iconWH));

				// The URL comes from "app_common"/"menuImagePath", with an empty string as
				// default. If the mapped cache file exists it is decoded on each bind, and
				// otherwise the built-in drawable is converted. Focus changes only the background
				// here, not the icon.
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("app_common", Context.MODE_PRIVATE);
				String imgUrl = sharedPreferences.getString("menuImagePath", "");

				String menuImagePath = EmojiSearchBO.getSearchEmojiPath(
						this.discCacheAware, imgUrl);
				File file = new File(menuImagePath);
				Bitmap bitmap;
				if (file != null && file.exists()) {
					bitmap = ClassTypeConvertUtil.FilePath2Bitmap(menuImagePath);
				} else {
					bitmap = ClassTypeConvertUtil.drawable2Bitmap(context
							.getResources().getDrawable(
									R.drawable.emoji_holiday_menu));
				}

				if (position == currFocusPosition) {
					viewHolder.rlayoutMenu.setBackgroundColor(context
							.getResources().getColor(
									R.color.appbg_default_color));
					viewHolder.imgMenuIcon.setImageBitmap(bitmap);
				} else {
					viewHolder.rlayoutMenu.setBackgroundColor(context
							.getResources().getColor(
									R.color.emoji_menu_bg_normal));
					viewHolder.imgMenuIcon.setImageBitmap(bitmap);
				}
			} else {

				viewHolder.textMenuNotice.setVisibility(View.GONE);
				viewHolder.imgMenuIcon
						.setLayoutParams(new LinearLayout.LayoutParams(iconWH,
								iconWH));
				MenuDirectoryXmlBO directory = menuItem.menuBundleObj;

				// Only entries with a non-empty id are drawn. A negative numeric id, such as "-1",
				// loads directory.icon from assets. Any other id, such as "12", loads
				// StorageUtils.DIR_RESOURCE plus the icon name from storage. An IOException from
				// assets leaves bitmap null.
				if (directory != null && !TextUtils.isEmpty(directory.id)) {
					String localIcon = directory.icon;

					Bitmap bitmap = null;
					try {
						if (!TextUtils.isEmpty(directory.id)
								&& Integer.parseInt(directory.id) < 0) {
							bitmap = ClassTypeConvertUtil
									.InputStream2Bitmap(context.getAssets()
											.open(localIcon));
						} else {
							String iconPath = StorageUtils.DIR_RESOURCE
									+ directory.icon;
							bitmap = ClassTypeConvertUtil
									.FilePath2Bitmap(iconPath);

						}
					} catch (IOException e) {
					}

					// The focused row shows the icon in color. Other rows get a grayscale copy,
					// but only when a bitmap was decoded.
					if (position == currFocusPosition) {
						viewHolder.rlayoutMenu
								.setBackgroundColor(context.getResources()
										.getColor(R.color.appbg_default_color));
						viewHolder.imgMenuIcon.setImageBitmap(bitmap);
					} else {
						viewHolder.rlayoutMenu.setBackgroundColor(context
								.getResources().getColor(
										R.color.emoji_menu_bg_normal));
						if (bitmap != null) {
							bitmap = ImageUtils.bitmap2Gray(bitmap);
							viewHolder.imgMenuIcon.setImageBitmap(bitmap);
						}
					}
				}
				// Every non-FUNCTION item hides its name.
				viewHolder.textMenuName.setVisibility(View.GONE);

			}
		}

		return convertView;
	}

	/**
	 * Caches the row widgets for reuse through the view tag.
	 */
	public class ViewHolder {
		public ImageView imgMenuIcon;
		public TextView textMenuNotice;
		public TextView textMenuName;
		public RelativeLayout rlayoutMenu;
	}
}
