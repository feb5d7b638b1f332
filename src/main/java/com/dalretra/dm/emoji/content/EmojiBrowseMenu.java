/*
 * Shows the resources of one menu directory entry as a grid, with the selected one playing as a
 * GIF. The constructor runs initData and then initView, because initView needs the adapter and
 * first selection that initData prepares. initData reads desc.xml from the app assets when the
 * directory id is negative and from the resource directory otherwise. initView binds the views,
 * sizes a GifView by screen density and plays the first resource. playEmojiResourceBo is the
 * shared selection: grid clicks set it and the share buttons read it.
 */
package com.dalretra.dm.emoji.content;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ant.liao.GifDrawable;
import com.ant.liao.GifListener;
import com.ant.liao.GifView;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.adapter.GridViewEmojiResourceAdapter;
import com.dalretra.dm.emoji.common.utils.OperateXmlUtils;
import com.dalretra.dm.emoji.model.EmojiResourceBO;
import com.dalretra.dm.emoji.model.MenuDirectoryXmlBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.base.BaseApplication;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.widget.ScrollingTextView;
import com.dalretra.dm.share.action.ShareUtils;
import com.dalretra.dm.share.widget.SharePopupWindow;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class EmojiBrowseMenu extends BaseMenu {

    public List<EmojiResourceBO> emojiResourceList;
    public GridViewEmojiResourceAdapter emojiResourceAdapter;
    public GridView emojiGridView;
    public LinearLayout emojiResLayout;
    /**
     * The resource now shown; grid clicks replace it and every share action sends it.
     */
    public EmojiResourceBO playEmojiResourceBo;
    public GifView gifBrowseView;
    public ImageButton shortMessageImgBtn;
    public ImageButton wechatImgBtn;
    public ImageButton wechatMomentsImgBtn;
    public ImageButton moreImgBtn;
    public ShareUtils shareUtils;
    public SharePopupWindow sharePopupWindow;
    public MenuDirectoryXmlBO directory;
    public GifDrawable drawableGif = null;
    public ScrollingTextView emojiDescTextview;
    public ScrollingTextView emojiNameTextview;
    /**
     * Path of the GIF last resolved by doPlayEmoji, either an asset path or a file under the
     * resource directory.
     */
    public String dynamicEmojiPath = "";

    public EmojiBrowseMenu(ViewGroup parent, Activity activity, BaseApplication baseApp, int layout, MenuDirectoryXmlBO directoryXmlBO) {
        // The superclass inflates the layout and adds it to the parent before any data is loaded.
        super(parent, activity, baseApp, layout);
        directory = directoryXmlBO;
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        try {
            // With an empty id nothing is loaded, so the list and adapter stay null and initView
            // plays nothing.
            if (!TextUtils.isEmpty(directory.id)) {
                // A non-numeric id makes parseInt throw, and the catch below leaves the list
                // unset. A negative id such as "-1" means the package is bundled in assets.
                if (!TextUtils.isEmpty(directory.id) && Integer.parseInt(directory.id) < 0) {
                    emojiResourceList = EmojiResourceBO.initEmojiResourceWithTypeId(OperateXmlUtils.getEmojiResList(activity.getAssets().open(
                            directory.emojiPath + "desc.xml")), directory.emojiId);
                } else if (!TextUtils.isEmpty(directory.emojiPath)) {
                    String descPath = StorageUtils.DIR_RESOURCE + directory.emojiPath + "desc.xml";
                    // The whole desc.xml is read, from offset 0 for the file's full length.
                    emojiResourceList = EmojiResourceBO.initEmojiResourceWithTypeId(OperateXmlUtils.getEmojiResList(ClassTypeConvertUtil.getInputStream(
                            descPath, 0, (int) new File(descPath).length())), directory.emojiId);
                } else if (!TextUtils.isEmpty(directory.charletPath)) {
                    String descPath = StorageUtils.DIR_RESOURCE + directory.charletPath + "desc.xml";
                    emojiResourceList = EmojiResourceBO.initEmojiResourceWithTypeId(OperateXmlUtils.getEmojiResList(ClassTypeConvertUtil.getInputStream(
                            descPath, 0, (int) new File(descPath).length())), directory.charletId);
                }
                emojiResourceAdapter = new GridViewEmojiResourceAdapter(activity, emojiResourceList);
                emojiResourceAdapter.isShowDesc = true;
                // If no list was loaded or it is empty, get(0) throws and playEmojiResourceBo
                // stays null.
                playEmojiResourceBo = emojiResourceList.get(0);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * 初始化view层
     */
    public void initView() {
        emojiDescTextview = (ScrollingTextView) view.findViewById(R.id.textview_emojidesc);
        emojiNameTextview = (ScrollingTextView) view.findViewById(R.id.textview_emojiname);
        emojiResLayout = (LinearLayout) view.findViewById(R.id.llayout_gifview);
        emojiGridView = (GridView) view.findViewById(R.id.gridview_emoji);
        emojiGridView.setAdapter(emojiResourceAdapter);
        // This must run before doPlayEmoji below, because it creates gifBrowseView.
        initEmojiCanvs();
        shortMessageImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_shortmessage);
        wechatImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_wechat);
        wechatMomentsImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_wechatmoments);
        moreImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_more);
        // Each button gets its own listener instance; the listener dispatches on the clicked
        // view's id.
        shortMessageImgBtn.setOnClickListener(new ViewClickListener());
        wechatImgBtn.setOnClickListener(new ViewClickListener());
        wechatMomentsImgBtn.setOnClickListener(new ViewClickListener());
        moreImgBtn.setOnClickListener(new ViewClickListener());
        emojiGridView.setOnItemClickListener(new EmojiItemClickListener());
        if (playEmojiResourceBo != null) {
            doPlayEmoji(playEmojiResourceBo);
            // Highlights position 0 to match the first resource chosen in initData.
            emojiResourceAdapter.setCurrFocusPosition(0);
            emojiResourceAdapter.notifyDataSetChanged();
        }
    }

    class ViewClickListener implements android.view.View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_shortmessage:
                    // A new ShareUtils is built on each click, so it always shares the resource
                    // selected at that moment.
                    shareUtils = new ShareUtils(activity, playEmojiResourceBo);
                    shareUtils.share2ShortMessage(true);
                    break;
                case R.id.imgbtn_wechat:
                    shareUtils = new ShareUtils(activity, playEmojiResourceBo);
                    shareUtils.share2WechatEmoji(true);
                    break;
                case R.id.imgbtn_wechatmoments:
                    shareUtils = new ShareUtils(activity, playEmojiResourceBo);
                    shareUtils.share2WechatMomentsWebPage(true);
                    break;
                case R.id.imgbtn_more:
                    // The activity must be a BaseActivity. The popup is anchored to the
                    // bottom-center of the parent saved by the superclass constructor.
                    sharePopupWindow = new SharePopupWindow((BaseActivity) activity, playEmojiResourceBo, true);
                    sharePopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
            }
        }
    }

    class EmojiItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
            // The grid position indexes emojiResourceList directly, so the adapter must show items
            // in list order.
            playEmojiResourceBo = emojiResourceList.get(position);
            doPlayEmoji(playEmojiResourceBo);
            emojiResourceAdapter.setCurrFocusPosition(position);
            emojiResourceAdapter.notifyDataSetChanged();
        }
    }

    /** 需要根据屏幕像素密度，进行相应的修改  **/
    private void initEmojiCanvs() {
        // Side length in pixels. Densities other than exactly 1.0, 1.5 or 2.0 keep 240: for
        // example, 1.5 gives 180 and 3.0 gives 240.
        int gifWH = 240;
        if(BaseApplication.DENSITY == 1.0f) {
            gifWH = 140;
        } else if(BaseApplication.DENSITY == 1.5f) {
            gifWH = 180;
        } else if(BaseApplication.DENSITY == 2.0f) {
            gifWH = 240;
        }
        // The previous GifView and drawable are released before a new view replaces them.
        destroyGif();
        destroyDrawable();
        gifBrowseView = new GifView(activity);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(gifWH, gifWH);// 设定布局大小
        // The margins are raw pixels and are not scaled by density.
        l.setMargins(50, 20, 50, 50);
        gifBrowseView.setLayoutParams(l);
        gifBrowseView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    private void doPlayEmoji(EmojiResourceBO resourceBo) {
        // A null typeId shows a toast instead of playing, but the name and description below are
        // still updated.
        if (resourceBo.typeId != null) {
            try {
                byte[] resByte = null;
                // Same negative-id rule as initData: bundled GIFs are read from assets under
                // "emoji/", others from the resource directory.
                if (!TextUtils.isEmpty(directory.id) && Integer.parseInt(directory.id) < 0) {
                    dynamicEmojiPath = "emoji/" + resourceBo.dynamicPath;
                    resByte = ClassTypeConvertUtil.inputStreamToByte(activity.getAssets().open(dynamicEmojiPath));
                } else {
                    dynamicEmojiPath = StorageUtils.DIR_RESOURCE + resourceBo.dynamicPath;
                    resByte = ClassTypeConvertUtil.readFromFile(dynamicEmojiPath, 0, (int) new File(dynamicEmojiPath).length());
                }
                // The whole GIF is read into memory as bytes before it is handed to the view.
                gifBrowseView.setGifImage(resByte);
                gifBrowseView.setLoopAnimation();
                gifBrowseView.setListener(new GifPlayListener(), 2);
                // The same GifView instance is reused, so it is detached by clearing the layout
                // before it is added again.
                emojiResLayout.removeAllViews();
                emojiResLayout.addView(gifBrowseView);
            } catch (IOException localIOException) {
            }
        } else {
            Toast.makeText(activity, "未找到+'" + resourceBo.resDesc + "'表情", Toast.LENGTH_SHORT).show();
        }
        // Runs even after a read failure, so the labels always reflect the chosen resource.
        emojiDescTextview.setText(resourceBo.resDesc);
        emojiNameTextview.setText(directory.name);
        
    }

    /**
     * Both callbacks have empty bodies, so end-of-play and frame-count events do nothing.
     */
    class GifPlayListener implements GifListener {

        @Override
        public void gifEnd(int playCount) {

        }

        @Override
        public void frameCount(int frames) {

        }

    }

    /**
     * The field is nulled even when it was already null, so repeated calls are harmless.
     */
    public void destroyGif() {
        if (gifBrowseView != null) {
            gifBrowseView.destroy();
        }
        gifBrowseView = null;
    }

    /**
     * Same pattern as destroyGif: release the drawable if present, then clear the reference.
     */
    public void destroyDrawable() {
        if (drawableGif != null) {
            drawableGif.destroy();
        }
        drawableGif = null;
    }

}
