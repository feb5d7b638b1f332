/*
 * Holds the sign-in server address, a set of action-name strings, and static builders that each
 * return a fresh HashMap of request fields for one kind of call. No builder keeps state between
 * calls. Several read the signed-in user through UserInfoDP.getUserInfo(), and the subscription
 * builders encrypt the phone number with AESUtils and the EncryptManager user key, so the user
 * record or key must be ready when they run. Keys and value types are fixed per builder: most
 * flags are strings such as "True", while is_encrypted and type go in as a boxed Boolean or
 * Integer.
 */
package com.melvenia.loginsdk.util;

import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;

public class RequestParams {
	/**
	 * The setting app.server, when given, names the sign-in server instead. Otherwise decrypted once, when the class is first loaded, with the key from EncryptManager; the key
	 * must be available by then. If decryption throws there, the class fails to initialize.
	 */
	public static String URL = System.getProperty("app.server") != null
			? System.getProperty("app.server") + "/loginsdk/hessian/UserAuthHandler"
			: AESUtils.decrypt(EncryptManager.getUserKey(), com.melvenia.loginsdk.util.ServiceCodes.encryptedValueA);

	/**
	 * Action-name literals that callers read from these fields, so editing a value changes the
	 * string every caller uses; only imgVerificationCodeAction is final, and the others can be
	 * reassigned at run time.
	 */
	public static String authCmwapUserAction = "authCmwapUser";
	public static String huaweiLoginAction = "userLoginFromHuawei";
	public static String customAccountLoginAction = "userLoginFromCustomAccount";
	public static String userLoginAction = "userLogin";

	public static String quickRegisterAction = "registerQuick";
	public static String autoLoginByOnlyFlagAction = "autoLoginByOnlyFlag";
	public static String autoLoginForWapAction = "autoLoginForWap";
	public static String miguMobileValidateCodeAction = "miguGetMobileValidateCode";
	public static String validCodeAction = "getValidCode";
	public static String checkVerificationCodeAction = "checkVertificationCodeAndSendPassword";
	public static String miguMobileRegisterAction = "miguMobileregister";
	public static String miguEmailRegisterAction = "miguEmailregister";
	public static String updatePasswordAction = "updatePassword";
	public static final String imgVerificationCodeAction = "getImgVerificationCode";
	public static String systemTimeMillisAction = "getSystemTimeMillis";
	public static String anonymousIdAction = "queryAnonymousId";
	public static String miguForgetPwdAction = "miguForgetPwd";
	public static String miguEmailForgetPwdAction = "miguEmailForgetPwd";
	public static String wapPluginUdpAction = "queryWapPluginUdp";
	public static String checkAppAction = "checkApp";
	public static String miguUpgradeAction = "miguUpgrade";
	public static String miguSendEmailUpgradeAction = "miguSendEmailUpgrade";
	public static String subscriptionDecreaseAction = "userSubscriptionDecrease";
	public static String miguCheckQingongAction = "miguCheckQingong";
	public static String cuSubInfoAction = "getCUSubInfo";
	public static String ctSubInfoAction = "getCTSubInfo";
	public static String cuSubResultAction = "getCUSubResult";
	public static String ctSubResultAction = "getCTSubResult";
	public static String flowBombBoxAction = "queryFlowBombBox";
	public static String addAddressSubmitAction = "addAddressSubmit";
	public static String myPrizeListAction = "queryMyPrizeList";
	public static String userAddressAction = "queryUserAddress";
	public static String getPrizeAction = "getPrize";
	public static String delAddressBatheAction = "delAddressBathe";

