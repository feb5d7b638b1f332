/*
 * Stand-in for the Migu passport server that the passport SDK (com.cmcc.migusso) signs in to
 * through DefaultAuthController: one form POST a command at PATH, reached through the setting
 * app.server (the SDK names no address). The command is commandid, or nextcommandid when
 * commandid is 2; the answer is JSON with resultCode 102000 or one of the SDK's error codes, its
 * resultString, and the command's fields. A plain stand-in: accounts (SignInService's demo
 * accounts to start with), the SMS codes it "sends" and the tokens it issues are kept in memory,
 * and it does the real checks (an unknown account, a wrong password or code is refused). Uploaded
 * avatars are served at /passport/avatar/<passid>.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class PassportService implements HttpHandler {

	public static final String PATH = "/passport/authn";
	static final String AVATARS = "/passport/avatar/";

	/** The service of the last installed server. */
	public static PassportService current;

	static class Account {
		String passid;
		String msisdn;
		String email;
		String openId;
		String password;
		String nickname = "";
		String avatar = "";

		String name() {
			return msisdn != null ? msisdn : email != null ? email : passid;
		}
	}

	private final String url;
	private final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Account> tokens = new HashMap<String, Account>();
	private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private int nextId = 1;

	PassportService(String url) {
		this.url = url;
	}

	public static void install(StandInServer server) throws IOException {
		current = new PassportService(server.url());
		for (Map<String, Object> demo : SignInService.demoAccounts()) {
			if (demo.containsKey("mobile_num")) {
				current.account((String) demo.get("mobile_num")).password = (String) demo.get("password");
			}
		}
		server.route("/passport/", current);
	}

	/** The last SMS code "sent" to the phone. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The account (its phone, e-mail or id) that the token was issued to, or null. */
	public synchronized String accountOf(String token) {
		Account account = tokens.get(token);
		return account == null ? null : account.name();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith(AVATARS)) {
			byte[] avatar;
			synchronized (this) {
				avatar = avatars.get(path.substring(AVATARS.length()));
			}
			StandInServer.reply(exchange, avatar == null ? 404 : 200, "image/jpeg", avatar == null ? new byte[0] : avatar);
			return;
		}
		Map<String, String> params = new TreeMap<String, String>();
		StandInServer.parseForm(new String(StandInServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
		int command = Integer.parseInt(params.get("2".equals(params.get("commandid")) ? "nextcommandid" : "commandid"));
		StandInServer.reply(exchange, 200, "application/json; charset=utf-8", answer(command, params).toString().getBytes(StandardCharsets.UTF_8));
	}

	private synchronized JsonObject answer(int command, Map<String, String> p) {
		String name = p.get("username");
		Account account = find(name);
		switch (command) {
		case 3: // one-key login: the stand-in can't tell the phone's own number
			return fail(102201, "自动登录失败");
		case 4:
		case 5: // password login
			if (account == null) {
				return fail(103103, "手机号码未注册");
			}
			return account.password != null && account.password.equals(p.get("password")) ? login(account) : fail(103105, "账号或密码错误");
		case 6: // SMS login: the code comes as password
			if (account == null) {
				return fail(103103, "手机号码未注册");
			}
			return checkCode(name, p.get("password")) ? login(account) : fail(103109, "短信验证码错误");
		case 7:
		case 8: // accounts signed in, the chosen one (8) first
			if (command == 8 && !tokens.containsValue(account)) {
				return fail(102202, "该账号尚未登录");
			}
			Set<String> names = new LinkedHashSet<String>();
			if (account != null) {
				names.add(account.name());
			}
			for (Account signedIn : tokens.values()) {
				names.add(signedIn.name());
			}
			JsonArray list = new JsonArray();
			for (String n : names) {
				list.add(n);
			}
			JsonObject r = ok();
			r.addProperty("accountlist", list.toString());
			return r;
		case 9: // clean: every token of the pass id ends
			tokens.values().removeIf(a -> a.passid.equals(p.get("passid")));
			return ok();
		case 10: // register
			if (!isPhone(name)) {
				return fail(103106, "请输入正确的手机号码");
			}
			if (account != null) {
				return fail(103265, "该手机号码已注册");
			}
			if (!checkCode(name, p.get("validcode"))) {
				return fail(103109, "短信验证码输入有误");
			}
			return setPassword(account(name), p.get("password"));
		case 11: // reset password
			if (account == null) {
				return fail(103103, "手机号码未注册");
			}
			return checkCode(name, p.get("validcode")) ? setPassword(account, p.get("password")) : fail(103109, "短信验证码输入有误");
		case 12: // change password; an account without one sets it
			if (account == null) {
				return fail(103103, "手机号码未注册");
			}
			if (account.password != null && !account.password.equals(p.get("password"))) {
				return fail(103212, "您输入的原密码错误");
			}
			return setPassword(account, p.get("newpassword"));
		case 13: // SMS code; busitype 1 register and 6 bind a new phone want a new number
			if (!isPhone(name)) {
				return fail(103106, "请输入正确的手机号码");
			}
			boolean wantsNew = "1".equals(p.get("busitype")) || "6".equals(p.get("busitype"));
			if (wantsNew && account != null) {
				return fail(103265, "该手机号码已注册");
			}
			if (!wantsNew && account == null) {
				return fail(103103, "手机号码未注册");
			}
			codes.put(name, String.valueOf(100000 + random.nextInt(900000)));
			return ok();
		case 17: // user info; implicit "1": no password yet
			if (account == null) {
				return fail(103103, "手机号码未注册");
			}
			JsonObject info = ok();
			info.addProperty("avatar", account.avatar);
			info.addProperty("nickname", account.nickname);
			info.addProperty("msisdn", account.msisdn == null ? "" : account.msisdn);
			info.addProperty("email", account.email == null ? "" : account.email);
			info.addProperty("implicit", account.password == null ? "1" : "0");
			return info;
		case 18: // nickname
			if (account == null) {
				return fail(103103, "手机号码未注册");
			}
			account.nickname = p.get("nickname");
			return ok();
		case 19: // verify the old phone
			if (find(p.get("oldmsisdn")) == null) {
				return fail(103103, "手机号码未注册");
			}
			return checkCode(p.get("oldmsisdn"), p.get("validcode")) ? ok() : fail(103109, "短信验证码输入有误");
		case 20: // bind a new phone
			String phone = p.get("newmsisdn");
			if (account == null) {
				return fail(103103, "手机号码未注册");
			}
			if (!isPhone(phone)) {
				return fail(103106, "请输入正确的手机号码");
			}
			if (find(phone) != null) {
				return fail(103265, "该手机号码已被其他用户绑定");
			}
			if (!checkCode(phone, p.get("validcode"))) {
				return fail(103109, "短信验证码输入有误");
			}
			account.msisdn = phone;
			return ok();
		case 21: // avatar
			if (account == null || p.get("avatarfile") == null) {
				return fail(account == null ? 103103 : 102203, account == null ? "手机号码未注册" : "没有头像文件");
			}
			avatars.put(account.passid, Base64.getDecoder().decode(p.get("avatarfile")));
			account.avatar = url + AVATARS + account.passid;
			JsonObject avatar = ok();
			avatar.addProperty("avatar", account.avatar);
			return avatar;
		case 22: // third-party login: an account per open id, made on the first login with no phone or password
			String openId = p.get("openIDType") + ":" + p.get("openID");
			Account third = null;
			for (Account a : accounts) {
				third = openId.equals(a.openId) ? a : third;
			}
			if (third == null) {
				third = account(null);
				third.openId = openId;
				third.nickname = p.get("nickname");
				third.avatar = p.get("headImageUrl") == null ? "" : p.get("headImageUrl");
			}
			return login(third);
		case 23: // visitor id
			JsonObject visitor = ok();
			visitor.addProperty("visitorid", "visitor" + nextId++);
			return visitor;
		case 26: // upgrade a temporary account (no password yet) to a registered one
			if (account != null && account.password != null) {
				return fail(103265, "该账号已是注册用户");
			}
			return setPassword(account != null ? account : account(name), p.get("password"));
		default:
			return fail(102203, "不支持的命令：" + command);
		}
	}

	/** A new account under the phone or e-mail. */
	private Account account(String name) {
		Account account = new Account();
		account.passid = "p" + nextId++;
		if (isPhone(name)) {
			account.msisdn = name;
		} else {
			account.email = name;
		}
		accounts.add(account);
		return account;
	}

	/** The account with this phone, e-mail or pass id. */
	private Account find(String name) {
		for (Account a : accounts) {
			if (name != null && (name.equals(a.msisdn) || name.equals(a.email) || name.equals(a.passid))) {
				return a;
			}
		}
		return null;
	}

	private JsonObject setPassword(Account account, String password) {
		if (password == null || !password.matches("[\\x21-\\x7e]{6,16}")) {
			return fail(103266, "密码格式有误，请输入6至16位的数字、字母或字符");
		}
		account.password = password;
		return ok();
	}

	private JsonObject login(Account account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, account);
		JsonObject r = ok();
		r.addProperty("token", token);
		r.addProperty("passid", account.passid);
		r.addProperty("username", account.name());
		return r;
	}

	private boolean checkCode(String phone, String code) {
		return code != null && code.equals(codes.get(phone));
	}

	private static boolean isPhone(String name) {
		return name != null && name.matches("1[3-9]\\d{9}");
	}

	private static JsonObject ok() {
		return fail(102000, "成功");
	}

	private static JsonObject fail(int code, String message) {
		JsonObject r = new JsonObject();
		r.addProperty("resultCode", code);
		r.addProperty("resultString", message);
		return r;
	}
}
