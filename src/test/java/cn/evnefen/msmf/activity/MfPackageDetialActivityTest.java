/*
 * Opens the shop from the main screen and taps a paid package's row to reach
 * MfPackageDetialActivity. It checks that a purchase leaves the button on 购买 until BillingService
 * reports payment, and then turns it to 下载. setUp stores a user; tearDown resets the paid flag and
 * clears the user, so later tests start unpaid and without a user.
 */
package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.sdk.UserInfoDP;

import stubs.server.BillingService;
import stubs.server.StandInServer;

/** A paid package's row in the shop opens its detail screen, which buys it and takes the pay result. */
@RunWith(AppTestRunner.class)
public class MfPackageDetialActivityTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		LoginBean user = new LoginBean();
		user.phoneNum = "13800138004";
		UserInfoDP.setUserInfo(user);
	}

	@After
	public void tearDown() {
		BillingService.setPaid(false);
		UserInfoDP.clear();
		server.stop();
	}

	/**
	 * Clicks download, confirms in the latest dialog, and settles the server, so the pay result is
	 * in before the caller checks the toast or the button.
	 */
	private void buy(MfPackageDetialActivity detail) throws Exception {
		detail.findViewById(R.id.linearlayout_download).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		StartProgram.settle(server);
	}

	@Test
	public void paidPackageRowOpensItsDetailWhichTakesThePayResult() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		main.findViewById(R.id.head_shop_btn).performClick();
		StartProgram.settle(server);
		// the row of 熊猫日常 (id 102, costs 2)
		View row = main.getSupportFragmentManager().findFragmentById(R.id.frag_detail).getView().findViewWithTag("text102");
		// findViewWithTag finds a view inside the row, so the loop climbs parents up to the direct
		// child of the ListView, which is what getPositionForView needs.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		// performItemClick with the row's own position and id goes through the list's
		// OnItemClickListener just as a tap would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Intent started = Shadows.shadowOf(main).getNextStartedActivity();
		MfPackageDetialActivity detail = (MfPackageDetialActivity) StartProgram.open(started, server);
		TextView button = (TextView) detail.findViewById(R.id.figure_buy);
		assertEquals("熊猫日常", ((TextView) detail.findViewById(R.id.magic_detail_name)).getText().toString());
		assertEquals("购买", button.getText().toString());

		buy(detail);
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		assertEquals("购买", button.getText().toString());

		// Only after setPaid(true) does the same purchase flow end with the button reading 下载.
		BillingService.setPaid(true);
		buy(detail);
		assertEquals("下载", button.getText().toString());
	}
}
