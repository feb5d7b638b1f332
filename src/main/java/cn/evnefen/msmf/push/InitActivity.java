/*
 * Receives launches from push notifications and hands the intent to PushManager, which calls back
 * into hanldePushCallBack with the push intent. A push whose JSON payload carries a non-empty
 * pushType stores a menu choice and opens FragActivity, and the startActivity override then closes
 * this screen.
 */
package cn.evnefen.msmf.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.util.LogUtil;
import cn.evnefen.msmf.util.SharePreferenceHelper;

import com.melvenia.pushSdk.IHandlerPush;
import com.melvenia.pushSdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity extends Activity implements IHandlerPush {
	private boolean fromNotification = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so returning to the activity re-checks whatever intent getIntent
		// currently holds; onNewIntent does the same for intents delivered to an existing
		// instance.
		fromNotification = PushManager.handlePushFromNotification(this, this, getIntent());
		LogUtil.e("", "fromNotification:" + fromNotification);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		fromNotification = PushManager.handlePushFromNotification(this, this, intent);
	}

	@Override
	public void hanldePushCallBack(Intent i) {
		if (i != null) {
			// The "uniqueMsg" extra must be JSON text; malformed text only prints a stack trace
			// and no page opens.
			String pushContent = i.getStringExtra("uniqueMsg");
			if (pushContent != null) {
				try {
					JSONObject pushObject = new JSONObject(pushContent);
					String pushType = pushObject.has("pushType") ? pushObject.getString("pushType") : "";
					if (pushType != null && !"".equals(pushType)) {
						goPushpage(0, 8);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Runs whether or not the JSON parsed, so later onResume calls no longer pass this
			// push intent on.
			setIntent(null);
		}
	}

	public boolean isRunning() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		if (cn.getPackageName().equals("com.dalretra.dm.emoji"))
			return true;
		return false;
	}

	private void goPushpage(int position, int function_id) {
		// Saves function id 8 under "functionid" in the "sp_menu_choosed" preferences before
		// FragActivity is started.
		SharePreferenceHelper.setIntValue(this, "sp_menu_choosed", "functionid", function_id);
		Intent intent = new Intent(this, FragActivity.class);
		intent.putExtras(new Bundle());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent) {
		// Every launch from this activity, including the one from goPushpage, finishes it right
		// after starting the target.
		super.startActivity(intent);
		finish();
	}
}
