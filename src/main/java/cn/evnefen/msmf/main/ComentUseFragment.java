/*
 * Lists recently used animations, shows the chosen one in a header area, plays or downloads it on
 * tap, and shares it through several channels. Loading starts in onActivityCreated or on an
 * UpdataUseFragment event: a worker thread queries CommonlyUsedDbHelper, and MyHandler fills the
 * adapter and shows one item through headShow. headShow writes magicId, animalId, animalName and
 * animalType, and every share action reads those fields, so sharing always targets the item last
 * shown in the header. A tap on an item with no local files requests a download URL on another
 * thread; MyHandler then starts the zip download and plays the video once the download reports
 * back. Some share channels go through ShareActivity first and finish in
 * onEventMainThread(ShareEditerEvent), and ShareSDK results are shown as toasts through mHandler.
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
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.evnefen.msmf.activity.PlayVideoActivity;
import cn.evnefen.msmf.activity.ShareActivity;
import cn.evnefen.msmf.adapter.ComentUseAdapter;
import cn.evnefen.msmf.adapter.CommonListItem;
import cn.evnefen.msmf.adapter.LocalItem;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.database.CommonlyUsedDbHelper;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.obj.ShareEditerEvent;
import cn.evnefen.msmf.obj.UpdataUseFragment;
import cn.evnefen.msmf.play.GifDownUtils;
import cn.evnefen.msmf.ui.ShareDialog2;
import cn.evnefen.msmf.ui.ShowLoadingDialog;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.LogUtil;
import cn.evnefen.msmf.util.NetworkUtil;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 常用功能
 *
 */
public class ComentUseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, PlatformActionListener {
	private ImageView shareWXBtn;
	private ImageView shareQQBtn;
	private ImageView shareMSGBtn;
	private ImageView shareMoreBtn;
	private RelativeLayout defaultLayout;
	private LinearLayout contentLayout;
	private ImageView gifImg;
	private WebView gifWebView;
	private TextView animalNameTv;
	private GridView gridView;
	private ComentUseAdapter adapter;
	/**
	 * Receives messages from the query thread, the download-URL thread and
	 * HttpClientUtil.downloadOneAnimal, and applies their results to the views on the thread that
	 * created it.
	 */
	private MyHandler handler;
	/**
	 * These static fields are shared by every instance of this fragment, and the newest onCreate
	 * overwrites them; the static mHandler and finishDialog reach them without an instance.
	 */
	private static Context mContext;
	/**
	 * Extras of the host activity's intent, captured in onCreate and handed to
	 * MyApplication.getMessageFromWX when the bundle_from_wx preference is set.
	 */
	private static Bundle myBundle;
	/**
	 * Loading dialog shown while an item's files are fetched; finishDialog closes it on failure or
	 * when MyHandler receives case 3.
	 */
	private static ShowLoadingDialog progress;
	/**
	 * Same value as case 3 in MyHandler, which handles the end of an item download.
	 */
	private static final int DOWN_ANIMAL_SUCCESS = 3;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	/**
	 * Identity of the item currently in the header. Only headShow writes these fields, and the
	 * tap, play and share paths read them.
	 */
	private String magicId;
	private String animalId;
	private String animalName;
	private String animalType;

