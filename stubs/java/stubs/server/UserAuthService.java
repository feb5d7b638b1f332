/*
 * Stand-in for the Hessian user-auth service (IUserAuthHandler.execute(action, params)) that the
 * QinGong check (miguCheckQingong) and the group-pay SDK (order fee info and status) call, reached
 * through the setting app.server at PATH. A plain stand-in that records each action with its
 * parameters: the QinGong check always refuses, an order gets a serial number (the payment itself
 * goes to the billing stand-in, which answers unpaid), and every fee status stays unpaid.
 * Encrypted fields use the same AES and stand-in key as the app (EncryptManager.getUserKey()).
 */
package stubs.server;

import com.brinevik.encryptlib.EncryptManager;
import com.caucho.hessian.server.HessianSkeleton;
import com.hisun.op.ws.auth.IUserAuthHandler;
import com.melvenia.loginsdk.util.AESUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers Hessian calls arriving at PATH by decoding them through a skeleton bound to the instance
 * that install stores in current, logging each call, and returning a fixed JSON reply chosen by
 * the action name. Install must therefore run before clients call, and each later install replaces
 * the instance that the log is read from.
 */
public class UserAuthService implements IUserAuthHandler {

	public static final String PATH = "/ClientOP/hessian/UserAuthService";

	/** The service of the last installed server. */
	public static UserAuthService current;

	/** Each action received, with its parameters (encrypted ones decrypted). */
	public final List<Map<String, Object>> calls = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	private int nextSerial = 1;

	public static void install(StandInServer server) {
		current = new UserAuthService();
		final HessianSkeleton skeleton = new HessianSkeleton(current, IUserAuthHandler.class);
		server.route(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					skeleton.invoke(exchange.getRequestBody(), out);
				} catch (Exception e) {
					throw new IOException(e);
				}
				StandInServer.reply(exchange, 200, "x-application/hessian", out.toByteArray());
			}
		});
	}

	@Override
	public String execute(String action, HashMap params) {
		Map<String, Object> call = new HashMap<String, Object>(params);
		call.put("action", action);
		for (String key : new String[] { "check_num", "mobile", "deviceid" }) {
			if (params.get(key) instanceof String && !((String) params.get(key)).isEmpty()) {
				call.put(key, AESUtils.decrypt(EncryptManager.getUserKey(), (String) params.get(key)));
			}
		}
		calls.add(call);
		try {
			JSONObject answer = new JSONObject();
			if ("getSystemTimeMillis".equals(action)) {
				answer.put("code", 0).put("systemTimeMillis", System.currentTimeMillis());
			} else if ("miguCheckQingong".equals(action)) {
				answer.put("code", 1).put("msg", "校验未通过").put("result", 0);
			} else if ("createSdkOrderFeeInfo".equals(action)) {
				answer.put("code", 0).put("serial_number", "SN" + (nextSerial++))
						.put("product_id", params.get("product_id")).put("content_id", params.get("content_id"))
						.put("mobile", params.get("mobile")).put("price", params.get("price"))
						.put("item_method", "1").put("is_show_confrim", 1);
			} else if ("queryOrderFeeStatus".equals(action)) {
				answer.put("code", 0).put("fee_status", 1);
			} else if ("queryConfigureSdk".equals(action)) {
				answer.put("code", 0);
			} else {
				answer.put("code", 1).put("msg", "unknown action " + action);
			}
			return answer.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
