/*
 * Shows the signed-in user's phone number, point and coin balances, and an inbox of messages that
 * opens and closes in place. On create it starts GetUserIntegral, whose result fills the balances,
 * keeps integralBo and reveals the convert button. The convert dialog sends its amount through
 * converthandler, which reloads the balances on success. Opening the inbox or tapping the list
 * footer sends a query whose reply reaches handler, which groups, sorts and appends messages.
 * Pull-to-refresh runs QueryUserMessageTask instead, which replaces the list wholesale; all of
 * these mutate the one messageList the adapter shows.
 */
package com.dalretra.dm.emoji.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.loginsdk.sdk.ToastUtil;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.adapter.MessageListAdapter;
import com.dalretra.dm.emoji.api.EmojiRequestAPIImpl;
import com.dalretra.dm.emoji.model.IntegralBO;
import com.dalretra.dm.emoji.model.MessageBO;
import com.dalretra.dm.emoji.model.MessageReturnBO;
import com.dalretra.dm.libaray.base.BaseActivity;
import com.dalretra.dm.libaray.common.tool.NetWorkUtil;
import com.dalretra.dm.libaray.common.tool.PatternUtil;
import com.dalretra.dm.libaray.common.tool.StringUtil;
import com.dalretra.dm.libaray.service.http.HttpRequestFactory;
import com.dalretra.dm.libaray.widget.ConvertDialog;
import com.dalretra.dm.libaray.widget.pullrefresh.PullrefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人信息
 */
