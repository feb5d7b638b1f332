/*
 * Walks the phone registration and password-change screens in Robolectric from a bare host
 * activity. Each screen is built from the intent the previous one started, its fields are filled
 * by id and its buttons clicked. pump then idles the main looper for a fixed second so that
 * replies can land. The login callback appends short markers to answers, so one string comparison
 * checks both which callbacks ran and their order.
 */
package com.melvenia.loginlib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.UserInfoDP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.SignInService;
import stubs.server.StandInServer;

/** Register by phone (J4) and change password (J6). */
@RunWith(AppTestRunner.class)
public class AccountScreensTest {
	private StandInServer server;
	private Activity host;
	/**
	 * Records callbacks as "register;" or "login <phone>;" so the whole sequence can be compared
	 * as one string.
	 */
	private final StringBuilder answers = new StringBuilder();
	private final ILoginCallBack callBack = new ILoginCallBack() {
		@Override
		public void response(LoginBean bean) {
			answers.append("login ").append(bean.phoneNum).append(';');
		}

		@Override
		public void onRegisterResponse(RegisterBean bean) {
			answers.append("register;");
		}
	};

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		UserInfoDP.clear();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Always runs all 20 passes of 50 ms, about 1 s, idling the main looper each time. Unlike a
	 * condition wait, it never ends early.
	 */
	private static void pump() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void registerByPhoneFromLoginScreenThenLogIn() throws Exception {
		LoginService.login(host, callBack, false);
		// The controller is kept, not just the activity, so the test can later drive the login
		// screen through its lifecycle.
		ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		LoginActivity login = loginScreen.get();
		login.findViewById(R.id.dm_btn_register).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		pump();

		fill(register, R.id.dm_edt_user, "13900001111");
		register.findViewById(R.id.dm_btn_get_verify).performClick();
		pump();
		// Reads the code SignInService issued for this number. The verify step can pass only if
		// the code request above reached it.
		fill(register, R.id.dm_edt_verify, SignInService.current.lastCode("13900001111"));
		fill(register, R.id.dm_edt_pwd, "newpass1");
		register.findViewById(R.id.dm_btn_register).performClick();
		pump();
		// The register screen finishing is the sign that registration succeeded.
		assertTrue(register.isFinishing());

		// back on the login screen with the new account filled in
		loginScreen.pause().stop().restart().start().resume();
		assertEquals("13900001111", ((EditText) login.findViewById(R.id.dm_edt_user)).getText().toString());
		assertEquals("注册成功", ((TextView) login.findViewById(R.id.dm_login_tips)).getText().toString());
		fill(login, R.id.dm_edt_pwd, "newpass1");
		login.findViewById(R.id.dm_btn_login).performClick();
		pump();
		// The register callback comes first, then the login with the new number. Any extra or
		// reordered callback breaks the string.
		assertEquals("register;login 13900001111;", answers.toString());
	}

	@Test
	public void changePasswordOfLoggedInUser() throws Exception {
		// The account must exist in SignInService before the login screen can sign in with it.
		SignInService.current.addAccount("13812345678", "secret88");
		LoginService.login(host, callBack, false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		fill(login, R.id.dm_edt_user, "13812345678");
		fill(login, R.id.dm_edt_pwd, "secret88");
		login.findViewById(R.id.dm_btn_login).performClick();
		pump();
		// Opened after the login, so the change acts on the logged-in account.
		LoginService.startChangePasswordActivity(host);
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();

		fill(screen, R.id.dm_edOldPassword, "secret88");
		fill(screen, R.id.dm_edNewPassword, "other222");
		fill(screen, R.id.dm_edTwicePassword, "other222");
		screen.findViewById(R.id.dm_btnSure).performClick();
		pump();

		assertTrue(screen.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		Context app = RuntimeEnvironment.getApplication();
		// Checks through LoginManager directly: the old password now fails and the new one
		// succeeds.
		assertFalse(LoginManager.loginByAccount(app, "13812345678", "secret88").isSuccess());
		assertTrue(LoginManager.loginByAccount(app, "13812345678", "other222").isSuccess());
	}
}
