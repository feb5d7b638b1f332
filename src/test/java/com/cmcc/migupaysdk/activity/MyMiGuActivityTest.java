/*
 * Walks the payment-password screens reached from MyMiGuActivity, opened by
 * MiguPayExample.openWallet for a pass id and phone, against MiguPayService on the test server.
 * tap clicks a view, settles and opens the screen started next; newPassword enters one password on
 * step one and step two and presses step two's button. The tests set and then change a password,
 * reset a forgotten one with the SMS code MiguPayService reports, and switch on password-free
 * payment and change its limit.
 */
package com.cmcc.migupaysdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MiguPayService;
import stubs.server.StandInServer;

/** The payment password from the wallet: set, modify, forget by SMS, and password-free payment. */
@RunWith(AppTestRunner.class)
public class MyMiGuActivityTest {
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

	/**
	 * Returns the screen the click leads to: the Intent StartProgram.next gives for screen is
	 * passed to StartProgram.open after settling.
	 */
	private Activity tap(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		StartProgram.settle(server);
		return StartProgram.open(StartProgram.next(screen, server), server);
	}

	/**
	 * The view is cast to GridPasswordView and given the password through its a method; settling
	 * afterwards lets the entry's work run before the next check.
	 */
	private void type(View passwordView, String password) throws Exception {
		((GridPasswordView) passwordView).a(password);
		StartProgram.settle(server);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Step one and two of a new password, up to the step-two button. */
	private void newPassword(Activity stepOne, String password) throws Exception {
		// Step two comes from the Intent step one starts after the entry, with no button pressed
		// on step one.
		type(stepOne.findViewById(R.id.password_view), password);
		Activity stepTwo = StartProgram.open(StartProgram.next(stepOne, server), server);
		type(stepTwo.findViewById(R.id.password_view), password);
		stepTwo.findViewById(R.id.bt_next).performClick();
		StartProgram.settle(server);
	}

	/**
	 * The wallet's key row must already read as managing an existing password before the manage
	 * screen's modify row is tapped.
	 */
	private Activity modifyScreen(String passId, String phone) throws Exception {
		MyMiGuActivity wallet = MiguPayExample.openWallet(server, passId, phone);
		assertEquals("支付密码管理", text(wallet, R.id.tv_key_manage));
		return tap(tap(wallet, R.id.tv_key_manage), R.id.tv_modify_password);
	}

	@Test
	public void setThenModifyThePaymentPassword() throws Exception {
		MyMiGuActivity wallet = MiguPayExample.openWallet(server, "10086002", "13800138002");
		// This pass id has no password yet, so the row shows the set label, not the manage label
		// modifyScreen expects.
		assertEquals("设置支付密码", text(wallet, R.id.tv_key_manage));
		newPassword(tap(wallet, R.id.tv_key_manage), "246810");
		// The success screen is taken from the starts made by the wallet, not by step two.
		Activity done = StartProgram.open(StartProgram.next(wallet, server), server);
		assertTrue(done instanceof SetPasswordSuccessActivity);
		// One touch of the switch (down, a small drag, up) switches password-free payment off once.
		long now = SystemClock.uptimeMillis();
		// All three events share one time and the point (10, 10); afterwards the limit row is GONE
		// and the hint shows the off text.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			done.findViewById(R.id.switchbutton).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
		}
		StartProgram.settle(server);
		assertEquals(View.GONE, done.findViewById(R.id.rl_no_password_pay_limit).getVisibility());
		assertEquals("开通后，小额支付无需输入支付密码", text(done, R.id.tv_no_password_pay_hint));

		Activity modify = modifyScreen("10086002", "13800138002");
		type(modify.findViewById(R.id.password_view), "111111");
		// A wrong current password keeps the modify screen and shows the hint; the right one,
		// typed next, lets step one of the new password start.
		assertEquals("支付密码输入错误，请重新输入", text(modify, R.id.tv_edit_hint));
		type(modify.findViewById(R.id.password_view), "246810");
		newPassword(StartProgram.open(StartProgram.next(modify, server), server), "135790");
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(StartProgram.visibleTexts(result.getWindow().getDecorView()).contains("支付密码设置成功"));

		// The old password is now refused and the new one starts step one, so the change reached
		// the server.
		Activity again = modifyScreen("10086002", "13800138002");
		type(again.findViewById(R.id.password_view), "246810");
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_edit_hint).getVisibility());
		type(again.findViewById(R.id.password_view), "135790");
		assertTrue(StartProgram.next(again, server).getComponent().getClassName().endsWith("PasswordManageStepOneActivity"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		Activity forget = tap(modifyScreen(MiguPayExample.DEMO_PASS_ID, MiguPayExample.DEMO_PHONE), R.id.tv_forget);
		forget.findViewById(R.id.send_message).performClick();
		StartProgram.settle(server);
		assertEquals("验证码已发送，请注意查收短信", ShadowToast.getTextOfLatestToast());
		String code = MiguPayService.smsCode(MiguPayExample.DEMO_PHONE);
		TextView codeEdit = (TextView) forget.findViewById(R.id.et_message);

		// A code certain to differ from the sent one is typed first, whatever the server
		// generated.
		codeEdit.setText(code.equals("000000") ? "111111" : "000000");
		forget.findViewById(R.id.btnConfirm).performClick();
		StartProgram.settle(server);
		assertEquals(View.VISIBLE, forget.findViewById(R.id.messageHint).getVisibility());

		codeEdit.setText(code);
		Activity reset = tap(forget, R.id.btnConfirm);
		assertEquals("重置支付密码", text(reset, R.id.tv_title_name));
		newPassword(reset, "975310");
		assertTrue(StartProgram.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付密码设置成功"));
		Activity modify = modifyScreen(MiguPayExample.DEMO_PASS_ID, MiguPayExample.DEMO_PHONE);
		type(modify.findViewById(R.id.password_view), "975310");
		assertTrue(StartProgram.next(modify, server).getComponent().getClassName().endsWith("PasswordManageStepOneActivity"));
	}

	@Test
	public void passwordFreePaymentIsSwitchedOnWithItsLimit() throws Exception {
		MyMiGuActivity wallet = MiguPayExample.openWallet(server, MiguPayExample.DEMO_PASS_ID, MiguPayExample.DEMO_PHONE);
		Activity manage = tap(wallet, R.id.tv_key_manage);
		manage.findViewById(R.id.tv_no_password_pay).performClick();
		Intent toSettings = StartProgram.next(manage, server);
		// Built through its own ActivityController so the limit screen's Intent can later reach
		// this same instance with newIntent.
		ActivityController<SetNoPasswordPayActivity> controller = Robolectric.buildActivity(SetNoPasswordPayActivity.class, toSettings).setup();
		SetNoPasswordPayActivity settings = controller.get();
		StartProgram.settle(server);
		assertEquals("开通后，小额支付无需输入支付密码", text(settings, R.id.tv_no_password_pay_hint));
		assertEquals(View.GONE, settings.findViewById(R.id.rl_no_password_pay_limit).getVisibility());

		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN brings up the password dialog; its GridPasswordView is searched for
		// in the dialog window's decor view, which is outside the activity's layout.
		settings.findViewById(R.id.switchbutton).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
		type(find(dialog), "000000");
		// 000000 is refused in the dialog; 123456 then shows the limit row with the starting
		// amount.
		assertTrue(StartProgram.visibleTexts(dialog).contains("支付密码错误，请重新输入"));
		type(find(dialog), "123456");
		assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_no_password_pay_limit).getVisibility());
		assertEquals("单笔5元（500咪咕币）", text(settings, R.id.tv_no_password_pay_amount));

		// A new limit: the limit screen switches it on with that amount and goes back to the settings.
		Activity limits = tap(settings, R.id.rl_no_password_pay_limit);
		limits.findViewById(R.id.tv_limit_1000).performClick();
		StartProgram.settle(server);
		// The Intent the limit screen starts is handed to the open settings instance by newIntent,
		// which is how the 1,000 amount reaches it.
		controller.newIntent(StartProgram.next(limits, server));
		assertEquals("单笔10元（1,000咪咕币）", text(settings, R.id.tv_no_password_pay_amount));
		// Opening the settings Intent again builds a new instance, so the new limit was stored,
		// not only shown.
		Activity later = StartProgram.open(toSettings, server);
		assertEquals("单笔10元（1,000咪咕币）", text(later, R.id.tv_no_password_pay_amount));
		assertEquals("单笔不超过以下额度时无需输入支付密码", text(later, R.id.tv_no_password_pay_hint));
	}

	/**
	 * Depth-first search of the view tree; returns the first GridPasswordView met, or null when
	 * none is found.
	 */
	private static GridPasswordView find(View view) {
		if (view instanceof GridPasswordView) {
			return (GridPasswordView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridPasswordView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
