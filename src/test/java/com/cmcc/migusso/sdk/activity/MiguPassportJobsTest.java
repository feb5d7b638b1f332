/*
 * Runs the passport screens as a caller app starts them, through helpers from MiguPassportExample:
 * loginScreen and openStarted give the screen started last, type fills a field, tap clicks a view
 * with the server passed along, and tokens holds what the caller received. PassportService.current
 * answers on the server side, giving the last SMS code sent to a phone and the account a token
 * belongs to. The tests cover password login, a caller whose TokenProcess turns the token down, a
 * missing app.server property, registering, password reset, SMS login, and user-centre changes of
 * nickname, phone and, for a third-party account, password.
 */
package com.cmcc.migusso.sdk.activity;

import static cn.evnefen.msmf.MiguPassportExample.APP_ID;
import static cn.evnefen.msmf.MiguPassportExample.APP_KEY;
import static cn.evnefen.msmf.MiguPassportExample.PASSWORD;
import static cn.evnefen.msmf.MiguPassportExample.PHONE;
import static cn.evnefen.msmf.MiguPassportExample.callerApp;
import static cn.evnefen.msmf.MiguPassportExample.edits;
import static cn.evnefen.msmf.MiguPassportExample.loginScreen;
import static cn.evnefen.msmf.MiguPassportExample.openStarted;
import static cn.evnefen.msmf.MiguPassportExample.returnTo;
import static cn.evnefen.msmf.MiguPassportExample.tap;
import static cn.evnefen.msmf.MiguPassportExample.tokens;
import static cn.evnefen.msmf.MiguPassportExample.type;
import static com.melvenia.prize.ui.PrizeJobsTest.byText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.dialog.AccountErrorDialog;
import com.cmcc.migusso.sdk.dialog.MessageDialog;
import com.cmcc.util.HistoryStore;
import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PassportService;
import stubs.server.StandInServer;

/** The passport SDK's jobs, from the screens the caller app opens (MiguPassportExample). */
@RunWith(AppTestRunner.class)
public class MiguPassportJobsTest {

	StandInServer server;

	@Before
	public void start() throws IOException {
		server = StandInServer.startForSetting();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void passwordLogin_wrongPasswordRefused_rightOneGivesTheCallerAToken() throws Exception {
		Activity login = loginScreen(server);
		type(login, R.id.sso_login_username_edt, PHONE);
		type(login, R.id.sso_login_password_edt, "wrong-password");
		tap(login.findViewById(R.id.sso_login_btn), server);
		// The wrong password ends in AccountErrorDialog with no token and the screen open; once
		// the dialog is dismissed the same screen retries with the right password.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AccountErrorDialog);
		assertTrue(tokens.isEmpty());
		assertFalse(login.isFinishing());

		ShadowDialog.getLatestDialog().dismiss();
		type(login, R.id.sso_login_password_edt, PASSWORD);
		tap(login.findViewById(R.id.sso_login_btn), server);
		assertEquals(PHONE, PassportService.current.accountOf(tokens.get(0)));
		assertTrue(login.isFinishing());
		// The logged-in phone comes first in HistoryStore's user list.
		assertEquals(PHONE, HistoryStore.getHistoryUsers(login).get(0));
	}

	/** A caller app whose TokenProcess turns the token down: the login screen says the login failed. */
	@Test
	public void passwordLogin_tokenTurnedDownByTheCaller_failureShown() throws Exception {
		AuthnHelper helper = callerApp();
		// parseToken returns null for every token, which is what turns the login into a failure
		// shown on the screen.
		helper.setTokenProcess(new TokenProcess() {
			@Override
			public JSONObject parseToken(String token) {
				return null;
			}

			@Override
			public void afterLogin(JSONObject result) {
			}
		});
		// The helper is called directly so that its TokenProcess applies; this call starts the
		// login screen that openStarted then brings up.
		helper.getAccessTokenByCondition(APP_ID, APP_KEY, 2, null, null, null);
		Activity login = openStarted(server);
		type(login, R.id.sso_login_username_edt, PHONE);
		type(login, R.id.sso_login_password_edt, PASSWORD);
		tap(login.findViewById(R.id.sso_login_btn), server);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MessageDialog);
		assertNotNull(byText(dialog.getWindow().getDecorView(), "登录失败"));
		assertFalse(login.isFinishing());
	}

	/** The SDK names no passport address: without the setting a login answers that there is no network. */
	@Test
	public void withoutTheServerSetting_loginAnswersNetworkUnavailable() throws Exception {
		Activity login = loginScreen(server);
		type(login, R.id.sso_login_username_edt, PHONE);
		type(login, R.id.sso_login_password_edt, PASSWORD);
		// clearProperty returns the old value, which the finally block puts back even if the tap
		// throws, so later tests still find app.server.
		String setting = System.clearProperty("app.server");
		try {
			tap(login.findViewById(R.id.sso_login_btn), server);
		} finally {
			System.setProperty("app.server", setting);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MessageDialog);
		assertNotNull(byText(dialog.getWindow().getDecorView(), "网络不可用，请稍后重试~"));
		assertTrue(tokens.isEmpty());
		// No request reached the passport path, so the no-network answer came without a network
		// attempt.
		assertTrue(server.received(PassportService.PATH).isEmpty());
	}

