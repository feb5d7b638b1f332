/*
 * Opens FAQActivity against a StandInServer and checks that its WebView was given HTML holding one
 * known question. Each test starts its own server in setUp and stops it in tearDown, so no server
 * outlives a test.
 */
package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.evnefen.msmf.StartProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

/** FAQ: the page's HTML comes from faq.xml and is shown. */
@RunWith(AppTestRunner.class)
public class FAQActivityTest {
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
	public void showsTheQuestions() throws Exception {
		FAQActivity screen = (FAQActivity) StartProgram.open(new Intent(RuntimeEnvironment.getApplication(), FAQActivity.class), server);
		WebView page = (WebView) screen.findViewById(R.id.wv_faqcontent);
		// Robolectric's shadow records the last loadDataWithBaseURL call, so this check fails if
		// the page was loaded by URL instead of being passed in as data.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("怎样发给微信好友"));
	}
}
