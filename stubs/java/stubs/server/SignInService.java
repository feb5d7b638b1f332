/*
 * Stand-in for the login SDK's Hessian sign-in server (IUserAuthHandler.execute(action, params)),
 * reached through the setting app.server at PATH. A plain stand-in: it keeps accounts, verification
 * codes, prizes and shipping addresses in memory, answers as the fields of each action say, and
 * records what it is sent (StandInServer also records the raw requests). Encrypted fields use the
 * same AES and stand-in key as the app (AESUtils with EncryptManager.getUserKey()).
 */
package stubs.server;

import com.brinevik.encryptlib.EncryptManager;
import com.hisun.op.ws.auth.IUserAuthHandler;
import com.melvenia.loginsdk.util.AESUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;

public class SignInService implements IUserAuthHandler {

	public static final String PATH = "/loginsdk/hessian/UserAuthHandler";

	/** The service of the last installed server. */
	public static SignInService current;

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, List<Map<String, Object>>> prizes = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Map<String, Object>>> addresses = new HashMap<String, List<Map<String, Object>>>();
	private final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
	private final ObjectMapper mapper = new ObjectMapper();
	private final Random random = new Random();
	private int nextId = 1;

	public static void install(StandInServer server) throws IOException {
		current = new SignInService();
		current.loadAccounts();
		server.hessian(PATH, current, IUserAuthHandler.class);
	}

	private void loadAccounts() throws IOException {
		Properties p = demoAccounts();
		for (String phone : p.stringPropertyNames()) {
			addAccount(phone, p.getProperty(phone));
		}
	}

	/** The demo accounts of stubs/data/signin/accounts.properties (phone=password). */
	static Properties demoAccounts() throws IOException {
		Properties p = new Properties();
		InputStream in = SignInService.class.getClassLoader().getResourceAsStream("stubs/signin/accounts.properties");
		if (in != null) {
			p.load(in);
			in.close();
		}
		return p;
	}

	public synchronized void addAccount(String phone, String password) {
		passwords.put(phone, password);
	}

	/** Gives the account a prize; fields as queryMyPrizeList lists them (prize_name, prize_type ...). */
	public synchronized String addPrize(String phone, Map<String, Object> fields) {
		Map<String, Object> prize = new LinkedHashMap<String, Object>(fields);
		String id = String.valueOf(nextId++);
		prize.put("prize_id", id);
		if (!prize.containsKey("receive_status")) {
			prize.put("receive_status", 1);
		}
		list(prizes, phone).add(prize);
		return id;
	}

	/** The last verification code "sent by SMS" to the phone. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The actions received so far, oldest first. */
	public List<String> actions() {
		synchronized (actions) {
			return new ArrayList<String>(actions);
		}
	}

