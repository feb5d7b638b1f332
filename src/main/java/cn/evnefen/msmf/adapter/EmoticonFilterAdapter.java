/*
 * Shows a flat list of text emoticons three to a row. getCount turns the item count into a row
 * count, and getView maps a row position to item indexes position*3, +1 and +2, filling or hiding
 * the three slots of a recycled row. Taps and long presses on a slot go to the
 * ItemWidgetClickListener passed to the constructor: a tap shares the item with its slot view, and
 * a long press copies its text.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evnefen.msmf.ui.FixedRelativelayout;

import com.dalretra.dm.emoji.R;

import java.util.List;
import java.util.Vector;

public class EmoticonFilterAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts as an empty Vector, but setInfs replaces it with the caller's list object, so
	 * addMoreInfs and clearItem then modify that same list.
	 */
	private List<EmoticonListItem> emoticonInfs = new Vector<EmoticonListItem>();
	private ItemWidgetClickListener callback;

	public EmoticonFilterAdapter(Context _context, ItemWidgetClickListener cb) {
		super();
		mContext = _context;
		callback = cb;
	}

	public void setInfs(List<EmoticonListItem> res) {
		emoticonInfs = res;
	}

	public void addMoreInfs(List<EmoticonListItem> res) {
		emoticonInfs.addAll(res);
	}

	public void clearItem() {
		emoticonInfs.clear();
	}

	public int getTotleCount() {
		return emoticonInfs.size();
	}

	@Override
	public int getCount() {
		// Rounds up. 7 items gives 7/3 = 2 plus one for the remainder, so 3 rows; 6 items gives
		// exactly 2 rows; 0 items gives 0.
		return (emoticonInfs.size() % 3 > 0) ? ((emoticonInfs.size() / 3) + 1):(emoticonInfs.size() / 3);
	}

	@Override
	public EmoticonListItem getItem(int position) {
		// Takes a flat index into the item list, not a row position; getView passes position*3
		// plus the slot offset.
		return (EmoticonListItem) emoticonInfs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.emoticon_item_view, null);
			viewholder = new ViewHolder();

			viewholder.firstLayout = (FixedRelativelayout) convertView.findViewById(R.id.first_item);
			viewholder.emoticon_content1 = (TextView) convertView.findViewById(R.id.content1);
			
			viewholder.secondLayout = (FixedRelativelayout) convertView.findViewById(R.id.second_item);
			viewholder.emoticon_content2 = (TextView) convertView.findViewById(R.id.content2);
			
			viewholder.thirdLayout = (FixedRelativelayout) convertView.findViewById(R.id.third_item);
			viewholder.emoticon_content3 = (TextView) convertView.findViewById(R.id.content3);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// A slot is filled only if its item exists. With 7 items, row 2 needs a count of 7 for its
		// first slot (index 6, shown) and 8 for its second, so the second and third slots are
		// hidden.
		if(getTotleCount() >= (position*3 + 1)){
			EmoticonListItem resInf = getItem(position*3);
			viewholder.emoticon_content1.setText(resInf.getEmoticon_content());
			viewholder.firstLayout.setVisibility(View.VISIBLE);
			viewholder.firstLayout.setOnClickListener(new ItemViewClickListener(resInf,viewholder.firstLayout));
			viewholder.firstLayout.setOnLongClickListener(new ItemViewLongClickListener(resInf));
		}else{
			// INVISIBLE rather than GONE keeps the empty slot's space, so items in the last row
			// stay in the same columns as in full rows.
			viewholder.firstLayout.setVisibility(View.INVISIBLE);
		}
		
		if(getTotleCount() >= (position*3 + 2)){
			EmoticonListItem resInf = getItem(position*3+1);
			viewholder.emoticon_content2.setText(resInf.getEmoticon_content());
			viewholder.secondLayout.setVisibility(View.VISIBLE);
			viewholder.secondLayout.setOnClickListener(new ItemViewClickListener(resInf,viewholder.secondLayout));
			viewholder.secondLayout.setOnLongClickListener(new ItemViewLongClickListener(resInf));
		}else{
			viewholder.secondLayout.setVisibility(View.INVISIBLE);
		}
		
		if(getTotleCount() >= (position*3 + 3)){
			EmoticonListItem resInf = getItem(position*3+2);
			viewholder.emoticon_content3.setText(resInf.getEmoticon_content());
			viewholder.thirdLayout.setVisibility(View.VISIBLE);
			viewholder.thirdLayout.setOnClickListener(new ItemViewClickListener(resInf,viewholder.thirdLayout));
			viewholder.thirdLayout.setOnLongClickListener(new ItemViewLongClickListener(resInf));
		}else{
			viewholder.thirdLayout.setVisibility(View.INVISIBLE);
		}


		return convertView;
	}

	class ViewHolder {
		private FixedRelativelayout firstLayout, secondLayout, thirdLayout;
		private TextView emoticon_content1, emoticon_content2, emoticon_content3;
	}

	private class ItemViewClickListener implements View.OnClickListener {

		private EmoticonListItem item;
		private View parent;

		public ItemViewClickListener(EmoticonListItem resInf, View _parent) {
			item = resInf;
			parent = _parent;
		}

		@Override
		public void onClick(View v) {
			callback.Share(item, parent);
		}
	}

	private class ItemViewLongClickListener implements View.OnLongClickListener {

		private EmoticonListItem item;

		public ItemViewLongClickListener(EmoticonListItem resInf) {
			item = resInf;
		}

		@Override
		public boolean onLongClick(View arg0) {
			String content = item.getEmoticon_content();
			callback.Copy(content);
			// Returning true consumes the long press, so the slot's click listener does not also
			// share the item.
			return true;
		}

	}

	/**
	 * Share gets the tapped item and the slot layout it was shown in; Copy gets only the emoticon
	 * text.
	 */
	public interface ItemWidgetClickListener {
		void Share(EmoticonListItem item, View parent);

		void Copy(String content);
	}
}
