/*
 * Shows a list of person-info entries, each with its content text under a sort-time header that
 * appears only where the time changes. getView reuses convertView when one is given and otherwise
 * inflates person_info_item.
 */
package cn.evnefen.msmf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

import java.util.List;

/**
 * 个人详细信息Adapter */
public class PersonCenterInfoAdapter extends
		ArrayAdapter<PersonCenterInfoItem> {

	public PersonCenterInfoAdapter(Context context, int textViewResourceId,
			List<PersonCenterInfoItem> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The previous item, if there is one, decides the header. For sort times A, A, B, the
		// header shows at positions 0 and 2 and is hidden at 1.
		PersonCenterInfoItem personCenterInfoItemFront = null;
		if (position != 0) {
			personCenterInfoItemFront = getItem(position - 1);
		}

		PersonCenterInfoItem personCenterInfoItem = getItem(position);
		LinearLayout personCenterInfoItemLayout;

		if (convertView == null) {
			personCenterInfoItemLayout = (LinearLayout) LayoutInflater.from(
					getContext()).inflate(R.layout.person_info_item, null);
		} else {
			personCenterInfoItemLayout = (LinearLayout) convertView;
		}
		LinearLayout sortTimeLayout = (LinearLayout) personCenterInfoItemLayout
				.findViewById(R.id.sort_time_layout);

		TextView sortTime = (TextView) personCenterInfoItemLayout
				.findViewById(R.id.sort_time);
		sortTime.setText(personCenterInfoItem.getSortTime());

		TextView content = (TextView) personCenterInfoItemLayout.findViewById(R.id.content);
		content.setText(personCenterInfoItem.getContent());

		// Visibility is set on every branch because a recycled view keeps whatever visibility its
		// last row had. The current item's sort time must be non-null here, since equals is called
		// on it.
		if (personCenterInfoItemFront != null) {
			if (!personCenterInfoItem.getSortTime().equals(personCenterInfoItemFront.getSortTime())) {
				sortTimeLayout.setVisibility(View.VISIBLE);
			} else {
				sortTimeLayout.setVisibility(View.GONE);
			}
		} else {
			sortTimeLayout.setVisibility(View.VISIBLE);
		}

		return personCenterInfoItemLayout;
	}

}