	/**
	 * Registers with EventBus here and unregisters in onDestroy, so both onEventMainThread methods
	 * receive events for the fragment's whole life. handler and progress must exist before
	 * onActivityCreated starts the query thread.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		EventBus.getDefault().register(this);
		myBundle = getActivity().getIntent().getExtras();
		handler = new MyHandler();
		progress = new ShowLoadingDialog(mContext);
		initOptions();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Views and the adapter are created here, before onActivityCreated calls initData, which needs
	 * adapter and gridView to be set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_coment_use, null);
		initView(view, inflater);
		setListener(gridView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Data loads only when external storage is mounted, because the item files and pictures
		// are read from there. Otherwise the list stays empty and a toast asks for an SD card.
		String state = Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			initData();
		} else {
			ToastUtil.showMessage(getActivity(), "请先插入SD卡！", 0);
		}
	}
	/**
	 * One placeholder drawable covers loading, an empty URI and failure. Memory and disc caching
	 * are both off, so ImageLoader keeps no copy of the online icons it shows in the header.
	 */
	public void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.detail_test)
				.showImageForEmptyUri(R.drawable.detail_test)
				.showImageOnFail(R.drawable.detail_test)
				.cacheInMemory(false)
				.cacheOnDisc(false)
				.build();
	}

	private void initView(View view, LayoutInflater inflater) {
		shareWXBtn = (ImageView) view.findViewById(R.id.share_wx);
		shareWXBtn.setOnClickListener(this);
		shareQQBtn = (ImageView) view.findViewById(R.id.share_qq);
		shareQQBtn.setOnClickListener(this);
		shareMSGBtn = (ImageView) view.findViewById(R.id.share_msg);
		shareMSGBtn.setOnClickListener(this);
		shareMoreBtn = (ImageView) view.findViewById(R.id.share_more);
		shareMoreBtn.setOnClickListener(this);
		defaultLayout = (RelativeLayout) view.findViewById(R.id.layout_default);
		contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		gifImg = (ImageView) view.findViewById(R.id.show_gif);
		initWebView(view);
		animalNameTv = (TextView) view.findViewById(R.id.animalName);
		gridView = (GridView) view.findViewById(R.id.gridview);
		// The adapter receives this fragment as well as the activity.
		adapter = new ComentUseAdapter(getActivity(), this);
		gridView.setAdapter(adapter);
		// A fully transparent selector stops the grid from drawing its default highlight on
		// pressed items.
		gridView.setSelector(new ColorDrawable(0));
	}

	@SuppressLint("NewApi")
	public void initWebView(View view) {
		gifWebView = (WebView) view.findViewById(R.id.webViewGif);
		// setLayerType exists only from API 11, so the call is guarded by version; this guarded
		// call is why the NewApi lint warning is suppressed.
		if (Build.VERSION.SDK_INT >= 11) {
			gifWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		gifWebView.setBackgroundColor(0);// 设置webview透明
		WebSettings webSettings = gifWebView.getSettings();
		// From API 19 the page is laid out to the wide viewport and scaled to fit. Older versions
		// use single-column layout with zoom turned off.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
		} else {
			webSettings.setSupportZoom(false);
			webSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
	}

	/**
	 * Clears existing items first because MyHandler case 2 only appends to the adapter; without
	 * this, a reload would show every item twice. The database read then runs on its own thread.
	 */
	public void initData() {
		if(adapter != null&&!adapter.isEmpty()) {
			adapter.clearItem();
		}
		new Thread(new searchTreadMomentUse()).start();
	}

	/**
	 * The shared current-item fields are set before the type check, so they change even when the
	 * type is null and no view is updated. Type "2" is shown as a GIF file in the WebView, and any
	 * other non-null type as a still picture in gifImg; then the name and share buttons are
	 * refreshed.
	 */
	private void headShow(CommonListItem itemInfo) {
		animalId = itemInfo.getAnimalId();
		magicId = itemInfo.getMagicId();
		animalName = itemInfo.getAnimalName();
		animalType = itemInfo.getAnimal_type();
		String magic_Type = itemInfo.getAnimal_type();
		if (magic_Type != null) {
			if (magic_Type.equals("2")) {
				String path = Constants.FileOrDir.MAGIC_ANIMAL + magicId + "/"
						+ animalId + "/bq.gif";
				final String fileUrl = "file://" + path;
				final File gifFile = new File(path);
				if (gifFile.exists()) {
					gifImg.setVisibility(View.GONE);
					gifWebView.setVisibility(View.VISIBLE);
					gifWebView.loadUrl(fileUrl);
				} else {
					// A missing GIF is downloaded first, and success() checks the file again
					// before switching views. fail() leaves the header as it was.
					GifDownUtils.downLoad(magicId, animalId, null, mContext,
							new GifDownUtils.CallBack() {
								@Override
								public void success() {
									if (gifFile.exists()) {
										gifImg.setVisibility(View.GONE);
										gifWebView.setVisibility(View.VISIBLE);
										gifWebView.loadUrl(fileUrl);
									} else {
										gifImg.setVisibility(View.VISIBLE);
										gifWebView.setVisibility(View.GONE);
									}
								}

								@Override
								public void fail() {
								}
							});
				}
			} else {
				gifWebView.setVisibility(View.GONE);
				gifImg.setVisibility(View.VISIBLE);
				// The local picture is preferred and loaded through Glide. Otherwise the online
				// icon path goes to ImageLoader, and with neither the image view keeps whatever it
				// showed before.
				if (new File(itemInfo.getAnimalPicPath()).exists()){
					Glide.with(mContext)
					     .load(itemInfo.getAnimalPicPath()).into(gifImg);
				}else if(itemInfo.getAnimal_online_icon_path() != null){
					String path = itemInfo.getAnimal_online_icon_path();
					imageLoader.displayImage(path, gifImg,options);
				}
			}
			animalNameTv.setText(animalName);
			updateShareView(magic_Type);
		}
	}
	private void updateShareView(String magicType) {
		// magicType must not be null; headShow calls this only inside its null check. Types "2"
		// and "3" enable all four buttons, and any other type leaves only shareWXBtn enabled.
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

	private void setListener(GridView gridView) {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// While the adapter is in close mode, which a long press sets, a tap only leaves
				// that mode and does nothing else.
				if ( adapter != null&&adapter.getClose()) {
					adapter.setClose(false);
					adapter.notifyDataSetChanged();
				} else {
					String magicType = ((CommonListItem) adapter
							.getItem(position)).getAnimal_type();
					// A null type is looked up in the local database by magic id. The first match
					// wins, and "0" is used when nothing matches.
					if (magicType == null) {// 类型为空时从本地库查询
						List<LocalItem> localItems = LocationDbHelper
								.queryByMagicId(((CommonListItem) adapter
										.getItem(position)).getMagicId());
						if (localItems.size() > 0) {
							magicType = localItems.get(0).getMagicType();
						} else {
							magicType = "0";
						}
					}
					// headShow must run before the paths below are built, because they come from
					// the magicId and animalId fields it sets, not from the tapped item.
					headShow((CommonListItem) adapter.getItem(position));
					// Types "2" and "3" are only shown in the header; the playback below applies
					// to other types.
					if (magicType.equals("2") || magicType.equals("3")) {
						return;
					}
					String Name = ((CommonListItem) adapter.getItem(position))
							.getAnimalName();
					String ccbiPath = Path
							.getCcbiPlayPath(magicId, animalId);
					String videoPath = Path.getVedioPlayPath(magicId,
							animalId);
					// If neither file exists, the loading dialog opens and a download URL is
					// requested, and playback continues in MyHandler case 3. If only the video
					// exists, it plays. If the ccbi file exists, nothing is started here.
					boolean magic_boolean = new File(ccbiPath).exists();
					boolean video_boolean = new File(videoPath).exists();
					if (!magic_boolean && !video_boolean) {
						// 弹出对话框 等下载结束后再执行播放
						progress.show();
						getAnimalDownPath(position,magicId,animalId);
					} else if (!magic_boolean && video_boolean) {
						// 播放视频
						Intent intent = new Intent(ComentUseFragment.mContext,
								PlayVideoActivity.class);
						// The host activity's extras are the base, so whatever it received is also
						// passed to PlayVideoActivity along with the path and ids. A new Bundle is
						// used when there are none.
						Bundle bundle = getActivity().getIntent().getExtras();
						if (bundle == null) {
							bundle = new Bundle();
						}
						bundle.putString(PLAY_VIDEO_PATH, videoPath);
						bundle.putString("magic_id", magicId);
						bundle.putString("animal_id",animalId);
						bundle.putString("animal_name",Name);
						bundle.putBoolean("show_button", false);
						intent.putExtras(bundle);
						ComentUseFragment.this.startActivity(intent);
					} 
				}
			}
		});
		// Long presses go to onItemLongClick, which turns close mode on.
		gridView.setOnItemLongClickListener(this);
	}

	/**
	 * Key under which the video path is put in the extras sent to PlayVideoActivity.
	 */
	private static String PLAY_VIDEO_PATH = "p_v_p";

	/**
	 * The what values are: 0 for the download-URL result from getAnimalDownPath, with the grid
	 * position in arg1; 1 for an empty query; 2 for the query result list in obj; 3 when an item
	 * download finishes, with its position in arg1.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int key = msg.what;
			switch (key) {
			case 0:
				int position = msg.arg1;
				String result = (String) msg.obj;
				// The result is used as the download source. A null or empty result, or one equal
				// to HTTP_ERROR, closes the dialog and shows a network error toast.
				if (result != null && !result.equals("")&& !result.equals(Constants.Error.HTTP_ERROR)) {
					// arg1 is the grid position at the time of the tap, so the item list must not
					// change before this message arrives, or a different item is downloaded. An
					// empty adapter skips the download.
					if(adapter != null&&adapter.getItems().size() >0){
						CommonListItem item = (CommonListItem) adapter.getItem(position);
						if(item != null){
							String magic_id = item.getMagicId();
							String animal_id = item.getAnimalId();
							File file = new File(Path.getAnimalPath(magic_id,animal_id));
							// The item's folder is created first so the download has an existing
							// destination directory.
							if(!file.exists()){
								file.mkdirs();
							}
							String fileName = Path.getAnimalZipPath(magic_id,animal_id); 
							String destFold = Path.getAnimalPath(magic_id,animal_id);
							// handler and position are passed on, so the download can report back
							// to this handler for the same grid position.
							HttpClientUtil.downloadOneAnimal(position,destFold,result,fileName,handler, MyApplication.getInstance());
						}else{
							finishDialog();
						}
					}
				}else{
					finishDialog();
					ToastUtil.showMessage(MyApplication.getInstance(), "加载资源网络出错");
				}
				break;
			case 1: //没有数据，隐藏变色的按钮
				if(adapter != null){
					adapter.setClose(false);
				}
				defaultLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				break;
			case 2:
				defaultLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				if (msg.obj != null) {
					List<CommonListItem> CommonInfos = (List<CommonListItem>) msg.obj;
					// Iterates backwards, so the adapter receives the query result in reverse
					// order: [A, B, C] is added as C, B, A. Only types "2" and "3" are added, yet
					// the header shows the first record visited (the query's last element)
					// whatever its type.
					for (int i = CommonInfos.size()-1;i>=0;i--) {
						// Each record is copied into a new item. The local folder and picture
						// paths are recomputed from the ids through Path, and the recommendation
						// flag is turned off.
						CommonListItem itemInfo = new CommonListItem();
						itemInfo.setAnimalId(CommonInfos.get(i).getAnimalId());
						itemInfo.setMagicId(CommonInfos.get(i).getMagicId());
						itemInfo.setAnimalIsCollect(CommonInfos.get(i).getAnimalIsCollect());
						itemInfo.setAnimalIsCommonUse(CommonInfos.get(i).getAnimalIsCommonUse());
						itemInfo.setAnimalName(CommonInfos.get(i).getAnimalName());
						itemInfo.setAnimal_type(CommonInfos.get(i).getAnimal_type());
						itemInfo.setAnimalPath(Path.getAnimalPath(CommonInfos.get(i).getMagicId(),CommonInfos.get(i).getAnimalId()));
						itemInfo.setAnimalPicPath(Path.getAnimalPicPath(CommonInfos.get(i).getMagicId(),CommonInfos.get(i).getAnimalId()));
						itemInfo.setAnimal_online_icon_path(CommonInfos.get(i).getAnimal_online_icon_path());
						itemInfo.setAnimalStar(CommonInfos.get(i).getAnimalStar());
						itemInfo.setIsShowRecom(false);
						if (!"2".equals(itemInfo.getAnimal_type())&&!"3".equals(itemInfo.getAnimal_type())) {
								;
						}else {
							adapter.addItem(itemInfo);
						}
						if (i == CommonInfos.size()-1) {
							headShow(itemInfo);
						}
					}
					adapter.notifyDataSetChanged();
				}
				
				break;
			case 3:
				// Runs after an item download. It closes the dialog, checks the files again for
				// the item at arg1, and starts PlayVideoActivity only if the video exists without
				// a ccbi file and the fragment is still attached to an activity.
				finishDialog();
				int position2 = msg.arg1;
				if(adapter != null&&adapter.getItems().size() >0){
					CommonListItem item = (CommonListItem) adapter.getItem(position2);
					if(item != null){
						String magic_id = item.getMagicId();
						String animal_id = item.getAnimalId();
						String Name = item.getAnimalName();
						String ccbiPath = Path.getCcbiPlayPath(magic_id,animal_id);
						String videoPath = Path.getVedioPlayPath(magic_id,animal_id);
						boolean magic_boolean = new File(ccbiPath).exists();
						boolean video_boolean = new File(videoPath).exists();
						if (!magic_boolean && video_boolean && getActivity() != null) {
							// 播放视频
							Intent intent = new Intent(ComentUseFragment.mContext,PlayVideoActivity.class);
							Bundle bundle = getActivity().getIntent().getExtras();
							if (bundle == null) {
								bundle = new Bundle();
							}
							bundle.putString(PLAY_VIDEO_PATH, videoPath);
							bundle.putString("magic_id", magic_id);
							bundle.putString("animal_id",animal_id);
							bundle.putString("animal_name",Name);
							bundle.putBoolean("show_button", false);
							intent.putExtras(bundle);
							ComentUseFragment.this.startActivity(intent);
						} 
					}else{
						LogUtil.i("", "点击选中的魔法错误！");
					}
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * The POST blocks, so it runs on its own thread. The body is form-encoded with the ids,
	 * channel, child channel, and IMSI and IMEI, each passed through Encrypt.encodeData. The
	 * result, possibly null or an error marker, goes back to handler as what 0 with the position
	 * in arg1.
	 */
	public void getAnimalDownPath(final int position ,final String magic_id,final String animal_id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String imsi = PhoneUtil.getImsi();
				String IMSI = Encrypt.encodeData(imsi);
				String imei = PhoneUtil.getImei();
				String IMEI = Encrypt.encodeData(imei);
				StringBuilder s = new StringBuilder();
				s.append("token=").append("1101").
				  append("&apperanceId=").append(magic_id).append("&flag=").append(animal_id).
				  append("&channelId=").append(MyApplication.getInstance().getChannel()).
				  append("&childrenChannel=").append(MyApplication.getChildChannel()).
				  append("&imsi=").append(IMSI).
				  append("&imei=").append(IMEI);
				String imsiStr = s.toString();
				String result = HttpClientUtil.doPost("http://203.0.113.27:8090/msmfci/getExpression",imsiStr.getBytes(), MyApplication.getInstance(), 1);
				Message msg = Message.obtain();
				msg.what = 0;
				msg.arg1 = position;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Turns close mode on with a vibration pattern of 0 ms wait and 100 ms buzz, where -1
		// means no repeat. Returns true only then, consuming the press so no item click follows;
		// already in close mode, it returns false.
		boolean result = false;
		if (adapter != null && !adapter.getClose()) {
			result = true;
			Vibrator vibrator = (Vibrator) getActivity().getSystemService(
					Context.VIBRATOR_SERVICE);
			vibrator.vibrate(new long[] { 0, 100 }, -1);
			adapter.setClose(true);
			adapter.notifyDataSetChanged();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		if (v == shareWXBtn) {
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				sendToWX(magicId, animalId, animalName);
			} else {
				ToastUtil.showMessage(getActivity(), "请先插入SD卡！", 0);
			}
		} else if (v == shareQQBtn) {
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				String gifPath = getShowPath(animalType);
				if (new File(gifPath).exists()) {
					ShareToQQ(gifPath);
				} else {
					ToastUtil.showMessage(mContext, "分享对象不存在！");
				}
			} else {
				ToastUtil.showMessage(getActivity(), "请先插入SD卡！", 0);
			}
		} else if (v == shareMSGBtn) {
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				String gifpath = getShowPath(animalType);
				if (new File(gifpath).exists()) {
					gifpath = "file://" + getShowPath(animalType);
					shareTOSMS(gifpath);
				} else {
					ToastUtil.showMessage(mContext, "分享对象不存在！");
				}
			} else {
				ToastUtil.showMessage(getActivity(), "请先插入SD卡！", 0);
			}
		} else if (v == shareMoreBtn) {
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				showShareDialog();
			} else {
				ToastUtil.showMessage(getActivity(), "请先插入SD卡！", 0);
			}
		}
	}

	/**
	 * Static because progress is static. The null check covers calls made before any onCreate.
	 */
	private static void finishDialog() {
		if (progress != null) {
			progress.dismiss();
		}
	}
	private ShareDialog2 dialog;

	private void dismissDialog() {
		// The reference is cleared only when the dialog is showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Each channel callback dismisses the dialog first. Sina, Tencent Weibo, QZone and Renren only
	 * check the network and the file here, then open ShareActivity with codes 1000 to 1003. The
	 * share itself happens when a ShareEditerEvent carrying that code returns. The QQ, message and
	 * WX channels share directly.
	 */
	private void showShareDialog() {
		// 弹出分享dialog
		dialog = new ShareDialog2(mContext, R.style.exitOut);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.caller.setCaiX(new ShareDialog2.ShareCaiX() {
			@Override
			public void shareCX() {
				dismissDialog();
				String gifpath = getShowPath(animalType);
				if (new File(gifpath).exists()) {
					gifpath = "file://" + getShowPath(animalType);
					shareTOSMS(gifpath);
				} else {
					ToastUtil.showMessage(mContext, "分享对象不存在！");
				}
			}
		});
		dialog.caller.setWeiX(new ShareDialog2.ShareWeiX() {
			@Override
			public void shareWX() {
				dismissDialog();
				sendToWX(magicId, animalId, animalName);
			}
		});
		// 新浪
		dialog.caller.setXinL(new ShareDialog2.ShareXinL() {
			@Override
			public void shareXL() {
				dismissDialog();
				if (!NetworkUtil.isNetworkAvailable(MyApplication
						.getInstance())) {
					ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
					return;
				}
				// For type "3" the still picture replaces the GIF path, the same choice
				// getShowPath makes.
				String picPath = Path.getGifPlayPath(magicId, animalId);
				if (animalType.equals("3")) {
					picPath = Path.getAnimalPicPath(magicId, animalId);
				}
				if (new File(picPath).exists()) {
					ShareActivity.startShareActivity(mContext, picPath,
							1000, animalName,
							2);
				} else {
					ToastUtil.showMessage(mContext, "分享图片不存在！");
				}
			}
		});
		dialog.caller.setTXWB(new ShareDialog2.ShareTenXunWB() {
			@Override
			public void shareTXWB() {
				dismissDialog();
				if (!NetworkUtil.isNetworkAvailable(MyApplication
						.getInstance())) {
					ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
					return;
				}
				String picPath = Path.getGifPlayPath(magicId, animalId);
				if (animalType.equals("3")) {
					picPath = Path.getAnimalPicPath(magicId, animalId);
				}
				if (new File(picPath).exists()) {
					ShareActivity.startShareActivity(mContext, picPath,
							1001, animalName,
							2);
				} else {
					ToastUtil.showMessage(mContext, "分享图片不存在！");
				}
			}
		});
		dialog.caller.setPYQ(new ShareDialog2.SharePengYouQuan() {

			@Override
			public void sharePYQ() {
				dismissDialog();
				sendToWXComent(magicId, animalId, animalName);
			}
		});
		dialog.caller.setQQKJ(new ShareDialog2.ShareQQKJ() {
			@Override
			public void shareQQKJ() {
				dismissDialog();
				if (!NetworkUtil.isNetworkAvailable(MyApplication
						.getInstance())) {
					ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
					return;
				}
				String picPath = Path.getGifPlayPath(magicId, animalId);
				if (animalType.equals("3")) {
					picPath = Path.getAnimalPicPath(magicId, animalId);
				}
				if (new File(picPath).exists()) {
					ShareActivity.startShareActivity(mContext, picPath,
							1002, animalName,
							2);
				} else {
					ToastUtil.showMessage(mContext, "分享图片不存在！");
				}
			}
		});
		dialog.caller.setQQ(new ShareDialog2.ShareQQ() {
			@Override
			public void shareQQ() {
				dismissDialog();
				String gifPath = getShowPath(animalType);
				if (new File(gifPath).exists()) {
					ShareToQQ(gifPath);
				} else {
					ToastUtil.showMessage(mContext, "分享对象不存在！");
				}
			}
		});
		dialog.caller.setRenRen(new ShareDialog2.ShareRenRen() {
			@Override
			public void shareRR() {
				dismissDialog();
				if (!NetworkUtil.isNetworkAvailable(MyApplication
						.getInstance())) {
					ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
					return;
				}
				String picPath = Path.getGifPlayPath(magicId, animalId);
				if (animalType.equals("3")) {
					picPath = Path.getAnimalPicPath(magicId, animalId);
				}
				if (new File(picPath).exists()) {
					ShareActivity.startShareActivity(mContext, picPath,
							1003, animalName,
							2);
				} else {
					ToastUtil.showMessage(mContext, "分享图片不存在！");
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

	/**
	 * Returns the GIF play path for type "2" and the picture path for "3". Any other type,
	 * including null, gives an empty string.
	 */
	public String getShowPath(String magicType) {
		String ShowPath = "";
		if (magicType != null && magicType.equals("2")) {
			ShowPath = Path.getGifPlayPath(magicId, animalId);
		} else if (magicType != null && magicType.equals("3")) {
			ShowPath = Path.getAnimalPicPath(magicId, animalId);
		}
		return ShowPath;
	}

	public void sendToWX(String magic_id, String animal_id, String animal_name) {
		// Checks the network, that the com.tencent.mm package is installed (otherwise an install
		// prompt appears), and that the picture exists. The bundle_from_wx preference chooses
		// between sending a new message and answering with myBundle; the answer path then
		// broadcasts the send.fwx.finish.app.brodcast action.
		if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
			return;
		}
		boolean flag = PhoneUtil.checkPackage("com.tencent.mm", mContext);
		if (flag) {
			String atext = "我用咪咕表情给你发了神奇的表情，快来看看吧~";
			String pic_path = Path.getAnimalPicPath(magic_id, animal_id);
			if (!new File(pic_path).exists()) {
				ToastUtil.showMessage(mContext, "分享图片不存在");
				return;
			}
			Boolean flag1 = MyApplication.getUserInfoShared().getBoolean(
					"bundle_from_wx", false);
			if (!flag1) {
				MyApplication.sendMessageToWX(animal_id, magic_id, atext,
						pic_path, animal_name, animalType);
			} else {
				MyApplication.getMessageFromWX(animal_id, magic_id, atext,
						pic_path, myBundle, animal_name);
				Intent localIntent = new Intent();
				localIntent.setAction("send.fwx.finish.app.brodcast");
				getActivity().sendBroadcast(localIntent);
			}
		} else {
			showAlertDialog();
		}
	}

	/**
	 * 分享到朋友圈
	 *
	 * @param magic_id
	 * @param animal_id
	 * @param animal_name
	 */
	public void sendToWXComent(String magic_id, String animal_id,
			String animal_name) {
		if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
			return;
		}
		boolean flag = PhoneUtil.checkPackage("com.tencent.mm", mContext);
		if (flag) {
			String atext = "我用咪咕表情给你发了神奇的表情，快来看看吧~";
			String pic_path = Path.getAnimalPicPath(magic_id, animal_id);
			if (!new File(pic_path).exists()) {
				ToastUtil.showMessage(mContext, "分享图片不存在");
				return;
			}
			Boolean flag1 = MyApplication.getUserInfoShared().getBoolean(
					"bundle_from_wx", false);
			// Both branches make the same call; the preference only decides whether the finish
			// broadcast follows.
			if (!flag1) {
				MyApplication.sendEmojiToWXComent(
						animal_id, magic_id, atext, pic_path, animal_name);
			} else {
				MyApplication.sendEmojiToWXComent(animal_id,magic_id,
						atext,pic_path,animal_name);
				Intent localIntent = new Intent();
				localIntent.setAction("send.fwx.finish.app.brodcast");
				getActivity().sendBroadcast(localIntent);
			}
		} else {
			showAlertDialog();
		}
	}

	/**
	 * 短信
	 *
	 */
	private void shareTOSMS(String picPath) {
		// Tries the system messaging compose screen directly. If starting it throws, for example
		// because that activity is absent, the same image and text go through a chooser instead.
		if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
			return;
		}
		String content = "我的表情我做主，更多酷玩表情限时免费中，马上表情控！http://wap.dm.example/app/bq/xq";
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(picPath));
			intent.putExtra("sms_body", content);
			intent.setType("image/*");
			intent.setClassName("com.android.mms",
					"com.android.mms.ui.ComposeMessageActivity");
			startActivity(intent);
		} catch (Exception ex) {
			ex.printStackTrace();
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra("sms_body", content);
			intent.putExtra(android.content.Intent.EXTRA_STREAM,
					Uri.parse(picPath));
			startActivity(Intent.createChooser(intent, "选择分享"));
		}
	}

	private void ShareToQQ(String picPath) {
		// Needs the network and the com.tencent.mobileqq package; otherwise the QQ install prompt
		// appears. The image path is set only when the file exists. Results return through this
		// fragment's PlatformActionListener methods.
		if (!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())) {
			ToastUtil.showMessage(mContext, "网络还没连接呢，请检查网络~");
			return;
		}
		boolean flag = PhoneUtil.checkPackage("com.tencent.mobileqq", mContext);
		if (flag) {
			Platform.ShareParams qq = new Platform.ShareParams();
			qq.setShareType(9);
			if (new File(picPath).exists()) {
				qq.setImagePath(picPath);
			}
			Platform qqq = ShareSDK.getPlatform(getActivity(), QQ.NAME);
			qqq.setPlatformActionListener(this);
			qqq.share(qq);
		} else {
			showAlertDialogQQ();
		}
	}

	/**
	 * The title links to a server page built from the animal and magic ids. The local file path is
	 * passed as the image URL, and only when the file exists.
	 */
	private void shareToQQZone(String picPath, String magicID, String animalId, String title) {
		String url = "http://203.0.113.27:8090/msmfci/shareEmogi?token=1101&magicNumber=" + animalId + "&apperanceId=" + magicID;

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(url); // 标题的超链接
		sp.setText("我的表情我做主，更多酷玩表情限时免费中，马上表情控！");
		if (new File(picPath).exists()) {
			sp.setImageUrl(picPath);
		}
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);

		qzone.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qzone.share(sp);
	}

	/**
	 * This helper and the two after it share text plus an optional local image on one platform
	 * each. They all report through this fragment as listener.
	 */
	private void shareTOxinlang(String picPath, String content) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);
		if (new File(picPath).exists()) {
			sp.setImagePath(picPath);
		}
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}

	private void shareTOTcentWB(String picPath, String content) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);
		if (new File(picPath).exists()) {
			sp.setImagePath(picPath);
		}
		Platform weibo = ShareSDK.getPlatform(TencentWeibo.NAME);
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}

	private void shareTORr(String picPath, String content) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);
		if (new File(picPath).exists()) {
			sp.setImagePath(picPath);
		}
		Platform weibo = ShareSDK.getPlatform(Renren.NAME);
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Every cancellation except a QZone one is reported, as arg1 3 to mHandler.
		if (!"QZone".equals(plat.getName())) {
			Message msg = new Message();
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {
		// Every completion except a QQ one is reported, as arg1 1.
		if (!"QQ".equals(plat.getName())) {
			Message msg = new Message();
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable arg2) {
		// Every error is reported, as arg1 2.
		Message msg = new Message();
		msg.arg1 = 2;
		mHandler.sendMessage(msg);
	}

	/**
	 * Switches on arg1, not what: 1 is success, 2 failure and 3 cancel. Toasts use the static
	 * mContext, the activity of the newest instance. Returning false lets Handler's own
	 * handleMessage run as well.
	 */
	private static Handler mHandler = new Handler(new Handler.Callback() {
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
	 * Finishes the ShareActivity flow. Only events whose from type is 2, the value this fragment
	 * passes, are handled. Codes 1000 and 1001 share the GIF path and 1002 and 1003 the picture
	 * path. The edited content is the text, except for QZone, which uses the animal name as title.
	 */
	public void onEventMainThread(ShareEditerEvent event) {
		if (event.getFromType() == 2) {
			String content = event.getContent();
			switch (event.getShareType()) {
			case 1000: {
				String picSina = Path.getGifPlayPath(magicId, animalId);
				shareTOxinlang(picSina, content);
			}
				break;
			case 1001: {
				String picTen = Path.getGifPlayPath(magicId, animalId);
				shareTOTcentWB(picTen, content);
			}
				break;
			case 1002: {
				String picQZ = Path.getAnimalPicPath(magicId, animalId);
				shareToQQZone(picQZ, magicId, animalId, animalName);
			}
				break;
			case 1003: {
				String picRR = Path.getAnimalPicPath(magicId, animalId);
				shareTORr(picRR, content);
			}
				break;
			}

		}
	}

	public void onEventMainThread(UpdataUseFragment event) {
		// Reloads the list only when the event carries true, with the same storage check as
		// onActivityCreated.
		boolean type = event.getMsg();
		if (type ) {
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				initData();
			} else {
				ToastUtil.showMessage(getActivity(), "请先插入SD卡！", 0);
			}
		}
	}

	public void showAlertDialog() {
		// The install button opens the download page through ACTION_VIEW; cancel just closes the
		// dialog.
		new AlertDialog.Builder(getActivity()).setMessage("检测到您的手机没有安装微信,是否去安装?")
				.setPositiveButton("安装微信", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("http://weixin.qq.com/cgi-bin/readtemplate?t=weixin");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}).setNegativeButton("取消", null).show();
	}

	public void showAlertDialogQQ() {
		new AlertDialog.Builder(getActivity()).setMessage("检测到您的手机没有安装QQ客户端,是否去安装?")
				.setPositiveButton("安装QQ", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("http://im.qq.com/mobileqq/");
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}).setNegativeButton("取消", null).show();
	}
	// 获取最近使用数据
	class searchTreadMomentUse implements Runnable {
		/**
		 * Runs on the thread that initData starts. It posts what 1 for an empty result and 2
		 * otherwise, with the list in obj either way.
		 */
		@Override
		public void run() {
			List<CommonListItem> commonInfos = CommonlyUsedDbHelper.query("1", 2);
			Message msg = new Message();
			if (commonInfos.size() == 0) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			msg.obj = commonInfos;
			handler.sendMessage(msg);
		}
	}
}
