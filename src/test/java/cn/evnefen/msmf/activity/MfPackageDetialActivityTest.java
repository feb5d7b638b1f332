package cn.evnefen.msmf.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.evnefen.msmf.service.DownLoadService;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

@RunWith(AppTestRunner.class)
public class MfPackageDetialActivityTest {

	@Test
	public void showsThePackageFromItsBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("_id", "m1");
		bundle.putString("_name", "萌宠");
		bundle.putString("_price", "2");
		bundle.putString("_size", "1.2M");
		bundle.putBoolean("_free", false);
		Application app = RuntimeEnvironment.getApplication();
		// The system hands the bound DownLoadService's binder over, as Android would
		Intent bind = new Intent(app, DownLoadService.class);
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, DownLoadService.class),
				Robolectric.buildService(DownLoadService.class).create().get().onBind(bind));
		Intent intent = new Intent(app, MfPackageDetialActivity.class);
		intent.putExtras(bundle);
		MfPackageDetialActivity activity = Robolectric.buildActivity(MfPackageDetialActivity.class, intent).setup().get();
		assertEquals("萌宠", ((TextView) activity.findViewById(R.id.magic_detail_name)).getText().toString());
		// Not ordered and not priced 0: the button offers to buy
		assertEquals(activity.getString(R.string.detail_buy),
				((TextView) activity.findViewById(R.id.figure_buy)).getText().toString());
	}
}
