/*
 * Types a feedback text into FeedBackActivity, presses send, and checks three things: the server's
 * record, the toast, and that the screen is finishing. The server is started per test in setUp and
 * stopped in tearDown.
 */
package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.evnefen.msmf.StartProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import stubs.server.MemberService;
import stubs.server.StandInServer;

/** Feedback: the text reaches the server as written, and the screen thanks and closes. */
@RunWith(AppTestRunner.class)
public class FeedBackActivityTest {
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

	@Test
	public void feedbackIsSent() throws Exception {
		FeedBackActivity screen = (FeedBackActivity) StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class), server);
		((EditText) screen.findViewById(R.id.send_editer)).setText("希望多些表情+动图");
		screen.findViewById(R.id.send_btn).performClick();
		// settle runs before the checks because the stored feedback and the toast come only after
		// the request has been handled.
		StartProgram.settle(server);

		// The last entry of MemberService.feedback is read, so entries left by earlier tests do
		// not affect the result.
		Map<String, String> sent = MemberService.feedback.get(MemberService.feedback.size() - 1);
		assertEquals("希望多些表情+动图", sent.get("content"));
		assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
