/*
 * Shows holiday emoji packages in a list. It also turns each row's single button into a free, buy,
 * download or use action, or into a progress bar while the package downloads. getView picks the
 * row state from isDownloading, isOrder and isFree. For packages that need no order, it also
 * checks whether the matching local directory entry has a non-empty path. The click handler uses
 * the same tests to choose an action. Free orders go straight to doBuyRegularEmoji. Paid orders
 * store the package in packageBo and log in. loginHandler then opens OrderFormDialog, whose
 * confirm listener orders packageBo. Order results go to the Handler given through setHandler, so
 * it must be set before any order is placed.
 */
package com.dalretra.dm.emoji.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.activity.EmojiBrowseActivity;
import com.dalretra.dm.emoji.activity.StoreFreeActivity;
import com.dalretra.dm.emoji.activity.StoreHotActivity;
import com.dalretra.dm.emoji.activity.StoreNewActivity;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.common.utils.UmengEventUtils;
import com.dalretra.dm.emoji.model.EmojiPackageBO;
import com.dalretra.dm.emoji.model.LoginReturnBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.base.BaseListAdapter;
import com.dalretra.dm.libaray.common.api.EmojiRequestAPI;
import com.dalretra.dm.libaray.widget.OrderFormDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * <p/>
 * TODO 说明：节日静动态表情
 * 
 */
public class HolidayEmojiAdapter extends BaseListAdapter {
	/**
	 * Copied from the host store activity's storeListContent when a downloading row is clicked. If
	 * the context is none of the three store activities, the previous value (null at first) is
	 * sent.
	 */
	public String broadAction;
	/**
	 * Passed to doOrderEmoji4PAE as the receiver of order results.
	 */
	private Handler handler;

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isNeedSortNum = false;//是否需要排序
	BaseApplication baseApplication;
	EmojiRequestAPI emojiRequestApi;
	/**
	 * The paid package waiting on login and the order dialog. loginHandler and orderlistener run
	 * later and read only this field, so a second paid click before confirming replaces the
	 * pending package.
	 */
	EmojiPackageBO packageBo;
	/**
	 * Created on each successful login in loginHandler. Both dialog button listeners dismiss it.
	 */
	private OrderFormDialog orderFormDialog;

