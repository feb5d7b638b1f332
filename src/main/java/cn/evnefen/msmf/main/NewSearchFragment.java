/*
 * Runs a keyword search screen in which a floating keyword cloud, a loading or error panel and a
 * child result fragment take turns filling one area. The search button, the keyboard search
 * action, a tapped keyword, a tap on the error panel and a payment-success event each encode the
 * keyword and call downloadTask, which posts a form body on a worker thread. The reply comes back
 * through the main-thread handler built in onCreate. That handler either shows the error panel or
 * posts a SearchResult on EventBus and shows the results. The shared isClick and isRequestData
 * flags block repeat searches, and block clearing, while a request is out.
 */
package cn.evnefen.msmf.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnefen.msmf.obj.PaySuccessEvent;
import cn.evnefen.msmf.obj.SearchEvent;
import cn.evnefen.msmf.obj.SearchResult;
import cn.evnefen.msmf.ui.KeywordsFlow;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.CountUtils;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class NewSearchFragment extends Fragment implements
		View.OnFocusChangeListener, View.OnClickListener {
	private View contentView;

	private Context mContext;

	/**
	 * Preset keywords that are fed into the keyword cloud. A tapped cloud word triggers a search
	 * only if it matches one of these exactly.
	 */
	public static final String[] keyWords = new String[]{"卖萌", "可爱", "搞笑", "加油", "囧",
			"无聊", "鬼脸", "开心", "祝福", "汗"};
	/**
	 * Page flags for switchPage. They are a separate numbering from the H_ handler codes, even
	 * though SEARCH_RESULT and H_SEARCH_RESULT share the value 1.
	 */
	public static final int KEY_WORD = 0;
	public static final int SEARCH_RESULT = 1;

	private AutoCompleteTextView autoTextView; // 搜索栏
	private Button close_tip;// 关闭提示
	private RelativeLayout tip_layout;
	/**
	 * Copy of keyWords, rebuilt by analysisKeyWord. The cloud's click handler looks words up here.
	 */
	private ArrayList<String> keyWordList = new ArrayList<String>();

	private FrameLayout contentLayout;
	private LinearLayout loadingLayout;
	private ImageView waitImage;
	private ProgressBar waitProgress;
	private TextView waitText;
	private KeywordsFlow keywordsFlow;
	private Handler handler;
	public String editString;
	private Fragment newSearchFragmentResult = new NewSearchFragmentResult();

	private Button searchBtn;
	private LinearLayout clearLayout;// 清空搜索框

	public boolean isCreateEnd = false;

	/**
	 * Flags for showLoadingOrNot.
	 */
	private static final int YES = 0;
	private static final int NOT = 1;
	private static final int H_SEARCH_RESULT = 1;
	private static final int H_KEY_WORD = 2;

	/**
	 * Sent as the page parameter of every request. None of the code here changes it, so every
	 * search asks for page 1.
	 */
	private int pageIndex = 1;

	/**
	 * isClick is set when a search starts from the button or the keyboard, and cleared on
	 * validation failure or when the reply arrives, so a second press in between does nothing.
	 * isRequestData is set by downloadTask and cleared with the reply; the clear button is ignored
	 * while it is set.
	 */
	private boolean isClick = false;
	private boolean isRequestData = false;

	/**
	 * Stores the query and puts it in the box. This fires MyTextWatcher, which moves the cursor to
	 * the end and shows the clear button.
	 */
	public void setAutoTextView(String query) {
		this.editString = query;
		autoTextView.setText(editString);
	}

	private void loadData() {
		// Handler(Callback) binds to the looper of the thread that runs onCreate, the main thread.
		// This is how the worker thread in downloadTask gets its result onto the UI thread.
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case H_SEARCH_RESULT:
					// Either outcome ends the request, so both guard flags are reset before the
					// views are touched.
					isClick = false;
					isRequestData = false;
				
					// HttpClientUtil.doPost returns the Constants.Error.HTTP_ERROR value on
					// failure. In that case the loading panel switches from spinner to error image
					// and text, and stays up so it can be tapped to retry.
					if (msg.obj.equals(Constants.Error.HTTP_ERROR)) {
						waitImage.setVisibility(View.VISIBLE);
						waitProgress.setVisibility(View.GONE);
						waitText.setText("加载失败，请稍后再试!");
					} else {
						// The keyword sent with the result is read from the box now, not from the
						// request. It is the raw text, not the URL-encoded form that was sent.
						String keyWord = autoTextView.getText().toString();
						EventBus.getDefault().post(
								new SearchResult(msg.obj.toString(), keyWord));

						// switchPage does nothing for SEARCH_RESULT if the box has been emptied
						// meanwhile.
						switchPage(SEARCH_RESULT, null);

					}
					break;
				case H_KEY_WORD:
					// Clears any words already in the cloud, feeds the list again, then starts the
					// show animation with argument 2.
					keywordsFlow.rubKeywords();
					feedKeywordsFlow(keywordsFlow, keyWordList);
					keywordsFlow.go2Show(2);
					break;
				}

				// Returning false also lets Handler.handleMessage run after the callback.
				return false;
			}

		});

	}

	/**
	 * Runs from onCreate, before the views exist. It only queues H_KEY_WORD, so keywordsFlow must
	 * be assigned in onCreateView before the main looper handles that message.
	 */
	private void analysisKeyWord() {

		if (keyWordList != null && !keyWordList.isEmpty())
			keyWordList.clear();

		int length = keyWords.length;
		for (int i = 0; i < length; i++) {
			keyWordList.add(i, keyWords[i]);
		}

		handler.sendEmptyMessage(H_KEY_WORD);
	}

	/**
	 * A word that feedKeyword rejects by throwing is skipped, and the rest are still fed.
	 */
	private void feedKeywordsFlow(KeywordsFlow keywordsFlow, ArrayList<String> array) {
		int count = array.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				try {
					keywordsFlow.feedKeyword(array.get(i));

				} catch (Exception e) {
				}

			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mContext = this.getActivity();

		// The handler must exist before analysisKeyWord sends its message.
		loadData();

		analysisKeyWord();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// Pairs with the register call at the end of onCreateView, so the event methods only run
		// while a view exists.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and kept across view recreation. The lookups below still run
		// each time so the fields match it.
		if (null == contentView) {
			contentView = inflater.inflate(R.layout.layout_search_fragment_view_new, container, false);
		}

		loadingLayout = (LinearLayout) contentView.findViewById(R.id.dialog_layout); // 网络加载状态布局
		contentLayout = (FrameLayout) contentView.findViewById(R.id.content);
		waitImage = (ImageView) contentView.findViewById(R.id.wait_img);
		waitProgress = (ProgressBar) contentView.findViewById(R.id.wait_progressBar);
		waitText = (TextView) contentView.findViewById(R.id.wait_text);
		keywordsFlow =  (KeywordsFlow) contentView.findViewById(R.id.keywordsFlow);
		keywordsFlow.setOnItemClickListener(this);

		// Hides the loading panel at start; onActivityCreated then picks the keyword page.
		showLoadingOrNot(NOT);

		autoTextView = (AutoCompleteTextView) contentView.findViewById(R.id.searchText);
		autoTextView.addTextChangedListener(new MyTextWatcher());
		autoTextView.setOnFocusChangeListener(this);

		searchBtn = (Button) contentView.findViewById(R.id.goButton);

		close_tip = (Button) contentView.findViewById(R.id.close_tip);

		tip_layout = (RelativeLayout) contentView.findViewById(R.id.tishi_tip);

		clearLayout = (LinearLayout) contentView.findViewById(R.id.clearLayout);
		clearLayout.setVisibility(View.GONE);

		initFragment();

		setListener();

		EventBus.getDefault().register(this);

		return contentView;
	}

	/**
	 * YES hides both the cloud and the content area so only the spinner shows. NOT restores the
	 * content area but leaves the cloud as it is.
	 */
	private void showLoadingOrNot(int flag) {
		switch (flag) {
		case YES:
			loadingLayout.setVisibility(View.VISIBLE);
			waitImage.setVisibility(View.GONE);
			waitProgress.setVisibility(View.VISIBLE);
			waitText.setText("正在努力加载中，请稍候...");

			keywordsFlow.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			break;

		case NOT:

			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(autoTextView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		switchPage(KEY_WORD, null);
	}

	private void setListener() {
		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!isClick) {
					isClick = true;
					// A search needs mounted external storage. Every early exit resets isClick so
					// the next press is accepted.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

						String keyWord = autoTextView.getText().toString();
						if (!isNetworkConnected(mContext)) {
							isClick = false;
							Toast.makeText(mContext, R.string.is_network, Toast.LENGTH_SHORT)
									.show();

						} else if (keyWord == null || keyWord.equals("") || keyWord.trim().length() <= 0) {
							isClick = false;
							Toast.makeText(mContext, "请输入查询内容", Toast.LENGTH_SHORT).show();

						} else {
							searchByKeyword(keyWord);
						}
					} else {
						isClick = false;
						ToastUtil.showMessage(NewSearchFragment.this.getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
					}

				}

			}
		});
		autoTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				// The keyboard search action is always consumed (returns true), even when the
				// search is rejected. The checks below mirror the search button's.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager inputMethodManager = (InputMethodManager) autoTextView.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					result = true;

					if (!isClick) {
						isClick = true;

						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							String keyWord = autoTextView.getText().toString();
							if (!isNetworkConnected(mContext)) {
								isClick = false;
								Toast.makeText(mContext, R.string.is_network, Toast.LENGTH_SHORT)
										.show();

							} else if (keyWord == null || keyWord.equals("") || keyWord.trim().length() <= 0) {
								isClick = false;
								Toast.makeText(mContext, "请输入查询内容", Toast.LENGTH_SHORT).show();

							} else {
								searchByKeyword(keyWord);
							}
						} else {
							isClick = false;
							ToastUtil.showMessage(NewSearchFragment.this.getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
						}

					}

				}

				return result;
			}
		});

		clearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignored while a request is out. Otherwise it sends the same broadcast as
				// downloadTask, empties the box and returns to the keyword cloud.
				if (!isRequestData) {
					Intent intent = new Intent();
					intent.setAction("close_play_animal_activity");
					getActivity().sendBroadcast(intent);
					if (autoTextView.getText().length() > 0) {
						autoTextView.setText("");
					}
					switchPage(KEY_WORD, null);
				}

			}
		});

		// Works as a retry on the error panel. It resets the panel to the spinner and searches
		// again with the box's text, without checking isClick or the storage state.
		loadingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String keyWord = autoTextView.getText().toString();
				if (!isNetworkConnected(mContext)) {
					Toast.makeText(mContext, R.string.is_network, Toast.LENGTH_SHORT).show();

				} else if (keyWord == null || keyWord.equals("") || keyWord.trim().length() <= 0) {
					Toast.makeText(mContext, "请输入查询内容", Toast.LENGTH_SHORT).show();

				} else {
					waitImage.setVisibility(View.GONE);
					waitProgress.setVisibility(View.VISIBLE);
					waitText.setText("正在努力加载中，请稍候...");

					searchByKeyword(keyWord);
				}

			}
		});
		close_tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hidTipLayout();

			}
		});
	}

	public void hidTipLayout() {
		this.tip_layout.setVisibility(View.GONE);
	}

	public void showTipLayout() {
		this.tip_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * A SearchEvent whose message is 0 shows the tip; other values are ignored.
	 */
	public void onEventMainThread(SearchEvent searchEvent) {
		int flag = searchEvent.getMsg();

		if (flag == 0) {
			showTipLayout();
		}

	}

	// 支付成功后，重新搜索当前关键字
	public void onEventMainThread(PaySuccessEvent paySuccess) {
		String keyWord = autoTextView.getText().toString();
		if (null != keyWord && keyWord.length() > 0) {

			// Searches again only when the loading panel is hidden, so it never starts a second
			// request over a loading or error screen. Unlike searchByKeyword, it does not replace
			// input containing "%".
			if (loadingLayout.getVisibility() == View.GONE) {

				showLoadingOrNot(YES);

				hideKeyboard();

				hidTipLayout();
				String keyWords = null;
				try {
					keyWords = URLEncoder.encode(keyWord, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				downloadTask(keyWords, pageIndex);
			}

		}

	}

	/**
	 * The bundle argument is unused. KEY_WORD always shows the cloud; SEARCH_RESULT shows the
	 * content area only when the box has text.
	 */
	public void switchPage(int flag, Bundle bundle) {
		switch (flag) {
		case KEY_WORD:
			keywordsFlow.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			break;

		case SEARCH_RESULT:
			if (autoTextView.getText().length() != 0) {
				keywordsFlow.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			}

			break;
		}
	}

	private void initFragment() {
		// The child fragment is created with this object. The isAdded check keeps it from being
		// added to the content container a second time when the view is recreated.
		if (newSearchFragmentResult.isAdded()) {
			return;
		}
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.content, newSearchFragmentResult).commit();
	}

	/**
	 * Returns false for a null context or no active network. Otherwise it returns whether the
	 * active network is available.
	 */
	public boolean isNetworkConnected(Context context) {

		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public void searchByKeyword(String keyWord) {

		// Any input containing "%" is replaced whole by "@" before encoding. For example, "50%"
		// becomes "@" and is sent as "%40".
		if (keyWord != null && keyWord.contains("%")) {
			keyWord = "@";
		}

		showLoadingOrNot(YES);

		hideKeyboard();

		hidTipLayout();

		String keyWords = null;
		try {
			// UTF-8 form encoding turns spaces into "+" and non-ASCII characters into %XX bytes,
			// for example "a b" becomes "a+b". If encoding threw, null would be passed on.
			keyWords = URLEncoder.encode(keyWord, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		downloadTask(keyWords, pageIndex);
	}

	private void downloadTask(final String keyWord, final int pageIndex) {
		// Cleared only when the handler receives H_SEARCH_RESULT.
		isRequestData = true;

		Intent intent = new Intent();
		intent.setAction("close_play_animal_activity");
		NewSearchFragment.this.getActivity().sendBroadcast(intent);
		String userNumber = MyApplication.getUserInfoShared().getString("phone_number", "");

		// Receives the already URL-encoded keyword.
		CountUtils.userSearch(userNumber, keyWord);

		String phoneNum_MD5 ="";

		// IMSI, IMEI and stored phone number are passed through Encrypt.encodeData before they go
		// into the body.
		String imsi = PhoneUtil.getImsi();
		String _imsi = Encrypt.encodeData(imsi);
		String imei = PhoneUtil.getImei();
		String _imei = Encrypt.encodeData(imei);
		String _phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", null);
		String encode_Num = Encrypt.encodeData(_phoneNumber);
		// Form body as key=value pairs joined by "&". The keyword is already URL-encoded, so it
		// cannot break the pairs.
		final String figer = "token=1101&userToken=" + phoneNum_MD5 //
				+ "&channelId=" + MyApplication.getInstance().getChannel()//
				+ "&childrenChannel=" + MyApplication.getChildChannel()//
				+ "&keyword=" + keyWord// 关键字
				+ "&imsi=" + _imsi//
				+ "&imei=" + _imei//
				+ "&page=" + pageIndex + "&phone=" + encode_Num//
				+ "&vendorIdentifier=1";
		new Thread() {
			public void run() {
				String url = "http://203.0.113.27:8090/msmfci/getKeywordApperanceList";

				// Runs off the main thread, so the UI is only touched after the handler message is
				// delivered.
				String result = HttpClientUtil.doPost(url, figer.getBytes(), mContext, 1);

				Message msg = Message.obtain();
				msg.what = H_SEARCH_RESULT;
				msg.obj = result;
				handler.sendMessage(msg);
			};
		}.start();
	}

	public void refreshData(boolean isUpDown) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The hint and search icon show only while the box is unfocused, so the user types into an
		// empty field.
		if (v == autoTextView) {
			if (hasFocus) {
				autoTextView.setHint("");
				autoTextView.setCompoundDrawables(null, null, null, null);

			} else {
				autoTextView.setHint("请输入关键字");
				Drawable img = getActivity().getResources().getDrawable(R.drawable.search_ic);
				// setCompoundDrawables uses the drawable's own bounds, so they are set to its
				// minimum size first, or the icon would not show.
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				autoTextView.setCompoundDrawables(img, null, null, null);

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from the keyword cloud arrive here, since this fragment is its item click
		// listener. The tapped view's text becomes the query.
		if (v instanceof TextView) {

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String keyWord = ((TextView) v).getText().toString();
				setAutoTextView(keyWord);
				// Only a word from keyWordList starts a search. For example, "可爱" is found at
				// index 1 and searched, while any other text only fills the box. This path does
				// not set isClick.
				int flag = keyWordList.indexOf(keyWord);
				if (flag != -1) {
					showLoadingOrNot(YES);

					hideKeyboard();

					hidTipLayout();

					String keyWords = null;
					try {
						keyWords = URLEncoder.encode(keyWord, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					downloadTask(keyWords, pageIndex);
				}
			} else {
				ToastUtil.showMessage(NewSearchFragment.this.getActivity(), "请先插入SD卡！", Toast.LENGTH_SHORT);
			}

		}
	}

	private class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Keeps the cursor at the end, including after setText from code. The button's pressed
			// look and the clear button follow whether the box has text.
			autoTextView.setSelection(s.length());
			if (s.length() == 0) {
				searchBtn.setPressed(false);
				clearLayout.setVisibility(View.GONE);
			} else {
				searchBtn.setPressed(true);
				clearLayout.setVisibility(View.VISIBLE);

			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}

}
