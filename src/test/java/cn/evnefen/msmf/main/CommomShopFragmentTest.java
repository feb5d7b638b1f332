/*
 * Drives a paid-package purchase from the shop list under Robolectric against a StandInServer.
 * setUp starts the server, prepares the device and signs a user in by phone number; tearDown
 * resets the paid flag, the user and the server so the next test starts unpaid and signed out. The
 * test buys package 102 twice through buy(), first with BillingService reporting unpaid and then
 * paid, and checks the order, the toast, the price, the list item and the local database in turn.
 */
package cn.evnefen.msmf.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.adapter.HomePageItem;
import cn.evnefen.msmf.database.LocationDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.sdk.UserInfoDP;

import stubs.server.BillingService;
import stubs.server.StandInServer;

/** Buying a paid package from the shop list: unpaid it says so and stays priced; paid, it is ordered and downloaded. */
@RunWith(AppTestRunner.class)
public class CommomShopFragmentTest {
	/**
	 * Started fresh for each test and passed to every StartProgram call that waits for the
	 * program's work.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		LoginBean user = new LoginBean();
		user.phoneNum = "13800138004";
		// MemberService-style lookups aside, the order request must carry this phone number, as
		// the check on the last order's phone field shows.
		UserInfoDP.setUserInfo(user);
	}

	@After
	public void tearDown() {
		// BillingService keeps the paid state statically, so without this reset a later test would
		// find every purchase paid.
		BillingService.setPaid(false);
		// UserInfoDP keeps the signed-in user across tests unless cleared.
		UserInfoDP.clear();
		server.stop();
	}

	private void buy(TextView price) throws Exception {
		// The price button opens a confirmation dialog, and its confirm button places the order;
		// settle then lets the order round trip finish before the caller asserts.
		price.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		StartProgram.settle(server);
	}

	@Test
	public void paidPackageIsOrderedAndDownloaded() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		main.findViewById(R.id.head_shop_btn).performClick();
		StartProgram.settle(server);
		ViewPager tabs = (ViewPager) main.getSupportFragmentManager().findFragmentById(R.id.frag_detail).getView().findViewById(R.id.tab_pager);
		// 熊猫日常 (id 102) costs 2
		TextView price = (TextView) tabs.findViewWithTag("text102");
		assertEquals("2.00", price.getText().toString());

		buy(price);
		// The newest order is the last one in BillingService.orders, so orders placed earlier
		// don't affect this check.
		assertEquals("13800138004", BillingService.orders.get(BillingService.orders.size() - 1).get("phone"));
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		// The view is looked up by tag again, so a rebuilt row is still found; while unpaid the
		// price must stay 2.00.
		assertEquals("2.00", ((TextView) tabs.findViewWithTag("text102")).getText().toString());

		// From here BillingService reports orders as paid, so the same buy path completes the
		// purchase.
		BillingService.setPaid(true);
		buy((TextView) tabs.findViewWithTag("text102"));
		// the list that sold shows the package as ordered, and the bought package is downloaded
		android.view.View row = tabs.findViewWithTag("text102");
		// Climbs from the price view to the row that is a direct child of the ListView, because
		// getPositionForView needs a child of the list itself.
		while (!(row.getParent() instanceof ListView)) {
			row = (android.view.View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		// On the bought item, getIsFree returning true is how the list shows that the package has
		// been ordered.
		assertTrue(((HomePageItem) list.getItemAtPosition(list.getPositionForView(row))).getIsFree());
		// The download runs in the background, so this waits up to 50 settle rounds for package
		// 102 to appear in LocationDbHelper; the assertion below fails if it never does.
		for (int i = 0; i < 50 && LocationDbHelper.queryByMagicId("102").isEmpty(); i++) {
			StartProgram.settle(server);
		}
		assertEquals("熊猫日常", LocationDbHelper.queryByMagicId("102").get(0).getMagicName());
	}
}