	/**
	 * objs must hold EmojiPackageBO items, because getView casts each item to that type.
	 */
	public HolidayEmojiAdapter(Context context, BaseApplication baseApplication, List<?> objs) {
		super();
		this.context = context;
		this.baseApplication = baseApplication;
		this.objs = objs;
		inflater = LayoutInflater.from(context);
		emojiRequestApi = new EmojiRequestAPIImpl(context, baseApplication);

		imageLoader = ImageLoader.getInstance();
		// The same placeholder icon is used while loading, for an empty URI and on failure.
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.load_listicon)
				.showImageForEmptyUri(R.drawable.load_listicon)
				.showImageOnFail(R.drawable.load_listicon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("position==" + position);
		final EmojiPackageBO emojiPackage = (EmojiPackageBO) objs.get(position);
		// A new row and holder are inflated on every call, and convertView is not reused. The tag
		// is packagePath, which is the same value sent as the download service's url extra.
		convertView = inflater.inflate(R.layout.item_holiday, null);
		final HolidayPacakgeViewHolder viewHolder = new HolidayPacakgeViewHolder(
				convertView);
		convertView.setTag(emojiPackage.packagePath);
		if (emojiPackage != null) {
			imageLoader.displayImage(emojiPackage.labelImagePath,
					viewHolder.imgEmojiIcon, options);
			System.out.println("emojiPackage==" + emojiPackage.labelImagePath);
			// Example: with isDownloading false, isOrder "0" and isFree "2", the row shows
			// NEEDBUY. With isOrder "1", a chartlet package and a directory entry with a non-empty
			// charletPath, it shows HADDOWNLOAD.
			if (emojiPackage.isDownloading) {
				viewHolder.doChangeOperateStatus(context,
						viewHolder.OPERATE_STATUS_DOWNLOADING);
			} else {
				// Only "0" means the package must be ordered, and only isFree "1" counts as free.
				// Any other isFree value, including an empty string, gives the buy state.
				if (emojiPackage.isOrder.equals("0")) {
					// 需要定购：免费或收费
					if (emojiPackage.isFree.equals("1")) {
						// 免费
						viewHolder.doChangeOperateStatus(context,
								viewHolder.OPERATE_STATUS_FREE);
					} else {
						// 收费
						viewHolder.doChangeOperateStatus(context,
								viewHolder.OPERATE_STATUS_NEEDBUY);
					}
				} else {
					// 免费不需要定购
					MenuDirectoryXmlBO directoryXmlBo = MenuDirectoryXmlBO
							.getEmojiTypeBOByTopic(emojiPackage);
					// Chartlet packages count as downloaded when charletPath is non-empty. Other
					// packages count as downloaded when emojiPath is non-empty.
					if (emojiPackage.isChartlet()) {
						// 动态表情
						if (directoryXmlBo != null
								&& !TextUtils.isEmpty(directoryXmlBo.charletPath)) {
							viewHolder
									.doChangeOperateStatus(context,
											viewHolder.OPERATE_STATUS_HADDOWNLOAD);
						} else {
							viewHolder
									.doChangeOperateStatus(context,
											viewHolder.OPERATE_STATUS_NEEDDOWNLOAD);
						}
					} else {
						if (directoryXmlBo != null
								&& !TextUtils.isEmpty(directoryXmlBo.emojiPath)) {
							viewHolder
									.doChangeOperateStatus(context,
											viewHolder.OPERATE_STATUS_HADDOWNLOAD);
						} else {
							viewHolder
									.doChangeOperateStatus(context,
											viewHolder.OPERATE_STATUS_NEEDDOWNLOAD);
						}
					}
				}

			}
		}

		// The click repeats getView's tests so that each action matches the label the row shows. A
		// change to one set of tests must be made in the other as well.
		viewHolder.btnOperate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!emojiPackage.isDownloading) {
					if (emojiPackage.isOrder.equals("0")) {
						// 需要定购：免费或收费
						// 友盟事件统计
						UmengEventUtils.doEmojiOperate(context, emojiPackage,
								"emojidetail_order");

						// Free orderable packages are ordered at once, with no login and no
						// dialog.
						if (emojiPackage.isFree.equals("1")) {
							// 免费
							doBuyRegularEmoji(emojiPackage);
						} else {
							// 收费
							// 去定购
							packageBo = emojiPackage;

							// 请先登陆
							if (!TextUtils.isEmpty(baseApplication
									.getUserPhoneNum())) {
								// When a phone number is already stored, the server login result
								// reaches loginHandler. Otherwise the SDK login callback only
								// saves the phone number, and no order starts until the button is
								// clicked again.
								emojiRequestApi.doLogin(loginHandler);
							} else {
								// 登陆SDK
								LoginService.login(context,
										new ILoginCallBack() {
											public void onRegisterResponse(com.melvenia.loginsdk.bean.RegisterBean bean) {}
											@Override
											public void response(
													LoginBean bean) {
												if (bean != null
														&& bean.isSuccess()) {
													baseApplication
															.setUserPhoneNum(bean.phoneNum);
												}
											}
										}, false);
							}
						}

					} else {
						// 免费不需要定购
						MenuDirectoryXmlBO directoryXmlBo = MenuDirectoryXmlBO
								.getEmojiTypeBOByTopic(emojiPackage);
						// An already present package opens EmojiBrowseActivity with its directory
						// entry as "itemObj". A missing one is logged as a download event and
						// requested through doBuyRegularEmoji.
						if (emojiPackage.isChartlet()) {

							// 动态表情
							if (directoryXmlBo != null
									&& !TextUtils
											.isEmpty(directoryXmlBo.charletPath)) {
								Intent intent = new Intent(context,
										EmojiBrowseActivity.class);
								intent.putExtra("itemObj", directoryXmlBo);
								context.startActivity(intent);
							} else {
								// 需要下载

								// 友盟事件统计
								UmengEventUtils.doEmojiOperate(context,
										emojiPackage, "emojidetail_download");

								doBuyRegularEmoji(emojiPackage);
							}

						} else {
							if (directoryXmlBo != null
									&& !TextUtils
											.isEmpty(directoryXmlBo.emojiPath)) {
								Intent intent = new Intent(context,
										EmojiBrowseActivity.class);
								intent.putExtra("itemObj", directoryXmlBo);
								context.startActivity(intent);
							} else {
								// 需要下载

								// 友盟事件统计
								UmengEventUtils.doEmojiOperate(context,
										emojiPackage, "emojidetail_download");

								doBuyRegularEmoji(emojiPackage);
							}
						}

					}
				} else {
					// 广播-下载用的
					if (context instanceof StoreHotActivity) {
						broadAction = ((StoreHotActivity) context).storeListContent.broadAction;
					} else if (context instanceof StoreNewActivity) {
						broadAction = ((StoreNewActivity) context).storeListContent.broadAction;
					} else if (context instanceof StoreFreeActivity) {
						broadAction = ((StoreFreeActivity) context).storeListContent.broadAction;
					}
					// Starts the download service through an implicit action intent. It passes
					// type 4, the broadcast action and the package URL.
					Intent downloadIntent = new Intent(
							"com.dalretra.dm.libaray.service.download.service.IDownloadService");
					downloadIntent.putExtra("type", 4);
					downloadIntent.putExtra("broad_action", broadAction);
					downloadIntent.putExtra("url", emojiPackage.packagePath);
					context.startService(downloadIntent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Confirm button of the order dialog: it orders the pending packageBo, then closes the dialog.
	 */
	View.OnClickListener orderlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doBuyRegularEmoji(packageBo);
			orderFormDialog.dismiss();

		}
	};
	View.OnClickListener orderdismisslistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			orderFormDialog.dismiss();

		}
	};
	/**
	 * The default Handler constructor binds this handler to the Looper of the thread that builds
	 * the adapter. what 0 shows msg.obj as a toast. what 1 expects a LoginReturnBO, stores the
	 * user id and isNew, and then opens the order dialog for packageBo. Other codes are ignored.
	 */
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(context, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				LoginReturnBO loginReturnBo = (LoginReturnBO) msg.obj;
				baseApplication.setUserId(loginReturnBo.clientUserId);
				baseApplication.setIsNew(loginReturnBo.isNew);

				// 缴费弹出框
				orderFormDialog = new OrderFormDialog(context,
						baseApplication, R.style.MessageDialog, context
								.getString(R.string.action_phonepay),
						packageBo, orderlistener, orderdismisslistener);
				orderFormDialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends one packetId parameter taken from the package id. It serves free orders, downloads of
	 * packages that need no order, and confirmed paid orders.
	 */
	public void doBuyRegularEmoji(EmojiPackageBO emojiPackageBo) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("packetId", emojiPackageBo.id));
		emojiRequestApi.doOrderEmoji4PAE(handler, params);

	}
}
