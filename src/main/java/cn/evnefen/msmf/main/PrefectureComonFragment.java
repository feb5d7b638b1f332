package cn.evnefen.msmf.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnefen.msmf.activity.MfPackageDetialActivity;
import cn.evnefen.msmf.adapter.HomePageItem;
import cn.evnefen.msmf.adapter.PrefectureAdapter;
import cn.evnefen.msmf.adapter.PrefectureInfo;
import cn.evnefen.msmf.jiekou.HttpCallback;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.MyHandler;
import cn.evnefen.msmf.util.PhoneUtil;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专区页面（免费专区、付费专区共用）：专区表情包的横幅列表，点开进入详情
 */
public class PrefectureComonFragment extends Fragment implements HttpCallback,
		AdapterView.OnItemClickListener {
	private String httpUrl;
	private boolean isFree;
	private PrefectureAdapter mAdapter;
	private MyHandler mHandler;
	private TextView waitText;

	/** true为免费专区，false为付费专区 */
	public void setPrice(boolean free) {
		isFree = free;
	}

	public void setHttpUrl(String url) {
		httpUrl = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_prefecture, container, false);
		ListView listView = (ListView) view.findViewById(R.id.prefecture_list);
		waitText = (TextView) view.findViewById(R.id.wait_text);
		mAdapter = new PrefectureAdapter(getActivity());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		mHandler = new MyHandler(getActivity());
		mHandler.setHttpDataListener(this);
		downloadTask(true, false);
		return view;
	}

	public void downloadTask(final boolean isNeedCache, final boolean isForceRefresh) {
		String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", null);
		final String figer = "token=1101" + "&userToken=" + "&imsi=" + Encrypt.encodeData(PhoneUtil.getImsi())
				+ "&imei=" + Encrypt.encodeData(PhoneUtil.getImei()) + "&channelId="
				+ MyApplication.getInstance().getChannel() + "&childrenChannel=" + MyApplication.getChildChannel()
				+ "&phone=" + Encrypt.encodeData(phoneNumber) + "&isFree=" + (isFree ? "1" : "0");
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClientUtil.doPostWithCache(httpUrl, figer.getBytes(), getActivity(), mHandler,
						isNeedCache, isForceRefresh);
			}
		}).start();
	}

	/** 支付完成：该包改为已订购；不知是哪个包时重新加载 */
	public void PayEndRefresh(String magicId) {
		for (int i = 0; magicId != null && i < mAdapter.getCount(); i++) {
			HomePageItem item = mAdapter.getItem(i).getItem();
			if (magicId.equals(item.getMagicId())) {
				item.setIsFree(true);
				return;
			}
		}
		downloadTask(true, true);
	}

	private void resolveData(String data) {
		if (!FileUtil.isDataExsit(data)) {
			return;
		}
		try {
			JSONArray array = new JSONObject(data).getJSONArray("listApperanceInfo");
			mAdapter.clearItem();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				HomePageItem item = new HomePageItem();
				item.setMagicId(json.optString("apperanceId"));
				item.setBgId(json.optString("apperanceNumber"));
				item.setMagicPkUrl(json.optString("expressionUrl"));
				item.setMagicName(json.optString("apperanceName"));
				item.setMagicPrice(json.optString("price"));
				item.setMagicPUrl(json.optString("smallPosterUrl"));
				item.setImageBageUrl(json.optString("magicSelfThumbnailZipUrl"));
				item.setMagicType(json.optString("magicType"));
				item.setCpName(json.optString("cpName"));
				item.setCpNumber(json.optString("cpNumber"));
				item.setAnimalCount(json.optInt("magicCount"));
				item.setContentID(json.optString("contentCode"));
				item.setProduct_id(json.optString("productCode"));
				item.setSize(json.optString("size"));
				item.setIntroduce(json.optString("description"));
				item.setIsFree("1".equals(json.optString("isOrder")));
				item.setIsStatement("1".equals(json.optString("isStatement")));
				PrefectureInfo info = new PrefectureInfo();
				info.setPreft_img_url(json.has("postersUrl") ? json.getString("postersUrl") : null);
				info.setItem(item);
				mAdapter.addItem(info);
			}
			waitText.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomePageItem item = mAdapter.getItem(position).getItem();
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("_id", item.getMagicId());
		bundle.putString("animal_content_id", item.getContentID());
		bundle.putString("animal_product_id", item.getProduct_id());
		bundle.putString("_type", item.getMagicType());
		bundle.putString("_number", item.getBgId());
		bundle.putString("_name", item.getMagicName());
		bundle.putString("_price", item.getMagicPrice());
		bundle.putString("_pakeage_url", item.getMagicPkUrl());
		bundle.putString("_local_img_url", item.getImageBageUrl());
		bundle.putString("_size", item.getSize());
		bundle.putString("_introduce", item.getIntroduce());
		bundle.putString("_bg_thum_url", item.getMagicPUrl());
		bundle.putString("cp_name", item.getCpName());
		bundle.putString("cp_number", item.getCpNumber());
		bundle.putBoolean("_free", item.getIsFree());
		bundle.putBoolean("is_statement", item.getIsStatement());
		bundle.putInt("animal_count", item.getAnimalCount());
		Intent intent = new Intent(getActivity(), MfPackageDetialActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onCache(String data, long lastUpdateTime) {
		resolveData(data);
	}

	@Override
	public void onStartloading() {
	}

	@Override
	public void onFailed() {
		waitText.setText(R.string.load_fail);
	}

	@Override
	public void onFinishloading(String data, long lastUpdateTime) {
		resolveData(data);
	}

	@Override
	public void onUpdateData(String data, long lastUpdateTime) {
		resolveData(data);
	}
}