	@Override
	public synchronized String execute(String action, HashMap params) {
		actions.add(action);
		Map<String, Object> r;
		try {
			r = answer(action, params == null ? new HashMap() : params);
		} catch (RuntimeException e) {
			r = fail("请求参数错误");
		}
		try {
			return mapper.writeValueAsString(r);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private Map<String, Object> answer(String action, Map params) {
		String phone = plain(params.get("mobile_num"));
		if ("getSystemTimeMillis".equals(action)) {
			Map<String, Object> r = ok();
			r.put("systemTimeMillis", System.currentTimeMillis());
			return r;
		} else if ("userLogin".equals(action)) {
			String password = plain(params.get("password"));
			if (!passwords.containsKey(phone)) {
				return fail("该手机号尚未注册");
			}
			if (!passwords.get(phone).equals(password)) {
				return fail("密码错误");
			}
			return loginBean(phone);
		} else if ("miguGetMobileValidateCode".equals(action) || "getValidCode".equals(action)) {
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(phone, code);
			Map<String, Object> r = ok();
			r.put("sessionID", UUID.randomUUID().toString());
			return r;
		} else if ("checkVertificationCodeAndSendPassword".equals(action)) {
			return checkCode(phone, params.get("validate_code")) ? ok() : fail("验证码错误");
		} else if ("miguMobileregister".equals(action)) {
			if (passwords.containsKey(phone)) {
				return fail("该手机号已注册");
			}
			if (!checkCode(phone, params.get("validate_code"))) {
				return fail("验证码错误");
			}
			passwords.put(phone, plain(params.get("password")));
			Map<String, Object> r = ok();
			r.put("msg", "注册成功");
			return r;
		} else if ("miguForgetPwd".equals(action)) {
			if (!passwords.containsKey(phone)) {
				return fail("该手机号尚未注册");
			}
			if (!checkCode(phone, params.get("validate_code"))) {
				return fail("验证码错误");
			}
			passwords.put(phone, plain(params.get("new_password")));
			return ok();
		} else if ("updatePassword".equals(action)) {
			if (!passwords.containsKey(phone) || !passwords.get(phone).equals(plain(params.get("old_password")))) {
				return fail("原密码错误");
			}
			passwords.put(phone, plain(params.get("new_password")));
			return ok();
		} else if ("queryMyPrizeList".equals(action)) {
			String type = String.valueOf(params.get("list_type"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> prize : list(prizes, phone)) {
				if (type.equals(listType(prize))) {
					list.add(prize);
				}
			}
			Map<String, Object> r = ok();
			r.put("list", list);
			r.put("sum_line", list.size());
			r.put("sum_page", 1);
			r.put("addressList", list(addresses, phone));
			return r;
		} else if ("getPrize".equals(action)) {
			Map<String, Object> prize = find(list(prizes, phone), "prize_id", String.valueOf(params.get("prize_id")));
			if (prize == null) {
				return fail("奖品不存在");
			}
			Object vcode = params.get("vcode");
			if (vcode != null && !checkCode(phone, vcode)) {
				return fail("验证码错误");
			}
			Object addressId = params.get("address_id");
			Map<String, Object> address = find(list(addresses, phone), "address_id", String.valueOf(addressId));
			boolean physical = Integer.valueOf(3).equals(prize.get("prize_type"));
			if (physical && address == null) {
				return fail("请选择收货地址");
			}
			if (address != null) {
				prize.put("address_id", String.valueOf(addressId));
				for (String k : new String[] { "name", "address", "mobile", "postcode" }) {
					prize.put(k, address.get(k));
				}
			}
			// claimed: a physical prize shows its address (4), any other is done (2)
			prize.put("receive_status", physical ? 4 : 2);
			prize.put("button_txt", physical ? "查看" : "已领取");
			Map<String, Object> r = ok();
			r.put("msg", "领取成功");
			return r;
		} else if ("queryUserAddress".equals(action)) {
			Map<String, Object> r = ok();
			r.put("list", list(addresses, phone));
			return r;
		} else if ("addAddressSubmit".equals(action)) {
			List<Map<String, Object>> book = list(addresses, phone);
			String id = String.valueOf(params.get("address_id"));
			Map<String, Object> address = find(book, "address_id", id);
			if (address == null) {
				address = new LinkedHashMap<String, Object>();
				address.put("address_id", nextId++);
				book.add(address);
			}
			for (String k : new String[] { "address", "postcode", "name", "mobile" }) {
				address.put(k, params.get(k));
			}
			int isDefault = Integer.parseInt(String.valueOf(params.get("is_default")));
			if (isDefault == 1) {
				for (Map<String, Object> a : book) {
					a.put("is_default", 0);
				}
			}
			address.put("is_default", isDefault);
			return ok();
		} else if ("delAddressBathe".equals(action)) {
			List<Map<String, Object>> book = list(addresses, phone);
			for (String id : String.valueOf(params.get("id")).split("#")) {
				book.remove(find(book, "address_id", id));
			}
			return ok();
		}
		return fail("不支持的请求：" + action);
	}

	/** List 1 can be claimed, 2 claimed, 3 expired; receive_status 1 is "can be claimed". */
	private static String listType(Map<String, Object> prize) {
		Object validity = prize.get("validity");
		if (!Integer.valueOf(1).equals(prize.get("receive_status"))) {
			return "2";
		}
		if (validity != null && String.valueOf(validity).compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
			return "3";
		}
		return "1";
	}

	private Map<String, Object> loginBean(String phone) {
		Map<String, Object> r = ok();
		r.put("mobile_num", phone);
		r.put("encry_password", AESUtils.encrypt(EncryptManager.getUserKey(), passwords.get(phone)));
		r.put("account_type", 0);
		r.put("uSessionID", UUID.randomUUID().toString());
		r.put("disable_migu", 0);
		return r;
	}

	private boolean checkCode(String phone, Object code) {
		return code != null && String.valueOf(code).equals(codes.get(phone));
	}

	/** A field the app may send AES-encrypted or plain. */
	private static String plain(Object value) {
		if (value == null) {
			return null;
		}
		String text = String.valueOf(value);
		String decrypted = text.matches("[0-9A-F]{32,}") ? AESUtils.decrypt(EncryptManager.getUserKey(), text) : null;
		return decrypted != null ? decrypted : text;
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, String key, String value) {
		for (Map<String, Object> m : list) {
			if (value.equals(String.valueOf(m.get(key)))) {
				return m;
			}
		}
		return null;
	}

	private static List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> map, String phone) {
		List<Map<String, Object>> list = map.get(phone);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			map.put(phone, list);
		}
		return list;
	}

	private static Map<String, Object> ok() {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("code", 0);
		r.put("msg", "");
		return r;
	}

	private static Map<String, Object> fail(String msg) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("code", 1);
		r.put("msg", msg);
		return r;
	}
}
