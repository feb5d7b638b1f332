/*
 * Lays emoticon strings out three to a list row, so a row position and an item index differ.
 * getView fills each slot from the item at row*3 + slot and hides slots past the end. A tap passes
 * the item and its cell to the listener's Share, and a long press passes its text to Copy.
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

public class EmoticonAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * Starts as an empty Vector, so the getters work before setInfs is called.
	 */
	private List<EmoticonListItem> emoticonInfs = new Vector<EmoticonListItem>();
	private ItemWidgetClickListener callback;

	public EmoticonAdapter(Context context,
			ItemWidgetClickListener listener)
	{
		mContext = context;
		callback = listener;
	}
	
	public void setInfs(List<EmoticonListItem> res)
	{
		// Keeps the caller's list itself, so addMoreInfs and clearItem later change that list.
		emoticonInfs = res;
	}
	
	public void addMoreInfs(List<EmoticonListItem> res)
	{
		emoticonInfs.addAll(res);
	}
	
	public void clearItem()
	{
		emoticonInfs.clear();
	}
	
	/**
	 * Number of items, not rows; getCount gives the row count.
	 */
	public int getTotleCount()
	{
		return emoticonInfs.size();
	}

	// 每行显示三个表情
	@Override
	public int getCount()
	{
		// Rounds up: 7 items give 7/3 = 2 full rows plus one partial row, 3 in all.
		return emoticonInfs.size() % 3 > 0 ? emoticonInfs.size() / 3 + 1
				: emoticonInfs.size() / 3;
	}

	@Override
	public EmoticonListItem getItem(int position)
	{
		// Takes an item index, not a row index; getView converts by multiplying the row by 3.
		return emoticonInfs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		EmoticonListItem resInf = null;
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.emoticon_item_view, null);
			holder = new ViewHolder();
			holder.firstLayout = (FixedRelativelayout) convertView.findViewById(R.id.first_item);
			holder.emoticon_content1 = (TextView) convertView.findViewById(R.id.content1);
			holder.secondLayout = (FixedRelativelayout) convertView.findViewById(R.id.second_item);
			holder.emoticon_content2 = (TextView) convertView.findViewById(R.id.content2);
			holder.thirdLayout = (FixedRelativelayout) convertView.findViewById(R.id.third_item);
			holder.emoticon_content3 = (TextView) convertView.findViewById(R.id.content3);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Row 2 of 7 items: 7 >= 7, so slot one shows item 6, and slots two and three fail their
		// checks and are hidden.
		if (getTotleCount() >= (position * 3 + 1))
		{
			resInf = getItem(position * 3);
			holder.emoticon_content1.setText(resInf.getEmoticon_content());
			holder.firstLayout.setVisibility(View.VISIBLE);
			holder.firstLayout.setOnClickListener(new ItemViewClickListener(resInf, holder.firstLayout));
			holder.firstLayout.setOnLongClickListener(new ItemViewLongClickListener(resInf));
		}
		else
		{
			// INVISIBLE rather than GONE, so a partial last row keeps its slot widths.
			holder.firstLayout.setVisibility(View.INVISIBLE);
		}
		
		if (getTotleCount() >= (position * 3 + 2))
		{
			resInf = getItem(position * 3 + 1);
			holder.emoticon_content2.setText(resInf.getEmoticon_content());
			holder.secondLayout.setVisibility(View.VISIBLE);
			holder.secondLayout.setOnClickListener(new ItemViewClickListener(resInf, holder.secondLayout));
			holder.secondLayout.setOnLongClickListener(new ItemViewLongClickListener(resInf));
		}
		else
		{
			holder.secondLayout.setVisibility(View.INVISIBLE);
		}
		
		if (getTotleCount() >= (position * 3 + 3))
		{
			resInf = getItem(position * 3 + 2);
			holder.emoticon_content3.setText(resInf.getEmoticon_content());
			holder.thirdLayout.setVisibility(View.VISIBLE);
			holder.thirdLayout.setOnClickListener(new ItemViewClickListener(resInf, holder.thirdLayout));
			holder.thirdLayout.setOnLongClickListener(new ItemViewLongClickListener(resInf));
		}
		else
		{
			holder.thirdLayout.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
	
	private  class ItemViewClickListener implements View.OnClickListener
	{
		private EmoticonListItem item;
		private View parent;
		
		public ItemViewClickListener(EmoticonListItem resInf, View view)
		{
			item = resInf;
			parent =view;
		}
		
		@Override
		public void onClick(View v)
		{
			// The cell layout goes with the item so the listener knows which view was tapped.
			callback.Share(item, parent);
		}
		
	}
	
	private class ItemViewLongClickListener implements View.OnLongClickListener
	{
		private EmoticonListItem item;
		
		public ItemViewLongClickListener(EmoticonListItem resInf)
		{
			item = resInf;
		}

		@Override
		public boolean onLongClick(View arg0)
		{
			String content = item.getEmoticon_content();
			callback.Copy(content);
			// Returning true consumes the long press, so no tap is sent after it.
			return true;
		}
		
	}
	
	public interface ItemWidgetClickListener
	{
		public void Share(EmoticonListItem item, View view);
		public void Copy(String content);
	}
	
	class ViewHolder
	{
		private TextView emoticon_content1;
		private TextView emoticon_content2;
		private TextView emoticon_content3;
		private FixedRelativelayout firstLayout;
		private FixedRelativelayout secondLayout;
		private FixedRelativelayout thirdLayout;
	}

}