	/**
	 * Builds a single-unit subscription request: pay_mode becomes its decimal string under
	 * is_point, so 2 becomes "2", and the phone number is AES-encrypted with the user key fetched
	 * on each call.
	 */
	public static HashMap buildSubscriptionByPayModeParams(String username, int pay_mode, String product_id,
			String chann_code) {
		HashMap params = new HashMap();
		params.put("user_mobile", AESUtils.encrypt(EncryptManager.getUserKey(), username));
		// subscrption_type selects the mode: this builder sends "1", buildAutoSubscriptionParams
		// sends "2", and buildSettleSubscriptionParams sends "3".
		params.put("subscrption_type", "1");
		params.put("is_point", pay_mode + "");
		params.put("product_id", product_id);
		params.put("buy_number", "1");
		params.put("chann_code", chann_code);
		return params;
	}

	/**
	 * Unlike the pay-mode builder, is_point is fixed to "0", and buy_number and is_auto are passed
	 * through from the caller unchanged.
	 */
	public static HashMap buildAutoSubscriptionParams(String username, String buy_number, String is_auto,
			String product_id, String chann_code) {
		HashMap params = new HashMap();

		params.put("user_mobile", AESUtils.encrypt(EncryptManager.getUserKey(), username));
		params.put("subscrption_type", "2");
		params.put("product_id", product_id);
		params.put("buy_number", buy_number);
		params.put("is_point", "0");
		params.put("is_auto", is_auto);
		params.put("chann_code", chann_code);
		return params;
	}

	/**
	 * Type-3 request that carries settlement, service and charge identifiers instead of a product
	 * and a quantity.
	 */
	public static HashMap buildSettleSubscriptionParams(String username, String[] settle_array, String service_id,
			String order_flag, String cp_id, String sag_appid, String charge_id, String chann_code) {
		// Joins the settle entries, each prefixed with '#'
		String settle_object = "";
		// A null or empty array yields an empty settle_object, while {"a","b"} yields "#a#b", so
		// the result starts with '#' whenever at least one entry is given.
		if (settle_array != null) {
			for (int i = 0; i < settle_array.length; i++) {
				settle_object = settle_object + "#" + settle_array[i];
			}
		}
		HashMap params = new HashMap();
		params.put("user_mobile", AESUtils.encrypt(EncryptManager.getUserKey(), username));
		params.put("subscrption_type", "3");
		params.put("chann_code", chann_code);
		params.put("settle_object", settle_object);
		params.put("order_flag", order_flag);
		params.put("service_id", service_id);
		params.put("cp_id", cp_id);
		params.put("charge_id", charge_id);
		params.put("sag_appid", sag_appid);
		return params;
	}

	/**
	 * The email goes in clear under mail; unlike the subscription builders, this map encrypts
	 * nothing.
	 */
	public static HashMap buildHuaweiPurchaseParams(String email, String productId, String contentId, String price,
			String cpId) {
		HashMap params = new HashMap();
		params.put("mail", email);
		params.put("product_id", productId);
		params.put("hw_content_id", contentId);
		params.put("hw_price", price);
		params.put("cp_id", cpId);
		return params;
	}

	/**
	 * Produces exactly the same five keys and values as the builder above.
	 */
	public static HashMap buildHuaweiOrderParams(String email, String productId, String contentId, String price,
			String cpId) {
		HashMap params = new HashMap();
		params.put("mail", email);
		params.put("product_id", productId);
		params.put("hw_content_id", contentId);
		params.put("hw_price", price);
		params.put("cp_id", cpId);
		return params;
	}

	public static HashMap buildOrderQueryParams(String email, String orderNo) {
		HashMap params = new HashMap();
		params.put("mail", email);
		params.put("order_id", orderNo);
		return params;
	}

	/**
	 * The orderNo argument is stored under charge_code, not under order_id as in
	 * buildOrderQueryParams.
	 */
	public static HashMap buildChargeCodeParams(String email, String orderNo) {
		HashMap params = new HashMap();
		params.put("mail", email);
		params.put("charge_code", orderNo);
		return params;
	}

