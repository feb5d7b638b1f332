/*
 * Hosts the share screen: a horizontal menu of fixed function buttons plus downloaded content
 * items, and a container whose fragment changes with the selected menu entry. On creation it
 * builds the fixed menu, shows the default fragment, then starts a refresh chain. downloadTask
 * posts an encoded device request on a worker thread, the reply reaches MyHandler, resolveData
 * fills freeMap, and a PARSE_JSON_END message triggers loadData, whose database query returns as
 * ALL_END and rebuilds menuList. All worker results pass through MyHandler, so freeMap, menuList
 * and the adapter are changed only on the UI thread. The two receivers registered in onCreate and
 * the HomeWatcher started in initView are released in onDestroy.
 */
package cn.evnefen.msmf.wxmenue;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.evnefen.msmf.adapter.LocalItem;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.jiekou.HomeWatcher;
import cn.evnefen.msmf.ui.HorizontalListView;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.HashMapToJson;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;
import cn.evnefen.msmf.wxfragment.DefaultWxFragment;
import cn.evnefen.msmf.wxfragment.WxCommonUseFragment;
import cn.evnefen.msmf.wxfragment.WxFragActivity;
import cn.evnefen.msmf.wxfragment.WxLocalFragment;
import cn.evnefen.msmf.wxfragment.WxSearchFragment;
import cn.evnefen.petspeech.jnative.EncryptDataJNI;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：m伊家园微信界面
 * 
 */
public class WXMagicActivity extends FragmentActivity implements AdapterView.OnItemClickListener, HomeWatcher.OnHomeKeyListener {
	private HorizontalListView horizontallList;
	private WxMenueAdapter menueAdapter;
	/**
	 * Same list object the adapter holds; ALL_END refills it in place instead of replacing it, so
	 * the adapter sees the change after notifyDataSetChanged.
	 */
	private List<WxMenueBo> menuList;
	/**
	 * Fragment currently shown in R.id.wx_frag_detail; switchContent compares against it to skip a
	 * switch to the fragment already visible.
	 */
	private Fragment currentFragment;
	private MyHandler myHandler;

	private HomeWatcher mHomeWatcher;
	
