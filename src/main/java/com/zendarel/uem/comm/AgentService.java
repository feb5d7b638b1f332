/*
 * Runs a background agent that prepares device details and sets up reporting. onCreate hands the
 * work to a new thread, and onStartCommand returns START_STICKY. onDestroy stops the scheduler,
 * flushes DeviceReporter and starts the service again. The static startAgent clears session fields
 * in AgentPrefs and fills the shared DeviceInfo, either by collecting it or by parsing the JSON
 * copy saved on an earlier run. It then flushes DeviceReporter and starts scheduling only if the
 * screen is on.
 */
package com.zendarel.uem.comm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.zendarel.uem.collect.DeviceInfoCollector;
import com.zendarel.uem.model.DeviceInfo;
import com.zendarel.uem.util.AgentPrefs;
import com.zendarel.uem.util.DeviceReporter;
import com.zendarel.uem.util.ReportScheduler;
import com.zendarel.uem.util.UemLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentService extends Service{
	static final String simpleName = AgentService.class.getSimpleName();
	AgentPrefs agentPrefs = null;
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can be started but not bound.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// AgentTask runs on its own thread rather than inside onCreate, which runs on the main
		// thread.
		new Thread(new AgentTask(this)).start();
	}

	@Override
	public int onStartCommand(Intent i , int f, int j){
		 return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ReportScheduler.getInstance().stop(this);  
		DeviceReporter.init(this);
		DeviceReporter.flush();
		// The service asks to be started again from its own onDestroy, after the scheduler is
		// stopped and DeviceReporter is flushed.
		startService(new Intent(this, AgentService.class));
	}

	static void startAgent(AgentService service) {
		service.agentPrefs = AgentPrefs.getInstance(service);
		UemLogger.info(simpleName, " start service ");
		AgentPrefs.setSessionId("");
		AgentPrefs.setUserId("");
		AgentPrefs.setPageName("");
		AgentPrefs.setEventName("");
		// Collect device info on first run, otherwise restore it from the saved copy
		if (AgentPrefs.getDeviceInfo().equals("")) {
			new DeviceInfoCollector(service).collect();
			DeviceInfo info = DeviceInfo.getInstance();
			// These short keys must match the getString keys in the restore branch. A missing key
			// throws JSONException there, and the setters after it are skipped.
			JSONObject object = new JSONObject();
			try {
				object.put("SN", info.getSerialNumber());
				object.put("DI", info.getDeviceId());
				object.put("MAC", info.getMac());
				object.put("DB", info.getDeviceBrand());
				object.put("DM", info.getDeviceModel());
				object.put("SV", info.getSystemVersion());
				object.put("AVC", info.getAppVersionCode());
				object.put("APN", info.getAppPackageName());
				object.put("AN", info.getAppName());
				object.put("AK", info.getAppKey());
				object.put("AC", info.getAppChannel());
				object.put("SDKV", info.getSdkVersion());
				object.put("APIL", info.getApiLevel());
				object.put("MO", info.getMobileOperator());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If a put fails, the partial object is still saved, so later starts take the restore
			// branch with it.
			AgentPrefs.setDeviceInfo(object.toString());
		} else {
			String saved = AgentPrefs.getDeviceInfo();
			try {
				JSONObject object = new JSONObject(saved);
				DeviceInfo info = DeviceInfo.getInstance();
				info.setSerialNumber(object.getString("SN"));
				info.setDeviceId(object.getString("DI"));
				info.setMac(object.getString("MAC"));
				info.setDeviceBrand(object.getString("DB"));
				info.setDeviceModel(object.getString("DM"));
				info.setSystemVersion(object.getString("SV"));
				info.setAppVersionCode(object.getString("AVC"));
				info.setAppPackageName(object.getString("APN"));
				info.setAppName(object.getString("AN"));
				info.setAppKey(object.getString("AK"));
				info.setAppChannel(object.getString("AC"));
				info.setSdkVersion(object.getString("SDKV"));
				info.setApiLevel(object.getString("APIL"));
				info.setMobileOperator(object.getString("MO"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Any earlier schedule is stopped before watchScreen is set up and before the screen-on
		// branch may schedule again.
		AgentPrefs.setReportState(0);
		DeviceReporter.init(service);
		DeviceReporter.flush();
		ReportScheduler.getInstance().stop(service);
		ReportScheduler.getInstance();
		ReportScheduler.watchScreen(service);
		// When the screen is off at this point, no schedule is made and DeviceReporter is not
		// started; only watchScreen has been set up.
		if (((PowerManager) service.getSystemService("power")).isScreenOn()) {
			ReportScheduler.getInstance().schedule(service);
			DeviceReporter.init(service);
			DeviceReporter.start();
		}
	}
	
}
