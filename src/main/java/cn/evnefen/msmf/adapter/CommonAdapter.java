/*
 * Keeps the adapter's items in a Vector and answers count, item and id from it; subclasses supply
 * getView. Callers must call notifyDataSetChanged after changing the items.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Vector;

/**
 * 列表适配器基类：持有数据集合，子类只需实现getView
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context context;
	private List<T> items = new Vector<T>();

	public CommonAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when earlier items are removed.
		return position;
	}

	public List<T> getItems() {
		// This is the live list, not a copy: changes made through it affect the adapter directly.
		return items;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public void removeItem(int position) {
		items.remove(position);
	}

	public void clearItem() {
		items.clear();
	}
}
