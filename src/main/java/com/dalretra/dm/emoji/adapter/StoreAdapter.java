/*
 * Binds EmojiPackageBO rows in the store lists and turns taps on each row's operate area into
 * order, login, download, open or cancel actions. getView picks one of five StoreEmojiViewHolder
 * states from isDownloading, isOrder, isFree and whether MenuDirectoryXmlBO finds a local path,
 * and the click listener walks the same decision tree to choose an action. Free and
 * already-ordered packages go straight to doBuyRegularEmoji, which sends the packet id to the
 * order API with the handler supplied through setHandler. Paid packages first log in, through the
 * login SDK when no phone number is stored, and then loginHandler opens an OrderFormDialog whose
 * confirm button calls doBuyRegularEmoji. Cancelling a download starts the download service with
 * type 4 and the hosting activity's broadAction.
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

public class StoreAdapter extends BaseListAdapter {
    /**
     * Built in the constructor and used for both login and ordering.
     */
    EmojiRequestAPI emojiRequestApi;
    BaseApplication baseApplication;
    /**
     * A new dialog is created on each successful login, and both dialog listeners dismiss
     * whichever instance is current.
     */
    private OrderFormDialog orderFormDialog;
    /**
     * Passed unchanged to each order request. The adapter never assigns it itself, so callers must
     * call setHandler before any order runs.
     */
    private Handler handler;
    /**
     * 广播监听标示
     */
    public String broadAction;
    /**
     * 排序号
     */
    public boolean isNeedSortNum = false;
    
    /**
     * Holds the paid package that is waiting for login. It is set just before login so that
     * loginHandler can show it in the dialog, and a tap on another paid package before the reply
     * arrives replaces it.
     */
    EmojiPackageBO packageBo;
    
    /**
     * Receives the doLogin result. what 0 carries a failure text in obj, which is shown as a
     * toast, and what 1 carries a LoginReturnBO.
     */
    Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // 登录失败！
                Toast.makeText(StoreAdapter.this.context, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Saves the returned user id and new-user flag on the application before the order
                // dialog opens.
                LoginReturnBO loginReturnBo = (LoginReturnBO)msg.obj;
                baseApplication.setUserId(loginReturnBo.clientUserId);
                baseApplication.setIsNew(loginReturnBo.isNew);
                
                // The confirm listener orders packageBo and then closes the dialog, while
                // DismissClickListener only closes it.
                orderFormDialog = new OrderFormDialog(context, baseApplication, R.style.MessageDialog,
                        context.getString(R.string.action_phonepay), packageBo, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doBuyRegularEmoji(packageBo);
                                orderFormDialog.dismiss();
                            }
                        }, new DismissClickListener());
                orderFormDialog.show();
                break;
            }
        }
    };

    /**
     * Image options show load_listicon while loading, for empty URLs and on failure. They cache in
     * memory and on disk, and decode as RGB_565, which uses 2 bytes per pixel instead of the 4 of
     * ARGB_8888.
     */
    public StoreAdapter(Context context, BaseApplication baseApplication,
            List<?> objs) {
        this.context = context;
        this.baseApplication = baseApplication;
        this.objs = objs;
        this.inflater = LayoutInflater.from(context);
        emojiRequestApi = new EmojiRequestAPIImpl(context, baseApplication);

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.load_listicon)
                .showImageForEmptyUri(R.drawable.load_listicon)
                .showImageOnFail(R.drawable.load_listicon).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final EmojiPackageBO emojiPackage = (EmojiPackageBO) objs.get(position);

        // Reuses a recycled row when one is given, but always builds a new holder that looks the
        // child views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_storelist, null);
        }
        final StoreEmojiViewHolder viewHolder = new StoreEmojiViewHolder(
                convertView);

        // Tags the row with packagePath, the same value that is sent as "url" to the download
        // service when a download is cancelled.
        convertView.setTag(emojiPackage.packagePath);

        if (emojiPackage != null) {
            imageLoader.displayImage(emojiPackage.labelImagePath,
                    viewHolder.imgEmojiIcon, options); // 设置labelimage

            // isNew, isOrder and isFree are strings compared with "1" or "0", and equals is called
            // on the field itself, so these fields must not be null.
            if (emojiPackage.isNew.equals("1")) {
                viewHolder.imgEmojiNew.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgEmojiNew.setVisibility(View.INVISIBLE);
            }

            // 表情名称
            String packageName = (position + 1) + "." + emojiPackage.name;

            viewHolder.textViewEmojiName.setText(packageName);
            viewHolder.textViewEmojiName.setText(packageName);

            String priceFormat = context.getResources().getString(R.string.format_price);
            // Formats price into the format_price resource string.
            String priceChars = String.format(priceFormat, emojiPackage.price);
            viewHolder.textViewEmojiPrice.setText(priceChars);

            // 下载次数
			String downloadCount;
			// A missing download count is shown as "0".
			if (emojiPackage.downloadCount == null) {
				downloadCount = "0";
			} else {
				downloadCount = emojiPackage.downloadCount;
			}
			
			String downloadFormat = context.getResources().getString(R.string.format_download);
            String downloaChars = String.format(downloadFormat, downloadCount);
            viewHolder.textViewEmojiDownload.setText(downloaChars);

            // 操作区域状态
            if (emojiPackage.isDownloading) {
                viewHolder.doChangeOperateStatus(context,
                        viewHolder.OPERATE_STATUS_DOWNLOADING);
            } else if (emojiPackage.isOrder.equals("0")) {//未订购
                if (emojiPackage.isFree.equals("1")) {
                    viewHolder.doChangeOperateStatus(context,
                            viewHolder.OPERATE_STATUS_FREE);
                } else {
                    viewHolder.doChangeOperateStatus(context,
                            viewHolder.OPERATE_STATUS_NEEDBUY);
                }
            } else {//已经订购了
                MenuDirectoryXmlBO directoryXmlBo = MenuDirectoryXmlBO
                        .getEmojiTypeBOByTopic(emojiPackage);

                if(emojiPackage.isChartlet()) {//贴图
                    if (directoryXmlBo != null
                            && !TextUtils.isEmpty(directoryXmlBo.charletPath)) {// 已下载
                        viewHolder.doChangeOperateStatus(context,
                                viewHolder.OPERATE_STATUS_HADDOWNLOAD);
                    } else {
                        viewHolder.doChangeOperateStatus(context,
                                viewHolder.OPERATE_STATUS_NEEDDOWNLOAD);
                    }
                } else {
                    if (directoryXmlBo != null
                            && !TextUtils.isEmpty(directoryXmlBo.emojiPath)) {// 已下载
                        viewHolder.doChangeOperateStatus(context,
                                viewHolder.OPERATE_STATUS_HADDOWNLOAD);
                    } else {
                        viewHolder.doChangeOperateStatus(context,
                                viewHolder.OPERATE_STATUS_NEEDDOWNLOAD);
                    }
                }
            }
        }

        // A new listener is set on every bind, replacing any previous one on a recycled row, and
        // it captures the package at this position.
        viewHolder.operateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!emojiPackage.isDownloading) {
                    if (emojiPackage.isOrder.equals("0")) {//未订购
                        // Records the order event before branching on free or paid.
                        UmengEventUtils.doEmojiOperate(context, emojiPackage, "emojidetail_order");

                        if (emojiPackage.isFree.equals("1")) {// 免费
                            doBuyRegularEmoji(emojiPackage);
                        } else {
                            // Saved for loginHandler, which opens the order dialog once the login
                            // reply arrives.
                            packageBo = emojiPackage;
                            
                            //订购限制
                            if(!TextUtils.isEmpty(baseApplication.getUserPhoneNum())){
                                emojiRequestApi.doLogin(loginHandler);
                            } else {
                                LoginService.login(context, new ILoginCallBack() {

                                    public void onRegisterResponse(com.melvenia.loginsdk.bean.RegisterBean bean) {}
                                    @Override
                                    public void response(LoginBean bean) {
                                        if (bean != null && bean.isSuccess()) {
                                            baseApplication.setUserPhoneNum(bean.phoneNum);
                                            emojiRequestApi.doLogin(loginHandler);
                                        }
                                    }
                                }, false);
                            }
                        }
                    } else {//已订购
                        // An ordered package opens EmojiBrowseActivity with its directory entry
                        // when it is already downloaded. Otherwise it records a download event and
                        // calls the order API again.
                        MenuDirectoryXmlBO directoryXmlBo = MenuDirectoryXmlBO.getEmojiTypeBOByTopic(emojiPackage);
                        if(emojiPackage.isChartlet()) {//贴图
                            if (directoryXmlBo != null && !TextUtils.isEmpty(directoryXmlBo.charletPath)) {// 已下载
                                Intent intent = new Intent(context,EmojiBrowseActivity.class);
                                intent.putExtra("itemObj",directoryXmlBo);
                                context.startActivity(intent);
                            } else {
                                UmengEventUtils.doEmojiOperate(context, emojiPackage, "emojidetail_download");
                                doBuyRegularEmoji(emojiPackage);
                            }
                        } else {//普通表情
                            if (directoryXmlBo != null && !TextUtils.isEmpty(directoryXmlBo.emojiPath)) {// 已下载
                                Intent intent = new Intent(context,EmojiBrowseActivity.class);
                                intent.putExtra("itemObj",directoryXmlBo);
                                context.startActivity(intent);
                            } else {
                                UmengEventUtils.doEmojiOperate(context, emojiPackage, "emojidetail_download");
                                // 下载
                                doBuyRegularEmoji(emojiPackage);
                            }
                        }
                    }
                } else {
                    // 取当前页面的broadAction，取消下载
                    if(context instanceof StoreHotActivity) {
                        broadAction = ((StoreHotActivity)context).storeListContent.broadAction;
                    } else if(context instanceof StoreNewActivity) {
                        broadAction = ((StoreNewActivity)context).storeListContent.broadAction;
                    } else if(context instanceof StoreFreeActivity) {
                        broadAction = ((StoreFreeActivity)context).storeListContent.broadAction;
                    }

                    // Starts the download service by its action string with type 4, the broadcast
                    // action and the package URL that identifies the download.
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
    
    //下载常规表情
    public void doBuyRegularEmoji(EmojiPackageBO emojiPackage) {
        // Only packetId is sent, and the request gets the handler set through setHandler.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("packetId", emojiPackage.id));

        emojiRequestApi.doOrderEmoji4PAE(handler, params);
    }

    /**
     * Used only as the dialog's cancel listener and closes the current orderFormDialog.
     */
    class DismissClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            orderFormDialog.dismiss();
        }
        
    }
}
