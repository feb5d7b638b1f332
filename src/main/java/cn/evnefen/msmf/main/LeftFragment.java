/*
 * A side menu fragment that lists entries from MenueBo, highlights the current function id and
 * passes each click to the host activity through OnLeftListener. On start it restores the last
 * function id and data-version flags from shared preferences, and onDestroy writes the choice
 * back. A moving image hint appears when the list comes to rest with its last row off screen. The
 * host must implement OnLeftListener, because onAttach casts the activity to it and the click
 * handler calls it.
 */
package cn.evnefen.msmf.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.evnefen.msmf.adapter.LeftFragmentAdapter;
import cn.evnefen.msmf.adapter.MenueBo;
import cn.evnefen.msmf.util.CountUtils;
import cn.evnefen.msmf.util.SharePreferenceHelper;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.util.List;

public class LeftFragment extends Fragment {
	private Context mContext;
	private ImageView mImageView;
	private ListView mListView;
	private LeftFragmentAdapter mAdapter;
	private List<MenueBo> menuList;
	/**
	 * Read from the "islast" preference, which onDestroy writes as true only when the current
	 * function id was 8; being static, it is shared by every instance.
	 */
	private static boolean isLast;
	/**
	 * Restored function id with default 8; a stored -1 or 0 both end up selecting 8.
	 */
	private static int FIRST_FUNCTION_ID;
	/**
	 * These values double as the function ids 9, 10 and 11 matched in the click handler.
	 */
	public final int DELETE_ON_CHOICE = 9;
	public final int DELETE_NOT_ON_CHOICE = 10;
	public final int ALL_END = 11;
	public final int PARSE_JSON_END = 12;
	private boolean isHasNewData = false;
	private int newDataVersion;

	private OnLeftListener mOnLeftListener;

