/*
 * Drives the account-and-password login screen: initData pulls credentials, third-party callbacks
 * and the token processor from the MiguUI singleton, onCreate builds the layout and listeners from
 * them, and every click is routed through onClick. Typing an '@' in the username field opens a
 * drop-down of mail suffixes, and the arrow beside the field toggles a drop-down of stored history
 * accounts; both use SuggestionAdapter and the rounded background made in onResume. A login
 * request goes to AuthnHelper. Its listener either posts an error text to messageHandler on the
 * main looper, or parses the token on a new thread and hands the result to
 * TokenProcess.afterLogin. Keyboard visibility is inferred in onLayoutChange and applied through
 * handler, while child screens started with request codes 50, 51 and 52 decide in onActivityResult
 * whether this screen finishes.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.JSONCallBack;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.ThirdEventProcess;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.dialog.AccountErrorDialog;
import com.cmcc.migusso.sdk.dialog.MessageDialog;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.migusso.sdk.view.PasswordEditText;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.cmcc.util.AppUtil;
import com.cmcc.util.DensityUtil;
import com.cmcc.util.HistoryStore;
import com.cmcc.util.LogUtil;
import com.cmcc.util.OneKeyChecker;
import com.cmcc.util.PhoneUtil;
import com.cmcc.util.PrefsUtil;
import com.cmcc.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 默认登录页面(包含手机号、邮箱)
 */
public class LoginActivity extends SsoBaseActivity implements View.OnLayoutChangeListener {

    private TitleBar titleBar; // 标题栏

    /**
     * Root layout; onCreate registers this activity as its layout-change listener, which is what
     * feeds keyboard detection in onLayoutChange.
     */
    private LinearLayout rcLinearLayout;
    ImageView logoImgvId; // 标志图标

    RelativeLayout usernameLayout; // 用户名布局

    /**
     * Set by the username watcher, and once directly in onCreate for a prefilled history account;
     * together with passwordFilled it is the only input to the login button's enabled state.
     */
    boolean usernameFilled = false; // 用户名是否填写
    /**
     * Set only by the password watcher, so it starts false and keeps the login button disabled
     * until the user types a password.
     */
    boolean passwordFilled = false; // 密码是否填写

    ClearEditText usernameEdit;
    PasswordEditText passwordEdit;
    CircleButton loginButton;

    /**
     * Clicking this arrow toggles the history drop-down, and its drawable swaps between sso_up and
     * sso_down to show that state.
     */
    ImageView usernameArrow;

    private TextView smsLoginText;
    private TextView forgetPwdText;

    /**
     * List, adapter and popup for mail suffixes are created lazily on the first '@' typed and then
     * reused for the rest of the activity's life.
     */
    ListView mailSuffixListView; // 邮箱列表
    /**
     * Rounded white background with a thin grey border, rebuilt in each onResume; each popup keeps
     * the drawable it was given when it was created.
     */
    GradientDrawable backgroundDrawable;
    PopupWindow mailSuffixPopup;
    SuggestionAdapter mailSuffixAdapter;

    /**
     * History list, adapter and popup are rebuilt each time the arrow opens the drop-down, and the
     * popup's dismiss listener sets them back to null.
     */
    ListView historyListView;
    SuggestionAdapter historyAdapter;
    PopupWindow historyPopup;
    /**
     * True while the arrow is in its open state; flipped by arrow clicks and cleared by
     * dismissHistoryPopup and by the username field losing focus.
     */
    boolean historyFlag = false;

    /**
     * Raised just before a suggestion row writes its text into the username field, so the
     * afterTextChanged call caused by that write skips the suffix popup logic and clears this flag
     * again.
     */
    boolean fromSuggestion = false;

    private AuthnHelper authnHelper;
    TokenProcess tokenProcess;

    private JSONCallBack visitorCallBack; // 游客登录回调
    ICallBack cancelCallBack; // 取消回调

    /**
     * Copied from the field at login time and read later by the token thread to decide whether to
     * save history; the one-key login path sets it to empty so nothing is saved.
     */
    String username;
    private String password;
    // 相关点击事件ID
    private String oneIconStr;
    private String twoIconStr;
    private String threeIconStr;
    private String fourIconStr;
    /**
     * Event ids for icon slots one to four, taken from the sorted map keys; a slot with no entry
     * keeps the int default of 0.
     */
    private int oneEventId;
    private int twoEventId;
    private int threeEventId;
    private int fourEventId;

    /**
     * Keys are event ids; each value supplies the callback that startThirdLogin invokes for that
     * id.
     */
    private Map<Integer, ThirdEventProcess> thirdEventProcessesMap; // 第三方登录回调
    /**
     * Sorted key list built in initData; the on-screen slot order follows ascending event id.
     */
    private ArrayList<Integer> mEventIds = new ArrayList<Integer>(); // 第三方的集合

    /**
     * Same list object that is handed to the history adapter, so row deletions made through the
     * adapter also shrink this list.
     */
    private List<String> historyUserList = null;

    // 其他登录方式的Layout
    private RelativeLayout otherLoginWayRl;

    private ImageView oneImageViewId;
    private ImageView twoImageViewId;
    private ImageView threeImageViewId;
    private ImageView fourImageViewId;

    /**
     * Hidden in onCreate when OneKeyChecker reports the one-key path unavailable.
     */
    private CircleButton autoLoginButton;// 一键登录按钮

    // 根据输入法是否显示调整布局的Handler
    private Handler handler;

