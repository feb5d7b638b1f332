/*
 * Stand-in for the push server (Hessian IUserAuthHandler at /ClientPushws_sdk/hessian/PushService).
 * Push is not rebuilt: it answers that no long connection is needed (connect_able 0, so no MQTT
 * broker is asked for), lists no topics, takes delivery and click reports, and records each call.
 */
package stubs.server;

import com.hisun.op.ws.auth.IUserAuthHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PushHessianService implements IUserAuthHandler {

	public static final String PATH = "/ClientPushws_sdk/hessian/PushService";

	/** The service of the last installed server. */
	public static PushHessianService current;

	/** Each call as "method params", oldest first. */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static void install(StandInServer server) {
		current = new PushHessianService();
		server.hessian(PATH, current, IUserAuthHandler.class);
	}

	@Override
	public String execute(String method, HashMap params) {
		calls.add(method + " " + params);
		if ("getSystemTimeMillis".equals(method)) {
			return "{\"code\":0,\"systemTimeMillis\":" + System.currentTimeMillis() + "}";
		} else if ("queryPushConfig".equals(method)) {
			return "{\"code\":0,\"connect_able\":0,\"is_subscribe\":0}";
		} else if ("queryTopicList".equals(method)) {
			return "{\"code\":0,\"list\":[]}";
		}
		return "{\"code\":0,\"msg\":\"\"}";
	}
}
