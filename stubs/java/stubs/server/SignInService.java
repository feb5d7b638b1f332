/*
 * Stand-in for the login SDK's Hessian sign-in server (IUserAuthHandler.execute(action, params)),
 * reached through the setting app.server at PATH. A plain stand-in: it keeps accounts, verification
 * codes, prizes and shipping addresses in memory, answers as the fields of each action say, and
 * records what it is sent (StandInServer also records the raw requests). Encrypted fields use the
 * same AES and stand-in key as the app (AESUtils with EncryptManager.getUserKey()). Accounts that
 * still need the upgrade to a Migu account log in with disable_migu 1 until they upgrade; image
 * codes are drawn as a PNG, and the client checks them against the code sent with the image.
 * Phone-bill orders (userSubscriptionDecrease) are billing: kept and answered unpaid unless a test
 * calls setPaid(true); the app check (checkApp) is a licence check and always refuses.
 */
package stubs.server;

import com.brinevik.encryptlib.EncryptManager;
import com.hisun.op.ws.auth.IUserAuthHandler;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.util.AESUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class SignInService implements IUserAuthHandler {

	public static final String PATH = "/loginsdk/hessian/UserAuthHandler";
	/** The mall page that prizes with receive_status 3 open. */
	public static final String MALL = "/mall/";

	/** The service of the last installed server. */
	public static SignInService current;

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, List<Map<String, Object>>> prizes = new HashMap<String, List<Map<String, Object>>>();
	private final Map<String, List<Map<String, Object>>> addresses = new HashMap<String, List<Map<String, Object>>>();
	private final Set<String> notUpgraded = new HashSet<String>();
	private final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
	/** Texts the carrier handed over (smsReceived), each with its sender's number. */
	private final Map<String, String> smsFrom = new HashMap<String, String>();
	private final ObjectMapper mapper = new ObjectMapper();
	private final Random random = new Random();
	private int nextId = 1;
	private String imageCode;
	/** Phone-bill orders (userSubscriptionDecrease) as sent, user_mobile plain; paid after a test's setPaid(true). */
	private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	private boolean paid;

	public static void install(StandInServer server) throws IOException {
		current = new SignInService();
		current.loadAccounts(server.url());
		server.hessian(PATH, current, IUserAuthHandler.class);
		server.route(MALL, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.reply(exchange, 200, "text/html; charset=utf-8",
						"<html><body><h3>漫购商城</h3><p>奖品可在此兑换（替身页面）</p></body></html>".getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/**
	 * Demo accounts from stubs/data/signin/accounts.json: mobile_num (or custom_account, 10 letters
	 * or digits), password, disable_migu (1 while the account still needs the upgrade) and prizes
	 * (fields as queryMyPrizeList lists them; a mall_url that is a path is on this server).
	 */
	@SuppressWarnings("unchecked")
	private void loadAccounts(String serverUrl) throws IOException {
		for (Map<String, Object> account : demoAccounts()) {
			String phone = (String) account.get(account.containsKey("custom_account") ? "custom_account" : "mobile_num");
			addAccount(phone, (String) account.get("password"));
			if (Integer.valueOf(1).equals(account.get("disable_migu"))) {
				notUpgraded.add(phone);
			}
			List<Map<String, Object>> list = (List<Map<String, Object>>) account.get("prizes");
			for (Map<String, Object> prize : list == null ? new ArrayList<Map<String, Object>>() : list) {
				Object mall = prize.get("mall_url");
				if (mall != null && String.valueOf(mall).startsWith("/")) {
					prize.put("mall_url", serverUrl + mall);
				}
				addPrize(phone, prize);
			}
		}
	}

	/** The demo accounts of stubs/data/signin/accounts.json (the passport stand-in starts from them too). */
	static List<Map<String, Object>> demoAccounts() throws IOException {
		InputStream in = SignInService.class.getClassLoader().getResourceAsStream("stubs/signin/accounts.json");
		List<Map<String, Object>> accounts = new ObjectMapper().readValue(in, new TypeReference<List<Map<String, Object>>>() {
		});
		in.close();
		return accounts;
	}

	public synchronized void addAccount(String phone, String password) {
		passwords.put(phone, password);
	}

	/** Gives the account a prize; fields as queryMyPrizeList lists them (prize_name, prize_type ...). */
	private void addPrize(String phone, Map<String, Object> fields) {
		Map<String, Object> prize = new LinkedHashMap<String, Object>(fields);
		prize.put("prize_id", String.valueOf(nextId++));
		if (!prize.containsKey("receive_status")) {
			prize.put("receive_status", 1);
		}
		list(prizes, phone).add(prize);
	}

	/** The last verification code "sent by SMS" to the phone. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The code drawn on the last image code, as the user reads it. */
	public synchronized String lastImageCode() {
		return imageCode;
	}

	/** Only a test sets this: phone-bill orders of known accounts from now on are paid (true) or unpaid (false, the start). */
	public synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** The phone-bill orders received so far, oldest first. */
	public synchronized List<Map<String, Object>> orders() {
		return new ArrayList<Map<String, Object>>(orders);
	}

	/** The actions received so far, oldest first. */
	public List<String> actions() {
		synchronized (actions) {
			return new ArrayList<String>(actions);
		}
	}

	/** Plays the carrier handing over an SMS received at the service number. */
	public synchronized void smsReceived(String from, String text) {
		smsFrom.put(text, from);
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
		} else if ("userSubscriptionDecrease".equals(action)) {
			// billing is not rebuilt: the order is kept and stays unpaid (code 2; PayManager reads
			// code 1 as paid and 0 as status 0) unless a test set paid and the payer is an account
			Map<String, Object> order = new LinkedHashMap<String, Object>(params);
			order.put("user_mobile", plain(params.get("user_mobile")));
			boolean done = paid && passwords.containsKey(order.get("user_mobile"));
			order.put("paid", done);
			orders.add(order);
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("code", done ? 1 : 2);
			r.put("msg", done ? "订购成功" : "未支付");
			return r;
		} else if ("userLogin".equals(action) || "userLoginFromCustomAccount".equals(action)) {
			// by phone, or by a custom account (10 letters or digits) sent as it is; the password encrypted
			boolean custom = "userLoginFromCustomAccount".equals(action);
			String account = custom ? plain(params.get("account")) : phone;
			String password = plain(params.get("password"));
			if (!passwords.containsKey(account)) {
				return fail(custom ? "该账号不存在" : "该手机号尚未注册");
			}
			if (!passwords.get(account).equals(password)) {
				return fail("密码错误");
			}
			Map<String, Object> r = loginBean(account);
			if (custom) {
				r.put("account", account);
				r.put("account_type", LoginBean.USER_VIRTUAL);
			}
			return r;
		} else if ("queryAnonymousId".equals(action)) {
			// the visitor's id: the one the SDK sends back, a new one when it sends none
			String id = (String) params.get("anonymous_id");
			Map<String, Object> r = ok();
			r.put("anonymous_id", id == null || id.isEmpty() ? UUID.randomUUID().toString() : id);
			return r;
		} else if ("autoLoginForWap".equals(action)) {
			// the flag the SDK texted to the service number logs in the phone it came from
			String from = smsFrom.get(String.valueOf(params.get("onlyFlag")));
			if (from == null) {
				return fail("未收到短信");
			}
			return passwords.containsKey(from) ? loginBean(from) : fail("该手机号尚未注册");
		} else if ("checkApp".equals(action)) {
			// a licence check: the app's signature is never approved
			Map<String, Object> r = ok();
			r.put("is_pass", 0);
			return r;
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
		} else if ("miguEmailregister".equals(action)) {
			String email = plain(params.get("email"));
			if (passwords.containsKey(email)) {
				return fail("该邮箱已注册");
			}
			passwords.put(email, plain(params.get("password")));
			Map<String, Object> r = ok();
			r.put("msg", "注册成功");
			r.put("tips", "邮箱" + email + "注册成功");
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
		} else if ("miguEmailForgetPwd".equals(action)) {
			String email = plain(params.get("email"));
			if (email == null || !email.contains("@") || !passwords.containsKey(email)) {
				return fail("该邮箱尚未注册");
			}
			passwords.put(email, plain(params.get("new_password")));
			return ok();
		} else if ("updatePassword".equals(action)) {
			if (!passwords.containsKey(phone) || !passwords.get(phone).equals(plain(params.get("old_password")))) {
				return fail("原密码错误");
			}
			passwords.put(phone, plain(params.get("new_password")));
			return ok();
		} else if ("getImgVerificationCode".equals(action)) {
			String code = Integer.toString(0x1000 + random.nextInt(0xEFFF), 16).toUpperCase();
			imageCode = code;
			Map<String, Object> r = ok();
			r.put("vcode", code);
			r.put("vimg", image(code));
			return r;
		} else if ("miguUpgrade".equals(action) || "miguSendEmailUpgrade".equals(action)) {
			// by phone: the phone and a new password, with an SMS code when the upgrade came from a
			// password reset; by email: send_email and its password
			boolean byEmail = "miguSendEmailUpgrade".equals(action);
			String account = byEmail ? plain(params.get("send_email")) : phone;
			if (!passwords.containsKey(account)) {
				return fail("该账号尚未注册");
			}
			if (!notUpgraded.contains(account)) {
				return fail("该账号已是咪咕账号，无需升级");
			}
			Object code = params.get("validate_code");
			if (code != null && !"".equals(code) && !checkCode(account, code)) {
				return fail("验证码错误");
			}
			passwords.put(account, plain(params.get(byEmail ? "password" : "new_password")));
			notUpgraded.remove(account);
			Map<String, Object> r = ok();
			r.put("msg", "升级成功");
			r.put("tips", "账号" + account + "已升级为咪咕账号，请用新密码登录");
			r.put(byEmail ? "binding_email" : "binding_mobile", account);
			return r;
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
		} else if ("queryFlowBombBox".equals(action)) {
			// the tip names the data prizes (prize_type 1) still to be claimed; none gives no tip
			List<String> names = new ArrayList<String>();
			for (Map<String, Object> prize : list(prizes, phone)) {
				if (Integer.valueOf(1).equals(prize.get("prize_type")) && "1".equals(listType(prize))) {
					names.add(String.valueOf(prize.get("prize_name")));
				}
			}
			Map<String, Object> r = ok();
			r.put("msg", names.isEmpty() ? "暂无待领取的流量奖品" : "");
			r.put("tips", names.isEmpty() ? "" : "您有流量奖品待领取：" + String.join("、", names));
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
		r.put("disable_migu", notUpgraded.contains(phone) ? 1 : 0);
		return r;
	}

	/** The code drawn dark on light as a PNG, Base64 as the client decodes it. */
	private static String image(String code) {
		BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xEEEEEE));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(new Color(0x333333));
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
		g.drawString(code, 18, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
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