	private Context mContext;
	/**
	 * Request code used to launch WxFragActivity; onActivityResult compares it with the result
	 * code, so that screen must finish with this value to trigger a reload.
	 */
	public static final int REQUEST_WXFRAG = 9;
	/**
	 * Handler message codes; network replies leave what at 0 and fall to the default branch, so
	 * these codes must stay non-zero.
	 */
	public final int ALL_END = 11;
	public final int PARSE_JSON_END = 12;
	/**
	 * Magic ids from the last server reply, each mapped to true. When empty there is no filter,
	 * and every stored item counts as usable in ALL_END.
	 */
	public HashMap<String, Boolean> freeMap = new HashMap<String, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().add(this);
		setContentView(R.layout.activity_wxmagic);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored globally so WxMenueAdapter can size menu icons by density; it must be set before
		// the adapter first draws.
		MyApplication.DENSITY = dm.density;
		mContext = this;
		// Created on the UI thread, so worker threads that post to it have their results handled
		// there.
		myHandler = new MyHandler();
		initView();
		initFragment();
		this.refreListItem();
		// Both receivers are unregistered in onDestroy, which throws if either was never
		// registered, so the two places must stay paired.
		loadBrodcast("down.refresh.wx.list.brodcast", downReciver);
		loadBrodcast("send.fwx.finish.app.brodcast", finishReciver);
	}
	
	/**
	 * 注册广播
	 * 
	 * @param action
	 * @param receiver
	 */
	public void loadBrodcast(String action, BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		registerReceiver(receiver, filter);
	}

	/**
	 * 收到刷新广播后，重新加载所有已下载数据
	 */
	BroadcastReceiver downReciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// This refresh only re-reads the database; it does not fetch freeMap again, so the
			// last server reply still filters the items.
			if (action.equals("down.refresh.wx.list.brodcast")) {
				loadData();
			}
		}
	};

	/**
	 * 往微信分享完成时，关闭相关界面
	 */
	BroadcastReceiver finishReciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("send.fwx.finish.app.brodcast")) {
				MyApplication.getInstance().removeWxActivities();
				MyApplication.getInstance().clearActivitys();
			}
		}
	};

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() current, since its extras are forwarded to WxFragActivity in
		// onItemClick.
		setIntent(intent);
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 初始化菜单列表
	 */
	private void initView() {
		horizontallList = (HorizontalListView) findViewById(R.id.listview_menu);
		// With a null list the menu holds only the three fixed buttons until the first ALL_END
		// arrives.
		menuList = WxMenueBo.initMenue(WXMagicActivity.this, null);

		menueAdapter = new WxMenueAdapter(this, menuList, horizontallList);
		// Position 1 is the 精品 button, matching the DefaultWxFragment that initFragment shows.
		menueAdapter.setCurrFocusPosition(1);
		horizontallList.setAdapter(menueAdapter);
		horizontallList.setOnItemClickListener(this);

		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setHomeKeyListener(this);
		mHomeWatcher.startListen();
	}

	private void initFragment() {
		DefaultWxFragment wxDefault = new DefaultWxFragment();
		currentFragment = wxDefault;
		// Only this first default fragment gets the launching intent's extras; the ones built
		// later by changeToDefault get none.
		wxDefault.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.wx_frag_detail, wxDefault).commit();
	}

	public void refreListItem() {
		// Without mounted external storage nothing is fetched or reloaded, so the menu keeps only
		// its fixed buttons.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			 downloadTask();
		} else {
			ToastUtil.showMessage(mContext, "请先插入SD卡！", Toast.LENGTH_SHORT);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; the request code is ignored.
		if (resultCode == REQUEST_WXFRAG) {
			// Focus returns to 精品 with the default fragment before the list is fetched again.
			resetChoice();
			refreListItem();
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
	/**
	 * 网络获取常用数据
	 */
	public void downloadTask() {
		String imsi = PhoneUtil.getImsi();
		String encode_imsi = Encrypt.encodeData(imsi);
		String imei = PhoneUtil.getImei();
		String encode_imei = Encrypt.encodeData(imei);
		// Null if no phone number has been saved; it is sent as is.
		String phone_number = MyApplication.getUserInfoShared().getString("phone_number", null);
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("phone", phone_number);
		info.put("token", "1101");
		info.put("imsi", encode_imsi);
		info.put("imei", encode_imei);
		String content = HashMapToJson.hashMapToJson(info);
		// The imsi and imei are encoded one by one, then the whole JSON body is encrypted natively
		// before sending.
		String encode_content = EncryptDataJNI.mcEncodeData(content);
		verifyDown(encode_content);
	}

	public void verifyDown(final String encode_content) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String download_url = "http://203.0.113.27:8090/msmfci/getMyApperanceList";
				// Blocking POST, hence the worker thread; its string result, including the error
				// marker, is posted unparsed.
				String json = HttpClientUtil.doPost(download_url, encode_content.getBytes(), mContext, 1);
				// what stays 0, so MyHandler routes this reply to its default branch.
				Message msg = Message.obtain();
				msg.obj = json;
				myHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 销毁时注销广播和Home键监听
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(downReciver);
		unregisterReceiver(finishReciver);
		mHomeWatcher.stopListen();
		MyApplication.getInstance().remove(this);
		super.onDestroy();
	}
	
	//加载魔法数据
	public void loadData() {
		Thread thread = new Thread(new searchTread());
		thread.start();
	}

	class searchTread implements Runnable {
		@Override
		public void run() {
			// Database read off the UI thread; the list is handed over as ALL_END.
			List<LocalItem> list = LocationDbHelper.query();
			Message m = new Message();
			m.what = ALL_END;
			m.obj = list;
			myHandler.sendMessage(m);
		}
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALL_END:
				// A null query result leaves the menu unchanged.
				if (msg.obj != null) {
					List<LocalItem> useItem = new Vector<LocalItem>();
					List<LocalItem> infos = (List<LocalItem>) msg.obj;
					int size = infos.size();
					for (int i = 0; i < size; i++) {
						// A fresh copy holding only id, name and image URL goes into the menu.
						LocalItem itemInfo = new LocalItem();
						itemInfo.setMagicId(infos.get(i).getMagicId());
						itemInfo.setMagicName(infos.get(i).getMagicName());
						itemInfo.setMagicBUrl(infos.get(i).getMagicBUrl());
						boolean isBuy = false;
						// With entries, only ids listed as true pass; empty, all pass. E.g.
						// freeMap {a=true} and stored ids a and b: b is skipped but its row stays
						// in the database.
						if (!freeMap.isEmpty() && freeMap.containsKey(itemInfo.getMagicId())) {
							isBuy = freeMap.get(itemInfo.getMagicId());
						} else if (freeMap.isEmpty()) {
							isBuy = true;
						}
						if (isBuy) {
							// A passing item is shown only if its info.xml exists; otherwise its
							// database row is deleted, so it will not appear again until it is
							// stored anew.
							File file = new File(Constants.FileOrDir.MAGIC_ANIMAL + itemInfo.getMagicId()
									+ "/info.xml");
							if (file.exists()) {
								useItem.add(itemInfo);
							} else if (!file.exists()) {
								LocationDbHelper.deleteByID(itemInfo.getMagicId());
							}
						} 
					}
					// initMenue places these content entries between 精品 and 更多魔法.
					List<WxMenueBo> list = WxMenueBo.doUpdateMenuData(useItem);
					List<WxMenueBo> infoList = WxMenueBo.initMenue(mContext, list);
					
					menuList.clear();
					menuList.addAll(infoList);
					
					menueAdapter.notifyDataSetChanged();
				}
				break;
			// After parsing, the database is read so the new freeMap is applied.
			case PARSE_JSON_END :
				loadData();
				break;
			default:
				// An HTTP error skips parsing and reloads with freeMap left as it was; any other
				// reply is parsed as the JSON list.
				if (msg.obj.equals(Constants.Error.HTTP_ERROR)) {
					loadData();
				} else {
					resolveData(msg.obj.toString());
				}
				break;
			}
		}
	}
	/**
	 * 解析下载回来的数据
	 * @param json
	 */
	public void resolveData(String json) {
		// A null or empty reply keeps the previous freeMap; PARSE_JSON_END is sent in every case.
		if(json != null && !json.equals("")) {
			if(!freeMap.isEmpty()) {
				freeMap.clear();
			}
			JSONArray jsonArr = null;
			try {
				// On a parse failure jsonArr stays null and freeMap ends up empty, which ALL_END
				// treats as no filter.
				jsonArr = new JSONArray(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			int length = 0;
			if(jsonArr != null) {
				length = jsonArr.length();
				if(length > 0) {
					for(int i = 0; i< length; i++) {
						// Each element is read as an object whose apperanceId becomes a freeMap
						// key.
						JSONObject jobj = (JSONObject) jsonArr.opt(i);
						String key = null;
						try {
							if(jobj.has("apperanceId")) {
								key = jobj.getString("apperanceId");
							}
							freeMap.put(key,true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		Message msg = new Message();
		msg.what = PARSE_JSON_END;
		myHandler.sendMessage(msg);
	}

	/**
	 * 菜单列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
		if (menueAdapter != null) {
			// The highlight moves before the fragment changes; getView compares each position with
			// this value.
			menueAdapter.setCurrFocusPosition(location);
			menueAdapter.notifyDataSetChanged();
			
			WxMenueBo menuObj = (WxMenueBo) menueAdapter.getItem(location);
			if (menuObj.menuType == WxMenueBo.CONTENT) {
				String magicId = menuObj.menueItem.getMagicId();
				// The chosen id is stored globally before the new local fragment is created.
				MyApplication.WxchoiceMagic = magicId;
				changeToLocal();
			} else if (menuObj.menuType == WxMenueBo.FUNCTION) {
				switch (menuObj.functionId) {
				case 2:
					changeToUse();
					break;
				case 3:
					changeToDefault();
					break;
				case 4:
					// The flag is saved before WxFragActivity starts with this screen's extras;
					// its result returns through onActivityResult.
					MyApplication.getUserInfoShared().edit().putBoolean("bundle_from_wx", true).commit();
					Intent intent = new Intent(this, WxFragActivity.class); 
					intent.putExtras(getIntent());
					startActivityForResult(intent, REQUEST_WXFRAG);
					break;
				default:
					break;
				}
			}
		}
	}

	public void switchContent(Fragment from, Fragment to) {
		if (currentFragment != to) {
			currentFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// Hide and show keep the earlier fragment alive with its state, unlike the changeTo
			// methods, which replace it.
			if (!to.isAdded()) // 先判断是否被add过
				transaction.hide(from).add(R.id.wx_frag_detail, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			else
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
		}
	}

	public void changeToLocal() {
		// Each change builds a new fragment and replaces the container, discarding the previous
		// one; commitAllowingStateLoss lets this run even after the activity state has been saved.
		WxLocalFragment localFragment = new WxLocalFragment();
		currentFragment = localFragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.wx_frag_detail, localFragment);
		transaction.commitAllowingStateLoss();
	}

	public void changeToDefault() {
		// Same replace pattern; reached from the 精品 button and from resetChoice.
		DefaultWxFragment usePastFragment = new DefaultWxFragment();
		currentFragment = usePastFragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.wx_frag_detail, usePastFragment);
		transaction.commitAllowingStateLoss();
	}

	public void changeToUse() {
		// Reached from the 常用 button.
		WxCommonUseFragment useFragment = new WxCommonUseFragment();
		currentFragment = useFragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.wx_frag_detail, useFragment);
		transaction.commitAllowingStateLoss();
	}
	
	public void changeToSearch() {
		WxSearchFragment searchFragment = new WxSearchFragment();
		currentFragment = searchFragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.wx_frag_detail, searchFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 重置选中的菜单
	 */
	public void resetChoice() {
		// Position 1 is 精品, the entry that matches the default fragment shown next.
		menueAdapter.setCurrFocusPosition(1);
		menueAdapter.notifyDataSetChanged();
		this.changeToDefault();
	}

	public void onHomeKeyPressed() {
		// Pressing Home clears the application's activity list.
		MyApplication.getInstance().clearActivitys();
	}

	public void onHomeKeyLongPressed() {
		
	}
}
