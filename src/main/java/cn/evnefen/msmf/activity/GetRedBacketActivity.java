/*
 * Red-packet campaign page. The get button opens a pick-up dialog whose share button swaps it for
 * a share dialog. That dialog sends the campaign link, with a title and description from
 * resources, to a WeChat chat or to WeChat Moments through MyApplication. Every cancel simply
 * dismisses the dialog that is showing.
 */
package cn.evnefen.msmf.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.evnefen.msmf.ui.PickUpRedPacketDialog;
import cn.evnefen.msmf.ui.RedEnvelopeDialog;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

/**
 * 领红包活动页：领取后把活动分享给微信好友或朋友圈
 */
public class GetRedBacketActivity extends BaseActivity implements OnClickListener {
	/**
	 * Campaign page link used by both share targets.
	 */
	private static final String RED_BACKET_URL = "http://campaign.example/yy/npage/market/14602/4619/firstQuarter/f4619_firstQuarter.jsp?cc=700003587";
	private View backButton;
	private View getButton;
	private PickUpRedPacketDialog pickUpDialog;
	private RedEnvelopeDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_red_backet_view);
		((TextView) findViewById(R.id.prize_top_title)).setText(R.string.red_backet_title);
		backButton = findViewById(R.id.prize_btn_goback);
		getButton = findViewById(R.id.buy_layout);
		backButton.setOnClickListener(this);
		getButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == getButton) {
			showPickUpDialog();
		}
	}

	private void showPickUpDialog() {
		// A fresh dialog is built on every tap, replacing the field that the listeners below
		// dismiss.
		pickUpDialog = new PickUpRedPacketDialog(this, R.style.exitOut);
		pickUpDialog.caller.setShareBtn(new PickUpRedPacketDialog.ShareRedBtn() {
			@Override
			public void shareBtn() {
				// Dismissed before the share dialog opens, so only one of the two dialogs is
				// showing at a time.
				pickUpDialog.dismiss();
				showShareDialog();
			}
		});
		pickUpDialog.caller.setFirmCancel(new PickUpRedPacketDialog.CancelRedBtn() {
			@Override
			public void cancel() {
				pickUpDialog.dismiss();
			}
		});
		pickUpDialog.show();
	}

	private void showShareDialog() {
		// Declared final so the anonymous listeners can capture them; desc serves both as the
		// shared text and as the dialog's visible content.
		final String title = getString(R.string.red_backet_share_title);
		final String desc = getString(R.string.red_backet_share_desc);
		shareDialog = new RedEnvelopeDialog(this, R.style.exitOut);
		shareDialog.caller.setWeiX(new RedEnvelopeDialog.ShareRedWeiX() {
			@Override
			public void shareWX() {
				shareDialog.dismiss();
				MyApplication.sendRedBacketToWX(title, desc, RED_BACKET_URL);
			}
		});
		shareDialog.caller.setWXPyq(new RedEnvelopeDialog.ShareRedWXPyq() {
			@Override
			public void shareWXP() {
				shareDialog.dismiss();
				MyApplication.sendRedBacketToWXPyq(title, desc, RED_BACKET_URL);
			}
		});
		shareDialog.caller.setFirmCancel(new RedEnvelopeDialog.CancelRedConfirm() {
			@Override
			public void cancel() {
				shareDialog.dismiss();
			}
		});
		shareDialog.show();
		shareDialog.setContent(desc);
	}
}
