/*
 * Shows the results of a keyword search as a pull-to-refresh grid of items, with a header that
 * previews the selected item and buttons that share it. A SearchResult event delivers the first
 * page of JSON to resolveResult, which rebuilds the adapter and selects item 0. Pulling up asks
 * downloadTask for the next page on a background thread, and the reply comes back through mHandler
 * to dealResult, which appends to the grid. The selection fields (mMagicId, mAnimalId,
 * mAnimalName, mAnimalType, mPosition) are written only by setData and are read by the header, the
 * share paths, judgeFree and WriteToUseDB. Share results from ShareSDK come back through myHandler
 * as toasts, and edited share text returns as a ShareEditerEvent.
 */
package cn.evnefen.msmf.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.evnefen.msmf.activity.MfPackageDetialActivity;
import cn.evnefen.msmf.activity.PlayVideoActivity;
import cn.evnefen.msmf.activity.ShareActivity;
import cn.evnefen.msmf.adapter.CommonListItem;
import cn.evnefen.msmf.adapter.SearchBQGridAnimalAdapter;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.database.CommonlyUsedDbHelper;
import cn.evnefen.msmf.obj.SearchEvent;
import cn.evnefen.msmf.obj.SearchGridItem;
import cn.evnefen.msmf.obj.SearchResult;
import cn.evnefen.msmf.obj.ShareEditerEvent;
import cn.evnefen.msmf.obj.UpdataUseFragment;
import cn.evnefen.msmf.play.GifDownUtils;
import cn.evnefen.msmf.ui.ShareDialog2;
import cn.evnefen.msmf.ui.ShowLoadingDialog;
import cn.evnefen.msmf.util.CountUtils;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.NetworkUtil;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSearchFragmentResult extends Fragment
implements View.OnClickListener, PlatformActionListener, PullToRefreshBase.OnRefreshListener2<GridView> {

	/**
	 * Bundle key under which the local video path is handed to PlayVideoActivity, both from a grid
	 * click and from a finished download in mHandler.
	 */
	private static String PLAY_VIDEO_PATH = "p_v_p";

	public static final String SEAR_KEY = "search_key";

	/**
	 * The what code that mHandler treats as a finished animation download. mHandler is passed to
	 * HttpClientUtil.downloadExpressAnimal, so the sender must use this same value.
	 */
	private static final int DOWN_ANIMAL_SUCCESS = 3;

	private ImageView shareWXBtn, shareQQBtn, shareMSGBtn, shareMoreBtn, gifImg;

	private TextView mainNameTv, animalNameTv;

	private PullToRefreshGridView gridView;

	/**
	 * Created anew in each onCreateView. Both parsing paths add only items whose magicType is "2",
	 * and mPosition indexes into it.
	 */
	private SearchBQGridAnimalAdapter adapter;

	private Context mContext;

	/**
	 * The selected item's id, read from the JSON field apperanceId. It is the first part of every
	 * Path lookup for the selection.
	 */
	private String mMagicId;

	/**
	 * The selected item's id, read from the JSON field magicNumber. It is the second part of every
	 * Path lookup.
	 */
	private String mAnimalId;

	private String mAnimalName;

	/**
	 * The magic type of the selection. "2" is shown and shared as a GIF and "3" as a still
	 * picture, while other values limit sharing to one button.
	 */
	private String mAnimalType;

	/**
	 * Index into the adapter of the selected item. judgeFree, ShareToQQ and WriteToUseDB read the
	 * item at this index, so it must stay within the adapter's size.
	 */
	private int mPosition = 0;

	private String result;

	/**
	 * The keyword of the last SearchResult. onPullUpToRefresh URL-encodes it to request the
	 * following page.
	 */
	private String searchKey;

	private WebView gifWebView;

	/**
	 * Set to true when a header GIF download starts. It is cleared by that download's callback or
	 * by a click on an item that is neither type 2 nor type 3.
	 */
	private boolean isGif = false;

	/**
	 * The 1-based number of the last page requested. A new search resets it to 1, a pull-up raises
	 * it, and pageIndexdelete lowers it again when the page brings nothing.
	 */
	private int pageIndex = 1;

	public static final String RESULT = "result";

	/**
	 * The what code for a search page reply posted by downloadTask's thread.
	 */
	private static final int SEARCH_END = 30;

	/**
	 * The share dialog currently open. dismissDialog sets it back to null only when the dialog was
	 * showing.
	 */
	private ShareDialog2 dialog;
	/**
	 * Static, so every instance shares it and each onCreate replaces it. mHandler dismisses it on
	 * every message, and it is passed to the animation download.
	 */
	private static ShowLoadingDialog mShowLoadingDialog;

	/**
	 * Cached so the layout is inflated only once. Later onCreateView calls re-bind the views and
	 * listeners on the same tree.
	 */
	private View contentView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mContext is captured here, before onCreateView builds the adapter with it. The bus
		// registration lets search results arrive before the view exists.
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		EventBus.getDefault().register(this);
		startDisplay(mContext);
	}

	private void resolveResult(String result) {
		// Resetting the page to 1 makes the next pull-up request page 2 of the new keyword.
		pageIndex = 1;
		if (FileUtil.isDataExsit(result)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				// Unparsable JSON returns here and leaves the current grid untouched.
				e.printStackTrace();
				return;
			}
			try {
				String resultType = null;
				if (jsonObject.has("resultType")) {
					resultType = jsonObject.getString("resultType");
				}
				// A resultType of "0" is reported to other bus subscribers as SearchEvent(0,
				// null), and the items are still parsed after that.
				if (resultType != null && "0".equals(resultType)) {
					EventBus.getDefault().post(new SearchEvent(0, null));
				}

				String content = null;
				if (jsonObject.has("apperanceInfo")) {
					content = jsonObject.getString("apperanceInfo");
				}

				// If the key apperanceInfo is missing, null is passed, and analysisContent then
				// leaves the grid as it was.
				analysisContent(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaces the grid with a new first page. It needs onCreateView to have run first, because
	 * adapter is created there. The existing items are cleared only when content passes
	 * FileUtil.isDataExsit, so empty content keeps the old results. Each array element is expected
	 * to be a JSON object. Any field it lacks becomes "" (or 0 for magicCount), so later equals
	 * calls on the item's strings do not meet null.
	 */
	public void analysisContent(String content) throws JSONException {
		if (FileUtil.isDataExsit(content)) {
			if (adapter != null && !adapter.isEmpty()) {
				adapter.clearItem();
			}
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonArray != null) {
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					SearchGridItem searchGridItem = new SearchGridItem();
					searchGridItem.setAnimalId(jsonObject.has("magicNumber") ? jsonObject.getString("magicNumber") : "");
					searchGridItem.setAnimalUrlPIC(jsonObject.has("magicSelfThumbnailUrl") ? jsonObject.getString("magicSelfThumbnailUrl") : "");
					searchGridItem.setAnimalUrlZIP(jsonObject.has("magicExpressionUrl") ? jsonObject.getString("magicExpressionUrl") : "");
					searchGridItem.setAnimalName(jsonObject.has("magicNmae") ? jsonObject.getString("magicNmae") : "");
					searchGridItem.setMagicType(jsonObject.has("magicType") ? jsonObject.getString("magicType") : "");
					searchGridItem.setMagicCount(jsonObject.has("magicCount") ? jsonObject.getInt("magicCount") : 0);
					searchGridItem.setMagicId(jsonObject.has("apperanceId") ? jsonObject.getString("apperanceId") : "");
					searchGridItem.setMagicPrice(jsonObject.has("price") ? jsonObject.getString("price") : "");
					searchGridItem.setMagicSelfThumbnailUrl(jsonObject.has("magicSelfThumbnailZipUrl") ? jsonObject.getString("magicSelfThumbnailZipUrl") : "");

					searchGridItem.setApperanceName(jsonObject.has("apperanceName") ? jsonObject.getString("apperanceName") : "");
					searchGridItem.setApperanceNumber(jsonObject.has("apperanceNumber") ? jsonObject.getString("apperanceNumber") : "");
					// The local picture path is derived from apperanceId and magicNumber, the same
					// pair that setData later stores as mMagicId and mAnimalId. This keeps the
					// grid's cached path and the header's Path lookups pointing at the same file.
					searchGridItem.setAnimalPicPath(Path.getAnimalPicPath(searchGridItem.getMagicId(), searchGridItem.getAnimalId()));

					searchGridItem.setContentCode(jsonObject.has("contentCode") ? jsonObject.getString("contentCode") : "");
					searchGridItem.setProduct_id(jsonObject.has("productCode") ? jsonObject.getString("productCode") : "");
					searchGridItem.setCpName(jsonObject.has("cpName") ? jsonObject.getString("cpName") : "");
					searchGridItem.setCpNumber(jsonObject.has("cpNumber") ? jsonObject.getString("cpNumber") : "");
					searchGridItem.setDescription(jsonObject.has("description") ? jsonObject.getString("description") : "");
					searchGridItem.setExpressionUrl(jsonObject.has("expressionUrl") ? jsonObject.getString("expressionUrl") : "");
					searchGridItem.setSize(jsonObject.has("size") ? jsonObject.getString("size") : "");
					searchGridItem.setSmallPosterUrl(jsonObject.has("smallPosterUrl") ? jsonObject.getString("smallPosterUrl") : "");

					// 0：未订购，1：已订购
					if (jsonObject.has("isOrder") && jsonObject.getString("isOrder").equals("1")) {
						// isOrder "1" marks the item as ordered, and judgeFree lets sharing
						// proceed for it. Any other value, or a missing key, leaves the item's
						// default as it was.
						searchGridItem.setFree(true);
					} else if (jsonObject.has("isOrder") && jsonObject.getString("isOrder").equals("0")) {
						searchGridItem.setFree(false);
					}

					// 1：免流服务 0：非免流服务
					if (jsonObject.has("isStatement") && jsonObject.getString("isStatement").equals("1")) {
						searchGridItem.setIsStatement(true);
					} else if (jsonObject.has("isStatement") && jsonObject.getString("isStatement").equals("0")
							|| jsonObject.has("isStatement") && jsonObject.getString("isStatement") == null
							|| jsonObject.has("isStatement") && "".equals(jsonObject.getString("isStatement"))) {
						searchGridItem.setIsStatement(false);
					}
					// Only type "2" items reach the grid. For example, a page holding types 2, 3
					// and 2 adds two items.
					if (searchGridItem.getMagicType().equals("2")) {
						adapter.addItem(searchGridItem);
					}
				}

				// 获得表情列表中的第一张显示到头部
				if (adapter.getItems().size() > 0) {
					String magicId = adapter.getItem(0).getMagicId();
					String animalId = adapter.getItem(0).getAnimalId();
					String animalName = adapter.getItem(0).getAnimalName();
					String animalPicPath = adapter.getItem(0).getAnimalPicPath();
					String animalUrlPIC = adapter.getItem(0).getAnimalUrlPIC();
					String animalUrlZIP = adapter.getItem(0).getAnimalUrlZIP();
					String magicType = adapter.getItem(0).getMagicType();
					// Item 0 becomes the selection. setData must come before headViewShow and
					// updateShareView, because both read the fields that setData writes.
					setData(magicId, animalId, animalName, magicType, 0);
					headViewShow(animalUrlZIP, animalPicPath, animalUrlPIC);
					updateShareView(magicType);
				}
				// Called only when the array was parsed. When it was not, the adapter may already
				// have been cleared, and the grid is not told about it.
				adapter.notifyDataSetChanged();
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent and kept in contentView. A rebuilt view therefore
		// reuses the old tree but gets a new, empty adapter below.
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.layout_search_fragment_view_new_result, null);

		}

		shareWXBtn = (ImageView) contentView.findViewById(R.id.share_wx);
		shareWXBtn.setOnClickListener(this);

		shareQQBtn = (ImageView) contentView.findViewById(R.id.share_qq);
		shareQQBtn.setOnClickListener(this);

		shareMSGBtn = (ImageView) contentView.findViewById(R.id.share_msg);
		shareMSGBtn.setOnClickListener(this);

		shareMoreBtn = (ImageView) contentView.findViewById(R.id.share_more);
		shareMoreBtn.setOnClickListener(this);

		mainNameTv = (TextView) contentView.findViewById(R.id.mainName);
		mainNameTv.setVisibility(View.GONE);

		gifImg = (ImageView) contentView.findViewById(R.id.show_gif);

		initWebView(contentView);
		animalNameTv = (TextView) contentView.findViewById(R.id.animalName);

		gridView = (PullToRefreshGridView) contentView.findViewById(R.id.pull_gridview);
		gridView.setOnRefreshListener(this);
		// A transparent selector hides the grid's press highlight.
		gridView.getRefreshableView().setSelector(new ColorDrawable(0x0000));

		adapter = new SearchBQGridAnimalAdapter(mContext);
		gridView.setAdapter(adapter);

		// The click listener captures this adapter instance, so it always reads the adapter that
		// is attached to the grid.
		setListener(gridView, adapter);
		return contentView;

	}

	/**
	 * Sets up the WebView that plays local GIF files in the header.
	 */
	@SuppressLint("NewApi")
	public void initWebView(View view) {
		gifWebView = (WebView) view.findViewById(R.id.webViewGif);
		/***
		 * 解决硬件加速
		 */
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			// The value 1 is View.LAYER_TYPE_SOFTWARE, so the GIF is drawn without hardware
			// acceleration.
			gifWebView.setLayerType(1, null);
		}
		// The background is set to 0 (fully transparent) so the header behind the WebView shows
		// through the GIF.
		gifWebView.setBackgroundColor(0);
		WebSettings settings = gifWebView.getSettings();
		if (Build.VERSION.SDK_INT >= 19) {
			// From API 19 on, the wide viewport together with overview mode scales the page to fit
			// the view. Older versions use a single column layout with zoom turned off.
			settings.setUseWideViewPort(true);
			// 设置是否使用概览模式
			settings.setLoadWithOverviewMode(true);
		} else {
			settings.setSupportZoom(false);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
	}

	private void headViewShow(String animalUrlZIP, final String animalPicPath, final String animalUrlPIC) {
		animalNameTv.setText(mAnimalName);
		if (mAnimalType != null) {
			if (mAnimalType.equals("2")) {
				final String gifPath = Path.getGifPlayPath(mMagicId, mAnimalId);
				final String picPath = Path.getAnimalPicPath(mMagicId, mAnimalId);
				final String fileUrl = "file://" + gifPath;
				final File gifFile = new File(gifPath);
				if (gifFile.exists()) {
					gifImg.setVisibility(View.GONE);
					gifWebView.setVisibility(View.VISIBLE);
					gifWebView.loadUrl(fileUrl);
				} else {
					// The isGif flag and the path check let only the latest pending download
					// update the header. onItemClick clears the flag when a non-GIF item is
					// picked, so a late callback for an old GIF does nothing.
					isGif = true;
					GifDownUtils.downLoad(mMagicId, mAnimalId,
							animalUrlZIP, mContext, new GifDownUtils.CallBack() {
								@Override
								public void success() {
									if (isGif && gifPath.equals(Path.getGifPlayPath(mMagicId, mAnimalId))) {
										isGif = false;
										// The file's existence is checked again after success. If
										// it is still absent, the header falls back to the image
										// view and does not load a missing URL.
										if (gifFile.exists()) {
											gifImg.setVisibility(View.GONE);
											gifWebView.setVisibility(View.VISIBLE);
											gifWebView.loadUrl(fileUrl);
										} else {
											gifImg.setVisibility(View.VISIBLE);
											gifWebView.setVisibility(View.GONE);
										}
									}
								}

								@Override
								public void fail() {

								}
							});
				}
				// This uses picPath derived from the current ids rather than the animalPicPath
				// argument. Both are built by the same Path call on the same pair.
				if(!new File(picPath).exists()) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							HttpClientUtil.downAnimalPic(animalUrlPIC, animalPicPath, mContext);
						}
					}).start();
				}

			} else {
				gifImg.setVisibility(View.VISIBLE);
				gifWebView.setVisibility(View.GONE);

				// The local file is preferred. Otherwise ImageLoader shows the remote image at
				// once while a background thread writes it to animalPicPath.
				if (new File(animalPicPath).exists()) {
					Glide.with(mContext).load(animalPicPath).into(gifImg);
				} else {
					ImageLoader.getInstance().displayImage(animalUrlPIC, gifImg);
					new Thread(new Runnable() {

						@Override
						public void run() {
							HttpClientUtil.downAnimalPic(animalUrlPIC, animalPicPath, mContext);
						}
					}).start();
				}
			}
		}
	}

	/**
	 * The only writer of the selection fields. Every share and display path reads them later, so a
	 * call here must come before headViewShow or any share call.
	 */
	private void setData(String magicId, String animalId, String animalName, String type, int position) {
		mMagicId = magicId;
		mAnimalId = animalId;
		mAnimalName = animalName;
		mAnimalType = type;
		mPosition = position;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The fragment registers with the bus in onCreate and unregisters here, so it keeps
		// receiving events while its view is rebuilt.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		// Each share button follows the same sequence: external storage must be mounted, then
		// judgeFree must report the item as ordered, and only then does the share run. An item
		// that is not ordered opens the purchase screen instead.
		if (v == shareWXBtn) {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				if (judgeFree()) {
					sendToWX(mMagicId, mAnimalId, mAnimalName, mAnimalType);
				}
			}else {
				ToastUtil.showMessage(getActivity(),"请先插入SD卡！", Toast.LENGTH_SHORT);
			}
		} else if (v == shareQQBtn) {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				if (judgeFree()) {
					// getShowPath gives no usable path for types other than 2 and 3, so the
					// existence check fails and a toast appears instead of a share.
					String gifPath = getShowPath(mAnimalType);
					if (!new File(gifPath).exists()) {
						ToastUtil.showMessage(mContext, "分享对象不存在");
					} else {
						ShareToQQ(gifPath);
					}
				}
			}else {
				ToastUtil.showMessage(getActivity(),"请先插入SD卡！", Toast.LENGTH_SHORT);
			}
		} else if (v == shareMSGBtn) {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				if (judgeFree()) {
					String gifpath = getShowPath(mAnimalType);
					if (!new File(gifpath).exists()) {
						ToastUtil.showMessage(mContext, "分享对象不存在");
					} else {
						gifpath = "file://" + getShowPath(mAnimalType);
						shareTOSMS(gifpath);
					}
				}
			}else {
				ToastUtil.showMessage(getActivity(),"请先插入SD卡！", Toast.LENGTH_SHORT);
			}
		} else if (v == shareMoreBtn) {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				if (judgeFree()) {
					showShareDialog();
				}
			}else {
				ToastUtil.showMessage(getActivity(),"请先插入SD卡！", Toast.LENGTH_SHORT);
			}
		} 
	}

	/**
	 * 判断是否收费，若不是免费，则跳转到订购activity
	 * @return
	 */
	public boolean judgeFree() {
		boolean isFree = adapter.getItem(mPosition).isFree();
		if (!isFree) {

			SearchGridItem item = adapter.getItem(mPosition);

			String _magicid = item.getMagicId();

			boolean free = item.isFree();
			String number = item.getApperanceNumber();
			String name = item.getAnimalName();
			String price = item.getMagicPrice();
			String pakeage_url = item.getExpressionUrl();
			String local_img_url = item.getMagicSelfThumbnailUrl();
			String size = item.getSize();
			String introduce = item.getDescription();
			String bg_img_thum_url = item.getSmallPosterUrl();
			boolean isStatement = item.getIsStatement();
			String magic_type = item.getMagicType();
			String cpName = item.getCpName();
			String cpNumber = item.getCpNumber();
			String contentid = item.getContentCode();
			String productCode = item.getProduct_id();
			int animalCount = item.getMagicCount();

			Intent intent = new Intent(getActivity(), MfPackageDetialActivity.class);
			Bundle bundle = new Bundle();

			bundle.putString("_id", _magicid);
			bundle.putString("animal_content_id", contentid);
			bundle.putString("_type", magic_type);
			bundle.putString("_number", number);
			bundle.putString("_name", name);
			bundle.putString("_price", price);
			bundle.putString("_pakeage_url", pakeage_url);
			bundle.putString("_local_img_url", local_img_url);
			bundle.putString("_size", size);
			bundle.putString("_introduce", introduce);
			bundle.putString("_bg_thum_url", bg_img_thum_url);
			bundle.putString("cp_name", cpName);
			bundle.putString("cp_number", cpNumber);
			bundle.putBoolean("_free", free);
			bundle.putBoolean("is_statement", isStatement);
			bundle.putInt("animal_count", animalCount);
			bundle.putString("animal_product_id", productCode);

			intent.putExtras(bundle);
			startActivity(intent);
		}
		return isFree;
	}

	/**
	 * Maps the magic type to the file that is shared: "2" gives the GIF play path and "3" gives
	 * the still picture. Any other type, or null, gives "".
	 */
	public String getShowPath(String magicType) {
		String ShowPath = "";
		if (magicType != null && magicType.equals("2")) {
			ShowPath = Path.getGifPlayPath(mMagicId, mAnimalId);
		} else if (magicType != null && magicType.equals("3")) {
			ShowPath = Path.getAnimalPicPath(mMagicId, mAnimalId);
		}
		return ShowPath;
	}

	private void setListener(PullToRefreshGridView gridView, final SearchBQGridAnimalAdapter adapter) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// The item is fetched again for each field. All the values come from the same
				// position, which then becomes mPosition through setData.
				String magicType = adapter.getItem(position).getMagicType();
				String magicId = adapter
						.getItem(position).getMagicId();
				String animalId = adapter
						.getItem(position).getAnimalId();
				String animalUrlZIP = adapter
						.getItem(position).getAnimalUrlZIP();
				String animalName = adapter
						.getItem(position).getAnimalName();
				String animalPicPath = adapter
						.getItem(position).getAnimalPicPath();
				String animalUrlPIC = adapter
						.getItem(position).getAnimalUrlPIC();
				setData(magicId, animalId, animalName,magicType, position);
				headViewShow(animalUrlZIP,  animalPicPath,  animalUrlPIC);
				updateShareView(magicType);
				String ccbiPath = Path.getCcbiPlayPath(magicId, animalId);
				String videoPath = Path.getVedioPlayPath(magicId, animalId);
				boolean magic_boolean = new File(ccbiPath).exists();
				boolean video_boolean = new File(videoPath).exists();
				// Only types other than 2 and 3 go further. Clearing isGif makes any pending
				// header GIF download ignore its result. What happens next depends on which files
				// exist: with neither a ccbi file nor a video, the zip is downloaded (and mHandler
				// is told when it finishes); with only a video, it plays; with a ccbi file
				// present, nothing more happens here.
				if (!magicType.equals("2") && !magicType.equals("3")) {
					isGif = false;
					if (!magic_boolean && ! video_boolean) {
						File file = new File(Path.getAnimalPath(magicId, animalId));
						if (!file.exists()) {
							// The target folder is created before the download so the zip and what
							// is unpacked from it have somewhere to go.
							file.mkdirs();
						}
						String fileName = Path.getAnimalZipPath(magicId, animalId);
						String destFold = Path.getAnimalPath(magicId, animalId);
						HttpClientUtil.downloadExpressAnimal(magicId, animalId,
								animalName, destFold, animalUrlZIP,
								fileName,mHandler, mContext, mShowLoadingDialog);
					} else if (!magic_boolean && video_boolean) {
						Intent intent = new Intent(mContext,PlayVideoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(PLAY_VIDEO_PATH,videoPath);
						bundle.putString("magic_id", magicId);
						bundle.putString("animal_id", animalId);
						bundle.putString("animal_name", animalName);
						bundle.putBoolean("show_button",false);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Types 2 and 3 have a shareable file from getShowPath, so all four buttons are enabled. Any
	 * other type keeps only the first button, which shares the still picture.
	 */
	private void updateShareView(String magicType) {
		if (magicType.equals("2") || magicType.equals("3")) {
			shareWXBtn.setEnabled(true);
			shareQQBtn.setEnabled(true);
			shareMSGBtn.setEnabled(true);
			shareMoreBtn.setEnabled(true);
		} else {
			shareWXBtn.setEnabled(true);
			shareQQBtn.setEnabled(false);
			shareMSGBtn.setEnabled(false);
			shareMoreBtn.setEnabled(false);
		}
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 短信
	 */
	private  void shareTOSMS(String picPath){
		// The network check happens first, and no intent is sent while offline.
		if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
		} else {
			String content = "我的表情我做主，更多酷玩表情限时免费中，马上表情控！http://wap.emoji.example/app/bq/xq";
			try {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse(picPath));
				sendIntent.putExtra("sms_body", content);
				sendIntent.setType("image/*");
				// The messaging app's compose screen is targeted directly. If startActivity throws
				// (for example when that component is absent), the catch block sends the same
				// content through a system chooser.
				sendIntent.setClassName("com.android.mms",
						"com.android.mms.ui.ComposeMessageActivity");
				startActivity(sendIntent);
			} catch (Exception ex) {
				ex.printStackTrace();
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("image/*");
				sendIntent.putExtra("sms_body", content);
				sendIntent.putExtra("android.intent.extra.STREAM",
						Uri.parse(picPath));
				startActivity(Intent.createChooser(sendIntent, "选择分享"));
			}
		}

	}

	/**
	 * 微信好友
	 */
	public void sendToWX(String magicId, String animalId, String animal_name, String magic_type) {
		if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
		} else {
			boolean flag = PhoneUtil.checkPackage("com.tencent.mm", mContext);
			if (flag) {
				WriteToUseDB(magicId, animalId);
				String atext = "我用趣玩表情给你发了神奇表情，快来看看吧~";
				String pic_path = Path.getAnimalPicPath(magicId, animalId);
				if (!new File(pic_path).exists()) {
					ToastUtil.showMessage(getActivity(), "分享图片不存在");
				} else {
					Boolean flag1 = MyApplication.getUserInfoShared().getBoolean("bundle_from_wx", false);
					if (!flag1) {
						MyApplication.sendMessageToWX(animalId, magicId, atext,
								pic_path, animal_name, magic_type); // 分享
					} else {
						MyApplication.getMessageFromWX(animalId, magicId, atext,
								pic_path, getArguments(), animal_name); // 返回
						Intent localIntent = new Intent();
						localIntent.setAction("send.fwx.finish.app.brodcast");
						mContext.sendBroadcast(localIntent);
					}
				}
			} else {
				// When the client package is missing, a dialog offers to install it and no share
				// happens.
				showAlertDialog();
			}
		}
	}

	/**
	 * 微信朋友圈
	 */
	public void sendToWXComent(String magicId, String animalId,
			String animal_name) {
		if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
		} else {
			boolean flag = PhoneUtil.checkPackage("com.tencent.mm", mContext);
			if (flag) {
				WriteToUseDB(magicId, animalId);
				String atext = "我用趣玩表情给你发了神奇的魔法表情，快来看看吧~";
				String pic_path = Path.getAnimalPicPath(magicId, animalId);
				if (!new File(pic_path).exists()) {
					ToastUtil.showMessage(getActivity(), "分享图片不存在");
				} else {
					Boolean flag1 = MyApplication.getUserInfoShared().getBoolean("bundle_from_wx", false);
					if (!flag1) {
						MyApplication.sendEmojiToWXComent(animalId, magicId, atext, pic_path, animal_name);
					} else {
						MyApplication.sendEmojiToWXComent(animalId, magicId, atext, pic_path, animal_name);
						Intent localIntent = new Intent();
						localIntent.setAction("send.fwx.finish.app.brodcast");
						mContext.sendBroadcast(localIntent);
					}
				}
			} else {
				showAlertDialog();
			}
		}
	}

	/**
	 * 分享到QQ
	 */
	private void ShareToQQ(String picPath) {
		if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
		} else {
			boolean flag = PhoneUtil.checkPackage("com.tencent.mobileqq", mContext);
			if (flag) {
				WriteToUseDB(mMagicId, mAnimalId);
				Platform.ShareParams qq = new Platform.ShareParams();
				qq.setShareType(9);
				if(new File(picPath).exists()) {
					qq.setImagePath(picPath);
				}else {
					String imageUrl = adapter.getItem(mPosition).getAnimalUrlPIC();
					qq.setImageUrl(imageUrl);
				}
				Platform qqq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
				qqq.setPlatformActionListener(this);
				qqq.share(qq);

			} else {
				showAlertDialogQQ();
			}
		}

	}

	/**
	 * 分享到QQ空间
	 *  picPath	离线路径
	 *  animalId	表情id
	 *  title	表情title
	 */
	private void shareToQQZone(String picPath,String magicID,String animalId,String title){
		// url跳转是分享表情到手机端
		String url = "http://203.0.113.27:8090/msmfci/shareEmogi?token=1101&magicNumber=" + animalId + "&apperanceId=" + magicID;
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(url);// 表情跳转地址
		sp.setText("我的表情我做主，更多酷玩表情限时免费中，马上表情控！");
		if(new File(picPath).exists()) {
			sp.setImageUrl(picPath);
		}
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}

	/**
	 * 新浪微博
	 * @param picPath
	 * @param content
	 */
	private void shareTOxinlang(String picPath, String content){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);
		if(new File(picPath).exists()) {
			sp.setImagePath(picPath);
		}
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}

	/**
	 * 腾讯微博
	 * @param picPath
	 * @param content
	 */
	private void shareTOTcentWB(String picPath, String content){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);
		if(new File(picPath).exists()) {
			sp.setImagePath(picPath);
		}
		Platform weibo = ShareSDK.getPlatform(TencentWeibo.NAME);
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}

	/**
	 * 人人
	 * @param picPath
	 * @param content
	 */
	private void shareTORr(String picPath, String content){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);
		if(new File(picPath).exists()) {
			sp.setImagePath(picPath);
		}
		Platform weibo = ShareSDK.getPlatform(Renren.NAME);
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}

	private void showShareDialog() {
		// A new dialog is built on every open. Each callback dismisses it first, so only one share
		// runs per choice.
		dialog = new ShareDialog2(mContext, R.style.exitOut);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.caller.setCaiX(new ShareDialog2.ShareCaiX() {
			@Override
			public void shareCX() {
				dismissDialog();
				String gifpath = getShowPath(mAnimalType);
				if (!new File(gifpath).exists()) {
					ToastUtil.showMessage(mContext, "分享对象不存在");
				} else {
					gifpath = "file://" + getShowPath(mAnimalType);
					shareTOSMS(gifpath);
				}
			}
		});
		dialog.caller.setWeiX(new ShareDialog2.ShareWeiX() {
			@Override
			public void shareWX() {
				dismissDialog();
				sendToWX(mMagicId, mAnimalId, mAnimalName, mAnimalType);

			}
		});
		dialog.caller.setXinL(new ShareDialog2.ShareXinL() {
			@Override
			public void shareXL() {
				dismissDialog();
				if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
					ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
				} else {
					// The GIF path is the default and type "3" switches to the still picture.
					// ShareActivity receives the code 1000 and fromType 3, and the edited text
					// returns as a ShareEditerEvent with those same values.
					String picPath = Path.getGifPlayPath(mMagicId, mAnimalId);
					if (mAnimalType.equals("3")) {
						picPath = Path.getAnimalPicPath(mMagicId, mAnimalId);
					}
					if(new File(picPath).exists()) {
						ShareActivity.startShareActivity(mContext, picPath, 1000,mAnimalName,3);
					} else {
						ToastUtil.showMessage(mContext, "分享图片不存在！");
					}
				}

			}
		});

		dialog.caller.setTXWB(new ShareDialog2.ShareTenXunWB() {
			@Override
			public void shareTXWB() {
				dismissDialog();
				if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
					ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
				} else {
					String picPath = Path.getGifPlayPath(mMagicId, mAnimalId);
					if (mAnimalType.equals("3")) {
						picPath = Path.getAnimalPicPath(mMagicId, mAnimalId);
					}
					if(new File(picPath).exists()) {
						// The same path as the 1000 branch above, but with code 1001, which
						// onEventMainThread sends to Tencent Weibo.
						ShareActivity.startShareActivity(mContext, picPath, 1001,mAnimalName,3);
					} else {
						ToastUtil.showMessage(mContext, "分享图片不存在！");
					}
				}
			}
		});
		dialog.caller.setPYQ(new ShareDialog2.SharePengYouQuan() {
			@Override
			public void sharePYQ() {
				dismissDialog();
				sendToWXComent(mMagicId, mAnimalId, mAnimalName);
			}
		});
		dialog.caller.setQQKJ(new ShareDialog2.ShareQQKJ() {
			@Override
			public void shareQQKJ() {
				dismissDialog();
				if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
					ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
				} else {
					String picPath = Path.getGifPlayPath(mMagicId, mAnimalId);
					if (mAnimalType.equals("3")) {
						picPath = Path.getAnimalPicPath(mMagicId, mAnimalId);
					}
					if(new File(picPath).exists()) {
						// Code 1002 checks the path chosen here, but onEventMainThread then shares
						// the still-picture path for this code whatever the type.
						ShareActivity.startShareActivity(mContext, picPath, 1002, mAnimalName,3);
					} else {
						ToastUtil.showMessage(mContext, "分享图片不存在！");
					}
				}
			}
		});
		dialog.caller.setQQ(new ShareDialog2.ShareQQ() {
			@Override
			public void shareQQ() {
				dismissDialog();
				String gifPath = getShowPath(mAnimalType);
				if (!new File(gifPath).exists()) {
					ToastUtil.showMessage(mContext, "分享对象不存在");
				} else {
					ShareToQQ(gifPath);
				}
			}
		});
		dialog.caller.setRenRen(new ShareDialog2.ShareRenRen() {
			@Override
			public void shareRR() {
				dismissDialog();
				if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
					ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
				} else {
					String picPath = Path.getGifPlayPath(mMagicId, mAnimalId);
					if (mAnimalType.equals("3")) {
						picPath = Path.getAnimalPicPath(mMagicId, mAnimalId);
					}
					if(new File(picPath).exists()) {
						// Code 1003 is routed the same way to shareTORr, which also uses the
						// still-picture path.
						ShareActivity.startShareActivity(mContext, picPath, 1003,mAnimalName,3);
					} else {
						ToastUtil.showMessage(mContext, "分享图片不存在！");
					}
				}

			}
		});
		dialog.caller.setFirmCancel(new ShareDialog2.CancelConfirm() {
			@Override
			public void cancel() {
				dismissDialog();
			}
		});
	}

	private void startDisplay(Context context) {
		// Called from onCreate with the activity context. It overwrites the static dialog shared
		// by all instances.
		mShowLoadingDialog = new ShowLoadingDialog(context);
	}

	private void finishDialog() {
		if (mShowLoadingDialog != null) {
			mShowLoadingDialog.dismiss();
		}
	}

	/**
	 * ShareSDK callbacks go through myHandler, so the toast is shown on the looper of the thread
	 * that built the fragment. A cancelled QZone share shows no toast.
	 */
	@Override
	public void onCancel(Platform plat, int arg1) {
		if (!"QZone".equals(plat.getName())) {

			Message msg = new Message();
			msg.arg1 = 3;
			myHandler.sendMessage(msg);
		}
	}

	@Override
	public void onComplete(Platform plat, int arg1,
			HashMap<String, Object> arg2) {
		// A completed QQ share shows no toast, while every other platform reports success.
		if (!"QQ".equals(plat.getName())) {
			Message msg = new Message();
			msg.arg1 = 1;
			myHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.arg1 = 2;
		myHandler.sendMessage(msg);
	}

	/**
	 * The arg1 codes are 1 for success, 2 for failure and 3 for cancel. Any other value is
	 * ignored. It returns false, so the message is not marked as handled.
	 */
	private Handler myHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1: {
				ToastUtil.showMessage(mContext, "分享成功");
			}
			break;
			case 2: {
				ToastUtil.showMessage(mContext, "分享失败");
			}
			break;
			case 3: {
				ToastUtil.showMessage(mContext, "取消分享");
			}
			break;
			}
			return false;
		}
	});

	/**
	 * Records the selection as commonly used. The icon URL and local path come from the adapter
	 * item at mPosition, and the ids come from the arguments. A row is inserted only if none
	 * exists for this id pair, so repeated shares do not duplicate it. The refresh event
	 * UpdataUseFragment is posted whenever the item has an icon URL or a local file, even when the
	 * row already existed.
	 */
	private void WriteToUseDB(String magic_id, String animal_id) {
		String online_pic = null;
		String localPath = "";
		if(adapter != null && adapter.getItem(mPosition) != null ) {
			online_pic = adapter.getItem(mPosition).getAnimalUrlPIC();
			localPath = adapter.getItem(mPosition).getAnimalPicPath();
		}
		CommonListItem localCommonListItem = new CommonListItem();
		localCommonListItem.setMagicId(magic_id);
		localCommonListItem.setAnimalId(animal_id);
		localCommonListItem.setAnimalName(mAnimalName);
		localCommonListItem.setAnimal_type(mAnimalType);
		localCommonListItem.setAnimalIsCommonUse("1");
		localCommonListItem.setAnimalIsCollect("1");
		localCommonListItem.setAnimalStar("1");
		localCommonListItem.setAnimal_online_icon_path(online_pic);


		if(online_pic != null || new File(localPath).exists()) {
			if (!CommonlyUsedDbHelper.IsItemExist(magic_id, animal_id)) {
				CommonlyUsedDbHelper.insert(localCommonListItem); 
			}
			EventBus.getDefault().post(new UpdataUseFragment(true));
		}
	}

	/**
	 * 分享输入的内容
	 * @param event
	 */
	public void onEventMainThread(ShareEditerEvent event) {
		// Only events with fromType 3 are handled, which is the value this fragment's share dialog
		// hands to ShareActivity. Codes 1000 and 1001 share the GIF path, and codes 1002 and 1003
		// share the still-picture path.
		if (event.getFromType() == 3) {
			String content = event.getContent();
			switch (event.getShareType()) {
			case 1000:
				String picSina = Path.getGifPlayPath(mMagicId, mAnimalId);
				shareTOxinlang(picSina, content);
				break;
			case 1001:
				String picTen = Path.getGifPlayPath(mMagicId, mAnimalId);
				shareTOTcentWB(picTen, content);
				break;
			case 1002:
				String picQZ = Path.getAnimalPicPath(mMagicId, mAnimalId);
				shareToQQZone(picQZ, mMagicId, mAnimalId, mAnimalName);
				break;
			case 1003:
				String picRR = Path.getAnimalPicPath(mMagicId, mAnimalId);
				shareTORr(picRR, content);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 处理搜索结果
	 */
	public void onEventMainThread(SearchResult event) {
		// The raw response and keyword are stored before parsing, so a later pull-up uses this
		// keyword even if this page fails to parse.
		result = event.getMsg();
		searchKey = event.getKeyWords();
		resolveResult(result);
	}

	/**
	 * 微信分享 判断手机是否已安装微信客户端
	 */
	public void showAlertDialog(){
		// Shown when the client package is missing. The positive button opens the client's
		// download page in a browser.
		new AlertDialog.Builder(getActivity())
		.setMessage("检测到您的手机没有安装微信,是否去安装?")
		.setPositiveButton("安装微信",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				Uri uri = Uri
						.parse("http://weixin.qq.com/cgi-bin/readtemplate?t=weixin");
				Intent it = new Intent(
						Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * qq分享 判断手机是否已安装QQ客户端
	 */
	public void showAlertDialogQQ(){
		// The same flow as showAlertDialog, for the QQ client.
		new AlertDialog.Builder(getActivity())
		.setMessage("检测到您的手机没有安装QQ客户端,是否去安装?")
		.setPositiveButton("安装QQ",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				Uri uri = Uri
						.parse("http://im.qq.com/mobileqq/");
				Intent it = new Intent(
						Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * Requests one page of results. keys must already be URL-encoded, because it is put directly
	 * into the form body. A broadcast closes any playing-animation screen first, and the search is
	 * counted. The IMSI, IMEI and phone number are passed through Encrypt.encodeData, and
	 * userToken is sent empty. The POST runs on a new thread, and its reply reaches mHandler as
	 * SEARCH_END, with the raw string in msg.obj.
	 */
	private void downloadTask(String keys, int pageIndex) {
		Intent localIntent = new Intent();
		localIntent.setAction("close_play_animal_activity");
		getActivity().sendBroadcast(localIntent);
		String loginNumber = MyApplication.getUserInfoShared().getString("phone_number", "");
		CountUtils.userSearch(loginNumber, keys);// 搜索量统计

		String usertoken = "";
		String imsi = PhoneUtil.getImsi();
		final String encodeImsi = Encrypt.encodeData(imsi);
		String imei = PhoneUtil.getImei();
		final String encodeImei = Encrypt.encodeData(imei);
		String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", null);
		String encode_Num = Encrypt.encodeData(phoneNumber);
		final String figer = "token=1101&userToken=" + usertoken + "&channelId="
				+ MyApplication.getInstance().getChannel() + "&childrenChannel=" + MyApplication.getChildChannel()
				+ "&keyword=" + keys + "&imsi=" + encodeImsi + "&imei=" + encodeImei + "&page="+ pageIndex + "&phone="
				+ encode_Num + "&vendorIdentifier=1";

		new Thread() {
			public void run() {
				String url = "http://203.0.113.27:8090/msmfci/getKeywordApperanceList";
				String result = HttpClientUtil.doPost(url, figer.getBytes(),
						mContext, 1);

				Log.e("",result);

				Message msg = Message.obtain();
				msg.what = SEARCH_END;
				msg.obj = result;
				mHandler.sendMessage(msg);
			};
		}.start();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page is raised before the request. If the reply fails or is empty, dealResult calls
		// pageIndexdelete to undo it. For example: after page 1, a pull asks for page 2, a "[]"
		// reply brings the counter back to 1, and the next pull asks for page 2 again.
		pageIndex ++ ;
		String parameter = null;
		try {
			// URLEncoder with UTF-8 never throws UnsupportedEncodingException in practice, so
			// parameter is the encoded keyword.
			parameter = URLEncoder.encode(searchKey, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		downloadTask(parameter, pageIndex);

	}

	/**
	 * Appends a following page without clearing and without changing the selection. Every failure
	 * path calls pageIndexdelete: a reply that fails FileUtil.isDataExsit (silently), JSON that
	 * cannot be parsed, an empty "[]" array (with a toast saying there is no more data), missing
	 * content, or an array that cannot be parsed (with a parse-error toast). Items are not
	 * deduplicated against the existing pages.
	 */
	private void dealResult(String result) {

		if (FileUtil.isDataExsit(result)) {
			JSONObject jsonObject1 = null;
			try {
				jsonObject1 = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
				pageIndexdelete();
				return;
			}
			try {
				String content = null;
				if (jsonObject1.has("apperanceInfo")) {
					content = jsonObject1.getString("apperanceInfo");
				}
				// An exact "[]" is checked before the general data check so that an empty page
				// gets the "no more data" toast rather than the parse-error one.
				if (content != null && content.equals("[]")) {
					pageIndexdelete();
					ToastUtil.showMessage(mContext, "暂无更多数据");
				} else if (!FileUtil.isDataExsit(content)) {
					pageIndexdelete();
					ToastUtil.showMessage(mContext, "数据解析错误");
				} else if (FileUtil.isDataExsit(content)){
					JSONArray jsonArray = null;
					try {
						jsonArray = new JSONArray(content);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonArray != null) {
						int count = jsonArray.length();
						for (int i = 0; i < count; i++) {
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
							SearchGridItem searchGridItem = new SearchGridItem();
							searchGridItem.setAnimalId(jsonObject.has("magicNumber") ? jsonObject.getString("magicNumber") : "");
							searchGridItem.setAnimalUrlPIC(jsonObject.has("magicSelfThumbnailUrl") ? jsonObject.getString("magicSelfThumbnailUrl") : "");
							searchGridItem.setAnimalUrlZIP(jsonObject.has("magicExpressionUrl") ? jsonObject.getString("magicExpressionUrl") : "");
							searchGridItem.setAnimalName(jsonObject.has("magicNmae") ? jsonObject.getString("magicNmae") : "");
							searchGridItem.setMagicType(jsonObject.has("magicType") ? jsonObject.getString("magicType") : "");
							searchGridItem.setMagicCount(jsonObject.has("magicCount") ? jsonObject.getInt("magicCount") : 0);
							searchGridItem.setMagicId(jsonObject.has("apperanceId") ? jsonObject.getString("apperanceId") : "");
							searchGridItem.setMagicPrice(jsonObject.has("price") ? jsonObject.getString("price") : "");
							searchGridItem.setMagicSelfThumbnailUrl(jsonObject.has("magicSelfThumbnailZipUrl") ? jsonObject.getString("magicSelfThumbnailZipUrl") : "");

							searchGridItem.setApperanceName(jsonObject.has("apperanceName") ? jsonObject.getString("apperanceName") : "");
							searchGridItem.setApperanceNumber(jsonObject.has("apperanceNumber") ? jsonObject.getString("apperanceNumber") : "");
							searchGridItem.setAnimalPicPath(Path.getAnimalPicPath(searchGridItem.getMagicId(), searchGridItem.getAnimalId()));

							searchGridItem.setContentCode(jsonObject.has("contentCode") ? jsonObject.getString("contentCode") : "");
							searchGridItem.setProduct_id(jsonObject.has("productCode") ? jsonObject.getString("productCode") : "");
							searchGridItem.setCpName(jsonObject.has("cpName") ? jsonObject.getString("cpName") : "");
							searchGridItem.setCpNumber(jsonObject.has("cpNumber") ? jsonObject.getString("cpNumber") : "");
							searchGridItem.setDescription(jsonObject.has("description") ? jsonObject.getString("description") : "");
							searchGridItem.setExpressionUrl(jsonObject.has("expressionUrl") ? jsonObject.getString("expressionUrl") : "");
							searchGridItem.setSize(jsonObject.has("size") ? jsonObject.getString("size") : "");
							searchGridItem.setSmallPosterUrl(jsonObject.has("smallPosterUrl") ? jsonObject.getString("smallPosterUrl") : "");

							// 0：未订购，1：已订购
							if (jsonObject.has("isOrder") && jsonObject.getString("isOrder").equals("1")) {
								searchGridItem.setFree(true);
							} else if (jsonObject.has("isOrder") && jsonObject.getString("isOrder").equals("0")) {
								searchGridItem.setFree(false);
							}

							// 1：免流服务 0：非免流服务
							if (jsonObject.has("isStatement") && jsonObject.getString("isStatement").equals("1")) {
								searchGridItem.setIsStatement(true);
							} else if (jsonObject.has("isStatement") && jsonObject.getString("isStatement").equals("0")
									|| jsonObject.has("isStatement") && jsonObject.getString("isStatement") == null
									|| jsonObject.has("isStatement") && "".equals(jsonObject.getString("isStatement"))) {
								searchGridItem.setIsStatement(false);
							}
							// The same type "2" filter as in analysisContent, so an appended page
							// may add fewer items than it returned, or none.
							if (searchGridItem.getMagicType().equals("2")) {
								adapter.addItem(searchGridItem);
							}
						}
						adapter.notifyDataSetChanged();
					} else {
						pageIndexdelete();
						ToastUtil.showMessage(mContext, "数据解析错误");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			pageIndexdelete();
		}
	}

	/**
	 * Lowers the page by one but never below 1. For example, 3 becomes 2, while 1 stays 1, so a
	 * failed first page cannot drive later requests to page 0.
	 */
	public void pageIndexdelete() {
		if (pageIndex >= 2) {
			pageIndex-- ;
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every message dismisses the shared loading dialog first, whether it is a search
			// reply or a download result.
			finishDialog();
			switch (msg.what) {
			case SEARCH_END:
				// The pull-up animation is stopped before parsing, so it ends even when the reply
				// is empty.
				gridView.onRefreshComplete();
				dealResult(msg.obj.toString());
				break;
			case DOWN_ANIMAL_SUCCESS:
				// The download result carries its ids in the message Bundle under the keys magic,
				// animal and name, which the sender must use.
				String magicId = msg.getData().getString("magic");
				String animalId = msg.getData().getString("animal");
				String Name = msg.getData().getString("name");
				String path = Path.getCcbiPlayPath(magicId, animalId);
				String video_path = Path.getVedioPlayPath(magicId, animalId);
				boolean magic_boolean = new File(path).exists();
				boolean video_boolean = new File(video_path).exists();
				// The video plays only when the download produced a video and no ccbi file, which
				// is the same rule the grid click applies before it downloads.
				if(!magic_boolean && video_boolean){
					Intent intent = new Intent(mContext, PlayVideoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString(PLAY_VIDEO_PATH,video_path);
					bundle.putString("magic_id", magicId);
					bundle.putString("animal_id", animalId);
					bundle.putString("animal_name", Name);
					bundle.putBoolean("show_button",false);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
				break;
			}
			// Returns true, marking every message as handled here.
			return true;
		}

	});
}