    /**
     * Reads the app id and key, the token processor, the third-party map and the visitor and
     * cancel callbacks from MiguUI; onCreate reads thirdEventProcessesMap, appId and the icon
     * names computed here, so this must have run before the layout code there.
     */
    @Override
    protected void initData() {
        appId = MiguUI.getInstance().getAppid();
        appKey = MiguUI.getInstance().getAppkey();
        authnHelper = new AuthnHelper(this);
        tokenProcess = MiguUI.getInstance().getTokenProcess();
        thirdEventProcessesMap = MiguUI.getInstance().getThirdEventProcessesMap();

        // With no map, the slots and icon names stay unset and onCreate hides the whole
        // third-party row.
        if (thirdEventProcessesMap != null) {
            // 第三方回调
            Set<Map.Entry<Integer, ThirdEventProcess>> entrySet = thirdEventProcessesMap.entrySet();

            for (Map.Entry<Integer, ThirdEventProcess> entry : entrySet) {
                mEventIds.add(entry.getKey());
            }

            // Sorting makes slot assignment independent of map iteration order: keys {4, 1, 2}
            // give one=1, two=2, three=4, and four stays 0.
            Collections.sort(mEventIds);

            // Only sizes one to four fill slots; with zero or more than four keys every slot stays
            // 0, and onCreate likewise lays out icons only for sizes one to four.
            if (mEventIds.size() == 4) {
                oneEventId = mEventIds.get(0);
                twoEventId = mEventIds.get(1);
                threeEventId = mEventIds.get(2);
                fourEventId = mEventIds.get(3);
            } else if (mEventIds.size() == 3) {
                oneEventId = mEventIds.get(0);
                twoEventId = mEventIds.get(1);
                threeEventId = mEventIds.get(2);
            } else if (mEventIds.size() == 2) {
                oneEventId = mEventIds.get(0);
                twoEventId = mEventIds.get(1);
            } else if (mEventIds.size() == 1) {
                oneEventId = mEventIds.get(0);
            }

            // Unfilled slots pass 0, which falls to the default branch and yields a null name;
            // onCreate only loads names for slots it actually shows.
            oneIconStr = iconNameForEventId(oneEventId);
            twoIconStr = iconNameForEventId(twoEventId);
            threeIconStr = iconNameForEventId(threeEventId);
            fourIconStr = iconNameForEventId(fourEventId);
        }

        visitorCallBack = MiguUI.getInstance().getVisitorCallBack();
        cancelCallBack = MiguUI.getInstance().getCancelBack();
    }

    /**
     * Maps an event id to a drawable resource name that DensityUtil.getDrawableByName loads later;
     * any id other than 1 to 4 returns null.
     */
    private static String iconNameForEventId(int eventId) {
        String imagNameString = null;
        switch (eventId) {
        case 1:
            imagNameString = "icon_qq";
            break;
        case 4:
            imagNameString = "icon_weibo";
            break;
        case 3:
            imagNameString = "icon_taobao";
            break;
        case 2:
            imagNameString = "icon_wechat";
            break;

        default:
            break;
        }
        return imagNameString;
    }

    /**
     * Runs the registered callback for eventId and passes this activity to it. The
     * installed-client check for id 2 and the network check each only show a toast and do not
     * return, so the callback is still looked up and invoked afterwards.
     */
    private void startThirdLogin(int eventId) {

        if (eventId == 2) {
            if (!AppUtil.isWechatInstalled(this)) {
                showToast("请先安装微信客户端");
            }
        }

        // 加载网络判断是否可用
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and the null check
        // treats that as disconnected.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetInfo != null && activeNetInfo.isAvailable();
        if (!isConnected) {
            showToast("网络不可用");
        }

        // A missing entry or a missing callback ends the call silently, so tapping a slot whose id
        // is 0 does nothing unless 0 is itself a registered key.
        if (thirdEventProcessesMap != null) {
            ThirdEventProcess thirdEventProcess = thirdEventProcessesMap.get(eventId);
            if (thirdEventProcess == null) {
                return;
            }
            if (thirdEventProcess.getCallBack() == null) {
                return;
            }
            thirdEventProcess.getCallBack().onCallBack(eventId, this);
        }
    }

    /**
     * Main-looper handler that turns an error text in msg.obj into a dialog and closes the loading
     * dialog on every path; the background token threads post here so that dialogs are shown on
     * the UI thread. msg.what is ignored, since the switch holds only a default branch.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            if (msg.obj != null) {
                switch (msg.what) {
                default:
                    // An exact match on the account-or-password error text opens
                    // AccountErrorDialog with the trimmed username instead of the generic
                    // MessageDialog, and the loading dialog is still dismissed before the early
                    // return.
                    if (msg.obj.toString().equals("账号或密码错误")) {
                        new AccountErrorDialog(context, usernameEdit.getText().toString().trim(), msg.obj.toString()).show();
                        dismissLoadingDialog();
                        return;
                    }
                    MessageDialog dialog = new MessageDialog(context, msg.obj.toString());
                    dialog.show();
                }
            }
            // Reached for every message except the account-error case, including messages whose
            // obj is null; those show no dialog at all.
            dismissLoadingDialog();
        };
    };

    /**
     * One adapter class serves both drop-downs. The no-argument constructor fills items with the
     * built-in mail suffixes, and the list constructor wraps the stored history accounts.
     * isHistoryFlag selects how getView renders a row and whether the row's delete icon is shown.
     */
    final class SuggestionAdapter extends BaseAdapter {

        boolean isHistoryFlag = false;

        /**
         * Fixed suffix set; resetSuggestions and filterSuggestions always rebuild items from this
         * array, never from the current items.
         */
        public String[] mailSuffixs = { "126.com", "139.com", "163.com", "hotmail.com", "qq.com", "vip.sina.com", "sina.com", "sohu.com",
                "gmail.com", "yahoo.cn" };
        public List<String> items = new ArrayList<String>();

        public SuggestionAdapter() {
            super();
            isHistoryFlag = false;
            for (int i = 0; i < mailSuffixs.length; i++) {
                items.add(mailSuffixs[i]);
            }
        }

        /**
         * items becomes the caller's list itself rather than a copy, so removals made here also
         * show in historyUserList.
         */
        public SuggestionAdapter(List<String> historyList) {
            super();
            isHistoryFlag = true;
            items = historyList;
        }

        /**
         * Restores all ten suffixes; the username watcher calls it when the text ends right after
         * '@'.
         */
        public void resetSuggestions() {
            items.clear();
            for (int i = 0; i < mailSuffixs.length; i++) {
                items.add(mailSuffixs[i]);
            }
            notifyDataSetChanged();
        }

