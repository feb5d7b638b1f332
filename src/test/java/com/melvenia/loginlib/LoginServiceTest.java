/*
 * Tests the login library's entry points against the StandInServer. SignInService holds one known
 * phone account, added before each test, and UserInfoDP is cleared so that nobody starts logged
 * in. Most tests drive LoginService or the pay and login proxies from a bare host activity, then
 * wait. The wait helpers sleep and idle the main looper until a callback list fills, the screen
 * finishes or an error tip shows. Login callbacks collect into answers and payment codes into
 * payResults, so a step that reads the first answer clears its list beforehand.
 */
package com.melvenia.loginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;
import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginlib.ui.LoginActivity;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.iface.ICheckCallBack;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.iface.IPaymentCallBack;
import com.melvenia.loginsdk.iface.IQueryTrafficTicketCallBack;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.melvenia.loginsdk.ui.MobilePayDialog;
import com.melvenia.prize.ui.MyAwardsTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.SignInService;
import stubs.server.StandInServer;

@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class LoginServiceTest {
	private StandInServer server;
	private Activity host;
	/**
	 * Every LoginBean the login callback delivers, in order. A null entry is a real answer, as the
	 * auto-login-off case shows.
	 */
	private final List<LoginBean> answers = new ArrayList<LoginBean>();
	private final ILoginCallBack callBack = new ILoginCallBack() {
		@Override
		public void response(LoginBean bean) {
			answers.add(bean);
		}

		@Override
		public void onRegisterResponse(RegisterBean bean) {
		}
	};

	/**
	 * Result codes from the payment callback. confirmPayment clears the list before each tap and
	 * returns its first code.
	 */
	private final List<Integer> payResults = new ArrayList<Integer>();
	private final IPaymentCallBack payment = new IPaymentCallBack() {
		@Override
		public void payResult(int result, String svcId) {
			payResults.add(result);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		SignInService.current.addAccount("13812345678", "secret88");
		// Clears the stored user so each test starts logged out. The refused first order in the
		// phone-bill test depends on this.
		UserInfoDP.clear();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the login screen as LoginService.login does and signs in with the given password. */
	private LoginActivity loginThroughScreen(String password) throws InterruptedException {
		// With false, login is expected to start LoginActivity from the host. Robolectric does not
		// launch it, so the started intent is taken back and the screen is built from it.
		LoginService.login(host, callBack, false);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((EditText) screen.findViewById(R.id.dm_edt_user)).setText("13812345678");
		((EditText) screen.findViewById(R.id.dm_edt_pwd)).setText(password);
		screen.findViewById(R.id.dm_btn_login).performClick();
		waitFor(screen);
		return screen;
	}

	/**
	 * Stops on whichever comes first: an answer, the screen finishing, or the error tip showing.
	 * The cap is 200 passes of 50 ms, about 10 s. A wrong password only shows the tip, so that
	 * case ends the wait with no answer.
	 */
	private void waitFor(LoginActivity screen) throws InterruptedException {
		for (int i = 0; i < 200 && answers.isEmpty() && !screen.isFinishing()
				&& screen.findViewById(R.id.dm_err_tip).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void loginWithKnownPhoneAndPassword() throws Exception {
		LoginActivity screen = loginThroughScreen("secret88");

		assertEquals(1, answers.size());
		assertEquals("13812345678", answers.get(0).phoneNum);
		assertTrue(UserInfoDP.getUserInfo().isUserLogin());
		assertEquals("13812345678", UserInfoDP.getUserInfo().phoneNum);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStaysLoggedOut() throws Exception {
		LoginActivity screen = loginThroughScreen("wrong-one");

		TextView err = (TextView) screen.findViewById(R.id.dm_err_tip);
		assertEquals("密码错误", err.getText().toString());
		assertTrue(answers.isEmpty());
		assertFalse(UserInfoDP.getUserInfo().isUserLogin());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void logout() throws Exception {
		loginThroughScreen("secret88");

		// Logging out also switches auto-login off, as the getAutoLogin check afterwards expects
		// false.
		LoginService.logout();

		assertFalse(UserInfoDP.getUserInfo().isUserLogin());
		assertFalse(LoginService.getAutoLogin());
	}

	@Test
	public void trafficCouponTipForUnclaimedDataPrize() throws Exception {
		// Logs in through LoginManager directly, without the screen, as an account for which the
		// server reports an unclaimed data prize.
		assertTrue(LoginManager.loginByAccount(host, "13800138000", "123456").isSuccess());
		final List<String> fails = new ArrayList<String>();
		IQueryTrafficTicketCallBack failed = new IQueryTrafficTicketCallBack() {
			@Override
			public void queryFail(String msg) {
				fails.add(msg);
			}
		};
		LoginProxy.getInstance().queryTrafficCouponTips(host, failed);
		StartProgram.settle(server);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(StartProgram.visibleTexts(dialog.getWindow().getDecorView()).contains("您有流量奖品待领取：30M手机流量"));
		// The negative button closes the offer with a toast. A second query is needed below
		// because the positive button is tapped on a new dialog.
		dialog.findViewById(R.id.dm_btn_negative).performClick();
		assertEquals("可到我的奖品页面进行领取", ShadowToast.getTextOfLatestToast());

		// 马上领取 opens my prizes, which lists the prize
		LoginProxy.getInstance().queryTrafficCouponTips(host, failed);
		StartProgram.settle(server);
		ShadowDialog.getLatestDialog().findViewById(R.id.dm_btn_positive).performClick();
		// The positive button starts the prizes screen from the host, so the intent is taken from
		// the host's shadow and built into MyAwardsTabActivity.
		Activity prizes = Robolectric.buildActivity(MyAwardsTabActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		StartProgram.settle(server);
		assertTrue(StartProgram.visibleTexts(prizes.getWindow().getDecorView()).contains("30M手机流量"));

		// an account without one fails; nobody logged in gets the SDK's toast
		assertTrue(LoginManager.loginByAccount(host, "13800138009", "123456").isSuccess());
		LoginProxy.getInstance().queryTrafficCouponTips(host, failed);
		StartProgram.settle(server);
		assertEquals("[暂无待领取的流量奖品]", fails.toString());
		// With nobody logged in, the proxy answers with a toast rather than through the failure
		// callback checked above.
		UserInfoDP.clear();
		LoginProxy.getInstance().queryTrafficCouponTips(host, failed);
		assertEquals("查询流量券信息请先进行用户登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoLoginSwitch() throws Exception {
		loginThroughScreen("secret88");
		Context app = RuntimeEnvironment.getApplication();
		// A subscriber id is set before the background logins. The SMS login test below needs the
		// same setting to get past its no-SIM answer.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");

		// switched on: a background login signs in again with the stored account
		UserInfoDP.clear();
		answers.clear();
		// True asks for a background login with no screen to fill. waitForAnswer returns once the
		// callback fires.
		LoginService.login(host, callBack, true);
		waitForAnswer();
		assertEquals("13812345678", answers.get(0).phoneNum);
		assertTrue(UserInfoDP.getUserInfo().isUserLogin());

		// switched off: the background login answers null and nobody is logged in
		LoginService.setAutoLogin(false);
		UserInfoDP.clear();
		answers.clear();
		LoginService.login(host, callBack, true);
		waitForAnswer();
		// With auto-login off, the background login still calls back, but with null.
		assertNull(answers.get(0));
		assertFalse(UserInfoDP.getUserInfo().isUserLogin());
	}

	@Test
	public void phoneBillOrdersAskFirstAndStayUnpaidUntilATestPays() throws Exception {
		PayProxy pay = PayProxy.getInstance();
		// No user is logged in yet, so the order is refused with a toast and no pay dialog is ever
		// shown.
		pay.mobilePayContentOrder(host, null, payment, MobilePayDialog.PAY_BY_TEL_CHARGE, "600001", "00028230", "2元", "表情包");
		assertEquals("支付账号不能为空，请先进行登录...", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		loginThroughScreen("secret88");
		pay.mobilePayContentOrder(host, null, payment, MobilePayDialog.PAY_BY_TEL_CHARGE, "600001", "00028230", "2元", "表情包");
		// Until setPaid is called, every confirmed order comes back as 2. Content, combo and play
		// orders all stay unpaid.
		assertEquals(2, confirmPayment("表情包", "2元"));
		pay.mobilePayComboOrder(host, null, payment, "3", "1", "600002", "00028230", "5元/月", "表情包月");
		assertEquals(2, confirmPayment("表情包月", "5元/月"));
		pay.mobilePayPlayOrder(host, null, payment, new String[] { "sp1" }, "900003", "2", "cp1", "sag1", "ch1", "00028230", "1元", "单张表情");
		assertEquals(2, confirmPayment("单张表情", "1元"));

		// only the test's own call makes the next order paid
		SignInService.current.setPaid(true);
		pay.mobilePayContentOrder(host, null, payment, MobilePayDialog.PAY_BY_TEL_CHARGE, "600001", "00028230", "2元", "表情包");
		// The same content order now reports 1001.
		assertEquals(1001, confirmPayment("表情包", "2元"));
		// Index 3 is the fourth order, after the three unpaid ones, and it records the logged-in
		// phone.
		assertEquals("13812345678", SignInService.current.orders().get(3).get("user_mobile"));
	}

	/** Checks the pay dialog shows product, price and both buttons, taps 确定 and gives the pay result. */
	private int confirmPayment(String product, String price) throws InterruptedException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> texts = StartProgram.visibleTexts(dialog.getWindow().getDecorView());
		// Using the texts as the failure message shows what the dialog did display when an
		// expected string is missing.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList(product, price, "确定", "取消")));
		payResults.clear();
		// payResults was just cleared, so its first entry is this order's result. The dialog must
		// have closed by the time that result arrives.
		dialog.findViewById(R.id.migu_dm_btnSure).performClick();
		waitForAnswer(payResults);
		assertFalse(dialog.isShowing());
		return payResults.get(0);
	}

	@Test
	public void visitorLoginKeepsItsAnonymousId() throws Exception {
		LoginService.loginByVisitor(host, callBack);
		waitForAnswer();
		String id = answers.get(0).AnonymousId;
		assertFalse(id.isEmpty());
		// The id is kept locally: LoginManager.getAnonymousId returns the same value the callback
		// delivered.
		assertEquals(id, LoginManager.getAnonymousId(host));

		// the second visitor login sends the stored id and gets it back
		answers.clear();
		LoginService.loginByVisitor(host, callBack);
		waitForAnswer();
		assertEquals(id, answers.get(0).AnonymousId);
	}

	@Test
	public void smsLoginForWap() throws Exception {
		// No subscriber id is set yet, so the first attempt answers null and shows the no-SIM
		// toast.
		LoginService.loginBySmsForWap(host, callBack);
		waitForAnswer();
		assertNull(answers.get(0));
		assertEquals("没有SIM卡", ShadowToast.getTextOfLatestToast());

		// with a SIM the flag is texted; the carrier hands it over from a demo phone
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		answers.clear();
		LoginService.loginBySmsForWap(host, callBack);
		// The text may be sent after loginBySmsForWap returns, so this polls up to 100 times at 20
		// ms, about 2 s, until the shadow SmsManager holds a sent message. The looper is not idled
		// here.
		for (int i = 0; i < 100 && sms.getLastSentTextMessageParams() == null; i++) {
			Thread.sleep(20);
		}
		// Hands the texted content to SignInService as if it came from this phone, which becomes
		// the logged-in number.
		SignInService.current.smsReceived("13800138000", sms.getLastSentTextMessageParams().getText());
		waitForAnswer();
		assertEquals("13800138000", answers.get(0).phoneNum);

		// a flag never handed over is refused
		answers.clear();
		// Nothing is handed to SignInService this time, so the answer is a failed bean and a
		// toast.
		LoginService.loginBySmsForWap(host, callBack);
		waitForAnswer();
		assertFalse(answers.get(0).isSuccess());
		assertEquals("未收到短信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkAppIsRefused() throws Exception {
		final List<Boolean> results = new ArrayList<Boolean>();
		LoginService.checkApp(new ICheckCallBack() {
			@Override
			public void checkResponse(boolean result) {
				results.add(result);
			}
		});
		// Waits on results rather than answers, because checkApp reports through its own boolean
		// callback.
		waitForAnswer(results);
		assertEquals(Collections.singletonList(false), results);
	}

	private void waitForAnswer() throws InterruptedException {
		waitForAnswer(answers);
	}

	/** Waits up to 15 s: a refused SMS login for WAP takes 7 s (LoginBiz asks again after 2 s and 5 s). */
	private void waitForAnswer(List<?> list) throws InterruptedException {
		// 300 passes of 50 ms give the 15 s limit. The loop ends as soon as the list has any
		// entry, so only the first answer is certain to be present.
		for (int i = 0; i < 300 && list.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
