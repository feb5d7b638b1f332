/*
 * Each test starts the whole program through StartProgram against the StandInServer, opens the 我的
 * page from the side list and follows the screens each tap starts. StartProgram.settle runs after
 * every action that reaches the server. A screen is built with StartProgram.open from its parent's
 * next started intent, so each step must read the intent from the right parent: the application,
 * the login screen or the main activity. Codes the server issued are read back from SignInService.
 * The in-memory user is cleared before and after each test so that no login carries over.
 */
package com.melvenia.loginlib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melvenia.prize.ui.PrizeJobsTest.byText;
import static com.melvenia.prize.ui.PrizeJobsTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.UserInfoDP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.SignInService;
import stubs.server.StandInServer;

/**
 * The login screen's jobs from 我的 on the main screen, with the stand-in's demo accounts: password
 * reset, the upgrade to a Migu account, registering by email and its password reset, the custom
 * account's login, and auto-login at the program's next start.
 */
@RunWith(AppTestRunner.class)
public class LoginFromMainScreenTest {
	/**
	 * Accounts the server already knows. NOT_UPGRADED gets the upgrade offer at login, and CUSTOM
	 * is an account name rather than a phone number.
	 */
	private static final String DEMO = "13800138000";
	private static final String NOT_UPGRADED = "13800138009";
	private static final String CUSTOM = "manzai2024";
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		UserInfoDP.clear();
	}

	@After
	public void tearDown() {
		UserInfoDP.clear();
		server.stop();
	}

	private static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** 我的 on the main screen. */
	private View mine(FragActivity main) throws Exception {
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 4, 0);
		// Item 4 of the side list is 我的. Its page is the fragment in frag_detail, and its view is
		// returned only after settle has run.
		StartProgram.settle(server);
		return main.getSupportFragmentManager().findFragmentById(R.id.frag_detail).getView();
	}

	/** The login screen that tapping the row opens. */
	private LoginActivity loginScreen(View row) throws Exception {
		row.performClick();
		// The row starts the login screen through the application, so the intent is taken from the
		// application's shadow rather than the main activity's.
		return (LoginActivity) StartProgram.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), server);
	}

	private void logIn(LoginActivity login, String phone, String password) throws Exception {
		fill(login, R.id.dm_edt_user, phone);
		fill(login, R.id.dm_edt_pwd, password);
		login.findViewById(R.id.dm_btn_login).performClick();
		StartProgram.settle(server);
	}

	@Test
	public void resetPasswordWithTheSmsCodeThenLogInWithTheNewOne() throws Exception {
		LoginActivity login = loginScreen(mine(StartProgram.openMain(server)).findViewById(R.id.relativeLayout));
		login.findViewById(R.id.dm_getpwd_textview).performClick();
		GetbackPwdActivity reset = (GetbackPwdActivity) StartProgram.open(shadowOf(login).getNextStartedActivity(), server);
		fill(reset, R.id.dm_edt_user, DEMO);
		reset.findViewById(R.id.dm_btn_get_verify).performClick();
		StartProgram.settle(server);
		fill(reset, R.id.dm_edt_pwd, "newpass1");
		fill(reset, R.id.dm_edt_pwd_confirm, "newpass1");
		// A code the server never issued is refused with a toast, and the reset screen stays open.
		fill(reset, R.id.dm_edt_verify, "000000");
		reset.findViewById(R.id.dm_btn_reset_pwd).performClick();
		StartProgram.settle(server);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());

		fill(reset, R.id.dm_edt_verify, SignInService.current.lastCode(DEMO));
		reset.findViewById(R.id.dm_btn_reset_pwd).performClick();
		StartProgram.settle(server);
		assertTrue(reset.isFinishing());
		// Robolectric does not deliver activity results by itself, so the reset screen's result is
		// handed to the login screen by hand. The login screen then shows the reset number.
		shadowOf(login).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
		assertEquals(DEMO, text(login, R.id.dm_edt_user));

		// The earlier password now fails and the new one logs in.
		logIn(login, DEMO, "123456");
		assertEquals("密码错误", text(login, R.id.dm_err_tip));
		logIn(login, DEMO, "newpass1");
		assertTrue(login.isFinishing());
		assertTrue(UserInfoDP.getUserInfo().isUserLogin());
	}

	@Test
	public void resetCodeCanBeAskedForAgainAfterItsWaitIsCancelled() throws Exception {
		LoginActivity login = loginScreen(mine(StartProgram.openMain(server)).findViewById(R.id.relativeLayout));
		login.findViewById(R.id.dm_getpwd_textview).performClick();
		GetbackPwdActivity reset = (GetbackPwdActivity) StartProgram.open(shadowOf(login).getNextStartedActivity(), server);
		fill(reset, R.id.dm_edt_user, DEMO);
		reset.findViewById(R.id.dm_btn_get_verify).performClick();
		// Pressing back on the dialog shown while the code is requested cancels that wait. The
		// same button must then request a code again.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StartProgram.settle(server);
		reset.findViewById(R.id.dm_btn_get_verify).performClick();
		StartProgram.settle(server);
		assertEquals("验证码已发送，请注意查收短信", text(reset, R.id.dm_tips_get_verify));
	}

	/**
	 * Counts every ConfirmDialog shown so far in the test, not only the latest. A repeated offer
	 * therefore raises the count.
	 */
	private static int upgradeOffers() {
		int offers = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			offers += dialog instanceof ConfirmDialog ? 1 : 0;
		}
		return offers;
	}

	@Test
	public void accountThatNeedsTheUpgradeIsOfferedItUntilItUpgrades() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		View mine = mine(main);
		logIn(loginScreen(mine.findViewById(R.id.relativeLayout)), NOT_UPGRADED, "123456");
		assertEquals(1, upgradeOffers());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("账号升级", ((TextView) offer.findViewById(R.id.dm_title)).getText().toString());

		offer.findViewById(R.id.dm_btn_positive).performClick();
		// The offer starts the upgrade screen from the main activity, so the intent is read from
		// main.
		MiGuUpgradeActivity upgrade = (MiGuUpgradeActivity) StartProgram.open(shadowOf(main).getNextStartedActivity(), server);
		assertEquals("咪咕手机号：" + NOT_UPGRADED, text(upgrade, R.id.dm_tvMiguPhoneNumber));
		fill(upgrade, R.id.dm_edtPwd, "newpass2");
		fill(upgrade, R.id.dm_edtPwdConfirm, "newpass2");
		upgrade.findViewById(R.id.dm_btnQuickUpgrade).performClick();
		StartProgram.settle(server);
		assertTrue(upgrade.isFinishing());
		assertEquals("升级成功", ShadowToast.getTextOfLatestToast());

		// logged out, the next login (here from my prizes) offers nothing
		LoginService.logout();
		logIn(loginScreen(mine.findViewById(R.id.my_prize_layout)), NOT_UPGRADED, "newpass2");
		assertTrue(UserInfoDP.getUserInfo().isUserLogin());
		// Still one: the count includes the first login's offer, so the upgraded account's login
		// added none.
		assertEquals(1, upgradeOffers());
	}

	/** 注册 on the login screen, then its 邮箱注册 tab, with the image code loaded. */
	private RegisterActivity emailTab(LoginActivity login) throws Exception {
		login.findViewById(R.id.dm_btn_register).performClick();
		RegisterActivity register = (RegisterActivity) StartProgram.open(shadowOf(login).getNextStartedActivity(), server);
		tap(byText(register.getWindow().getDecorView(), "邮箱注册"));
		StartProgram.settle(server);
		// The image code must have loaded before the form is filled. Registering is checked
		// against the last image code the server issued.
		assertNotNull(((ImageView) register.findViewById(R.id.dm_img_email_verification)).getDrawable());
		fill(register, R.id.dm_edt_user, "fan@example.com");
		fill(register, R.id.dm_edt_pwd, "newpass3");
		fill(register, R.id.dm_edt_pwd_confirm, "newpass3");
		return register;
	}

	private void registerWithCode(RegisterActivity register, String code) throws Exception {
		fill(register, R.id.dm_edt_verification, code);
		register.findViewById(R.id.dm_email_register_confirm).performClick();
		StartProgram.settle(server);
	}

	@Test
	public void emailRegisterTakesTheImageCodeShownAndEachEmailOnceThenTheEmailLogsIn() throws Exception {
		LoginActivity login = loginScreen(mine(StartProgram.openMain(server)).findViewById(R.id.relativeLayout));
		RegisterActivity register = emailTab(login);
		// A wrong image code shows the error tip and keeps the register screen open.
		registerWithCode(register, "wrong");
		assertEquals("验证码错误", text(register, R.id.dm_err_tip));
		assertFalse(register.isFinishing());

		registerWithCode(register, SignInService.current.lastImageCode());
		assertTrue(register.isFinishing());
		// Resuming the login screen by hand lets it show the registered email in its tip.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
		assertEquals("邮箱fan@example.com注册成功", text(login, R.id.dm_login_tips));

		register = emailTab(login);
		// A second registration of the same email is refused with a toast, even with a fresh
		// correct code.
		registerWithCode(register, SignInService.current.lastImageCode());
		assertEquals("该邮箱已注册", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());

		// the email logs in with its password; a wrong password, and a text neither phone, email nor account, refused
		logIn(login, "fan@example.com", "wrongpass");
		assertEquals("密码错误", text(login, R.id.dm_err_tip));
		logIn(login, "fan@example", "newpass3");
		assertEquals("手机号格式不正确", text(login, R.id.dm_err_tip));
		logIn(login, "fan@example.com", "newpass3");
		assertTrue(login.isFinishing());
		assertTrue(UserInfoDP.getUserInfo().isUserLogin());
	}

	@Test
	public void emailPasswordResetGivesARegisteredEmailItsNewPassword() throws Exception {
		LoginActivity login = loginScreen(mine(StartProgram.openMain(server)).findViewById(R.id.relativeLayout));
		registerWithCode(emailTab(login), SignInService.current.lastImageCode());
		Context app = RuntimeEnvironment.getApplication();
		// The email reset is called through LoginManager directly. An unknown address gets a
		// message back, and a registered one succeeds and takes the new password.
		assertEquals("该邮箱尚未注册", LoginManager.getBackEmailPassword(app, "nobody@example.com", "newpass4").message);
		assertTrue(LoginManager.getBackEmailPassword(app, "fan@example.com", "newpass4").isSuccess());

		logIn(login, "fan@example.com", "newpass3");
		assertEquals("密码错误", text(login, R.id.dm_err_tip));
		logIn(login, "fan@example.com", "newpass4");
		assertTrue(login.isFinishing());
	}

	@Test
	public void customAccountLogsInWithItsPasswordAndShowsInMine() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		LoginActivity login = loginScreen(mine(main).findViewById(R.id.relativeLayout));
		logIn(login, "nobody2024", "abc12345");
		assertEquals("该账号不存在", text(login, R.id.dm_err_tip));
		logIn(login, CUSTOM, "wrongpass");
		assertEquals("密码错误", text(login, R.id.dm_err_tip));
		logIn(login, CUSTOM, "abc12345");
		assertTrue(login.isFinishing());
		// back on the main screen
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		StartProgram.settle(server);
		assertEquals(CUSTOM, ((TextView) main.findViewById(R.id.phoneNum)).getText().toString());
	}

	/** A later start of the program, as a tap on its icon begins it: the user in memory is gone. */
	private FragActivity restart() throws Exception {
		// Only UserInfoDP is cleared. Shared preferences written by earlier steps are left in
		// place for this start.
		UserInfoDP.clear();
		return StartProgram.followToMainScreen(StartProgram.open(StartProgram.launcherIntent(), server), server);
	}

	private boolean loggedIn(FragActivity main) throws Exception {
		// A visible relativeLayout2 on 我的 is taken to mean a user is logged in. The page is
		// reopened through mine each time.
		return mine(main).findViewById(R.id.relativeLayout2).getVisibility() == View.VISIBLE;
	}

	@Test
	public void nextStartLogsInInTheBackgroundWhileAutoLoginIsOn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		// isFirst_time is stored as false before the first restart, so every start below runs with
		// that flag already off.
		MyApplication.getUserInfoShared().edit().putBoolean("isFirst_time", false).commit();
		FragActivity main = restart();
		logIn(loginScreen(mine(main).findViewById(R.id.relativeLayout)), DEMO, "123456");

		main = restart();
		assertTrue(loggedIn(main));

		// 设置: auto-login off
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 5, 0);
		StartProgram.settle(server);
		main.findViewById(R.id.login_box).performClick();
		// With the switch off, the next start shows 我的 with no logged-in user.
		assertFalse(loggedIn(restart()));
	}
}