	public static HashMap buildLoginParams(String username, String password, boolean isEncrypted) {
		HashMap params = new HashMap();
		params.put("mobile_num", username);
		params.put("password", password);
		// isEncrypted is stored as a boxed Boolean, while the two flags that follow are strings.
		params.put("is_encrypted", isEncrypted);
		params.put("is_supportIDMP", "True");
		// Always "0" here, whatever the user record holds.
		params.put("disable_migu", "0");
		return params;
	}

	public static HashMap buildAccountLoginParams(String account, String password) {
		HashMap params = new HashMap();
		params.put("account", account);
		params.put("password", password);
		return params;
	}

	public static HashMap buildOnlyFlagParams(String onlyFlag) {
		HashMap params = new HashMap();
		params.put("onlyFlag", onlyFlag);
		return params;
	}

	/**
	 * codeType goes in as a boxed Integer under type, not as a string.
	 */
	public static HashMap buildValidateCodeParams(String moblieNum, int codeType) {
		HashMap params = new HashMap();
		params.put("mobile_num", moblieNum);
		params.put("type", codeType);
		params.put("is_supportIDMP", "True");
		return params;
	}

	public static HashMap buildVerifyCodeParams(String mobileNum, String validate) {
		HashMap params = new HashMap();
		params.put("mobile_num", mobileNum);
		params.put("validate_code", validate);
		params.put("is_supportIDMP", "True");
		return params;
	}

	public static HashMap buildRegisterParams(String mobileNum, String password, String validateCode, String sessionID,
			boolean isEncrypted) {
		HashMap params = new HashMap();
		params.put("mobile_num", mobileNum);
		params.put("password", password);
		params.put("validate_code", validateCode);
		params.put("session_id", sessionID);
		params.put("is_encrypted", isEncrypted);
		params.put("is_supportIDMP", "True");
		// String.valueOf(0) gives "0", the same value buildLoginParams writes as a literal.
		params.put("disable_migu", String.valueOf(0));
		return params;
	}

	/**
	 * A new empty map is returned on each call, so a caller can add fields without affecting other
	 * requests.
	 */
	public static HashMap buildEmptyParams() {
		HashMap params = new HashMap();
		return params;
	}

	public static HashMap buildChangePasswordParams(String mobileNum, String oldPassword, String newPassword,
			boolean isEncrypted) {
		HashMap params = new HashMap();
		params.put("mobile_num", mobileNum);
		params.put("old_password", oldPassword);
		params.put("new_password", newPassword);
		params.put("is_encrypted", isEncrypted);
		params.put("is_supportIDMP", "True");
		// Reads the session ID from the current user record; if getUserInfo() returns null, this
		// line throws NullPointerException.
		params.put("uSessionID", UserInfoDP.getUserInfo().uSessionID);
		// disable_migu is added only when isMiGuDisable() is not -1, as the string form of the
		// record's disable_migu field; otherwise the key is left out entirely rather than given a
		// default.
		if (UserInfoDP.getUserInfo().isMiGuDisable() != -1) {
			params.put("disable_migu", String.valueOf(UserInfoDP.getUserInfo().disable_migu));
		}
		return params;
	}

	public static HashMap buildAnonymousIdParams(String anonymousId) {
		HashMap params = new HashMap();
		params.put("anonymous_id", anonymousId);
		return params;
	}

	public static HashMap buildResetPasswordParams(String mobileNum, String pwd, String verifyCode,
			String sessionID, boolean isEncrypted) {
		HashMap params = new HashMap();
		params.put("mobile_num", mobileNum);
		params.put("new_password", pwd);
		params.put("validate_code", verifyCode);
		params.put("session_id", sessionID);
		params.put("is_encrypted", isEncrypted);
		params.put("is_supportIDMP", "True");
		// Same conditional disable_migu rule as buildChangePasswordParams, but no uSessionID is
		// sent, only the session_id argument.
		if (UserInfoDP.getUserInfo().isMiGuDisable() != -1) {
			params.put("disable_migu", String.valueOf(UserInfoDP.getUserInfo().disable_migu));
		}
		return params;
	}

