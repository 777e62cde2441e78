/*
 * NofStubServer: a stand-in for the SDK's servers (passport, game.php, customer service, pay, getToken,
 * game-server login, stats), for local runs and tests. JDK HTTP server on 127.0.0.1, state in memory,
 * dispatch on the path alone (the app's nof.server property sends every request here). Data: data.json
 * beside this file, read from stubs/nofstub/data.json under the working directory or -Dnofstub.data.
 * Choices:
 *  - Parameters: split on '&' and the first '='; %XX decodes as UTF-8 and '+' stays '+' (the client
 *    URL-encodes only some values, e.g. names and passwords, and sends the uuid's Base64 as it is).
 *  - reg_msg (one-tap SMS login): there is no SMS gateway, so the SMS counts as arrived on the first
 *    poll: the device (decrypted from uuid) gets its own account, made once, and is logged in.
 *  - fastreg only proposes a free name and password; the client registers them with do=reg.
 *  - login: type 1 sends the plain password, type 2 its lowercase MD5; `p` in login replies is that MD5.
 *  - One RSA key pair per JVM, so a client that cached the private key works with every server in a run.
 *  - Passport and game.php calls need sign = md5(format(signKey, appid) + time) for one of the data
 *    file's signKeys; do=device needs md5(IMEI + uploadKey).
 */
package nofstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class NofStubServer {
	private static final KeyPair RSA = rsa();
	private static final String[] LOG_KEYS = {"uname", "username", "phone", "code", "hd", "notice_id", "orderid", "userID"};

	static class Acc { String name, pwd, phone, uid; boolean fcm; }
	/** kind "login": a logged-in session (phone/code: a pending bind); "login-code", "reg", "pwd": code flows. */
	static class Sess { String user, phone, code, kind; boolean checked; }

	private final HttpServer http;
	private final ExecutorService pool;
	private final JSONObject data;
	private final Map<String, Acc> accounts = new LinkedHashMap<>();
	private final Map<String, Sess> sessions = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>(), devices = new HashMap<>(), claimed = new HashMap<>(), tokens = new HashMap<>();
	private final Map<String, Integer> left = new HashMap<>();
	private final Set<String> read = new HashSet<>();
	private final Map<String, JSONObject> orders = new HashMap<>();
	private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final List<String> log = Collections.synchronizedList(new ArrayList<>());
	private final Random rnd = new SecureRandom();
	private volatile String loginFlag = "1", payFlag = "1";
	private volatile boolean noticeShown;
	private int nextUid = 10001;

	private NofStubServer(int port) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("nofstub.data", "stubs/nofstub/data.json"))), UTF_8));
		JSONArray a = data.getJSONArray("accounts"), g = data.getJSONArray("gifts");
		for (int i = 0; i < a.length(); i++) newAcc(a.getJSONObject(i).getString("name"), a.getJSONObject(i).getString("pwd"), a.getJSONObject(i).optString("phone", null));
		for (int i = 0; i < g.length(); i++) left.put(g.getJSONObject(i).getString("hd"), g.getJSONObject(i).getInt("num"));
		System.setProperty("java.awt.headless", "true");
		JSONObject n = data.optJSONObject("notice");
		if (noticeShown = n != null) images.put("/img/notice.png", png(n.getInt("width"), n.getInt("height"), n.getString("color")));
		images.put("/img/gift.png", png(96, 96, data.getString("giftColor")));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "nofstub"); t.setDaemon(true); return t; }));
		http.start();
	}

	// ---- public API ----
	public static NofStubServer start(int port) {
		try { return new NofStubServer(port); } catch (Exception e) { throw new IllegalStateException("nofstub: cannot start: " + e, e); }
	}
	/** Starts on args[0] (default 8765) and prints the origin; the HTTP dispatcher thread keeps it running. */
	public static void main(String[] args) { System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).origin()); }
	public int port() { return http.getAddress().getPort(); }
	public String origin() { return "http://127.0.0.1:" + port(); }
	public void stop() { http.stop(0); pool.shutdownNow(); }
	public void setLoginFlag(String flag) { loginFlag = flag; }
	public void setPayFlag(String flag) { payFlag = flag; }
	/** Whether do=news offers the notice image (on by default when the data file has one). */
	public void setNoticeShown(boolean shown) { noticeShown = shown; }
	public synchronized String lastCode(String phone) { return codes.get(phone); }
	public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }
	/** The parameters of every request that arrived on this path, oldest first. */
	public synchronized List<Map<String, String>> requests(String path) { return new ArrayList<>(requests.getOrDefault(path, List.of())); }
	public static String md5(String s) {
		try { return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)))); }
		catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
	}

	// ---- HTTP ----
	private void handle(HttpExchange ex) throws java.io.IOException {
		String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host"), type = "text/plain; charset=utf-8", sum;
		Map<String, String> p = new LinkedHashMap<>();
		Object r;
		try {
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
			synchronized (this) {
				requests.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
				r = route(path, p, host == null ? origin() : "http://" + host);
			}
		} catch (Exception e) {
			r = fail(-1, "请求参数错误：" + e.getMessage());
		}
		byte[] body = r instanceof byte[] ? (byte[]) r : String.valueOf(r == null ? "not found" : r).getBytes(UTF_8);
		if (r instanceof JSONObject) {
			JSONObject j = (JSONObject) r;
			type = "application/json; charset=utf-8";
			sum = j.has("ret") ? "ret=" + j.opt("ret") + (j.has("error") ? " error=" + j.opt("error") : "") : j.toString();
		} else if (r instanceof String && ((String) r).startsWith("<!DOCTYPE")) {
			type = "text/html; charset=utf-8";
			sum = "html";
		} else {
			if (r instanceof byte[]) type = "image/png";
			sum = r instanceof byte[] ? "png" : r == null ? "404" : "\"" + r + "\"";
		}
		StringBuilder line = new StringBuilder("[server] ").append(p.containsKey("do") ? "do=" + p.get("do") : path);
		for (String k : LOG_KEYS) if (p.containsKey(k)) line.append(' ').append(k).append('=').append(p.get(k));
		say(line.append(" -> ").append(sum.length() > 90 ? sum.substring(0, 90) + "..." : sum).toString());
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(r == null ? 404 : 200, body.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(body); }
	}

	/** Splits on '&' and the first '='; decodes %XX as UTF-8 and keeps '+' as '+'. */
	static void parse(String s, Map<String, String> m) {
		if (s != null) for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (!pair.isEmpty()) m.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
		}
	}
	static String dec(String s) {
		byte[] b = s.getBytes(UTF_8);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i < b.length; i++) {
			int h = b[i] == '%' && i + 2 < b.length ? Character.digit(b[i + 1], 16) : -1, l = h < 0 ? -1 : Character.digit(b[i + 2], 16);
			if (l >= 0) { o.write(h * 16 + l); i += 2; } else o.write(b[i]);
		}
		return new String(o.toByteArray(), UTF_8);
	}

	private Object route(String path, Map<String, String> p, String base) throws Exception {
		JSONObject kf = data.getJSONObject("service"), o = orders.get(s(p, "orderid"));
		switch (path) {
			case "/user/sdk_passport.php": return passport(s(p, "do"), p);
			case "/api/sdk/game.php": return game(s(p, "do"), p, base);
			case "/api/kf.php": return ok("成功").put("phonenum", kf.getString("phonenum")).put("qq", kf.getString("qq")).put("contact_url", base + "/kf/page?gameid=" + s(p, "gameid"));
			case "/kf/page": return html("客服中心", "电话：" + kf.getString("phonenum") + "<br>QQ：" + kf.getString("qq") + "<br>" + kf.optString("hours"));
			case "/user/state.php": return appKey(s(p, "appid")) == null ? "-1" : loginFlag;
			case "/pay/p_change.php": return appKey(s(p, "appid")) == null ? "-1" : payFlag;
			case "/pay/sdk/getOrderID.php": return orderId(p);
			case "/pay/sdk/index.php":
				if (o == null) return fail(-1, "订单不存在");
				o.put("type", s(p, "type")).put("state", "waiting");
				return ok("ok").put("orderid", s(p, "orderid")).put("pay_url", base + "/pay/page?orderid=" + s(p, "orderid"))
						.put("partnerid", data.getString("partnerid")).put("notify_url", base + "/pay/notify");
			case "/pay/page":
				return html("支付", o == null ? "订单不存在" : "订单号：" + esc(s(p, "orderid")) + "<br>金额：" + esc(o.optString("money")) + " 元<br>角色："
						+ esc(o.optString("roleName")) + "<br>等待支付…（本地替身服务器，不会完成支付）");
			case "/pay/notify": return "success";
			case "/user/getToken": case "/user/getToken/": case "/user/getToken/index_xy.php": return token(p);
			case "/test/user/loginServer": {
				Acc a = accounts.get(tokens.get(s(p, "token")));
				return a == null || !a.uid.equals(s(p, "userID")) ? fail(-1, "token无效，请重新登录")
						: ok("成功").put("data", new JSONObject().put("userID", Integer.parseInt(a.uid)).put("username", a.name));
			}
			case "/sy_toutiao_get_order.php": return new JSONObject().put("upload", true);
			case "/getUserInfo.php": case "/log/sdklog.php": case "/activate.php": return ok("成功");
			case "/index.html": return "1";
			default: return images.get(path);
		}
	}

	// ---- passport ----
	private Object passport(String d, Map<String, String> p) throws Exception {
		if (d.equals("device")) return md5(s(p, "IMEI") + data.getString("uploadKey")).equalsIgnoreCase(s(p, "sign")) && udid(p) != null ? "1" : "0";
		if (!signed(p)) return fail(-1, "签名错误");
		String u = p.get("uname"), pw = p.get("pwd"), phone = p.get("phone"), key = Base64.getEncoder().encodeToString(RSA.getPrivate().getEncoded());
		Acc a = u == null ? null : accounts.get(u);
		Sess s = sessions.get(p.get("phpsessid"));
		boolean live = s != null && "login".equals(s.kind);
		if (d.matches("login|reg|reg_msg|get_reg_phone_code|reg_phone|check_login_phone_code") && udid(p) == null) return fail(-1, "设备标识校验失败，请重新打开游戏");
		switch (d) {
			case "getprivkey": return ok("成功").put("pri_k2", key);
			case "update": return ok("成功").put("key", key);
			case "login": return a == null || !pw(a, pw, "2".equals(p.get("type"))) ? fail(-5, "账号或密码错误") : login(a, false);
			case "reg":
				if (a != null) return fail(-6, "该账号已存在");
				if (u == null || !u.matches("\\w{4,20}") || !pwOk(pw)) return fail(-8, "账号须为4-20位字母、数字或下划线，密码须为6-20位");
				a = newAcc(u, pw, null);
				return ok("注册成功").put("uname", a.name).put("uid", a.uid);
			case "fastreg": return ok("成功").put("uname", freeName("nof")).put("pwd", randPwd());
			case "get_login_phone_code": return code(phone, "login-code", null);
			case "check_login_phone_code": {
				Object bad = check(s, "login-code", p.get("code"));
				if (bad != null) return bad;
				sessions.remove(p.get("phpsessid"));
				Acc b = byPhone(s.phone);
				return b != null ? login(b, false) : login(newAcc(s.phone, randPwd(), s.phone), true);
			}
			case "reg_msg": {
				String dev = udid(p);
				say("[server] sms \"" + p.get("msg") + "\" from device " + dev + ": taken as arrived");
				Acc b = accounts.get(devices.get(dev));
				if (b != null) return login(b, false);
				devices.put(dev, (b = newAcc(freeName("m"), randPwd(), null)).name);
				return login(b, true);
			}
			case "get_reg_phone_code": return phoneOk(phone) && byPhone(phone) != null ? fail(-6, "该手机号已注册，请直接登录") : code(phone, "reg", null);
			case "reg_phone": {
				Object bad = check(s, "reg", p.get("code"));
				if (bad != null) return bad;
				if (!pwOk(pw)) return fail(-8, "密码须为6-20位");
				if (byPhone(s.phone) != null) return fail(-6, "该手机号已注册，请直接登录");
				sessions.remove(p.get("phpsessid"));
				a = newAcc(s.phone, pw, s.phone);
				return ok("注册成功").put("uname", a.name).put("uid", a.uid);
			}
			case "bind_phone_code":
				if (!live) return fail(-7, "请先登录再进行操作");
				if (!phoneOk(phone)) return fail(-10, "手机号码格式不正确");
				s.code = newCode(s.phone = phone);
				return ok("验证码已发送");
			case "bind_phone":
				if (!live) return fail(-7, "请先登录再进行操作");
				if (s.code == null || !s.code.equals(p.get("code"))) return fail(-14, "验证码错误");
				accounts.get(s.user).phone = s.phone;
				s.code = null;
				return ok("绑定成功");
			case "getpwd_mobile_code":
				if (a == null) return fail(-5, "账号不存在");
				if (a.phone == null) return fail(-16, "账号没有绑定手机号码");
				return a.phone.equals(phone) ? code(phone, "pwd", a.name) : fail(-17, "输入的手机号码与绑定的手机号码不一致");
			case "getpwd_mobile_check": {
				Object bad = check(s, "pwd", p.get("code"));
				if (bad != null) return bad;
				if (!s.user.equals(u)) return fail(-17, "账号与验证的手机号码不一致");
				s.checked = true;
				return ok("验证成功");
			}
			case "getpwd_mobile_reset":
				if (s == null || !"pwd".equals(s.kind) || !s.checked || !s.user.equals(u)) return fail(-14, "请先完成手机验证码验证");
				if (!pwOk(p.get("newpwd"))) return fail(-8, "密码须为6-20位");
				a.pwd = p.get("newpwd");
				sessions.remove(p.get("phpsessid"));
				return ok("密码已重置");
			case "password": // the session's account; uname is not trusted
				if (!live) return fail(-7, "请先登录再进行操作");
				if (!pw(a = accounts.get(s.user), pw, true)) return fail(-9, "旧密码输入错误");
				if (!pwOk(p.get("newpwd"))) return fail(-8, "密码格式不符合要求，应由6-18位字母和数字组合！");
				a.pwd = p.get("newpwd");
				return ok("密码修改成功");
			case "unlogin": return ok("已退出登录");
			case "setFcm":
				if (!live || !s(p, "idcard").matches("\\d{17}[\\dXx]") || s(p, "truename").length() < 2)
					return new JSONObject().put("ret", -100).put("msg", live ? "请填写正确的姓名和18位身份证号码" : "请先登录再进行实名认证");
				accounts.get(s.user).fcm = true;
				return ok("实名认证成功");
			case "loginlog": return a == null ? fail(-5, "账号不存在") : ok("成功");
			default: return fail(-1, "未知操作");
		}
	}

	private JSONObject login(Acc a, boolean isNew) throws Exception {
		Sess s = new Sess();
		s.user = a.name;
		s.kind = "login";
		String id = hex(16);
		sessions.put(id, s);
		return ok("登录成功").put("uname", a.name).put("uid", a.uid).put("sessionid", id).put("p", md5(a.pwd))
				.put("isnew", isNew ? "1" : "0").put("bindPhone", a.phone != null ? "1" : "0").put("fcm", a.fcm ? "1" : "0");
	}
	private Object code(String phone, String kind, String user) throws Exception {
		if (!phoneOk(phone)) return fail(-10, "手机号码格式不正确");
		Sess s = new Sess();
		s.kind = kind; s.phone = phone; s.user = user; s.code = newCode(phone);
		String id = hex(16);
		sessions.put(id, s);
		return ok("验证码已发送").put("sessionid", id);
	}
	private static Object check(Sess s, String kind, String code) {
		return s == null || !kind.equals(s.kind) ? fail(-7, "请先获取验证码") : s.code.equals(code) ? null : fail(-14, "验证码错误");
	}
	private String newCode(String phone) {
		String c = String.format("%06d", rnd.nextInt(1000000));
		codes.put(phone, c);
		say("[server] code for " + phone + ": " + c);
		return c;
	}
	private Acc newAcc(String name, String pwd, String phone) {
		Acc a = new Acc();
		a.name = name; a.pwd = pwd; a.phone = phone; a.uid = String.valueOf(nextUid++);
		accounts.put(name, a);
		return a;
	}
	private Acc byPhone(String ph) { return accounts.values().stream().filter(x -> ph.equals(x.phone) || ph.equals(x.name)).findFirst().orElse(null); }
	private String freeName(String prefix) { String n; do n = prefix + (1000000 + rnd.nextInt(9000000)); while (accounts.containsKey(n)); return n; }
	/** The plain password, or (if md5 is allowed) its MD5. */
	private static boolean pw(Acc a, String pw, boolean md5) { return a.pwd.equals(pw) || md5 && md5(a.pwd).equalsIgnoreCase(pw); }
	private static boolean pwOk(String pw) { return pw != null && pw.matches("\\S{6,20}"); }
	private static boolean phoneOk(String ph) { return ph != null && ph.matches("1\\d{10}"); }
	private String randPwd() { StringBuilder b = new StringBuilder(); while (b.length() < 8) b.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(rnd.nextInt(31))); return b.toString(); }
	private String hex(int n) { byte[] b = new byte[n]; rnd.nextBytes(b); return String.format("%0" + 2 * n + "x", new BigInteger(1, b)); }

	/** The device UDID in uuid (encrypted with the private key; decrypted with the public one), or null. */
	private static String udid(Map<String, String> p) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, RSA.getPublic());
			return new String(c.doFinal(Base64.getMimeDecoder().decode(p.get("uuid").replace(' ', '+'))), UTF_8);
		} catch (Exception e) { return null; }
	}
	private boolean signed(Map<String, String> p) throws Exception {
		JSONArray k = data.getJSONArray("signKeys");
		for (int i = 0; i < k.length(); i++) if (md5(String.format(k.getString(i), s(p, "appid")) + s(p, "time")).equalsIgnoreCase(s(p, "sign"))) return true;
		return false;
	}

	// ---- game.php (GET) ----
	private Object game(String d, Map<String, String> p, String base) throws Exception {
		Sess s = sessions.get(p.get("phpsessid"));
		boolean live = s != null && "login".equals(s.kind);
		String user = live ? s.user : s(p, "username").matches("|null") ? "device:" + s(p, "device_id") : s(p, "username"), hd = s(p, "hd"), key = user + "|" + hd;
		JSONArray msgs = data.getJSONArray("messages"), gifts = data.getJSONArray("gifts"), out = new JSONArray();
		JSONObject no = new JSONObject().put("ret", "0"), n = data.optJSONObject("notice"); // get_gamecode's ret is a string
		if (!signed(p)) return d.equals("get_gamecode") ? no.put("msg", "签名错误") : fail(-1, "签名错误");
		switch (d) {
			case "news":
				return noticeShown && n != null ? ok("成功").put("img", base + "/img/notice.png").put("width", n.getInt("width")).put("height", n.getInt("height"))
						: new JSONObject().put("ret", 0).put("msg", "暂无公告");
			case "notice":
				for (int i = 0; i < msgs.length(); i++) {
					JSONObject m = new JSONObject(msgs.getJSONObject(i).toString());
					out.put(m.put("read", read.contains(user + "|" + m.getString("id")) ? 1 : 0));
				}
				return ok("成功").put("data", out);
			case "notice_read":
				for (int i = 0; i < msgs.length(); i++)
					if (msgs.getJSONObject(i).getString("id").equals(p.get("notice_id"))) {
						read.add(user + "|" + p.get("notice_id"));
						return ok("已读");
					}
				return fail(-1, "消息不存在");
			case "gamecode":
				for (int i = 0; i < gifts.length(); i++) {
					JSONObject g = new JSONObject(gifts.getJSONObject(i).toString());
					String code = claimed.get(user + "|" + g.getString("hd"));
					g.remove("prefix");
					out.put(g.put("num", String.valueOf(left.get(g.getString("hd")))).put("img", base + "/img/gift.png").put("had", code != null ? 1 : 0).putOpt("code", code));
				}
				return ok("成功").put("data", out);
			case "get_gamecode":
				if (!live) return no.put("msg", "请先登录");
				if (!left.containsKey(hd)) return no.put("msg", "礼包不存在");
				if (claimed.containsKey(key)) return new JSONObject().put("ret", "1").put("code", claimed.get(key)).put("msg", "您已领取过该礼包");
				if (left.get(hd) <= 0) return no.put("msg", "礼包已领完");
				String code = hex(5).toUpperCase();
				for (int i = 0; i < gifts.length(); i++) if (gifts.getJSONObject(i).getString("hd").equals(hd)) code = gifts.getJSONObject(i).optString("prefix") + code;
				left.put(hd, left.get(hd) - 1);
				claimed.put(key, code);
				return new JSONObject().put("ret", "1").put("code", code).put("msg", "领取成功");
			case "gamelist":
				JSONArray games = data.getJSONArray("games");
				for (int i = 0; i < games.length(); i++) {
					JSONObject g = new JSONObject(games.getJSONObject(i).toString());
					out.put(g.put("icon", base + g.getString("icon")).put("url", base + g.getString("url")));
				}
				return ok("成功").put("data", out);
			default: return fail(-1, "未知操作");
		}
	}

	// ---- pay and tokens ----
	private Object orderId(Map<String, String> p) throws Exception {
		String app = s(p, "appid"), key = appKey(app), id;
		JSONObject no = new JSONObject().put("ret", "0");
		if (key == null) return no.put("msg", "未知的应用");
		if (!md5("appid=" + app + "channel_id=" + s(p, "channel_id") + "ext=" + s(p, "ext") + key).equalsIgnoreCase(s(p, "sign"))) return no.put("msg", "签名错误");
		JSONObject ext = new JSONObject(s(p, "ext"));
		do id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + rnd.nextInt(9000)); while (orders.containsKey(id));
		orders.put(id, ext.put("orderID", id).put("appid", app).put("state", "created"));
		return new JSONObject().put("ret", "1").put("msg", "成功").put("data", new JSONObject().put("orderID", id).put("ext", ext.optString("ext")));
	}
	private Object token(Map<String, String> p) throws Exception {
		String app = s(p, "appID"), ext = s(p, "extension"), key = appKey(app), t = hex(16);
		if (key == null) return fail(-1, "未知的应用");
		if (!md5("appID=" + app + "channelID=" + s(p, "channelID") + "extension=" + ext + key).equalsIgnoreCase(s(p, "sign"))) return fail(-1, "签名错误");
		JSONObject e = new JSONObject(ext);
		Sess s = sessions.get(e.optString("sessionid"));
		if (s == null || !"login".equals(s.kind) || !s.user.equals(e.optString("openid"))) return fail(-7, "登录会话无效，请重新登录");
		Acc a = accounts.get(s.user);
		tokens.put(t, a.name);
		return ok("成功").put("data", new JSONObject().put("userID", Integer.parseInt(a.uid)).put("sdkUserID", a.name).put("username", a.name)
				.put("sdkUserName", a.name).put("token", t).put("extension", ext));
	}
	private String appKey(String appid) throws Exception { return data.getJSONObject("appKeys").optString(appid, null); }

	// ---- small helpers ----
	private static String s(Map<String, String> p, String k) { return p.getOrDefault(k, ""); }
	private static JSONObject ok(String msg) throws Exception { return new JSONObject().put("ret", 1).put("msg", msg); }
	private static JSONObject fail(int error, String msg) {
		try { return new JSONObject().put("ret", 0).put("error", error).put("msg", msg); } catch (Exception e) { throw new IllegalStateException(e); }
	}
	private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
	}
	private void say(String line) { log.add(line); System.out.println(line); }
	private static byte[] png(int w, int h, String color) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.decode(color));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "png", o);
		return o.toByteArray();
	}
	private static KeyPair rsa() {
		try { KeyPairGenerator g = KeyPairGenerator.getInstance("RSA"); g.initialize(1024); return g.generateKeyPair(); }
		catch (Exception e) { throw new IllegalStateException(e); }
	}
}
