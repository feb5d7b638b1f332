/*
 * Checks SignInActivity for a stored user. The calendar starts unsigned with a zero count, a tap
 * on sign_layout signs in, and the server records exactly one sign-in. The second test replaces
 * the month route with an answer lacking the signed-days list and checks that the calendar still
 * shows. setUp stores the user and tearDown clears it.
 */
package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.sdk.UserInfoDP;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import stubs.server.MemberService;
import stubs.server.StandInServer;

/** Daily sign-in: the calendar loads the month, a tap signs today in and counts it. */
@RunWith(AppTestRunner.class)
public class SignInActivityTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		LoginBean user = new LoginBean();
		user.phoneNum = "13800138002";
		UserInfoDP.setUserInfo(user);
	}

	@After
	public void tearDown() {
		UserInfoDP.clear();
		server.stop();
	}

	@Test
	public void tapSignsTodayIn() throws Exception {
		SignInActivity screen = (SignInActivity) StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class), server);
		TextView sign = (TextView) screen.findViewById(R.id.sign_tip_txt);
		TextView count = (TextView) screen.findViewById(R.id.sign_count_txt);
		assertEquals("点击签到", sign.getText().toString());
		// contains is used because the count sits inside longer text; contains("0") would also
		// match 10, so it only shows a zero digit is present.
		assertTrue(count.getText().toString().contains("0"));

		screen.findViewById(R.id.sign_layout).performClick();
		StartProgram.settle(server);
		assertEquals("已签到", sign.getText().toString());
		assertTrue(count.getText().toString().contains("1"));
		// signIns is keyed by the user's phone number, and a single entry means the tap sent one
		// sign-in.
		assertEquals(1, MemberService.signIns.get("13800138002").size());
	}

	/** A month answer without its list of signed days: the calendar still shows the count and the sign-in button. */
	@Test
	public void monthWithoutSignedDaysStillShows() throws Exception {
		// currDate must be today's date, formatted as yyyy-MM-dd with the China locale, so the
		// answer names the current day.
		final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		server.route("/msmfci/getMySignInInfo", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String answer = "{\"currDate\":\"" + today + "\",\"signInTime\":\"0\",\"signInStatus\":\"0\"}";
				// The body is the UTF-8 JSON encoded as URL-safe Base64 without padding, the form
				// the app's answers are sent in here.
				StandInServer.reply(exchange, 200, "text/plain; charset=utf-8", Base64.getUrlEncoder().withoutPadding()
						.encodeToString(answer.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
			}
		});
		SignInActivity screen = (SignInActivity) StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class), server);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.popupwindow_calendar).getVisibility());
		assertEquals("点击签到", ((TextView) screen.findViewById(R.id.sign_tip_txt)).getText().toString());
	}
}
