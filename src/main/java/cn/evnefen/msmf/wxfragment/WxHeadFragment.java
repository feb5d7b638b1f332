/*
 * Shows a header bar whose back area, when tapped, sets result code 9 on the host activity and
 * asks MyApplication to remove its tracked activities, the same steps WxFragActivity takes on back
 * press. The view is found and the listener attached in onActivityCreated, once the layout exists.
 */
package cn.evnefen.msmf.wxfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

public class WxHeadFragment extends Fragment {
	private RelativeLayout backToWx;

	public interface OnIndicateListener {
		public void onIndicate();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates against container without attaching, so the layout's own parameters apply.
		return inflater.inflate(R.layout.layout_wx_head_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setView();
		setListener();
	}

	private void setView() {
		backToWx = (RelativeLayout) getView().findViewById(
				R.id.head_goback_layout);
	}

	private void setListener() {
		backToWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().setResult(9);
				MyApplication.getInstance().removeWxActivities();
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
