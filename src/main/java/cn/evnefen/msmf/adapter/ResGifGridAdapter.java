/*
 * Feeds a two-column grid of GIF resources by treating each adapter row as a pair of consecutive
 * list entries, so row r shows entries 2r and 2r+1. Callers fill or change the backing list
 * through the setters, and getView builds each pair's cells: a screenshot from ImageLoader, an
 * icon chosen by head count, a hot-value label and a make button. Clicks on a cell go through
 * ItemViewWidgetClickListener, which sends the flat list index to the ItemWidgetClickListener
 * given at construction. None of the list-changing methods calls notifyDataSetChanged, so callers
 * must do that themselves for the grid to redraw.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnefen.msmf.ui.FixedRelativelayout;
import cn.evnefen.msmf.util.ScreenUtils;
import cn.evnefen.msmf.util.StringUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.util.List;
import java.util.Vector;

public class ResGifGridAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holds flat entries, not rows. A Vector at first, but setGifInfs swaps in whatever list the
	 * caller passes.
	 */
	private List<ResGifInf> gifInfs = new Vector<ResGifInf>();
	private LayoutInflater inflater;

	private Context mContext;
	private ItemWidgetClickListener callback;
	DisplayImageOptions options;
	/**
	 * Pixel height of each thumbnail, set once in the constructor and applied to every inflated
	 * cell.
	 */
	private int height;

	public ResGifGridAdapter(Context context, ItemWidgetClickListener listener) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.callback = listener;
		options = MyApplication.getOptions();
		// Half of (screen width minus 24dp), scaled to 9:16, in integer steps. For example, a 1080
		// px screen where dip2px returns 72 gives 1008 / 2 = 504, then 504 * 9 = 4536, then 4536 /
		// 16 = 283 px.
		height = (MyApplication.getScreenWidthPx() - ScreenUtils
				.dip2px(mContext, 24)) / 2 * 9 / 16;

	}

	public void setGifInfs(List<ResGifInf> res) {
		// Keeps the caller's list object itself, so later addMoreGifInfs, removeItem and clearItem
		// change that same list.
		this.gifInfs = res;
	}

	/**
	 * Appends to the current backing list, which may be the caller's list passed to setGifInfs.
	 */
	public void addMoreGifInfs(List<ResGifInf> res) {
		this.gifInfs.addAll(res);
	}

	/**
	 * Takes a flat entry index, not a row position. Removing one entry shifts every later entry
	 * back by one, so cells can move between rows.
	 */
	public void removeItem(int item) {
		gifInfs.remove(item);
	}

	public void clearItem() {
		gifInfs.clear();
	}

	/**
	 * Returns the row count, ceil(n / 2). For 5 entries that is 5 / 2 + 1 = 3 rows, and the last
	 * row has one entry.
	 */
	@Override
	public int getCount() {
		return gifInfs.size() % 2 > 0 ? gifInfs.size() / 2 + 1
				: gifInfs.size() / 2;
	}

	/**
	 * Returns the number of entries, as opposed to getCount, which returns rows.
	 */
	public int getTotleCount() {
		return gifInfs.size();
	}

	/**
	 * Takes a flat entry index (as getView uses it), even though the grid calls it with a row
	 * position.
	 */
	@Override
	public ResGifInf getItem(int position) {
		return gifInfs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Builds the row and its holder only when there is no recycled view. Both thumbnails get
		// the computed height here once, since recycled views keep it.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_res_gif_list, parent,
					false);
			viewHolder.firstLayout = (FixedRelativelayout) convertView
					.findViewById(R.id.first_item);
			viewHolder.thumbnail_image = (ImageView) convertView
					.findViewById(R.id.thumbnail_image);
			viewHolder.thumbnail_image
					.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, height));
			viewHolder.head_of_counts_image = (ImageView) convertView
					.findViewById(R.id.head_of_counts_image);
			viewHolder.play_image = (ImageButton) convertView
					.findViewById(R.id.play_image);
			viewHolder.browse_number = (TextView) convertView
					.findViewById(R.id.browse_number);
			viewHolder.make_btn = (TextView) convertView
					.findViewById(R.id.makeBtn);
			viewHolder.secondLayout = (FixedRelativelayout) convertView
					.findViewById(R.id.second_item);
			viewHolder.thumbnail_image1 = (ImageView) convertView
					.findViewById(R.id.thumbnail_image1);
			viewHolder.thumbnail_image1
					.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, height));
			viewHolder.head_of_counts_image1 = (ImageView) convertView
					.findViewById(R.id.head_of_counts_image1);
			viewHolder.play_image1 = (ImageButton) convertView
					.findViewById(R.id.play_image1);
			viewHolder.browse_number1 = (TextView) convertView
					.findViewById(R.id.browse_number1);
			viewHolder.make_btn1 = (TextView) convertView
					.findViewById(R.id.makeBtn1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Each row shows two items: position * 2 and position * 2 + 1
		if(getTotleCount() >= position * 2 + 1){
			ResGifInf inf = getItem(position * 2);
			String url = inf.getScreenshotGifUrl();
			if (TextUtils.isEmpty(url)) {
				viewHolder.thumbnail_image
						.setImageResource(R.drawable.image_default);
			} else {
				imageLoader.displayImage(StringUtils.addHostToUrl(url),
						viewHolder.thumbnail_image, options);
			}
			// Tapping the thumbnail and tapping the play button both report a play for the same
			// flat index.
			viewHolder.thumbnail_image.setOnClickListener(new ItemViewWidgetClickListener(
					ItemViewWidgetClickListener.ITEM_VIEW_WIDGET_TYPE_PLAY,
					position * 2));
			// A head count of exactly 1 picks ic_danren; any other value, including 0, picks
			// ic_duoren.
			if (1 == inf.getHeaderOfCounts()) {
				viewHolder.head_of_counts_image.setImageResource(R.drawable.ic_danren);
			} else {
				viewHolder.head_of_counts_image.setImageResource(R.drawable.ic_duoren);
			}
			viewHolder.play_image
					.setOnClickListener(new ItemViewWidgetClickListener(
							ItemViewWidgetClickListener.ITEM_VIEW_WIDGET_TYPE_PLAY,
							position * 2));
			viewHolder.browse_number.setText(String.format(mContext
							.getResources().getString(R.string.hot_value_text),
							inf.getHotValue()));
			// Text, background, colour and visibility are set again on every bind, so a recycled
			// row never keeps an older state.
			viewHolder.make_btn.setText("更换头像");
			viewHolder.make_btn.setBackgroundResource(R.drawable.btn_use);
			viewHolder.make_btn.setTextColor(mContext.getResources()
					.getColorStateList(R.color.btn_use_color));
			viewHolder.make_btn.setVisibility(View.VISIBLE);
			viewHolder.make_btn
					.setOnClickListener(new ItemViewWidgetClickListener(
							ItemViewWidgetClickListener.ITEM_VIEW_WIDGET_TYPE_MAKE,
							position * 2));
			viewHolder.firstLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the empty cell's space, so a lone last entry keeps
			// the left half's width.
			viewHolder.firstLayout.setVisibility(View.INVISIBLE);
		}
		
		// For row 2 with 5 entries, the check is 5 >= 6, which fails, so the right cell is hidden.
		if(getTotleCount() >= position * 2 + 2){
			ResGifInf inf1 = getItem(position * 2 + 1);
			String url1 = inf1.getScreenshotGifUrl();
			if (TextUtils.isEmpty(url1)) {
				viewHolder.thumbnail_image1
						.setImageResource(R.drawable.image_default);
			} else {
				imageLoader.displayImage(StringUtils.addHostToUrl(url1),
						viewHolder.thumbnail_image1, options);
			}
			viewHolder.thumbnail_image1.setOnClickListener(new ItemViewWidgetClickListener(
					ItemViewWidgetClickListener.ITEM_VIEW_WIDGET_TYPE_PLAY,
					position * 2 + 1));
			if (1 == inf1.getHeaderOfCounts()) {
				viewHolder.head_of_counts_image1.setImageResource(R.drawable.ic_danren);
			} else {
				viewHolder.head_of_counts_image1.setImageResource(R.drawable.ic_duoren);
			}
			viewHolder.play_image1
					.setOnClickListener(new ItemViewWidgetClickListener(
							ItemViewWidgetClickListener.ITEM_VIEW_WIDGET_TYPE_PLAY,
							position * 2 + 1));
			viewHolder.browse_number1.setText(String.format(mContext
							.getResources().getString(R.string.hot_value_text),
							inf1.getHotValue()));
			viewHolder.make_btn1.setText("更换头像");
			viewHolder.make_btn1.setBackgroundResource(R.drawable.btn_use);
			viewHolder.make_btn1.setTextColor(mContext.getResources()
					.getColorStateList(R.color.btn_use_color));
			viewHolder.make_btn1.setVisibility(View.VISIBLE);
			viewHolder.make_btn1
					.setOnClickListener(new ItemViewWidgetClickListener(
							ItemViewWidgetClickListener.ITEM_VIEW_WIDGET_TYPE_MAKE,
							position * 2 + 1));
			viewHolder.secondLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.secondLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the twelve child views of one two-cell row, so findViewById runs only when a row is
	 * inflated.
	 */
	class ViewHolder {
		private FixedRelativelayout firstLayout;
		private ImageView thumbnail_image;
		private ImageButton play_image;
		private TextView browse_number;
		private ImageView head_of_counts_image;
		private TextView make_btn;
		private FixedRelativelayout secondLayout;
		private ImageView thumbnail_image1;
		private ImageButton play_image1;
		private TextView browse_number1;
		private ImageView head_of_counts_image1;
		private TextView make_btn1;
	}

	/**
	 * Records, at bind time, which action and which flat index a click stands for, and forwards it
	 * to the adapter's callback.
	 */
	private class ItemViewWidgetClickListener implements View.OnClickListener {
		private static final int ITEM_VIEW_WIDGET_TYPE_PLAY = 0;
		private static final int ITEM_VIEW_WIDGET_TYPE_MAKE = 1;
		private int widgetType;
		private int position;

		public ItemViewWidgetClickListener(int widgetType, int position) {
			this.widgetType = widgetType;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Any widget type other than the two constants does nothing.
			if (widgetType == ITEM_VIEW_WIDGET_TYPE_PLAY) {
				callback.play(position);
			} else if (widgetType == ITEM_VIEW_WIDGET_TYPE_MAKE) {
				callback.make(position);
			}
		}
	}

	/**
	 * Implemented by the host screen. Both methods receive flat list indexes, not row positions.
	 */
	public interface ItemWidgetClickListener {
		public void play(int position);

		public void make(int position);
	}
}