	@Test
	public void registerWithSmsCode_emptyOrWrongCodeRefused_thenLoggedIn() throws Exception {
		String newPhone = "13912345678";
		Activity login = loginScreen(server);
		tap(byText(login.getWindow().getDecorView(), "注册"), server);
		Activity register = openStarted(server);
		type(register, R.id.sso_register_pwd_edt, "abc123");
		String code = smsCode(register, R.id.sso_register_username_edt, newPhone, R.id.sso_register_getsms_btn);
		assertTrue(((TextView) register.findViewById(R.id.sso_register_getsms_btn)).getText().toString().endsWith("秒后重新获取"));
		// The countdown text and the disabled register button are checked while the code field is
		// still empty.
		assertFalse("no code, no register", register.findViewById(R.id.sso_register_btn).isEnabled());

		// The wrong code differs from the sent one whatever the server generated.
		type(register, R.id.sso_register_smscode_edt, code.equals("123456") ? "654321" : "123456");
		tap(register.findViewById(R.id.sso_register_btn), server);
		assertEquals("短信验证码输入有误", ((TextView) register.findViewById(R.id.sso_register_smscode_errtv)).getText().toString());
		assertTrue(tokens.isEmpty());

		type(register, R.id.sso_register_smscode_edt, code);
		tap(register.findViewById(R.id.sso_register_btn), server);
		assertLoggedIn(newPhone, register);
	}