        /**
         * Keeps the suffixes that contain keyword anywhere, not only at the start: keyword '1'
         * keeps three entries, and '.com' keeps nine of the ten. An empty result makes the
         * username watcher close the popup.
         */
        public void filterSuggestions(String keyword) {
            if (items != null) {
                items.clear();
            }
            for (String item : mailSuffixs) {
                if (item.contains(keyword)) {
                    items.add(item);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through ViewHolder tags. Both click listeners are reattached on every call,
         * so the captured position always matches the row currently shown.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        ResourceUtil.getLayoutId(context, "sso_listview_mail_item"), null);
                holder.suffixTextView = (TextView) convertView.findViewById(ResourceUtil.getId(context, "sso_login_listviewTv"));
                holder.suffixImageView = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "sso_login_listviewImg"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (isHistoryFlag) {
                holder.suffixTextView.setText(items.get(position).toString().trim());
                holder.suffixImageView.setVisibility(View.VISIBLE);
            } else {
                // Mail rows show the typed text up to and including the first '@', followed by the
                // suffix: text 'abc@x' with suffix item S renders 'abc@' then S. The watcher
                // closes this popup whenever the text has no '@'.
                String suffix = usernameEdit.getText().toString().trim()
                        .substring(0, usernameEdit.getText().toString().trim().indexOf("@") + 1) + items.get(position).toString();
                holder.suffixTextView.setText(suffix);
                holder.suffixImageView.setVisibility(View.GONE);
            }

            // 下拉选中的
            holder.suffixTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is raised before setText, so the watcher call that setText triggers
                    // skips the suffix logic and does not reopen a popup.
                    fromSuggestion = true;
                    usernameEdit.setText(((TextView) v).getText());
                    dismissMailPopup();
                    dismissHistoryPopup();
                    // Focus and the soft keyboard move on to the password field once the username
                    // has been chosen.
                    passwordEdit.requestFocus();
                    ((InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(passwordEdit, 0);
                }
            });

            // 执行x删除事件
            holder.suffixImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The delete icon is visible only in history rows, so historyAdapter is the
                    // adapter that owns the tapped position.
                    if (historyAdapter != null) {
                        String item = (String) historyAdapter.getItem(position);
                        ArrayList<String> list = HistoryStore.getHistoryUsers(context);
                        if (list != null && !list.isEmpty()) {
                            JSONArray array = new JSONArray();
                            try {
                                // Removes every stored entry equal to the tapped account, then
                                // writes at most the first three remaining entries back as a JSON
                                // array under SSO_HISTORY_USER. For example, stored [a, b, c, d]
                                // with b tapped saves [a, c, d].
                                Iterator<String> iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().equals(item)) {
                                        iterator.remove();
                                    }
                                }
                                // 最多保存3条历史账号
                                for (int i = 0; i < list.size() && i < 3; i++) {
                                    array.put(i, list.get(i));
                                }
                                PrefsUtil.putString(context, "SSO_HISTORY_USER", array.toString());
                            } catch (Exception e) {
                                // A failure while rebuilding the array is only logged; the row is
                                // still removed from the list below.
                                LogUtil.error(e.getLocalizedMessage(), e);
                            }
                        }
                        SuggestionAdapter adapter = historyAdapter;
                        // The size check guards against a position that is no longer in range
                        // after earlier removals. When the last row goes the popup closes, and its
                        // dismiss listener clears the history references.
                        if (adapter.items != null && adapter.items.size() > position) {
                            adapter.items.remove(position);
                            adapter.notifyDataSetChanged();
                            if (adapter.items != null && adapter.items.isEmpty() && historyPopup != null) {
                                dismissHistoryPopup();
                            }
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Row view cache for SuggestionAdapter: suffixTextView is the clickable account or address
     * text, and suffixImageView is the delete icon.
     */
    public static final class ViewHolder {
        public TextView suffixTextView;
        public ImageView suffixImageView;
    }

    /**
     * Builds the screen from the layout resource and the values initData prepared, positions the
     * third-party icons, prefills the last account and wires every listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans rather than resizes the window for the keyboard, and keeps the keyboard hidden when
        // the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Window features have to be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this, "sso_activity_login"));

        rcLinearLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "sso_login_root"));

        titleBar = (TitleBar) findViewById(ResourceUtil.getId(this, "sso_login_title_bar"));

        logoImgvId = (ImageView) findViewById(ResourceUtil.getId(this, "sso_login_logoImgvId"));
        usernameLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this, "sso_login_username_layout"));
        otherLoginWayRl = (RelativeLayout) findViewById(ResourceUtil.getId(this, "sso_other_login_way_rl"));
        // 控件初始化
        usernameEdit = (ClearEditText) findViewById(ResourceUtil.getId(this, "sso_login_username_edt"));
        usernameArrow = (ImageView) findViewById(ResourceUtil.getId(this, "sso_login_username_imgR"));
        passwordEdit = (PasswordEditText) findViewById(ResourceUtil.getId(this, "sso_login_password_edt"));
        loginButton = (CircleButton) findViewById(ResourceUtil.getId(this, "sso_login_btn"));
        autoLoginButton = (CircleButton) findViewById(ResourceUtil.getId(this, "sso_login_autologin_btn"));
        smsLoginText = (TextView) findViewById(ResourceUtil.getId(this, "sso_login_smslogin_tv"));
        forgetPwdText = (TextView) findViewById(ResourceUtil.getId(this, "sso_login_forgetpwd_tv"));

        // 设置标题右侧文字显示
        titleBar.setRightText(getResources().getString(ResourceUtil.getStringId(this, "sso_str_register")));

        titleBar.setThemeColor(getResources().getColor(ResourceUtil.getColorId(this, "sso_color_maintheme")));

        String imgIdString = null;
        // appId is matched by substring in the order shown, and the first match picks a built-in
        // logo name; no match or an empty appId falls back to the logo resource from MiguUI.
        if (!TextUtils.isEmpty(appId)) {
            if (appId.contains("206004")) {// 游戏
                imgIdString = "logo_game";
            } else if (appId.contains("205004")) {// 动画
                imgIdString = "logo_anime";
            } else if (appId.contains("220006")) {// 音乐
                imgIdString = "logo_music";
            } else if (appId.contains("203005")) {// 视频
                imgIdString = "logo_video";
            } else if (appId.contains("204001")) {// 阅读
                imgIdString = "logo_read";
            }
        }

        int logoId = MiguUI.getInstance().getLogo();

        if (!TextUtils.isEmpty(imgIdString)) {
            Drawable drawable = DensityUtil.getDrawableByName(context, imgIdString);
            logoImgvId.setBackgroundDrawable(drawable);
        } else {
            // The fallback logo is shown as image content at its natural size instead of as a
            // stretched background.
            ViewGroup.LayoutParams layoutParams = logoImgvId.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            logoImgvId.setScaleType(ImageView.ScaleType.CENTER_CROP);
            logoImgvId.setLayoutParams(layoutParams);
            logoImgvId.setImageResource(logoId);
        }
        /* 添加第三方图标 */
        oneImageViewId = (ImageView) findViewById(ResourceUtil.getId(this, "sso_login_thirdlogin_iv_1"));
        twoImageViewId = (ImageView) findViewById(ResourceUtil.getId(this, "sso_login_thirdlogin_iv_2"));
        threeImageViewId = (ImageView) findViewById(ResourceUtil.getId(this, "sso_login_thirdlogin_iv_3"));
        fourImageViewId = (ImageView) findViewById(ResourceUtil.getId(this, "sso_login_thirdlogin_iv_4"));

        // 设置第三方图标大小
        LayoutParams layoutParamsOne = (LayoutParams) oneImageViewId.getLayoutParams();
        // All four icons are fixed at 32dp square before any positioning, because the margins
        // below are computed from that size.
        layoutParamsOne.width = DensityUtil.dip2px(context, 32);
        layoutParamsOne.height = DensityUtil.dip2px(context, 32);

        LayoutParams layoutParamsTwo = (LayoutParams) twoImageViewId.getLayoutParams();
        layoutParamsTwo.width = DensityUtil.dip2px(context, 32);
        layoutParamsTwo.height = DensityUtil.dip2px(context, 32);

        LayoutParams layoutParamsThree = (LayoutParams) threeImageViewId.getLayoutParams();
        layoutParamsThree.width = DensityUtil.dip2px(context, 32);
        layoutParamsThree.height = DensityUtil.dip2px(context, 32);

        LayoutParams layoutParamsFour = (LayoutParams) fourImageViewId.getLayoutParams();
        layoutParamsFour.width = DensityUtil.dip2px(context, 32);
        layoutParamsFour.height = DensityUtil.dip2px(context, 32);

        // Only the icons for the actual map size are positioned and given drawables; unused slots
        // keep their layout defaults and get no image.
        if (thirdEventProcessesMap == null) {
            otherLoginWayRl.setVisibility(View.GONE);
        } else {
            otherLoginWayRl.setVisibility(View.VISIBLE);
            // A single icon is centered.
            if (thirdEventProcessesMap != null && thirdEventProcessesMap.size() == 1) {
                layoutParamsOne.addRule(RelativeLayout.CENTER_IN_PARENT);
                oneImageViewId.setLayoutParams(layoutParamsOne);
                Drawable icon_one_Drawable = DensityUtil.getDrawableByName(context, oneIconStr);
                oneImageViewId.setImageDrawable(icon_one_Drawable);
            } else if (thirdEventProcessesMap != null && thirdEventProcessesMap.size() == 2) {
                Resources resources = this.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // Two icons sit symmetrically with a 35dp gap between them. On a 1080px-wide
                // screen at density 3, 32dp is 96px and 35dp is 105px, so margin = (1080 - 192 -
                // 105) / 2 = 391 with integer division.
                int margin = (displayMetrics.widthPixels - DensityUtil.dip2px(context, 32) * 2 - DensityUtil.dip2px(context, 35)) / 2;
                // 第一个
                layoutParamsOne.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParamsOne.leftMargin = margin;
                oneImageViewId.setLayoutParams(layoutParamsOne);
                Drawable icon_one_Drawable = DensityUtil.getDrawableByName(context, oneIconStr);
                oneImageViewId.setImageDrawable(icon_one_Drawable);

                // 第二个
                layoutParamsTwo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParamsTwo.rightMargin = margin;
                twoImageViewId.setLayoutParams(layoutParamsTwo);
                Drawable icon_two_Drawable = DensityUtil.getDrawableByName(context, twoIconStr);
                twoImageViewId.setImageDrawable(icon_two_Drawable);

            } else if (thirdEventProcessesMap != null && thirdEventProcessesMap.size() == 3) {
                // Three icons: the outer ones are inset 50dp from each edge and the middle one is
                // centered.
                int margin = DensityUtil.dip2px(context, 50);
                // 第一个
                layoutParamsOne.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParamsOne.leftMargin = margin;
                oneImageViewId.setLayoutParams(layoutParamsOne);
                Drawable icon_one_Drawable = DensityUtil.getDrawableByName(context, oneIconStr);
                oneImageViewId.setImageDrawable(icon_one_Drawable);

                // 第二个
                layoutParamsTwo.addRule(RelativeLayout.CENTER_IN_PARENT);
                twoImageViewId.setLayoutParams(layoutParamsTwo);
                Drawable icon_two_Drawable = DensityUtil.getDrawableByName(context, twoIconStr);
                twoImageViewId.setImageDrawable(icon_two_Drawable);

                // 第三个
                layoutParamsThree.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParamsThree.rightMargin = margin;
                threeImageViewId.setLayoutParams(layoutParamsThree);
                Drawable icon_three_Drawable = DensityUtil.getDrawableByName(context, threeIconStr);
                threeImageViewId.setImageDrawable(icon_three_Drawable);
            } else if (thirdEventProcessesMap != null && thirdEventProcessesMap.size() == 4) {
                Resources resources = this.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // Four icons with five roughly equal gaps. At 1080px and density 3, margin = (1080
                // - 4 * 96) / 5 = 139. The outer icons take 139 at each edge, the inner ones chain
                // to them with another 139 each, and the middle gap gets the remainder, 140.
                int margin = (displayMetrics.widthPixels - DensityUtil.dip2px(context, 32) * 4) / 5;
                // 第一个
                layoutParamsOne.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParamsOne.leftMargin = margin;
                oneImageViewId.setLayoutParams(layoutParamsOne);
                Drawable icon_one_Drawable = DensityUtil.getDrawableByName(context, oneIconStr);
                oneImageViewId.setImageDrawable(icon_one_Drawable);

                // 第四个
                layoutParamsFour.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParamsFour.rightMargin = margin;
                fourImageViewId.setLayoutParams(layoutParamsFour);
                Drawable icon_four_Drawable = DensityUtil.getDrawableByName(context, fourIconStr);
                fourImageViewId.setImageDrawable(icon_four_Drawable);

                // 第二个
                layoutParamsTwo.addRule(RelativeLayout.RIGHT_OF, oneImageViewId.getId());
                // The second icon chains to the right of the first rather than to the parent edge,
                // and the third mirrors this against the fourth.
                layoutParamsTwo.leftMargin = margin;
                twoImageViewId.setLayoutParams(layoutParamsTwo);
                Drawable icon_two_Drawable = DensityUtil.getDrawableByName(context, twoIconStr);
                twoImageViewId.setImageDrawable(icon_two_Drawable);

                // 第三个
                layoutParamsThree.addRule(RelativeLayout.LEFT_OF, fourImageViewId.getId());
                layoutParamsThree.rightMargin = margin;
                threeImageViewId.setLayoutParams(layoutParamsThree);
                Drawable icon_three_Drawable = DensityUtil.getDrawableByName(context, threeIconStr);
                threeImageViewId.setImageDrawable(icon_three_Drawable);
            }
        }

        // The first stored account prefills the username. usernameFilled is set by hand because
        // the text watcher is only attached further down, so this setText does not reach it and
        // opens no suffix popup.
        List<String> historyList = HistoryStore.getHistoryUsers(context);
        if (historyList != null && historyList.size() > 0) {
            usernameEdit.setText(historyList.get(0));
            usernameFilled = true;
        }
        // Starts disabled; the password is empty at this point, so even a prefilled username
        // cannot enable the button until the password watcher runs.
        loginButton.setEnabled(false);

        // The one-key login button stays visible only when OneKeyChecker reports the path
        // available.
        OneKeyChecker checker = new OneKeyChecker(context);
        if (!checker.isAvailable()) {
            autoLoginButton.setVisibility(View.GONE);
        }

        // 注册点击事件
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Request code 52 identifies the register screen in onActivityResult.
                startActivityForResult(intent, 52);
            }
        });

        titleBar.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back in the title bar notifies the cancel callback before finishing, the same as
                // the hardware back key in onBackPressed.
                if (cancelCallBack != null) {
                    cancelCallBack.callback();
                }
                finish();
            }
        });

        // 编辑框事件监听
        usernameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The arrow shows when the field is empty or not focusable, and hides while a
                // focusable field holds text.
                if (usernameEdit.isFocusable()) {
                    if (s.length() > 0) {
                        usernameArrow.setVisibility(View.GONE);
                    } else {
                        usernameArrow.setVisibility(View.VISIBLE);
                    }
                } else {
                    usernameArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only when both fields are non-empty; the password watcher
                // applies the same rule.
                usernameFilled = !TextUtils.isEmpty(s.toString());
                if (usernameFilled && passwordFilled) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }

                if (fromSuggestion) {
                    // Consumes the flag by setting it to false, so only the single change written
                    // by a suggestion click skips the popup handling.
                    fromSuggestion = (fromSuggestion == true) ? false : true;
                    usernameArrow.setVisibility(View.VISIBLE);
                } else {
                    // keywordIndex is the position of the first '@', or -1 when there is none; for
                    // 'ab@c' it is 2.
                    int keywordIndex = (s.length() > 0 && s.toString().contains("@") ? s.toString().indexOf("@") : -1);
                    if (keywordIndex > -1) {
                        if (mailSuffixAdapter == null) {
                            mailSuffixAdapter = new SuggestionAdapter();
                        }
                        if (mailSuffixListView == null) {
                            mailSuffixListView = new ListView(context);
                            mailSuffixListView.setDivider(null);
                            mailSuffixListView.setVerticalScrollBarEnabled(false);
                            mailSuffixListView.setAdapter(mailSuffixAdapter);
                        }
                        if (mailSuffixPopup == null) {
                            // The popup width is fixed at the username field's width when it is
                            // first created. It never takes focus, so typing continues in the
                            // field while it shows.
                            mailSuffixPopup = new PopupWindow(mailSuffixListView, usernameEdit.getWidth(), LayoutParams.WRAP_CONTENT);
                            mailSuffixPopup.setBackgroundDrawable(backgroundDrawable);
                            mailSuffixPopup.setOutsideTouchable(true);
                            mailSuffixPopup.setFocusable(false);
                            mailSuffixPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                        }
                        // Up to four rows wrap their content; five or more rows cap the height at
                        // five 32dp rows, and the list scrolls.
                        if (mailSuffixAdapter.getCount() < 5) {
                            mailSuffixPopup.setHeight(LayoutParams.WRAP_CONTENT);
                        } else {
                            mailSuffixPopup.setHeight(DensityUtil.dip2px(context, 32) * 5);
                        }
                        // Text ending right at '@', such as 'abc@', shows all ten suffixes.
                        // Otherwise the part after the first '@' filters them: 'abc@1' keeps
                        // three.
                        if (keywordIndex + 1 == s.length()) {
                            mailSuffixAdapter.resetSuggestions();
                            mailSuffixPopup.setHeight(DensityUtil.dip2px(context, 32) * 5);
                        } else {
                            int index = s.toString().indexOf("@");
                            String suffix = s.toString().substring(index + 1);
                            mailSuffixAdapter.filterSuggestions(suffix);
                            if (mailSuffixAdapter.getCount() < 5) {
                                mailSuffixPopup.setHeight(LayoutParams.WRAP_CONTENT);
                            } else {
                                mailSuffixPopup.setHeight(DensityUtil.dip2px(context, 32) * 5);
                            }
                            // When no suffix matches, the popup closes and stays closed until the
                            // text changes again.
                            if (mailSuffixAdapter.getCount() == 0) {
                                dismissMailPopup(); // 若列表为空，不再显示
                                return;
                            }
                        }
                        if (mailSuffixPopup != null) {
                            if (mailSuffixPopup.isShowing()) {
                                // A popup that is already open is only resized in place; a closed
                                // one is anchored below the username field.
                                mailSuffixPopup.update(usernameEdit, -1, mailSuffixPopup.getHeight());
                            } else {
                                mailSuffixPopup.showAsDropDown(usernameEdit);
                            }
                        }
                    } else {
                        // Text without '@' closes the suffix popup.
                        dismissMailPopup();
                    }
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 不需要处理
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 不需要处理
            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordFilled = !TextUtils.isEmpty(s.toString());
                if (usernameFilled && passwordFilled) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });

        usernameEdit.setFocusListener(new ClearEditText.FocusChangeListener() {

            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Losing focus resets the arrow to its closed look and closes the history
                // drop-down; gaining focus while the field has text hides the arrow, which matches
                // onTextChanged.
                if (!hasFocus) {
                    usernameArrow.setVisibility(View.VISIBLE);
                    historyFlag = false;
                    usernameArrow.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "sso_down")));
                    dismissHistoryPopup();
                } else if (hasFocus && usernameFilled) {
                    usernameArrow.setVisibility(View.GONE);
                }
            }
        });

        // All clickable controls share onClick below, which dispatches on the view's resource id.
        loginButton.setOnClickListener(this); // 登录
        autoLoginButton.setOnClickListener(this); // 一键登录

        // 注册点击事件
        smsLoginText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        usernameArrow.setOnClickListener(this);

        oneImageViewId.setOnClickListener(this);
        twoImageViewId.setOnClickListener(this);
        threeImageViewId.setOnClickListener(this);
        fourImageViewId.setOnClickListener(this);

        // Layout changes of the root drive keyboard detection in onLayoutChange.
        rcLinearLayout.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onResume() {
        // Recreated before super.onResume on every resume. Popups built later pick up the new
        // drawable, while popups already built keep theirs.
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.WHITE);
        backgroundDrawable.setCornerRadius(5.0f);
        backgroundDrawable.setStroke(1, 0xffe6e6e6);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Popups are closed when the screen stops, so none stays attached to a window that is no
        // longer shown.
        dismissMailPopup();
        dismissHistoryPopup();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clearing authnHelper turns both login branches in onClick into no-ops, and removing
        // pending messages stops queued errors from opening dialogs after destruction.
        authnHelper = null;
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key notifies the cancel callback before the default back handling
        // closes the screen.
        if (cancelCallBack != null) {
            cancelCallBack.callback();
        }
        super.onBackPressed();
    }

    /**
     * Single dispatcher for every registered control. Each resource id is looked up at click time
     * and compared in turn, and the first match runs.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtil.getId(this, "sso_login_btn")) {
            // 关闭软键盘
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            username = usernameEdit.getText().toString();
            password = passwordEdit.getText().toString();
            // Either field being empty shows the same message and sends no request.
            if (TextUtils.isEmpty(username)) {
                showToast("账号或密码错误");
                return;
            } else if (TextUtils.isEmpty(password)) {
                showToast("账号或密码错误");
                return;
            }

            if (authnHelper != null) {
                showLoadingDialog("登录中");
                // Login type 2 with the entered username and password requests a token; every
                // error in the listener is posted to messageHandler, which shows it on the main
                // looper and closes the loading dialog.
                authnHelper.getAccessTokenByCondition(appId, appKey, 2, username, password, new TokenListener() {

                    @Override
                    public void onGetTokenComplete(final JSONObject jsonTokenObject) {
                        if (jsonTokenObject == null) {
                            android.os.Message msg = android.os.Message.obtain();
                            msg.obj = "登录失败";
                            messageHandler.sendMessage(msg);
                            return;
                        }
                        // A missing resultCode reads as -1 and, like any value other than 102000,
                        // counts as a failure.
                        int resultCode = jsonTokenObject.optInt("resultCode", -1);

                        if (resultCode != 102000) {
                            android.os.Message msg = android.os.Message.obtain();
                            String resultString = "";
                            // Three codes map to the account-or-password text, which
                            // messageHandler turns into AccountErrorDialog, and 102201 maps to the
                            // auto-login failure text. Any other code shows the server's
                            // resultString, which optString returns as empty when absent.
                            switch (resultCode) {
                            case 103103:
                                resultString = "账号或密码错误";
                                break;
                            case 103105:
                                resultString = "账号或密码错误";
                                break;
                            case 103106:
                                resultString = "账号或密码错误";
                                break;
                            case 102201:
                                resultString = "自动登录失败";
                                break;
                            default:
                                break;
                            }
                            if (TextUtils.isEmpty(resultString)) {
                                msg.obj = jsonTokenObject.optString("resultString");
                            } else {
                                msg.obj = resultString;
                            }
                            messageHandler.sendMessage(msg);
                        } else {// 获取token成功
                            // A missing or empty token is reported through messageHandler instead
                            // of being parsed.
                            final String token = jsonTokenObject.optString("token", null);
                            if (!TextUtils.isEmpty(token)) {
                                // parseToken runs on a new thread. The success path closes the
                                // loading dialog and calls afterLogin and finish from that thread,
                                // while failures go through messageHandler.
                                new Thread() {

                                    @Override
                                    public void run() {
                                        if (tokenProcess != null) {
                                            JSONObject resultJSON = tokenProcess.parseToken(token);
                                            // A null parse result reports a failure through the
                                            // handler, which closes the loading dialog.
                                            if (resultJSON == null) {
                                                messageHandler.obtainMessage(0, "登录失败").sendToTarget();
                                                return;
                                            }
                                            boolean result = resultJSON.optBoolean("result");
                                            resultJSON.optInt("errorCode");
                                            String errorString = resultJSON.optString("errorString");
                                            if (result) { // 登录成功
                                                // History is saved only for a non-empty username, so
                                                // one-key logins, which clear it, never add an
                                                // entry.
                                                if (!TextUtils.isEmpty(username)) {
                                                    HistoryStore.saveHistoryUser(context, username);
                                                }
                                                dismissLoadingDialog();
                                                // 登录成功回调方法
                                                tokenProcess.afterLogin(resultJSON);
                                                finish();
                                            } else {
                                                android.os.Message msg = android.os.Message.obtain();
                                                if (!TextUtils.isEmpty(errorString)) {
                                                    msg.obj = errorString;
                                                } else {
                                                    msg.obj = new String("登录失败");
                                                }
                                                messageHandler.sendMessage(msg);
                                                // afterLogin also receives the result on failure,
                                                // after the error message has been queued.
                                                tokenProcess.afterLogin(resultJSON);
                                            }
                                        } else {
                                            messageHandler.obtainMessage(0, "登录失败").sendToTarget();
                                        }
                                    }
                                }.start();
                            } else {
                                android.os.Message msg = android.os.Message.obtain();
                                msg.obj = new String("token为空");
                                messageHandler.sendMessage(msg);
                            }
                        }

                    }
                });
            }
        } else if (v.getId() == ResourceUtil.getId(this, "sso_login_autologin_btn")) {
            // Clearing username keeps this login out of the history, because the success path
            // saves only non-empty names.
            username = "";
            if (authnHelper != null) {
                showLoadingDialog("登录中");
                // One-key request with no user name and the 'default' argument; the response
                // handling below follows the same steps as the password login.
                authnHelper.getAccessToken(appId, appKey, null, "default", new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject jsonTokenObject) {
                        if (jsonTokenObject == null) {
                            android.os.Message msg = android.os.Message.obtain();
                            msg.obj = "登录失败";
                            messageHandler.sendMessage(msg);
                            return;
                        }
                        int resultCode = jsonTokenObject.optInt("resultCode", -1);

                        if (resultCode != 102000) {
                            android.os.Message msg = android.os.Message.obtain();
                            String resultString = "";
                            switch (resultCode) {
                            case 103103:
                                resultString = "账号或密码错误";
                                break;
                            case 103105:
                                resultString = "账号或密码错误";
                                break;
                            case 103106:
                                resultString = "账号或密码错误";
                                break;
                            case 102201:
                                resultString = "自动登录失败";
                                break;
                            default:
                                break;
                            }
                            if (TextUtils.isEmpty(resultString)) {
                                msg.obj = jsonTokenObject.optString("resultString");
                            } else {
                                msg.obj = resultString;
                            }
                            messageHandler.sendMessage(msg);
                        } else {// 获取token成功
                            final String token = jsonTokenObject.optString("token", null);
                            if (!TextUtils.isEmpty(token)) {
                                new Thread() {

                                    @Override
                                    public void run() {
                                        if (tokenProcess != null) {
                                            JSONObject resultJSON = tokenProcess.parseToken(token);
                                            if (resultJSON == null) {
                                                messageHandler.obtainMessage(0, "登录失败").sendToTarget();
                                                return;
                                            }
                                            boolean result = resultJSON.optBoolean("result");
                                            resultJSON.optInt("errorCode");
                                            String errorString = resultJSON.optString("errorString");
                                            if (result) { // 登录成功
                                                if (!TextUtils.isEmpty(username)) {
                                                    HistoryStore.saveHistoryUser(context, username);
                                                }
                                                dismissLoadingDialog();
                                                tokenProcess.afterLogin(resultJSON);
                                                finish();
                                            } else {
                                                android.os.Message msg = android.os.Message.obtain();
                                                if (!TextUtils.isEmpty(errorString)) {
                                                    msg.obj = errorString;
                                                } else {
                                                    msg.obj = new String("登录失败");
                                                }
                                                messageHandler.sendMessage(msg);
                                                tokenProcess.afterLogin(resultJSON);
                                            }
                                        } else {
                                            messageHandler.obtainMessage(0, "登录失败").sendToTarget();
                                        }
                                    }
                                }.start();
                            } else {
                                android.os.Message msg = android.os.Message.obtain();
                                msg.obj = new String("token为空");
                                messageHandler.sendMessage(msg);
                            }
                        }

                    }
                });
            }

        } else if (v.getId() == ResourceUtil.getId(this, "sso_login_smslogin_tv")) {
            Intent intent = new Intent(LoginActivity.this, SmsLoginActivity.class);
            // Request code 50; onActivityResult finishes this screen when SMS login returns
            // RESULT_OK.
            startActivityForResult(intent, 50);
        } else if (v.getId() == ResourceUtil.getId(this, "sso_login_forgetpwd_tv")) {
            // 找回密码
            Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
            // The trimmed username is passed on only when PhoneUtil accepts it as a phone number,
            // while FROM_DEFAULT_LOGINACTIVITY is set on every launch.
            if (PhoneUtil.isPhoneNumber(usernameEdit.getText().toString().trim())) {
                intent.putExtra("INPUT_PHONENUMBER", usernameEdit.getText().toString().trim());
            }
            intent.putExtra("FROM_DEFAULT_LOGINACTIVITY", true);
            startActivityForResult(intent, 51);
        } else if (v.getId() == ResourceUtil.getId(this, "sso_login_thirdlogin_iv_1")) { // 第三方登录
            // AppUtil.isFastClick drops rapid repeat taps; each icon launches the event id that
            // initData assigned to its slot.
            if (!AppUtil.isFastClick())
                startThirdLogin(oneEventId);
        } else if (v.getId() == ResourceUtil.getId(this, "sso_login_thirdlogin_iv_2")) { // 第三方登录
            if (!AppUtil.isFastClick())
                startThirdLogin(twoEventId);
        } else if (v.getId() == ResourceUtil.getId(this, "sso_login_thirdlogin_iv_3")) { // 第三方登录
            if (!AppUtil.isFastClick())
                startThirdLogin(threeEventId);
        } else if (v.getId() == ResourceUtil.getId(this, "sso_login_thirdlogin_iv_4")) { // 第三方登录
            if (!AppUtil.isFastClick())
                startThirdLogin(fourEventId);
        } else if (v.getId() == ResourceUtil.getId(this, "sso_login_username_imgR")) {
            // 切换历史账号下拉框的显示
            historyFlag = !historyFlag;
            // Opening reloads the stored accounts and builds a fresh list, adapter and popup each
            // time.
            if (historyFlag) {
                usernameArrow.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "sso_up")));

                historyUserList = HistoryStore.getHistoryUsers(context);
                // With no stored accounts, historyFlag stays true and the arrow points up but
                // nothing is shown; the next click flips the flag back and resets the arrow.
                if (historyUserList != null && historyUserList.size() != 0) {
                    historyAdapter = new SuggestionAdapter(historyUserList);

                    historyListView = new ListView(context);
                    historyListView.setVerticalScrollBarEnabled(false);
                    historyListView.setDivider(null);
                    historyListView.setAdapter(historyAdapter);

                    // Up to three accounts wrap their content; more accounts are capped at three
                    // 32dp rows.
                    if (historyAdapter.getCount() <= 3) {
                        historyPopup = new PopupWindow(historyListView, usernameEdit.getWidth(), LayoutParams.WRAP_CONTENT);
                    } else {
                        historyPopup = new PopupWindow(historyListView, usernameEdit.getWidth(), DensityUtil.dip2px(context, 32) * 3);
                    }

                    historyPopup.setBackgroundDrawable(backgroundDrawable);
                    historyPopup.setOutsideTouchable(true);
                    historyPopup.setFocusable(false);

                    historyPopup.showAsDropDown(usernameEdit);
                    // Dismissal from any source clears the history references and restores the
                    // down arrow, so the next open starts from scratch.
                    historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        public void onDismiss() {
                            historyAdapter = null;
                            historyListView = null;
                            historyPopup = null;
                            usernameArrow
                                    .setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "sso_down")));

                        }
                    });
                }
            } else {
                usernameArrow.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(context, "sso_down")));
                dismissHistoryPopup();
            }
        }
    }

    /**
     * 处理登录结果回调
     */
    @Override
    protected void handleLoginResult(JSONObject resultJSON) {
        // A null result is reported as a login error through messageHandler, which also closes the
        // loading dialog.
        if (resultJSON == null) {
            android.os.Message msg = android.os.Message.obtain();
            msg.obj = new String("登录出错");
            messageHandler.sendMessage(msg);
            return;
        }
        // Follows the same steps as the token threads in onClick. On success it saves history for
        // a non-empty username, closes the loading dialog, calls afterLogin and finishes. On
        // failure it posts errorString or a default text and still calls afterLogin.
        boolean result = resultJSON.optBoolean("result");
        resultJSON.optInt("errorCode");
        String errorString = resultJSON.optString("errorString");
        if (result) { // 登录成功
            if (!TextUtils.isEmpty(username)) {
                HistoryStore.saveHistoryUser(context, username);
            }
            dismissLoadingDialog();
            // 登录成功回调方法
            tokenProcess.afterLogin(resultJSON);
            finish();
        } else {
            android.os.Message msg = android.os.Message.obtain();
            if (!TextUtils.isEmpty(errorString)) {
                msg.obj = errorString;
            } else {
                msg.obj = new String("登录失败");
            }
            messageHandler.sendMessage(msg);
            tokenProcess.afterLogin(resultJSON);
        }
    }

    /**
     * 获取子Activity返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the three request codes started here are handled; any other code is ignored.
        switch (requestCode) {
        case 52: // 注册页面返回的结果
            if (resultCode == Activity.RESULT_OK) {
                // 注册成功，关闭登录页
                finish();
            } else if (resultCode == 37) { // 回传注册的用户
                // Result code 37 from registration carries an account in ALREADY_REGISTER_USER. It
                // fills the username field only if it is a phone number, and the screen stays
                // open.
                if (data != null) {
                    String alreadyRegisterUser = data.getStringExtra("ALREADY_REGISTER_USER");
                    if (alreadyRegisterUser != null && PhoneUtil.isPhoneNumber(alreadyRegisterUser)) {
                        usernameEdit.setText(alreadyRegisterUser);
                    }
                }
                return;
            }
            break;
        case 50: // 短信登录成功
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
            break;
        // Request code 51 is the find-password screen; RESULT_OK closes this screen too.
        case 51:
            if (resultCode == Activity.RESULT_OK) { // 重置密码成功
                finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Infers keyboard visibility from how much of the content view lies below the visible window
     * frame, posts that state to handler, then re-anchors any open popup to the username field.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 监听窗口大小改变
        // 当前Activity最外层的Layout
        View rootView = LoginActivity.this.getWindow().getDecorView().findViewById(android.R.id.content);
        // 获取当前可见的窗口区域
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // 最外层Layout被遮挡的高度
        int rootInvisibleHeight = rootView.getBottom() - r.bottom;
        // rootInvisibleHeight >100 确定当前输入法可见情况
        boolean flag = rootInvisibleHeight > 100 * dm.density;

        // The hidden height must exceed 100dp in pixels. At density 3 the threshold is 300px, so a
        // content bottom of 2000 with a visible bottom of 1200 (800 hidden) counts as keyboard
        // shown and posts 1; otherwise 2 is posted.
        if (flag) {
            android.os.Message message = android.os.Message.obtain();
            message.obj = 1;
            handler.sendMessage(message);
        } else {
            android.os.Message message = android.os.Message.obtain();
            message.obj = 2;
            handler.sendMessage(message);
        }
        if (mailSuffixPopup != null) {
            // Passing -1 for width and height keeps each popup's current size while it moves with
            // the field.
            mailSuffixPopup.update(usernameEdit, -1, -1);
        }
        if (historyPopup != null) {
            historyPopup.update(usernameEdit, -1, -1);
        }
    }

    {
        // Created in an instance initializer, so it exists before onCreate registers the layout
        // listener that posts to it. msg.obj must be an Integer: 1 hides the logo and gives the
        // username block a 30dp top margin, and 2 shows the logo and sets the margin to zero.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (((Integer) msg.obj).intValue() == 2) {
                    logoImgvId.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) usernameLayout.getLayoutParams();
                    params.topMargin = DensityUtil.dip2px(context, 0);
                } else if (((Integer) msg.obj).intValue() == 1) {
                    logoImgvId.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) usernameLayout.getLayoutParams();
                    params.topMargin = DensityUtil.dip2px(context, 30);
                }
            };
        };
    }

    /**
     * Closes the suffix popup only if it is showing; the popup object itself is kept for reuse.
     */
    final void dismissMailPopup() {
        if (mailSuffixPopup != null && mailSuffixPopup.isShowing()) {
            mailSuffixPopup.dismiss();
        }
    }

    /**
     * Closes the history popup if it is showing and clears historyFlag, after which the popup's
     * dismiss listener nulls the history references. When nothing is showing, historyFlag is left
     * unchanged.
     */
    final void dismissHistoryPopup() {
        if (historyPopup != null && historyPopup.isShowing()) {
            historyPopup.dismiss();
            historyFlag = false;
        }
    }
}
