package com.cmcc.migupaysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.evnefen.msmf.MiguPayExample;
import cn.evnefen.msmf.StartProgram;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.MiguPayService;
import stubs.server.StandInServer;

/** Paying by Migu coin: the password is checked, the payment answers unpaid, and paid once a test says so. */
@RunWith(AppTestRunner.class)
public class PayTypeActivityTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
	}

	@After
	public void tearDown() {
		MiguPayService.setPaid(false);
		server.stop();
	}

	@Test
	public void payByMiguCoinAnswersUnpaidAndShowsTheFailureScreen() throws Exception {
		// The wallet is opened before paying, and again at the end to read the balance.
		MiguPayExample.openWallet(server, MiguPayExample.DEMO_PASS_ID, MiguPayExample.DEMO_PHONE);
		Intent payIntent = MiguPayExample.payIntent(MiguPayExample.DEMO_PASS_ID, "P1", "200");
		// Built through a controller so the pay-again intent can reach this same instance with
		// newIntent.
		ActivityController<PayTypeActivity> controller = Robolectric.buildActivity(PayTypeActivity.class, payIntent).setup();
		PayTypeActivity pay = controller.get();
		GridPasswordView password = (GridPasswordView) pay.findViewById(R.id.gv_password_input);
		TextView status = (TextView) pay.findViewById(R.id.tv_password_status);

		password.a("654321");
		StartProgram.settle(server);
		assertEquals("支付密码错误，请重新输入", status.getText().toString());
		assertEquals("", password.a());
		assertFalse(pay.findViewById(R.id.bt_goToPay).isEnabled());

		password.a("123456");
		StartProgram.settle(server);
		assertTrue(pay.findViewById(R.id.bt_goToPay).isEnabled());
		pay.findViewById(R.id.bt_goToPay).performClick();
		StartProgram.settle(server);
		Activity failure = StartProgram.open(StartProgram.next(pay, server), server);
		assertTrue(failure instanceof MiguMoneyPayFailureActivity);
		assertEquals("支付失败", ((TextView) failure.findViewById(R.id.tv_title_name)).getText().toString());

		// Pay again: back to the pay screen with the password cleared; the test makes it paid.
		failure.findViewById(R.id.btn_pay_again).performClick();
		// The failure screen's next intent is delivered to the existing pay activity, so the same
		// password view is checked again.
		controller.newIntent(StartProgram.next(failure, server));
		assertEquals("", password.a());
		MiguPayService.setPaid(true);
		password.a("123456");
		StartProgram.settle(server);
		pay.findViewById(R.id.bt_goToPay).performClick();
		StartProgram.settle(server);
		Activity success = StartProgram.open(StartProgram.next(pay, server), server);
		assertEquals("支付咪咕币：200咪咕币", ((TextView) success.findViewById(R.id.tv_pay_number)).getText().toString());
		assertTrue(pay.isFinishing());
		MyMiGuActivity wallet = MiguPayExample.openWallet(server, MiguPayExample.DEMO_PASS_ID, MiguPayExample.DEMO_PHONE);
		// The demo account's 1,000 minus the 200 paid leaves 800, shown without a separator.
		assertEquals("800", ((TextView) wallet.findViewById(R.id.tv_total_migu)).getText().toString());
	}
}
