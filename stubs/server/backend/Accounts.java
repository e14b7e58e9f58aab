/*
 * Part of the backend stand-in (see Backend): accounts, SMS codes, sessions and the app version.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Keeps accounts, SMS codes and login sessions in memory, seeded from the backend's seed JSON, and
 * registers the account and version actions with the Backend. A code is six random digits, kept
 * under "R" (register) or "F" (forgotten password) plus the phone number. Registration and
 * password reset check the code and drop it once they succeed. standin/smsCode reads a code back,
 * so tests can act as the phone. A login or registration maps a new UUID token to the account,
 * which byToken looks up.
 */
public class Accounts {
	/** A customer account; profile holds the fields of customer/customer_aInfo. */
	public static class Account {
		public String loginId;
		public String username;
		public String password;
		public String mobile;
		public double balance;
		public JsonObject profile = new JsonObject();
	}

	private final Map<String, Account> byName = new LinkedHashMap<String, Account>();
	private final Map<String, Account> sessions = new HashMap<String, Account>();
	/** The SMS codes sent, by "R"/"F" + phone. */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private String version;
	private String versionUrl;

	Accounts(Backend b) {
		for (JsonElement e : b.seed.getAsJsonArray("accounts")) {
			JsonObject o = e.getAsJsonObject();
			Account a = add(o.get("username").getAsString(), o.get("password").getAsString(),
					o.get("mobile").getAsString());
			a.balance = o.get("balance").getAsDouble();
			for (Map.Entry<String, JsonElement> f : o.getAsJsonObject("profile").entrySet()) {
				a.profile.add(f.getKey(), f.getValue());
			}
		}
		JsonObject v = b.seed.getAsJsonObject("version");
		version = v.get("version").getAsString();
		versionUrl = v.get("url").getAsString();

		b.on("account/telValidateCodeR.action", r -> {
			String tel = r.get("customer.mobile");
			if (tel.isEmpty()) {
				throw Backend.refuse("请输入手机号");
			}
			if (byMobile(tel) != null) {
				throw Backend.refuse("该手机号已注册");
			}
			send("R", tel);
			return Backend.ok((JsonElement) null);
		});
		b.on("account/telValidateCodeF.action", r -> {
			String tel = r.get("tel");
			if (byMobile(tel) == null) {
				throw Backend.refuse("该手机号未注册");
			}
			send("F", tel);
			return Backend.ok((JsonElement) null);
		});
		b.on("account/aCustomerRegirster.action", r -> {
			String tel = r.get("customer.mobile");
			String name = r.get("account.username");
			checkCode("R", tel, r.get("vcode"));
			if (name.isEmpty() || byName.containsKey(name)) {
				throw Backend.refuse("用户名已存在");
			}
			if (byMobile(tel) != null) {
				throw Backend.refuse("该手机号已注册");
			}
			Account a = add(name, r.get("account.password"), tel);
			a.profile.addProperty("customerName", r.get("customer.customerName"));
			a.profile.addProperty("sex", r.get("customer.sex"));
			codes.remove("R" + tel);
			return loginReply(a);
		});
		b.on("account/aLogin.action", r -> {
			String name = r.get("name");
			Account a = byName.get(name);
			if (a == null) {
				a = byMobile(name);
			}
			if (a == null || !a.password.equals(r.get("password"))) {
				throw Backend.refuse("用户名或密码错误");
			}
			return loginReply(a);
		});
		b.on("account/aRegetPassword.action", r -> {
			String tel = r.get("tel");
			checkCode("F", tel, r.get("vcode"));
			Account a = byMobile(tel);
			if (a == null) {
				throw Backend.refuse("该手机号未注册");
			}
			a.password = r.get("password");
			codes.remove("F" + tel);
			return Backend.ok((JsonElement) null);
		});
		b.on("account/aChangePassword.action", r -> {
			Account a = r.account();
			if (!a.password.equals(r.get("oldPassword"))) {
				throw Backend.refuse("原密码错误");
			}
			a.password = r.get("newPassword");
			return Backend.ok((JsonElement) null);
		});
		b.on("version/version_aLast.action", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("version", version);
			return Backend.ok(o);
		});
		b.on("version/version_aFileUrl.action", r -> {
			JsonObject o = new JsonObject();
			o.addProperty("url", versionUrl);
			return Backend.ok(o);
		});

		// The stand-in's own calls: the code "sent" to a phone, and a new version released.
		b.on("standin/smsCode", r -> {
			String code = codes.get(r.get("kind") + r.get("tel"));
			if (code == null) {
				throw Backend.refuse("no code sent to " + r.get("tel"));
			}
			JsonObject o = new JsonObject();
			o.addProperty("code", code);
			return Backend.ok(o);
		});
		b.on("standin/version", r -> {
			version = r.get("version");
			versionUrl = r.get("url");
			return Backend.ok((JsonElement) null);
		});
	}

	private Account add(String username, String password, String mobile) {
		Account a = new Account();
		a.loginId = String.valueOf(byName.size() + 1);
		a.username = username;
		a.password = password;
		a.mobile = mobile;
		a.profile.addProperty("mobile", mobile);
		byName.put(username, a);
		return a;
	}

	private void send(String kind, String tel) {
		codes.put(kind + tel, String.format("%06d", random.nextInt(1000000)));
	}

	private void checkCode(String kind, String tel, String vcode) throws Backend.Refused {
		String code = codes.get(kind + tel);
		if (code == null || !code.equals(vcode)) {
			throw Backend.refuse("验证码错误");
		}
	}

	private JsonObject loginReply(Account a) {
		String token = UUID.randomUUID().toString();
		sessions.put(token, a);
		JsonObject object = new JsonObject();
		object.addProperty("loginId", a.loginId);
		JsonObject o = Backend.ok(object);
		o.addProperty("accessToken", token);
		return o;
	}

	public Account byToken(String token) {
		return sessions.get(token);
	}

	public Account byMobile(String mobile) {
		for (Account a : byName.values()) {
			if (a.mobile.equals(mobile)) {
				return a;
			}
		}
		return null;
	}

	public Account byLoginId(String loginId) {
		for (Account a : byName.values()) {
			if (a.loginId.equals(loginId)) {
				return a;
			}
		}
		return null;
	}
}
