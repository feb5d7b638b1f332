/*
 * Opens KFLeaveMessageActivity the way the app reaches it, by calling KFAPIs.startMiguChat from a
 * plain activity and building the screen from the intent it starts, then fills the form and
 * presses submit. Submissions are read back from KFAPIs.messages, a static list that outlives each
 * test, so it is cleared before every one. The tests check both a recorded message with its result
 * to the caller and the refusals that record nothing.
 */
package com.zaltetro.lib.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalretra.dm.emoji.R;
import com.zaltetro.lib.interfaces.KFAPIs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** With no agent online, a chat request opens the leave-message screen, which records the message. */
@RunWith(RobolectricTestRunner.class)
public class KFLeaveMessageActivityTest {
	private KFLeaveMessageActivity screen;

	@Before
	public void openFromChatRequest() {
		KFAPIs.messages.clear();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// as the settings screen's online-service button asks for a chat
		KFAPIs.startMiguChat(host, "mgdm001", "星点动漫客服", null, false, 0, null, null, "13912345678",
				"1511", "1511000001", null);
		// The started intent must be the leave-message screen, not a chat screen.
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(KFLeaveMessageActivity.class.getName(), next.getComponent().getClassName());
		screen = Robolectric.buildActivity(KFLeaveMessageActivity.class, next).setup().get();
	}

	@Test
	public void leftMessageIsRecordedAndReported() {
		((EditText) screen.findViewById(R.id.zaltetro_leavemsg_mobile_value)).setText("13912345678");
		((EditText) screen.findViewById(R.id.zaltetro_leavemsg_content_value)).setText("表情下载失败");
		// Choosing a telephone reply shows up as "1" in the recorded entry.
		screen.findViewById(R.id.zaltetro_leavemsg_reply_type_telephone).performClick();
		screen.findViewById(R.id.zaltetro_leavemsg_submit_btn).performClick();

		// Entry order: the first argument given to startMiguChat, the mobile, the content, then
		// the reply type.
		assertArrayEquals(new String[] { "mgdm001", "13912345678", "表情下载失败", "1" }, KFAPIs.messages.get(0));
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("ismessageleaved", false));
	}

	@Test
	public void badMobileOrEmptyContentIsRefused() {
		((EditText) screen.findViewById(R.id.zaltetro_leavemsg_mobile_value)).setText("15412345678");
		((EditText) screen.findViewById(R.id.zaltetro_leavemsg_content_value)).setText("你好");
		// The content is not empty, so the refusal can only come from the mobile number.
		screen.findViewById(R.id.zaltetro_leavemsg_submit_btn).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.zaltetro_leavemsg_mobile_value)).setText("15912345678");
		((EditText) screen.findViewById(R.id.zaltetro_leavemsg_content_value)).setText("   ");
		// "15912345678" passes where "15412345678" did not, and content of spaces only counts as
		// empty.
		screen.findViewById(R.id.zaltetro_leavemsg_submit_btn).performClick();
		assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());

		assertTrue(KFAPIs.messages.isEmpty());
		assertFalse(screen.isFinishing());
	}
}
