/*
 * Tests InvokeMyMigu, the caller's entry to the wallet. MiguPayExample.openWallet opens
 * MyMiGuActivity for the demo account, whose balances, expiry tip and record pages are read. A
 * token string other than the one MiguPayService issued is refused with the server's message and
 * starts nothing. An InvokeMyMigu built with a null pass id reports an error containing 9007 to
 * its ErrorCallback and leaves its loading dialog closed.
 */
package com.cmcc.migupaysdk.chargemigu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.evnefen.msmf.MiguPayExample;
import cn.evnefen.msmf.StartProgram;

import com.cmcc.migupaysdk.activity.MyMiGuActivity;
import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import stubs.server.MiguPayService;
import stubs.server.StandInServer;

/** The caller's entry: a checked token opens the wallet; a refused one shows the server's error. */
@RunWith(AppTestRunner.class)
public class InvokeMyMiguTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void walletOpensWithBalanceAndRecordsAfterTheTokenCheck() throws Exception {
		MyMiGuActivity wallet = MiguPayExample.openWallet(server, MiguPayExample.DEMO_PASS_ID, MiguPayExample.DEMO_PHONE);
		assertEquals("1,000", text(wallet, R.id.tv_total_migu));
		assertEquals("700", text(wallet, R.id.tv_charged_migu));
		assertEquals("300", text(wallet, R.id.tv_donate_migu));
		assertEquals("您有50咪咕币即将过期，点此查看", text(wallet, R.id.tv_expired_num));
		assertEquals("支付密码管理", text(wallet, R.id.tv_key_manage));
		View pages = wallet.findViewById(R.id.vp_budget_details);
		// The record line is matched as one whole string among the texts StartProgram.visibleTexts
		// collects from the pager.
		assertTrue(StartProgram.visibleTexts(pages).contains("2015-12-10 20:00  表情包：萌宠日常  -300"));

		// The tip opens the gift records.
		wallet.findViewById(R.id.ll_tip_expired).performClick();
		StartProgram.settle(server);
		// Page index 2 holds the gift records, whose +200 line is checked once the pager has moved
		// there.
		assertEquals(2, ((ViewPager) pages).getCurrentItem());
		assertEquals(View.GONE, wallet.findViewById(R.id.ll_tip_expired).getVisibility());
		assertTrue(StartProgram.visibleTexts(pages).contains("2015-12-08 09:00  活动赠送  +200"));
	}

	@Test
	public void refusedTokenShowsTheServersError() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// A token is issued for the pass id, but InvokeMyMigu is given a different string, so the
		// server's check refuses it.
		MiguPayService.issueToken(MiguPayExample.DEMO_PASS_ID);
		new InvokeMyMigu(caller, "ST-altered", MiguPayExample.DEMO_PASS_ID, MiguPayExample.DEMO_PHONE, 1, server.url()).goToMyMigu();
		StartProgram.settle(server);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// No start was queued on the application, so the wallet did not open.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void requestThatCannotBeBuiltClosesTheWaitAndReportsTheError() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous callback hand a value back to the test.
		final String[] error = new String[1];
		InvokeMyMigu invoke = new InvokeMyMigu(caller, new InvokeMyMigu.ErrorCallback() {
			@Override
			public void handleErrorInfo(String errorInfo) {
				error[0] = errorInfo;
			}
		}, "ST-1", null, MiguPayExample.DEMO_PHONE, 1, server.url());
		// Nothing is settled before the checks, so the error reaches the callback and the dialog
		// is closed during goToMyMigu itself.
		invoke.goToMyMigu();
		assertFalse(invoke.loadingDialog.isShowing());
		assertTrue(error[0].contains("9007"));
	}
}
