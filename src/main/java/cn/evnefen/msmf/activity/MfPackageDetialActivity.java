/*
 * Detail page for one emoji package, filled from extras sent by the list screen. It starts and
 * binds DownLoadService, which receives this screen's handler. The download button asks the
 * service to fetch the package when it is free or owned. Otherwise, once the user is logged in, it
 * opens a pay dialog whose confirm asks the service to charge. The service reports progress and
 * results back through the handler, which updates the progress bar, the button text and the free
 * flag.
 */
package cn.evnefen.msmf.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evnefen.msmf.service.DownLoadService;
import cn.evnefen.msmf.ui.PayMagicDialog;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

/**
 * 表情包详情：显示列表传来的表情包信息，免费或已购的包可下载，付费包先支付
 */
public class MfPackageDetialActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extras, or an empty bundle; it also holds live state, since a successful payment sets
	 * _free here.
	 */
	private Bundle bundle;
	private View backButton;
	private View downButton;
	private TextView downText;
	private ProgressBar downBar;
	/**
	 * Null until the connection callback runs, and download-button clicks are ignored until then.
	 */
	private DownLoadService bindService;
	private PayMagicDialog payDialog;

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bindService = ((DownLoadService.ReadBinder) service).getService();
			// From here on the service posts its download and pay messages to this screen's
			// handler.
			bindService.setHandler(handler);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String magicId = msg.getData().getString("_magic_id");
			// Messages that carry another package's id, or no id, are ignored.
			if (magicId == null || !magicId.equals(bundle.getString("_id"))) {
				return false;
			}
			switch (msg.what) {
			case 9:// 下载进度
				downBar.setVisibility(View.VISIBLE);
				downBar.setProgress(msg.getData().getInt("_progress"));
				break;
			case 10:// 下载成功
				downBar.setVisibility(View.GONE);
				downText.setText(R.string.detail_downloaded);
				break;
			case 11:// 下载失败
			// Codes 11 and 12 reset the button text and then carry on into case 13's toast,
			// because there is no break between them.
			case 12:// 下载暂停
				downText.setText(R.string.detail_download);
			case 13:// 支付未成功：仍是付费包
				String remind = msg.getData().getString("remind");
				if (remind != null && !remind.equals("")) {
					ToastUtil.showMessage(MfPackageDetialActivity.this, remind);
				}
				break;
			case 14:// 支付成功，可以下载
				// Marks the package as owned, so isFree() now returns true and the next tap
				// downloads instead of paying.
				bundle.putBoolean("_free", true);
				downText.setText(R.string.detail_download);
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_magic_package_detail_view);
		bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		((TextView) findViewById(R.id.prize_top_title)).setText(bundle.getString("_name"));
		backButton = findViewById(R.id.prize_btn_goback);
		downButton = findViewById(R.id.linearlayout_download);
		downText = (TextView) findViewById(R.id.figure_buy);
		downBar = (ProgressBar) findViewById(R.id.down_pbar);
		backButton.setOnClickListener(this);
		downButton.setOnClickListener(this);

		((TextView) findViewById(R.id.magic_detail_name)).setText(bundle.getString("_name"));
		((TextView) findViewById(R.id.magic_detail_size)).setText(getString(
				R.string.detail_size, bundle.getString("_size")));
		((TextView) findViewById(R.id.magic_detail_price)).setText(isFree()
				? getString(R.string.detail_free)
				: getString(R.string.detail_price, bundle.getString("_price")));
		((TextView) findViewById(R.id.magic_detail_introduction)).setText(bundle
				.getString("_introduce"));
		((TextView) findViewById(R.id.magic_detail_timelimits)).setText(getString(
				R.string.detail_count, bundle.getInt("animal_count"),
				bundle.getString("cp_name")));
		findViewById(R.id.detail_statement).setVisibility(
				bundle.getBoolean("is_statement") ? View.VISIBLE : View.GONE);
		downText.setText(isFree() ? R.string.detail_download : R.string.detail_buy);
		String imgUrl = bundle.getString("_bg_thum_url");
		if (imgUrl != null) {
			ImageLoader.getInstance().displayImage(imgUrl,
					(ImageView) findViewById(R.id.magic_detail_img), MyApplication.getOptions());
		}

		// Started as well as bound, so the service keeps running after unbindService in onDestroy.
		Intent service = new Intent(this, DownLoadService.class);
		startService(service);
		bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/** 已订购或价格为0的包可直接下载 */
	private boolean isFree() {
		// For example, price "0" counts as free even when _free is false, while a missing price
		// with _free false does not.
		return bundle.getBoolean("_free") || "0".equals(bundle.getString("_price"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// True only between this screen's onResume and onPause.
		MyApplication.isDetaialShow = true;
	}

	@Override
	protected void onPause() {
		MyApplication.isDetaialShow = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unbindService(mServiceConnection);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == downButton && bindService != null) {
			if (isFree()) {
				downText.setText(R.string.detail_downloading);
				bindService.startDownLoadMagic(this, bundle.getString("_pakeage_url"),
						bundle.getString("_type"), bundle.getString("_id"),
						bundle.getString("_number"), bundle.getString("_name"),
						bundle.getString("_price"), bundle.getString("_introduce"),
						bundle.getString("animal_content_id"),
						bundle.getString("animal_product_id"), handler);
			} else if (PhoneUtil.getUserNumber() == null) {
				// A paid package needs a logged-in user number before the pay dialog is offered.
				ToastUtil.showMessage(this, getString(R.string.detail_login_first));
			} else {
				showPayDialog();
			}
		}
	}

	private void showPayDialog() {
		String manbi = MyApplication.getManbi();
		// Decides the pay path from the balance and the price; the service call below gets type
		// 113 when this is true, otherwise 111.
		final boolean payManbi = PhoneUtil.contrastPriceAndManbi(manbi, bundle.getString("_price"));
		payDialog = new PayMagicDialog(this, bundle.getString("_bg_thum_url"),
				bundle.getString("_price"), bundle.getString("_name"), manbi == null ? "0" : manbi,
				bundle.getString("_id"), payManbi, R.style.exitOut, false, null, null);
		payDialog.show();
		payDialog.caller.setFirmBack(new PayMagicDialog.PayConfirm() {
			@Override
			public void confirm(String price, String magicId) {
				payDialog.dismiss();
				bindService.startPayMagic(MfPackageDetialActivity.this,
						bundle.getString("_price"), bundle.getString("_id"),
						bundle.getString("_name"), payManbi ? 113 : 111,
						bundle.getString("cp_number"), bundle.getString("cp_name"),
						bundle.getString("animal_content_id"),
						bundle.getString("animal_product_id"));
			}
		});
	}
}
