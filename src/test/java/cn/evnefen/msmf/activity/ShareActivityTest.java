package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.evnefen.msmf.obj.ShareEditerEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

@RunWith(AppTestRunner.class)
public class ShareActivityTest {
	private ShareEditerEvent received;

	public void onEvent(ShareEditerEvent event) {
		received = event;
	}

	@Test
	public void sendPostsTheEditedTextForTheCaller() {
		android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		ShareActivity.startShareActivity(caller, null, 1001, "hello", 3);
		Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
		EventBus.getDefault().register(this);
		try {
			((android.widget.EditText) share.findViewById(R.id.edit_sharecontent)).setText("edited");
			share.findViewById(R.id.btn_send).performClick();
		} finally {
			EventBus.getDefault().unregister(this);
		}
		assertEquals(1001, received.getShareType());
		assertEquals("edited", received.getContent());
		assertEquals(3, received.getFromType());
	}
}
