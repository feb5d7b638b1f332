/*
 * Backs a two-row list of ways to make a DIY image, resolving each row's label from a string
 * resource and reusing recycled row views.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

/**
 * DIY制作方式列表：第0项拍照，第1项从相册选择
 */
public class MyMakeAdapter extends BaseAdapter {
	/**
	 * The array is the only data source: getCount, getItem and getView all index it by position,
	 * so adding an entry adds a row.
	 */
	private static final int[] ITEMS = { R.string.my_make_take_photo,
			R.string.my_make_pick_photo };
	private Context mContext;

	public MyMakeAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return ITEMS.length;
	}

	@Override
	public Object getItem(int position) {
		return mContext.getString(ITEMS[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; the text is set every time because a
		// recycled view still shows its previous label.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.my_make_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.make_item_text);
		text.setText(ITEMS[position]);
		return convertView;
	}
}
