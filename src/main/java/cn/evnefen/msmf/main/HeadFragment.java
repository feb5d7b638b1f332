/*
 * Top bar with two buttons that switch the host activity to the shop or the emoticon screen while
 * keeping the left menu's current item in step. The host must be a FragActivity with a
 * LeftFragment under R.id.frag_list, since onClick casts both without checks.
 */
package cn.evnefen.msmf.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evnefen.msmf.activity.FragActivity;

import com.dalretra.dm.emoji.R;

/**
 * 主界面顶部栏：进入表情商店和颜文字
 */
public class HeadFragment extends Fragment implements View.OnClickListener {
	private View shopButton;
	private View emoticonButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_fragment_head_view, container, false);
		shopButton = view.findViewById(R.id.head_shop_btn);
		emoticonButton = view.findViewById(R.id.head_emoticon_btn);
		shopButton.setOnClickListener(this);
		emoticonButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		FragActivity activity = (FragActivity) getActivity();
		// 左侧菜单的当前项跟着换（商店4、颜文字7），再点菜单里的项才会切换
		LeftFragment menu = (LeftFragment) getFragmentManager().findFragmentById(R.id.frag_list);
		if (v == shopButton) {
			menu.setCurrentItem(4);
			activity.changeToShop();
		} else if (v == emoticonButton) {
			menu.setCurrentItem(7);
			activity.changeToEmoticon();
		}
		// Redraws the menu list after any click so it shows the new current item.
		menu.refreshLeftList();
	}
}
