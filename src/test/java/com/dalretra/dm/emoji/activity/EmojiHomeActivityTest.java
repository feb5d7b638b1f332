package com.dalretra.dm.emoji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.emoji.model.EmojiSearchBO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.server.StandInServer;

/** The home screen's search panel finds emoticons on the server by their description. */
@RunWith(AppTestRunner.class)
public class EmojiHomeActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void searchShowsMatchingEmoticons() throws Exception {
		Activity home = Robolectric.buildActivity(EmojiHomeActivity.class).setup().get();
		((EditText) home.findViewById(R.id.edit_search)).setText("加油");
		home.findViewById(R.id.btn_search).performClick();

		GridView results = (GridView) home.findViewById(R.id.gridview_searchemoji);
		long deadline = System.currentTimeMillis() + 10000;
		while (results.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, results.getAdapter().getCount());
		EmojiSearchBO hit = (EmojiSearchBO) results.getAdapter().getItem(0);
		assertEquals("加班狗", hit.packetName);
		assertTrue(hit.dynamicImagePath.startsWith(server.url()));
	}
}
