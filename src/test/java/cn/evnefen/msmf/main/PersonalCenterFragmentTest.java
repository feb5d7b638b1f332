/*
 * Tests the personal page, left menu position 4, with a user set in UserInfoDP, whose phone number
 * keys the sign-ins and points that MemberService records. The first test signs in from the page,
 * compares the points on the page with those on the screen the points row starts, and checks that
 * the header row starts MyAccountActivity. The second removes the page before the sign-in reply is
 * processed and checks that the signInStatus preference is still written. tearDown clears
 * UserInfoDP so the user does not carry into other tests.
 */
package cn.evnefen.msmf.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.activity.MyAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.sdk.UserInfoDP;

import stubs.server.MemberService;
import stubs.server.StandInServer;

/** 我的, signed in: today's sign-in from the header and the points it earned, and the header opens the account. */
@RunWith(AppTestRunner.class)
public class PersonalCenterFragmentTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
		LoginBean user = new LoginBean();
		user.phoneNum = "13800138001";
		UserInfoDP.setUserInfo(user);
	}

	@After
	public void tearDown() {
		UserInfoDP.clear();
		server.stop();
	}

	@Test
	public void signsInTodayAndOpensTheAccount() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 4, 0);
		StartProgram.settle(server);
		View page = main.getSupportFragmentManager().findFragmentById(R.id.frag_detail).getView();
		TextView sign = (TextView) page.findViewById(R.id.sign_tip_txt);
		assertEquals("今日签到", sign.getText().toString());

		page.findViewById(R.id.sign_layout).performClick();
		StartProgram.settle(server);
		assertEquals("签到详情", sign.getText().toString());
		assertEquals("恭喜您，签到成功！", ShadowToast.getTextOfLatestToast());
		// MemberService.signIns is keyed by phone number and must hold exactly one entry after the
		// single click.
		assertTrue(MemberService.signIns.get("13800138001").size() == 1);
		// the points the sign-in earned, here and in 我的积分
		String points = String.valueOf(MemberService.points.get("13800138001"));
		assertEquals(points, ((TextView) page.findViewById(R.id.points_text)).getText().toString());
		page.findViewById(R.id.my_points_layout).performClick();
		// The points row starts its screen through the application; StartProgram.open is given
		// that Intent and returns the screen whose count is read.
		Activity shown = StartProgram.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), server);
		assertEquals(points, ((TextView) shown.findViewById(R.id.point_count_text)).getText().toString());

		page.findViewById(R.id.relativeLayout2).performClick();
		assertEquals(MyAccountActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signInReplyAfterThePageIsGoneIsKept() throws Exception {
		// A different phone from the first test, so this sign-in is recorded under its own key.
		UserInfoDP.getUserInfo().phoneNum = "13800138005";
		FragActivity main = StartProgram.openMain(server);
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 4, 0);
		StartProgram.settle(server);
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment page = fm.findFragmentById(R.id.frag_detail);
		page.getView().findViewById(R.id.sign_layout).performClick();
		// the page leaves its screen before the reply is handled
		fm.beginTransaction().remove(page).commit();
		fm.executePendingTransactions();
		StartProgram.settle(server);
		// The default here is "0", so reading "1" shows the reply was handled although its page
		// was already removed.
		assertEquals("1", MyApplication.getUserInfoShared().getString("signInStatus", "0"));
	}
}
