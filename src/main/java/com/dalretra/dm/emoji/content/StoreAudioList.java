/*
 * Shows a fixed list of audio items. The emojiType passed in is used as a string resource id whose
 * text is a JSON array; Gson parses it into AudioBO objects, which an AudioStoreAdapter shows in a
 * ListView. No request is made, so the loading layout is hidden at once.
 */
package com.dalretra.dm.emoji.content;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.adapter.AudioStoreAdapter;
import com.dalretra.dm.emoji.model.AudioBO;
import com.dalretra.dm.libaray.base.BaseApplication;

import java.util.List;

public class StoreAudioList extends BaseMenu{

	public int pageNum = 1;
	public int pageSize = 50;
	public int currentPosition;
	public boolean isNeedSortNum = false;
	public int emojiType;	
	public ListView emojiListView;
	private List<AudioBO> audioList;
	protected AudioStoreAdapter audioStoreAdapter;	

	public StoreAudioList(ViewGroup inflateContianer, Activity activity, BaseApplication baseApp, int layoutResId, int emojiType) {
		super(inflateContianer, activity, baseApp, layoutResId);
		this.emojiType = emojiType;
		// initView runs inside the constructor, so fields a caller sets afterwards, such as
		// isNeedSortNum, are not seen by it.
		initView();
	}
	
	private void initView() {
		emojiListView = (ListView) view.findViewById(R.id.listview_emoji);
		emojiListView.setDivider(activity.getResources().getDrawable(R.color.transparent));
		String audioListString = activity.getResources().getString(emojiType);
		Gson gson = new Gson();
		// The anonymous TypeToken subclass carries the generic List<AudioBO> type to Gson, which a
		// plain class literal cannot.
		audioList = gson.fromJson(audioListString, new TypeToken<List<AudioBO>>() {
		}.getType());
		audioStoreAdapter = new AudioStoreAdapter(activity, baseApp, audioList);
		// Copies the flag while it is still false; later changes to this class's field do not
		// reach the adapter.
		audioStoreAdapter.isNeedSortNum = isNeedSortNum;
		emojiListView.setAdapter(audioStoreAdapter);
		audioStoreAdapter.notifyDataSetChanged();
		view.findViewById(R.id.layout_load).setVisibility(View.GONE);
	}
}
