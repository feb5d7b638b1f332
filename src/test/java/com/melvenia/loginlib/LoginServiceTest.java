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
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginlib.ui.LoginActivity;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.iface.IQueryTrafficTicketCallBack;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.melvenia.prize.ui.MyAwardsTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.evnefen.msmf.StartProgram;

import stubs.server.SignInService;
import stubs.server.StandInServer;

@RunWith(AppTestRunner.class)
@Config(sdk = 35)
public class LoginServiceTest {
	private StandInServer server;
	private Activity host;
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

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		SignInService.current.addAccount("13812345678", "secret88");
		UserInfoDP.clear();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the login screen as LoginService.login does and signs in with the given password. */
	private LoginActivity loginThroughScreen(String password) throws InterruptedException {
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

		LoginService.logout();

		assertFalse(UserInfoDP.getUserInfo().isUserLogin());
		assertFalse(LoginService.getAutoLogin());
	}

	@Test
	public void trafficCouponTipForUnclaimedDataPrize() throws Exception {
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
		dialog.findViewById(R.id.dm_btn_negative).performClick();
		assertEquals("可到我的奖品页面进行领取", ShadowToast.getTextOfLatestToast());

		// 马上领取 opens my prizes, which lists the prize
		LoginProxy.getInstance().queryTrafficCouponTips(host, failed);
		StartProgram.settle(server);
		ShadowDialog.getLatestDialog().findViewById(R.id.dm_btn_positive).performClick();
		Activity prizes = Robolectric.buildActivity(MyAwardsTabActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		StartProgram.settle(server);
		assertTrue(StartProgram.visibleTexts(prizes.getWindow().getDecorView()).contains("30M手机流量"));

		// an account without one fails; nobody logged in gets the SDK's toast
		assertTrue(LoginManager.loginByAccount(host, "13800138009", "123456").isSuccess());
		LoginProxy.getInstance().queryTrafficCouponTips(host, failed);
		StartProgram.settle(server);
		assertEquals("[暂无待领取的流量奖品]", fails.toString());
		UserInfoDP.clear();
		LoginProxy.getInstance().queryTrafficCouponTips(host, failed);
		assertEquals("查询流量券信息请先进行用户登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoLoginSwitch() throws Exception {
		loginThroughScreen("secret88");
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");

		// switched on: a background login signs in again with the stored account
		UserInfoDP.clear();
		answers.clear();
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
		assertNull(answers.get(0));
		assertFalse(UserInfoDP.getUserInfo().isUserLogin());
	}

	private void waitForAnswer() throws InterruptedException {
		for (int i = 0; i < 200 && answers.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