	/** The caller app hands the register screen an empty login result: the screen says so and closes. */
	@Test
	public void registerScreen_emptyLoginResultFromTheCaller_failureShown() throws Exception {
		Activity login = loginScreen(server);
		tap(byText(login.getWindow().getDecorView(), "注册"), server);
		Activity register = openStarted(server);
		MiguUI.getInstance().notifyCurrentActivity(null);
		StartProgram.settle(server);
		assertEquals("登录出错", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
	}

	/** The new password is set with an SMS code, then the screen logs in with it. */
	@Test
	public void resetPasswordBySmsCode_thenLoggedInWithTheNewOne() throws Exception {
		Activity login = loginScreen(server);
		tap(login.findViewById(R.id.sso_login_forgetpwd_tv), server);
		Activity find = openStarted(server);
		// The code is requested and typed before the new password; the find screen itself logs in,
		// so assertLoggedIn applies to it.
		type(find, R.id.sso_findpwd_smscode_edt, smsCode(find, R.id.sso_findpwd_username_edt, PHONE, R.id.sso_findpwd_getsms_btn));
		type(find, R.id.sso_findpwd_pwd_edt, "newpass8");
		tap(find.findViewById(R.id.sso_findpwd_btn), server);
		assertLoggedIn(PHONE, find);
	}

	@Test
	public void smsLogin() throws Exception {
		Activity login = loginScreen(server);
		tap(login.findViewById(R.id.sso_login_smslogin_tv), server);
		Activity sms = openStarted(server);
		type(sms, R.id.sso_smslogin_smscode_edt, smsCode(sms, R.id.sso_smslogin_username_edt, PHONE, R.id.sso_smsmlogin_getsms_btn));
		tap(sms.findViewById(R.id.sso_smsmlogin_login_btn), server);
		assertLoggedIn(PHONE, sms);
	}

	@Test
	public void userCentre_changeNickname() throws Exception {
		Activity centre = userCentre(PHONE);
		tap(row(centre, "昵称"), server);
		Activity change = openStarted(server);
		// The first EditText in the screen's tree is taken as the nickname field.
		edits(change.getWindow().getDecorView()).get(0).setText("咪咕小表情");
		tap(byText(change.getWindow().getDecorView(), "保存"), server);
		assertTrue(change.isFinishing());
		// returnTo gets the centre and the closed screen before the centre's text is read; a
		// freshly opened centre must also show the name, so it was stored.
		returnTo(centre, change);
		assertNotNull(byText(centre.getWindow().getDecorView(), "咪咕小表情"));
		assertTrue(StartProgram.visibleTexts(userCentre(PHONE).getWindow().getDecorView()).contains("咪咕小表情"));
	}

	/** The old phone is verified by SMS code, then the new one is bound with its own code. */
	@Test
	public void userCentre_bindNewPhone() throws Exception {
		String newPhone = "13711112222";
		Activity centre = userCentre(PHONE);
		tap(row(centre, "手机号码"), server);
		Activity verify = openStarted(server);
		// These buttons are found by style resource ids: the Info one is tapped before a code is
		// read, the Line2 one to confirm.
		tap(verify.findViewById(R.style.TextAppearance_StatusBar_EventContent_Info), server);
		edits(verify.getWindow().getDecorView()).get(0).setText(PassportService.current.lastCode(PHONE));
		tap(verify.findViewById(R.style.TextAppearance_StatusBar_EventContent_Line2), server);
		Activity bind = bindScreen(newPhone);
		// Closing unwinds in order: bind returns to verify, which finishes, then verify returns to
		// the centre.
		returnTo(verify, bind);
		assertTrue(verify.isFinishing());
		returnTo(centre, verify);
		assertNotNull(byText(centre.getWindow().getDecorView(), newPhone));
		// A centre opened by the new phone shows it, so the account is now found by that phone.
		assertTrue(StartProgram.visibleTexts(userCentre(newPhone).getWindow().getDecorView()).contains(newPhone));
	}

	/**
	 * A third-party login's account, known by its pass id, has no phone and no password: the user
	 * centre binds a phone with its SMS code and sets a password, which then logs in with the phone.
	 */
	@Test
	public void thirdPartyAccount_bindsPhoneAndSetsPassword_thenLogsInWithThem() throws Exception {
		String phone = "13622223333";
		JSONObject[] thirdLogin = new JSONObject[1];
		AuthnHelper helper = callerApp();
		// setThirdAuthn puts a handler behind third-party button 1; tapping
		// sso_login_thirdlogin_iv_1 runs it, and it logs in by third-party id and keeps the result
		// so its passid can be read.
		helper.setThirdAuthn(1, (type, screen) -> helper.getAccessTokenByThirdLogin(APP_ID, APP_KEY, "qq-open-id", String.valueOf(type),
				"QQ用户", null, result -> thirdLogin[0] = result));
		helper.getAccessTokenByCondition(APP_ID, APP_KEY, 2, null, null, null);
		tap(openStarted(server).findViewById(R.id.sso_login_thirdlogin_iv_1), server);
		// The account has no phone yet, so its centre is opened by passid and shows the unbound
		// and unset labels.
		Activity centre = userCentre(thirdLogin[0].getString("passid"));
		assertTrue(StartProgram.visibleTexts(centre.getWindow().getDecorView()).containsAll(Arrays.asList("QQ用户", "未绑定", "未设置")));

		tap(row(centre, "手机号码"), server);
		Activity bind = bindScreen(phone);
		returnTo(centre, bind);
		assertNotNull(byText(centre.getWindow().getDecorView(), phone));

		tap(row(centre, "登录密码"), server);
		Activity set = openStarted(server);
		assertTrue(set instanceof SetPasswordActivity);
		edits(set.getWindow().getDecorView()).get(0).setText("qq123456");
		edits(set.getWindow().getDecorView()).get(1).setText("qq123456");
		tap(set.findViewById(R.style.TextAppearance_StatusBar_EventContent_Line2), server);
		returnTo(centre, set);
		assertNotNull(byText(centre.getWindow().getDecorView(), "已设置"));

		// Logging in with the bound phone and new password returns a token for that phone, so both
		// were stored for the account.
		Activity login = loginScreen(server);
		type(login, R.id.sso_login_username_edt, phone);
		type(login, R.id.sso_login_password_edt, "qq123456");
		tap(login.findViewById(R.id.sso_login_btn), server);
		assertEquals(phone, PassportService.current.accountOf(tokens.get(0)));
	}

	/** The bind screen started last, where the phone is bound with the SMS code the stand-in sent. */
	Activity bindScreen(String phone) throws Exception {
		Activity bind = openStarted(server);
		edits(bind.getWindow().getDecorView()).get(0).setText(phone);
		tap(bind.findViewById(R.style.TextAppearance_StatusBar_EventContent_Info), server);
		edits(bind.getWindow().getDecorView()).get(1).setText(PassportService.current.lastCode(phone));
		tap(bind.findViewById(R.style.TextAppearance_StatusBar_EventContent_Line2), server);
		return bind;
	}

	/** Types the phone, asks for an SMS code and gives the code the stand-in sent. */
	String smsCode(Activity screen, int phoneEdit, String phone, int getCodeButton) throws InterruptedException {
		type(screen, phoneEdit, phone);
		tap(screen.findViewById(getCodeButton), server);
		String code = PassportService.current.lastCode(phone);
		// A null code means no code was recorded for the phone, and the test stops here.
		assertNotNull(code);
		return code;
	}

	/** The caller app got a token issued to the phone, and the screen closed with RESULT_OK. */
	static void assertLoggedIn(String phone, Activity screen) {
		// Exactly one token: an earlier refused attempt in the same test must not have produced
		// one.
		assertEquals(1, tokens.size());
		assertEquals(phone, PassportService.current.accountOf(tokens.get(0)));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}

	/** The user centre, opened as the caller app opens it. */
	Activity userCentre(String loginId) throws Exception {
		callerApp().showUserInfo(APP_ID, APP_KEY, loginId);
		return openStarted(server);
	}

	/** A row of the user centre, by its label. */
	static View row(Activity centre, String label) {
		// The label's parent is taken as the row, the view that is tapped.
		return (View) byText(centre.getWindow().getDecorView(), label).getParent();
	}
}