public class UserActivity extends BaseActivity implements PullrefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

	private TextView userPhoneTv;
	private TextView userPointTv; // 积分值
	private TextView userMcoinTv; // 漫币值
	private Button convertBtn;
	public RelativeLayout emojiMessageLayout; // 收件箱布局
	private RelativeLayout emojiMsgContentLayout;
	private EmojiRequestAPIImpl emojiRequestApi;
	/**
	 * Shared by doGetWeekMsg and doLoadMoreMsg; each clears it first so a request carries exactly
	 * one queryType.
	 */
	private List<NameValuePair> params;
	private LinearLayout loadLayout;
	private ImageView toastImg;
	private TextView toastTextView;
	private PullrefreshListView messageListview;
	/**
	 * The adapter holds this same instance, so it must be changed in place and followed by
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	private List<MessageBO> messageList; // 消息数据
	private MessageListAdapter messageListAdapter;
	protected View lvFootLayout; // 加载更多布局
	protected ProgressBar lvFootProgress; // 进度条
	protected TextView lvFoodTextView; // 加载更多文本
	private ConvertDialog convertDialog;
	/**
	 * Null until GetUserIntegral succeeds, and handed to ConvertDialog; the convert button only
	 * gets its listener in that same success path.
	 */
	private IntegralBO integralBo; // 积分值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		initActionBar(R.string.action_emojiuser, R.drawable.title_bg, R.drawable.title_icon_back, 0);
		userPhoneTv = (TextView) findViewById(R.id.textview_userphone);
		userPointTv = (TextView) findViewById(R.id.textview_userpoint);
		userMcoinTv = (TextView) findViewById(R.id.textview_usermcoin);
		convertBtn = (Button) findViewById(R.id.btn_convert);
		emojiMessageLayout = (RelativeLayout) findViewById(R.id.layout_message);
		emojiMsgContentLayout = (RelativeLayout) findViewById(R.id.layout_msgcontent);
		userPhoneTv.setText("手机号码：" + baseApplication.getUserPhoneNum());
		// 事件处理
		emojiMessageLayout.setOnClickListener(this);
		// 当前列表为空
		messageList = new ArrayList<MessageBO>();
		// 初始化
		emojiRequestApi = new EmojiRequestAPIImpl(UserActivity.this, baseApplication);
		params = new ArrayList<NameValuePair>();
		loadLayout = (LinearLayout) findViewById(R.id.layout_load);
		toastImg = (ImageView) findViewById(R.id.img_toast);
		toastTextView = (TextView) findViewById(R.id.textview_toast);
		// 模块子视图
		messageListview = (PullrefreshListView) findViewById(R.id.listview_message);
		// The adapter reads straight from messageList, so every later addAll or clear on it shows
		// up after a notify.
		messageListAdapter = new MessageListAdapter(UserActivity.this, messageList);
		// 实例化listview加载更多视图
		lvFootLayout = LayoutInflater.from(UserActivity.this).inflate(R.layout.widget_listview_foot, null);
		lvFootProgress = (ProgressBar) lvFootLayout.findViewById(R.id.listview_foot_progress);
		lvFoodTextView = (TextView) lvFootLayout.findViewById(R.id.listview_foot_more_tv);
		// 进度条不显示
		lvFootProgress.setVisibility(View.GONE);
		// The footer is added before setAdapter, the order older ListView versions require for
		// footers.
		messageListview.addFooterView(lvFootLayout);
		// 事件处理
		messageListview.setAdapter(messageListAdapter);
		messageListview.setOnRefreshListener(this);
		messageListview.setOnItemClickListener(this);
		// Footer taps reach onClick's default branch, which loads more messages.
		lvFootLayout.setOnClickListener(this);
		// 获取个人积分
		new GetUserIntegral().execute();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The default branch serves two views: the inbox header toggles the message area, and any
		// other id, in practice the footer, requests more messages.
		switch (v.getId()) {
			case R.id.btn_convert:// 积分兑换
				convertDialog = new ConvertDialog(context, baseApplication, R.style.MessageDialog, context.getString(R.string.action_convert), integralBo, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String convertNum = convertDialog.editNum.getText().toString();
						// The reply arrives on converthandler, which dismisses this dialog
						// whatever the outcome.
						emojiRequestApi.doIntegral(converthandler, "convertScore", convertNum);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						convertDialog.dismiss();
					}
				});
				convertDialog.show();
				break;
			default:
				if (v.getId() == R.id.layout_message) {
					if (emojiMsgContentLayout.getVisibility() == View.VISIBLE)
						emojiMsgContentLayout.setVisibility(View.GONE);
					else {
						emojiMsgContentLayout.setVisibility(View.VISIBLE);
						// The week's messages are queried only when the inbox header opens the
						// inbox while messageList is still empty, so repeated taps do not add the
						// same messages again.
						if (messageList.isEmpty())
							doGetWeekMsg();
					}
				} else {
					doLoadMoreMsg();
				}
				break;
		}
	}

	/**
	 * what 0 carries the server's error text in obj; what 1 means the conversion went through and
	 * triggers a fresh balance fetch so the shown points match the server.
	 */
	private Handler converthandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			convertDialog.dismiss();
			switch (msg.what) {
				case 0:// 兑换失败
					ToastUtil.displayToast(context, msg.obj.toString());
					break;
				case 1:// 兑换成功
					convertDialog.dismiss();
					ToastUtil.displayToast(context, "恭喜，兑换成功");
					// 转换成功重新申请个人积分
					new GetUserIntegral().execute();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 获取最近一周消息 
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:// 消息列表查询成功
					// Results from both the weekly query (queryType 1) and load-more (queryType 2)
					// land here and are appended, never replacing what is already listed.
					loadLayout.setVisibility(View.GONE);
					MessageReturnBO msgReturnBo = (MessageReturnBO) msg.obj;
					List<MessageBO> retData = msgReturnBo.content;
					if (retData != null && retData.size() > 0) {
						// Replies are grouped first, then sorted newest day first with
						// MessageComparator before being appended after existing rows.
						List<MessageBO> list = StringUtil.getMessageGroups(retData);
						Collections.sort(list, new MessageComparator());
						messageList.addAll(list);
						messageListAdapter.notifyDataSetChanged();
					} else {
						// An empty reply with rows already listed means load-more ran out; the
						// footer spinner being visible is the sign that a load-more was pending.
						// An empty reply with no rows shows the empty-state panel.
						if (messageList != null && messageList.size() > 0) {
							if (lvFootProgress.getVisibility() == View.VISIBLE) {
								lvFootProgress.setVisibility(View.GONE);
								lvFoodTextView.setText(R.string.no_more_data);// 显示没有更多数据
							}
						} else {
							toastImg.setBackgroundResource(R.drawable.emoji_load_fail);
							toastTextView.setText("亲，没有相关的数据~");
							loadLayout.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 0:// 消息列表查询失败
					// obj is expected to be non-null here, since its text is appended to the
					// failure message.
					toastImg.setBackgroundResource(R.drawable.emoji_load_fail);
					toastTextView.setText("亲，加载失败~" + msg.obj.toString());
					loadLayout.setVisibility(View.VISIBLE);
					break;

			}
		}
	};

	/**
	 * 获取最近一周消息 
	 */
	private void doGetWeekMsg() {
		// 判断当前网络是否可用
		if (NetWorkUtil.isNetworkAvailable(UserActivity.this)) {
			// Only the image and text are set; loadLayout visibility is left as the layout or an
			// earlier reply set it.
			toastImg.setBackgroundResource(R.drawable.emoji_loading);
			toastTextView.setText("亲，我正在努力加载~");
			params.clear();
			// 个人信息消息类型 1）近一周 2）更多
			params.add(new BasicNameValuePair("queryType", String.valueOf(1)));
			emojiRequestApi.doQueryUserMessage(handler, params);
		} else {
			toastImg.setBackgroundResource(R.drawable.emoji_load_fail);
			toastTextView.setText("亲，无法连接到网络，请检查网络配置~");
		}
	}

	/**
	 * 加载更多数据
	 */
	private void doLoadMoreMsg() {
		if (NetWorkUtil.isNetworkAvailable(UserActivity.this)) {
			// This visible spinner is what handler checks to decide whether an empty reply should
			// read as no more data.
			lvFootProgress.setVisibility(View.VISIBLE);
			lvFoodTextView.setText(R.string.loading_data);
			params.clear();
			// 个人信息消息类型 1）近一周 2）更多
			params.add(new BasicNameValuePair("queryType", String.valueOf(2)));
			// api调用
			emojiRequestApi.doQueryUserMessage(handler, params);
		} else {
			Toast.makeText(UserActivity.this, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void doLeftClick() {
		finish();
	}

	@Override
	public void doRightClick() {
	}

	/**
	 * 消息列表点击事件 
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// List rows sit one ahead of messageList, so row 1 maps to index 0.
		MessageBO messageBo = messageList.get(position - 1);
		// Only a valid message of type 2 opens BlagSuccessActivity with its validate code; every
		// other message opens the detail screen with the whole object.
		if (messageBo.messageType == 2 && messageBo.valid) {
			Intent intent = new Intent(context, BlagSuccessActivity.class);
			intent.putExtra("validCode", messageBo.validateCode);
			startActivity(intent);
		} else {
			Intent intent = new Intent(context, MessageDetailActivity.class);
			intent.putExtra("MessageBO", messageBo);
			startActivity(intent);
		}
	}

	/**
	 * 消息下拉刷新 
	 */
	@Override
	public void onRefresh() {
		// Without a network only a toast is shown and onRefreshComplete is not called.
		if (NetWorkUtil.isNetworkAvailable(UserActivity.this)) {
			new QueryUserMessageTask().execute();
		} else {
			Toast.makeText(UserActivity.this, R.string.msg_not_network, Toast.LENGTH_SHORT).show();
		}
	}

	/** 
	 * 消息更新
	 */
	private class QueryUserMessageTask extends AsyncTask<List<NameValuePair>, Void, List<MessageBO>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<MessageBO> doInBackground(List<NameValuePair>... param) {
			// Runs the request synchronously on the background thread and returns null for an
			// empty reply, non-JSON text or an unsuccessful result.
			List<MessageBO> retData = null;// 返回数据
			// Builds its parameters on emojiRequestApi.httpParams, the same list GetUserIntegral
			// clears and refills, so the two tasks share request state.
			emojiRequestApi.addCommonParams("queryUserMessage", baseApplication);
			emojiRequestApi.httpParams.add(new BasicNameValuePair("queryType", String.valueOf(2)));
			HttpRequestFactory httpRequest = HttpRequestFactory.requestWithURL(context, emojiRequestApi.httpRequestUrl, emojiRequestApi.httpParams);
			String text = httpRequest.startSyncRequestString();
			// 判断是否正确返回的数据
			if (!StringUtil.isEmpty(text) && PatternUtil.isJson(text)) {
				// jsonstr转换为javaBean 
				MessageReturnBO retJsonData = emojiRequestApi.gson.fromJson(text, MessageReturnBO.class);
				if (retJsonData != null && retJsonData.isSuccess()) {
					retData = retJsonData.content;
				}
			}
			return retData;
		}

		@Override
		protected void onPostExecute(List<MessageBO> result) {
			// 更新
			if (lvFootProgress.getVisibility() == View.VISIBLE) {
				// Resets a footer left spinning by a pending load-more back to its normal prompt.
				lvFootProgress.setVisibility(View.GONE);
				lvFoodTextView.setText(R.string.loading_more);
			}
			// A non-empty result replaces the list outright and is neither grouped nor sorted,
			// unlike handler's path; a null or empty result keeps the current rows.
			if (result != null && result.size() > 0) {
				messageList.clear();
				messageList.addAll(result);
				messageListAdapter.notifyDataSetChanged();
			}
			// Always ends the pull animation, whether or not data arrived.
			messageListview.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 消息时间排序 
	 */
	class MessageComparator implements Comparator<Object> {
		@SuppressLint("SimpleDateFormat")
		@Override
		public int compare(Object obj1, Object obj2) {
			// Orders by day, newest first: if msg1 falls a day after msg2, dt1 is greater and the
			// result is -1, so msg1 sorts ahead. Same day, an empty time or an unparseable time
			// gives 0, and Collections.sort keeps such pairs in their incoming order.
			int result = 0;

			MessageBO msg1 = (MessageBO) obj1;
			MessageBO msg2 = (MessageBO) obj2;

			if (!TextUtils.isEmpty(msg1.messageTime) && !TextUtils.isEmpty(msg2.messageTime)) {
				// Only the date part is parsed, so times within one day compare equal.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date dt1 = df.parse(msg1.messageTime);
					Date dt2 = df.parse(msg2.messageTime);
					if (dt1.getTime() < dt2.getTime()) {
						result = 1;
					} else if (dt1.getTime() > dt2.getTime()) {
						result = -1;
					}
				} catch (Exception e) {
				}
			}
			return result;
		}
	}

	/** 
	 * 获取个人积分信息 
	 */
	private class GetUserIntegral extends AsyncTask<List<NameValuePair>, Void, IntegralBO> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected IntegralBO doInBackground(List<NameValuePair>... param) {
			IntegralBO retData = null;// 返回数据
			// Cleared first so parameters left from another request on the shared list are not
			// sent with checkAllInfo.
			emojiRequestApi.httpParams.clear();
			emojiRequestApi.httpParams.add(new BasicNameValuePair("method", "checkAllInfo"));
			// The user is identified by the phone number held in baseApplication.
			emojiRequestApi.httpParams.add(new BasicNameValuePair("userId", baseApplication.getUserPhoneNum()));
			emojiRequestApi.httpParams.add(new BasicNameValuePair("queryType", String.valueOf(2)));
			HttpRequestFactory httpRequest = HttpRequestFactory.requestWithURL(context, emojiRequestApi.httpRequestUrl, emojiRequestApi.httpParams);
			String text = httpRequest.startSyncRequestString();
			// 判断是否正确返回的数据
			if (!StringUtil.isEmpty(text) && PatternUtil.isJson(text)) {
				// jsonstr转换为javaBean 
				IntegralBO retJsonData = emojiRequestApi.gson.fromJson(text, IntegralBO.class);
				if (retJsonData != null && retJsonData.isSuccess()) {
					retData = retJsonData;
				}
			}
			return retData;
		}

		@Override
		protected void onPostExecute(IntegralBO result) {
			super.onPostExecute(result);
			// 更新
			if (result != null) {
				// Stored even when scoreSum is empty, but the convert button is shown and wired
				// only when a points total is present.
				integralBo = result;
				if (!TextUtils.isEmpty(result.scoreSum)) {
					userPointTv.setText("积分值：" + result.scoreSum);
					convertBtn.setVisibility(View.VISIBLE);
					convertBtn.setOnClickListener(UserActivity.this);
				}
				// The coin balance is updated independently of the points total, so either may be
				// shown without the other.
				if (!TextUtils.isEmpty(result.remainAccount)) {
					userMcoinTv.setText("漫币值：" + result.remainAccount);
				}
			}
		}
	}
}