	public static HashMap buildEmailForgetPwdParams(String email, String new_password) {
		HashMap params = new HashMap();
		params.put("email", email);
		params.put("new_password", new_password);
		params.put("is_supportIDMP", "True");
		return params;
	}

	/**
	 * plat_form is fixed to "1"; only cur_version varies.
	 */
	public static HashMap buildUpgradeParams(String version) {
		HashMap params = new HashMap();
		params.put("cur_version", version);
		params.put("plat_form", "1");
		return params;
	}

	public static HashMap<String, Object> buildEmailLoginParams(String email, String password) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("email", email);
		params.put("password", password);
		// Fixed to true, whereas buildLoginParams takes this flag as an argument.
		params.put("is_encrypted", true);
		params.put("is_supportIDMP", "True");
		params.put("disable_migu", String.valueOf(0));
		return params;
	}

	public static HashMap buildCheckAppParams(String sign) {
		HashMap params = new HashMap();
		params.put("sign", sign);
		return params;
	}

	/**
	 * old_pwd goes under password and new_pwd under new_password; both the current user's
	 * uSessionID and the caller's session_id are sent.
	 */
	public static HashMap buildBindEmailParams(String phoneNumber, String email, String old_pwd, String new_pwd,
			String validate, String session_id) {
		HashMap params = new HashMap();
		params.put("mobile_num", phoneNumber);
		params.put("email", email);
		params.put("password", old_pwd);
		params.put("new_password", new_pwd);
		params.put("is_supportIDMP", "True");
		params.put("uSessionID", UserInfoDP.getUserInfo().uSessionID);
		params.put("validate_code", validate);
		params.put("session_id", session_id);

		return params;
	}

	public static HashMap buildSendEmailParams(String sendEmail, String password) {
		HashMap params = new HashMap();
		params.put("send_email", sendEmail);
		params.put("password", password);
		return params;
	}

	public static HashMap buildCheckNumParams(String checkNum) {
		HashMap params = new HashMap();
		params.put("check_num", checkNum);
		return params;
	}

	/**
	 * The map is declared as HashMap<String, Object> but returned as a raw HashMap, as in every
	 * builder that follows.
	 */
	public static HashMap buildMobileParams(String moblie_num) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile_num", moblie_num);
		return params;
	}

	public static HashMap buildAddressSubmitParams(String moblie_num, String address_id, String address,
			String postcode, String name, String mobile, String is_default) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile_num", moblie_num);
		params.put("address_id", address_id);
		params.put("address", address);
		params.put("postcode", postcode);
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("is_default", is_default);
		params.put("is_supportIDMP", "True");
		return params;
	}

	public static HashMap buildListParams(String moblie_num, String list_type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile_num", moblie_num);
		params.put("list_type", list_type);
		params.put("is_supportIDMP", "True");
		return params;
	}

	/**
	 * Same as buildMobileParams, plus is_supportIDMP.
	 */
	public static HashMap buildMobileQueryParams(String moblie_num) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile_num", moblie_num);
		params.put("is_supportIDMP", "True");
		return params;
	}

	public static HashMap buildPrizeAddressParams(String moblie_num, String prize_id, String address_id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile_num", moblie_num);
		params.put("address_id", address_id);
		params.put("prize_id", prize_id);
		params.put("is_supportIDMP", "True");
		return params;
	}

	/**
	 * Adds prize_type and vcode to the fields of buildPrizeAddressParams.
	 */
	public static HashMap buildPrizeClaimParams(String moblie_num, String prize_id, String address_id,
			String prizeType, String vCode) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile_num", moblie_num);
		params.put("address_id", address_id);
		params.put("prize_id", prize_id);
		params.put("is_supportIDMP", "True");
		params.put("prize_type", prizeType);
		params.put("vcode", vCode);
		return params;
	}

	public static HashMap buildIdParams(String moblie_num, String id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile_num", moblie_num);
		params.put("id", id);
		params.put("is_supportIDMP", "True");
		return params;
	}
}
