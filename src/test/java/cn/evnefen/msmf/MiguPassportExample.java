/*
 * Drives the embedded passport SDK from start to finish under Robolectric. example starts the
 * server, builds the caller's AuthnHelper, opens the login screen, types the account and taps
 * login, then opens the user centre. Each screen is found by taking the intent the SDK last
 * started and handing it to StartProgram.open. StartProgram.settle runs the main looper until the
 * server falls quiet. The static tokens list is shared with the TokenProcess callback, and
 * callerApp clears it, so it must run before a login is read.
 */
package cn.evnefen.msmf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.service.SsoService;
import com.cmcc.util.AppUtil;
import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

/**
 * The Migu passport SDK as the app that embeds it uses it: a new AuthnHelper, a TokenProcess that
 * takes the token each login hands it, getAccessTokenByCondition(appId, appKey, 2, null, null, null)
 * to open the login screen, a login there with the demo account, then showUserInfo to open the
 * user centre. Prints each screen's texts, saves target/screens/&lt;name&gt;.png and prints the token.
 *
 * mvn -B test -Dtest=MiguPassportExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MiguPassportExample {

	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_KEY = "YOUR_APP_KEY";
	/** The demo account (stubs/data/signin/accounts.properties). */
	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "123456";

	/** The tokens the caller app's TokenProcess was handed, oldest first. */
	public static final List<String> tokens = new CopyOnWriteArrayList<String>();

	@Test
	public void example() throws Exception {
		// Stopped in the finally block, so a step that throws still shuts the server down.
		StandInServer server = StandInServer.startForSetting();
		try {
			AuthnHelper helper = callerApp();
			helper.getAccessTokenByCondition(APP_ID, APP_KEY, 2, null, null, null);
			// Opens whatever activity the call above started, or gives null if it started none,
			// and then the next line fails.
			Activity login = openStarted(server);
			StartProgram.show(login);
			type(login, R.id.sso_login_username_edt, PHONE);
			type(login, R.id.sso_login_password_edt, PASSWORD);
			System.out.println("Logging in as " + PHONE);
			// tap moves the clock a second and then settles, so the login request and its reply
			// finish before the token is read.
			tap(login.findViewById(R.id.sso_login_btn), server);
			// get(0) is the first token parseToken received in this run; if parseToken was never
			// called the list is empty and "(none)" is printed.
			System.out.println("The caller app got the token " + (tokens.isEmpty() ? "(none)" : tokens.get(0)));
			helper.showUserInfo(APP_ID, APP_KEY, PHONE);
			// showUserInfo starts its screen the same way, so that screen too is opened from the
			// next started intent.
			StartProgram.show(openStarted(server));
		} finally {
			server.stop();
		}
	}

	/**
	 * What the caller app does first: its AuthnHelper, with its logo and a TokenProcess that takes
	 * the token as its login (an app would have its own server check it). Runs on the phone of StartProgram.
	 */
	public static AuthnHelper callerApp() {
		// The phone and the SsoService binder are set up before the helper exists, and tokens is
		// cleared so that get(0) in example is this run's first token.
		device();
		tokens.clear();
		AuthnHelper helper = new AuthnHelper(RuntimeEnvironment.getApplication());
		helper.setLogo(R.drawable.ic_launcher);
		helper.setTokenProcess(new TokenProcess() {
			@Override
			public JSONObject parseToken(String token) {
				// Every token is recorded before the reply is built, and the reply always reports
				// success with that same token.
				tokens.add(token);
				JSONObject result = new JSONObject();
				try {
					result.put("result", true);
					result.put("token", token);
				} catch (JSONException e) {
					// parseToken here declares no checked exception, so a JSON failure is rethrown
					// as IllegalStateException.
					throw new IllegalStateException(e);
				}
				return result;
			}

			@Override
			public void afterLogin(JSONObject result) {
				System.out.println("Logged in: " + result);
			}
		});
		return helper;
	}

	/**
	 * StartProgram's phone, with SsoService's binder handed to AuthnHelper's bind as Android would,
	 * and unbinding, as on Android, reports no lost connection. The app starts afresh: Robolectric
	 * keeps statics from an earlier test, whose clock started at the same time, so the last tap's
	 * time and the callbacks its app registered are cleared.
	 */
	static void device() {
		StartProgram.device();
		ReflectionHelpers.setStaticField(AppUtil.class, "lastClickTime", 0L);
		MiguUI.getInstance().unregisterCallBacks();
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(app, SsoService.class);
		// The service is created and its onBind binder registered for an intent naming SsoService,
		// so AuthnHelper's bind receives it the way Android would deliver it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, SsoService.class),
				Robolectric.buildService(SsoService.class, bind).create().get().onBind(bind));
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
	}

	/** The login screen, opened as the caller app opens it. */
	public static Activity loginScreen(StandInServer server) throws Exception {
		// The same first steps as example, for a caller that needs only the login screen.
		callerApp().getAccessTokenByCondition(APP_ID, APP_KEY, 2, null, null, null);
		return openStarted(server);
	}

	/** Opens the activity started last (by the app or a screen). */
	public static Activity openStarted(StandInServer server) throws Exception {
		// getNextStartedActivity takes the intent off Robolectric's list, so the same start is
		// never opened twice.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return started == null ? null : StartProgram.open(started, server);
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** A tap a second after the last one, then the screen settles (requests, replies, countdown). */
	public static void tap(View view, StandInServer server) throws InterruptedException {
		// A second of main-looper time passes before the click, so work posted with a delay runs
		// and this click comes a second after the one before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.performClick();
		StartProgram.settle(server);
	}

	/** The result the child screen finished with, handed to the screen that started it. */
	public static void returnTo(Activity parent, Activity child) {
		// Delivers the child's result code and data to the parent's onActivityResult, matched by
		// the intent the child was started with.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The text fields of a screen built in code, in layout order. */
	public static List<EditText> edits(View root) {
		List<EditText> edits = new ArrayList<EditText>();
		// Depth-first: a view comes before its children and the children in index order, which
		// gives layout order.
		if (root instanceof EditText) {
			edits.add((EditText) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				edits.addAll(edits(((ViewGroup) root).getChildAt(i)));
			}
		}
		return edits;
	}
}