	public interface OnLeftListener {
		public void onClickBtn(int position, String savePath);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.layout_fragment_left_view,
				container, false);
		return root;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before setView, which passes mContext to initMenue and saveNewDataVersion.
		mContext = getActivity();
		setView();
		setListener();
	}

	private void setView() {
		mImageView = (ImageView) getView().findViewById(R.id.iv);
		mListView = (ListView) getView().findViewById(R.id.left_list_view);
		// Cleared on each start, so onDestroy saves "magicid" only if a choice is made during this
		// session.
		MyApplication.setChioceId(null);
		isHasNewData = MyApplication.getInfoShared().getBoolean("has_new_data",
				false);
		newDataVersion = MyApplication.getInfoShared().getInt(
				"new_data_version", 0);
		isLast = SharePreferenceHelper.getBooleanValue(getActivity(),
				"sp_menu_choosed", "islast");
		FIRST_FUNCTION_ID = SharePreferenceHelper.getIntValue(getActivity(),
				"sp_menu_choosed", "functionid", 8);
		// With pending new data and a last session that ended on function 8, the pending version
		// is recorded at once; the has_new_data flag is left set.
		if (isHasNewData && isLast) {
			saveNewDataVersion();
		}
		menuList = MenueBo.initMenue(mContext);
		mAdapter = new LeftFragmentAdapter(mContext, menuList);
		// Example: stored -1 becomes 8; stored 0 keeps FIRST_FUNCTION_ID at 0 but highlights 8;
		// stored 3 highlights 3.
		if (FIRST_FUNCTION_ID == -1) {
			FIRST_FUNCTION_ID = 8;
		}
		if (FIRST_FUNCTION_ID == 0) {
			mAdapter.setCurrFunctionId(8);
		} else {
			mAdapter.setCurrFunctionId(FIRST_FUNCTION_ID);
		}
		mListView.setAdapter(mAdapter);
	}

	private void isShowAnimation(final AbsListView listview) {
		// With 12 rows, a last visible index of 11 means the bottom row shows, so the hint is
		// stopped and hidden.
		if (listview.getLastVisiblePosition() == listview.getCount() - 1) {
			mImageView.clearAnimation();
			mImageView.setVisibility(View.GONE);
		} else {
			doAnimation();
			mImageView.setVisibility(View.VISIBLE);
		}
	}

	private void doAnimation() {
		// Shifts the image up by 30 over 800 ms and repeats it Integer.MAX_VALUE times, so it
		// effectively never stops until cleared.
		final TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				-30);
		animation.setDuration(800);
		animation.setRepeatCount(Integer.MAX_VALUE);
		animation.setRepeatMode(0);
		mImageView.setAnimation(animation);
	}

	private void setListener() {
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, final long id) {
						if (mAdapter == null) {
							return;
						}
						final MenueBo menuBO = (MenueBo) mAdapter
								.getItem(position);
						final String loginNumber = MyApplication
								.getUserInfoShared().getString("phone_number",
										"");
						// Tapping the entry that is already current returns here, so nothing is
						// redrawn, logged or dispatched; ids outside 1 to 11 skip this check and
						// keep the old selection.
						switch (menuBO.functionId) {
						case 1:
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11:
							if (mAdapter.getCurrFunctionId() != menuBO.functionId) {
								mAdapter.setCurrFunctionId(menuBO.functionId);
							} else {
								return;
							}
							break;
						}
						mAdapter.notifyDataSetChanged();
						// FUNCTION entries handle ids 1, 2, 3, 7, 9, 10 and 11; F_NOTEXT entries
						// handle 4, 5, 6 and 8. Each is logged through CountUtils with its tag,
						// except 5 and 6.
						if (menuBO.menuType == MenueBo.FUNCTION) {
							switch (menuBO.functionId) {
							case 1:
								CountUtils.columnClick(loginNumber, "bq01");
								mOnLeftListener.onClickBtn(1, null);
								break;
							case 2:
								CountUtils.columnClick(loginNumber, "bq02");
								mOnLeftListener.onClickBtn(2, null);
								break;
							case 3:
								CountUtils.columnClick(loginNumber, "bq03");
								mOnLeftListener.onClickBtn(3, null);
								break;
							case 7:
								CountUtils.columnClick(loginNumber, "bq07");
								mOnLeftListener.onClickBtn(7, null);
								break;
							case DELETE_ON_CHOICE:
								CountUtils.columnClick(loginNumber, "bq09");
								mOnLeftListener.onClickBtn(DELETE_ON_CHOICE,
										null);
								break;
							case DELETE_NOT_ON_CHOICE:
								CountUtils.columnClick(loginNumber, "bq10");
								mOnLeftListener.onClickBtn(
										DELETE_NOT_ON_CHOICE, null);
								break;
							case ALL_END:
								CountUtils.columnClick(loginNumber, "bq11");
								mOnLeftListener.onClickBtn(ALL_END, null);
								break;
							}
						} else if (menuBO.menuType == MenueBo.F_NOTEXT) {
							switch (menuBO.functionId) {
							case 4:
								CountUtils.columnClick(loginNumber, "bq04");
								mOnLeftListener.onClickBtn(4, null);
								// Opening entry 4 with pending data stores the version and clears
								// the preference flag; commit writes synchronously before the list
								// redraws.
								if (isHasNewData) {
									saveNewDataVersion();
									MyApplication
											.getInfoShared()
											.edit()
											.putBoolean("has_new_data", false)
											.commit();
									mAdapter.notifyDataSetChanged();
								}
								break;
							case 5:
								mOnLeftListener.onClickBtn(5, null);
								break;
							case 6:
								mOnLeftListener.onClickBtn(6, null);
								break;
							case 8:
								CountUtils.columnClick(loginNumber, "bq08");
								mOnLeftListener.onClickBtn(8, null);
								break;
							}
						}
					}
				});
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Returning true consumes the long press, so it does not also produce an
						// item click.
						return true;
					}
				});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView listView,
					final int scrollState) {
				switch (scrollState) {
				// Only a list at rest re-checks the hint, which avoids restarting the animation on
				// every scroll frame.
				case SCROLL_STATE_IDLE:
					isShowAnimation(listView);
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				case SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Stores the version read at start, not a newly fetched one.
	 */
	private void saveNewDataVersion() {
		SharePreferenceHelper.setIntValue(mContext,
				"sp_apperance_version", "apperance_number",
				newDataVersion);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		try {
			mOnLeftListener = (OnLeftListener) activity;
		} catch (ClassCastException e) {
			// Replaces the bare cast error with one that names the activity.
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any failure is swallowed, for example mAdapter still null when the view was never set
		// up, so destruction always completes.
		try {
			SharePreferenceHelper.setBooleanValue(getActivity(),
					"sp_menu_choosed", "islast",
					(mAdapter.getCurrFunctionId() == 8));
			if (MyApplication.getChoiceId() != null) {
				SharePreferenceHelper.setStringValue(getActivity(),
						"sp_menu_choosed", "magicid",
						MyApplication.getChoiceId());
			}
			SharePreferenceHelper.setIntValue(getActivity(),
					"sp_menu_choosed", "functionid",
					mAdapter.getCurrFunctionId());
		} catch (Exception ex) {

		}
	}

	/**
	 * Has no effect before setView has created the adapter.
	 */
	public void refreshLeftList() {
		if (mAdapter != null) {
			mAdapter.refreshData();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Unlike refreshLeftList, this calls no notifyDataSetChanged, so the highlight changes only
	 * when the list next redraws.
	 */
	public void setCurrentItem(int functionId) {
		if (mAdapter != null) {
			mAdapter.setCurrFunctionId(functionId);
		}
	}

	public int getCurrentFunctionId() {
		// Needs onActivityCreated to have run, since mAdapter is null until then.
		return mAdapter.getCurrFunctionId();
	}

	public void setWorldCupSellection() {
		// Scrolls smoothly until row index 2, the third entry, is visible.
		mListView.smoothScrollToPosition(2);
	}
}
