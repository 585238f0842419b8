// STAND-IN for the app's backend: not the real service. One small in-memory HTTP server that answers the four
// hosts the app calls (supply-portal, app-server, plastics-market, quote-api), routing
// by the path after /api/. Reach it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. It is seeded from
// /backend-seed.json (stubs/backend/data) and computes everything else from the requests it gets. SMS codes are
// printed on the console ("SMS to <phone>: <code>"). Images and the APK are small bytes generated here.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {
	static final String FILES = "http://www.app-server.example/api/files/";
	static final String[] TYPES = {"", "raw", "modified", "recycled", "chemical", "equipment"};
	static final String[] ID_KEY = {"", "rowMaterialId", "modifiedId", "recycleId", "chemicalAdditivesId", "machEquipmentId"};
	static final String[] DATA_KEY = {"", "rawData", "modifiedData", "recycedData", "chemicalData", "equipmentData"};
	static final String[] DETAIL_KEY = {"", "Rawmaterialplastic", "Modifiedplastic", "Recycledplastic", "Chemicaladditives", "Machequipment"};
	static final String[] BUSINESS = {"", "香港现货", "大陆现货", "香港期货", "大陆期货"};
	static final long DAY = 24L * 3600 * 1000;

	/** An answer with a non-200 code. */
	static class Bad extends RuntimeException {
		final int code;
		Bad(int code, String msg) { super(msg); this.code = code; }
	}

	/** One request: method, path segments after /api/, merged query and form parameters (keys trimmed, any case). */
	static class Req {
		String method;
		String[] seg;
		final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
		int i(String k, int d) { return num(s(k), d); }
		boolean has(String k) { return s(k).length() > 0; }
	}

	private HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
	private final JSONObject seed;
	private final JSONObject cfg;
	private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private final Map<String, Integer> ids = new HashMap<>();
	private final Map<Integer, JSONObject> cities = new LinkedHashMap<>();
	private final Map<Integer, String> pnText = new HashMap<>(), makerText = new HashMap<>(), modelText = new HashMap<>();
	private final Map<Integer, Integer> pnCat = new HashMap<>();
	private final Map<Integer, JSONObject> users = new LinkedHashMap<>(), companies = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> posts = new LinkedHashMap<>(), comments = new LinkedHashMap<>(), news = new LinkedHashMap<>();
	private final List<Map<Integer, JSONObject>> quotes = new ArrayList<>();
	private final Map<String, Integer> binds = new HashMap<>();
	private final List<int[]> follows = new ArrayList<>();
	private final List<long[]> visits = new ArrayList<>();
	private final Set<String> likes = new HashSet<>();
	private final Map<String, List<String>> sms = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<JSONObject> feedback = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	public static BackendServer start(int port) {
		try {
			BackendServer b = new BackendServer(readSeed());
			b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			b.server.createContext("/", b::handle);
			b.server.setExecutor(b.pool);
			b.server.start();
			System.out.println("Backend stand-in listening on port " + b.port());
			return b;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public int port() { return server.getAddress().getPort(); }

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	static JSONObject readSeed() throws Exception {
		InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json");
		byte[] b = in != null ? readAll(in) : Files.readAllBytes(new File(System.getProperty("backend.seed", "stubs/backend/data/backend-seed.json")).toPath());
		return JSON.parseObject(new String(b, StandardCharsets.UTF_8), Feature.OrderedField);
	}

	// ------------------------------------------------------------------ seeding

	BackendServer(JSONObject seed) {
		this.seed = (JSONObject) images(seed);
		cfg = this.seed.getJSONObject("config");
		for (int t = 0; t <= 5; t++) quotes.add(new LinkedHashMap<>());
		for (JSONObject pv : list(this.seed, "provinces")) {
			cities.put(pv.getInteger("id"), obj("id", pv.getInteger("id"), "name", pv.getString("name"), "parent", 0));
			for (JSONObject c : list(pv, "cities")) cities.put(c.getInteger("id"), obj("id", c.getInteger("id"), "name", c.getString("name"), "parent", pv.getInteger("id")));
		}
		JSONObject pns = this.seed.getJSONObject("productNames");
		for (String cat : pns.keySet()) for (JSONObject o : list(pns, cat)) { pnText.put(o.getInteger("id"), o.getString("name")); pnCat.put(o.getInteger("id"), Integer.parseInt(cat)); }
		for (Object o : this.seed.getJSONObject("makers").values()) for (Object m : (JSONArray) o) makerText.put(((JSONObject) m).getInteger("id"), ((JSONObject) m).getString("name"));
		for (Object o : this.seed.getJSONObject("models").values()) for (Object m : (JSONArray) o) modelText.put(((JSONObject) m).getInteger("id"), ((JSONObject) m).getString("name"));
		for (JSONObject u : list(this.seed, "users")) {
			JSONObject user = newUser(u.getString("account"), u.getString("password"), u.getString("device"));
			JSONObject c = company(user);
			JSONObject given = u.getJSONObject("company");
			for (String k : given.keySet()) c.put(k, given.get(k));
			c.put("bgimgUrl", coverUrl(c.getIntValue("bgImgId")));
		}
		for (Object f : this.seed.getJSONArray("follows")) follows.add(new int[]{((JSONArray) f).getIntValue(0), ((JSONArray) f).getIntValue(1)});
		JSONObject sq = this.seed.getJSONObject("quotes");
		long now = System.currentTimeMillis();
		for (int t = 1; t <= 5; t++) for (JSONObject q : list(sq, TYPES[t])) createQuote(t, reqOf(q), users.get(q.getInteger("owner")), now);
		for (JSONObject p : list(this.seed, "posts")) {
			JSONObject post = newPost(users.get(p.getInteger("owner")), p.getString("content"));
			for (Object c : p.getJSONArray("comments") == null ? new JSONArray() : p.getJSONArray("comments"))
				newComment(post, ((JSONArray) c).getIntValue(0), ((JSONArray) c).getString(1));
		}
		for (JSONObject n : list(this.seed, "news")) {
			int id = next("news");
			n.put("newsId", id);
			news.put(id, n);
		}
	}

	/** Replaces seed strings "@name.png" by served placeholder URLs. */
	private Object images(Object o) {
		if (o instanceof JSONObject) {
			JSONObject j = (JSONObject) o;
			for (String k : j.keySet()) j.put(k, images(j.get(k)));
		} else if (o instanceof JSONArray) {
			JSONArray a = (JSONArray) o;
			for (int i = 0; i < a.size(); i++) a.set(i, images(a.get(i)));
		} else if (o instanceof String && ((String) o).startsWith("@")) {
			String name = ((String) o).substring(1);
			files.put(name, placeholder(name));
			return FILES + name;
		}
		return o;
	}

	static byte[] placeholder(String name) {
		try {
			BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
			g.fillRect(0, 0, 100, 100);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private byte[] apk() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write(("Manifest-Version: 1.0\nCreated-By: backend stand-in\nVersion: " + version().getString("versionName") + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) {
		byte[] out;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		try {
			Req r = parse(ex);
			Object res;
			synchronized (this) {
				try {
					res = route(r);
				} catch (Bad b) {
					res = env(b.code, b.getMessage(), null);
				}
			}
			if (res instanceof byte[]) {
				out = (byte[]) res;
				String name = r.seg[r.seg.length - 1];
				type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : name.endsWith(".png") ? "image/png" : "image/jpeg";
			} else {
				out = JSON.toJSONString(res, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = JSON.toJSONString(env(500, "服务器内部错误: " + e, null)).getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			// client went away
		} finally {
			ex.close();
		}
	}

	private Req parse(HttpExchange ex) throws Exception {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		int a = path.lastIndexOf("/api/");
		path = a >= 0 ? path.substring(a + 5) : path.replaceFirst("^/+", "");
		r.seg = path.replaceAll("/+$", "").split("/+");
		form(r, ex.getRequestURI().getRawQuery());
		form(r, new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
		return r;
	}

	/** Adds name=value pairs; a bare name counts as an empty value. */
	static void form(Req r, String s) {
		if (s == null || s.isEmpty()) return;
		for (String part : s.split("&")) {
			if (part.isEmpty()) continue;
			int e = part.indexOf('=');
			String k = dec(e < 0 ? part : part.substring(0, e));
			if (!k.isEmpty()) r.p.put(k, e < 0 ? "" : dec(part.substring(e + 1)));
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	static JSONObject env(int code, String message, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("message", message);
		o.put("data", data == null ? "" : data);
		return o;
	}

	static JSONObject ok(Object data) { return env(200, "操作成功", data); }

	static JSONObject ok(String message, Object data) { return env(200, message, data); }

	// ------------------------------------------------------------------ routing

	private Object route(Req r) {
		String[] s = r.seg;
		String a = s[0], b = s.length > 1 ? s[1] : "", c = s.length > 2 ? s[2] : "";
		int n = s.length;
		switch (a) {
		case "files":
			if (n == 2 && b.endsWith(".apk") && b.equals(apkName())) return apk();
			if (n == 2 && files.containsKey(b)) return files.get(b);
			throw new Bad(404, "文件不存在");
		case "user":
			if (n == 2 && b.equals("login")) return login(r);
			if (n == 2 && b.equals("register")) return register(r);
			if (n == 2 && b.equals("pwdback")) return pwdback(r);
			if (n == 2 && b.equals("thirdPart")) return thirdPart(r);
			if (n == 2 && b.equals("thirdPartCreate")) return thirdPartCreate(r);
			if (n == 3 && b.equals("update") && c.equals("avatar")) return avatar(r);
			if (n == 4 && b.equals("quote") && s[3].equals("create") && type(c) > 0) return create(r, type(c));
			break;
		case "sms":
			return sendSms(r, false);
		case "pwdbacksms":
			return sendSms(r, true);
		case "company":
			return company(r);
		case "config":
			return config(r);
		case "search":
			if (n == 2 && type(b) > 0) return search(r, type(b));
			break;
		case "news":
			if (n == 2 && b.equals("type")) return ok(obj("newsList", seed.getJSONArray("newsTypes")));
			if (n == 2 && isNum(b)) return newsDetail(num(b, 0));
			if (n == 3 && c.equals("list")) return newsList(r, num(b, 0));
			if (n == 3 && c.equals("advert")) {
				JSONArray ads = seed.getJSONObject("adverts").getJSONArray(b);
				return ok(obj("advertList", ads == null ? new JSONArray() : ads));
			}
			if (n == 3 && c.equals("mobilenews")) {
				JSONObject an = seed.getJSONObject("announcements").getJSONObject(b);
				if (an == null) throw new Bad(404, "公告不存在");
				return ok(obj("getMobilenew", arr(an)));
			}
			break;
		case "service":
			if (b.equals("delivery")) return ok(seed.getJSONArray("logistics"));
			if (b.equals("industrydata")) return ok(seed.getJSONArray("futures"));
			if (b.equals("advice")) return advice(r);
			break;
		case "comment":
			return plaza(r, b);
		case "friendShip":
			return friendship(r);
		case "property":
			if (b.equals("SearchProperty")) return searchProperty(r);
			if (b.equals("QueryPropertyDetail")) return propertyDetail(r);
			break;
		default:
		}
		throw new Bad(404, "接口不存在: " + String.join("/", s));
	}

	// ------------------------------------------------------------------ A. users

	private JSONObject newUser(String account, String password, String device) {
		int id = next("user");
		JSONObject u = obj("userId", id, "account", account, "password", password, "device", device);
		users.put(id, u);
		int cid = next("company");
		JSONObject c = obj("companyId", cid, "userId", id, "companyName", "", "companyOwner", "", "companyIntro", "", "companyAddress", "",
				"mobile", account, "tel", "", "mail", "", "webUrl", "", "avtar", "", "bgImgId", 0, "bgimgUrl", "", "realName", "", "views", 0);
		companies.put(cid, c);
		u.put("companyId", cid);
		return u;
	}

	private JSONObject company(JSONObject user) { return companies.get(user.getInteger("companyId")); }

	private JSONObject userByAccount(String account) {
		for (JSONObject u : users.values()) if (u.getString("account").equals(account)) return u;
		return null;
	}

	private JSONObject account(JSONObject u) {
		return obj("userId", u.getInteger("userId"), "account", u.getString("account"), "company", companyView(company(u)));
	}

	private JSONObject login(Req r) {
		JSONObject u = userByAccount(r.s("account"));
		if (!r.has("account") || !r.has("password")) throw new Bad(40010, "请输入账号和密码");
		if (u == null) throw new Bad(40011, "该账号不存在");
		if (!u.getString("password").equals(r.s("password"))) throw new Bad(40012, "密码错误");
		return ok("登录成功", obj("user", account(u)));
	}

	private JSONObject sendSms(Req r, boolean pwdBack) {
		String phone = r.s("phone");
		if (!phone.matches("1\\d{10}")) throw new Bad(40013, "手机号格式不正确");
		if (r.has("verify") && !r.s("verify").equalsIgnoreCase(md5(phone))) throw new Bad(40017, "校验失败");
		JSONObject u = userByAccount(phone);
		if (!pwdBack && u != null) throw new Bad(40014, "该手机号已被注册");
		if (pwdBack && u == null) throw new Bad(40015, "该手机号未注册");
		String code = String.format("%06d", new Random().nextInt(1000000));
		sms.computeIfAbsent(phone, k -> new ArrayList<>()).add(code);
		System.out.println("SMS to " + phone + ": " + code);
		return ok("验证码已发送，请注意查收", "");
	}

	private void checkCode(String phone, String code) {
		List<String> codes = sms.get(phone);
		if (code.isEmpty() || codes == null || !codes.contains(code)) throw new Bad(40020, "验证码错误");
		sms.remove(phone);
	}

	private void checkPassword(String pwd) {
		if (pwd.length() < 6) throw new Bad(40021, "密码至少6位");
	}

	private JSONObject register(Req r) {
		String phone = r.s("account"), pwd = r.s("password");
		if (userByAccount(phone) != null) throw new Bad(40014, "该手机号已被注册");
		checkPassword(pwd);
		checkCode(phone, r.s("checkCode"));
		JSONObject u = newUser(phone, pwd, r.s("device"));
		if ("true".equalsIgnoreCase(r.s("IsSendPwdSms"))) System.out.println("SMS to " + phone + ": 您的登录密码为 " + pwd);
		return ok("注册成功", obj("user", account(u)));
	}

	private JSONObject pwdback(Req r) {
		String phone = r.s("account"), pwd = r.s("password");
		JSONObject u = userByAccount(phone);
		if (u == null) throw new Bad(40015, "该手机号未注册");
		checkPassword(pwd);
		checkCode(phone, r.s("checkCode"));
		u.put("password", pwd);
		return ok("密码已重置", "");
	}

	private JSONObject thirdPart(Req r) {
		Integer uid = binds.get(r.s("type") + ":" + r.s("token"));
		if (!r.has("token") || uid == null) throw new Bad(40016, "该账号尚未绑定手机号");
		return ok("登录成功", obj("user", account(users.get(uid))));
	}

	private JSONObject thirdPartCreate(Req r) {
		String phone = r.s("account"), pwd = r.s("password"), token = r.s("tokenValue"), type = r.s("thirdAccountType");
		if (token.isEmpty() || !(type.equals("1") || type.equals("2"))) throw new Bad(40001, "第三方账号信息不完整");
		if (userByAccount(phone) != null) throw new Bad(40014, "该手机号已被注册");
		checkPassword(pwd);
		checkCode(phone, r.s("checkCode"));
		JSONObject u = newUser(phone, pwd, r.s("device"));
		u.put("third", type + ":" + token);
		binds.put(type + ":" + token, u.getInteger("userId"));
		JSONObject acc = account(u);
		JSONObject res = ok("绑定成功", obj("user", acc));
		res.putAll(acc);
		return res;
	}

	/** Checks pwdKey ("account,password,0" or "name,loginType,1") against the user. */
	private JSONObject auth(Req r, String userKey) {
		JSONObject u = users.get(r.i(userKey, -1));
		if (u == null) throw new Bad(40002, "用户不存在，请重新登录");
		String[] k = r.s("pwdKey").split(",", -1);
		boolean okKey = k.length == 3 && (k[2].equals("0") ? k[0].equals(u.getString("account")) && k[1].equals(u.getString("password"))
				: k[2].equals("1") && u.getString("third") != null && u.getString("third").startsWith(k[1] + ":"));
		if (!okKey) throw new Bad(40003, "登录信息已失效，请重新登录");
		return u;
	}

	private JSONObject avatar(Req r) {
		JSONObject u = auth(r, "userId");
		byte[] img;
		try {
			img = Base64.getMimeDecoder().decode(r.s("avatar"));
		} catch (Exception e) {
			throw new Bad(40001, "图片格式错误");
		}
		if (img.length == 0) throw new Bad(40001, "请选择图片");
		String name = "avatar-" + u.getInteger("userId") + "-" + next("file") + ".jpg";
		files.put(name, img);
		company(u).put("avtar", FILES + name);
		return ok("头像已更新", obj("avtar", FILES + name));
	}

	// ------------------------------------------------------------------ B. companies and relations

	private boolean follows(int a, int b) {
		for (int[] f : follows) if (f[0] == a && f[1] == b) return true;
		return false;
	}

	private int status(int viewer, int other) {
		return (follows(viewer, other) ? 1 : 0) + (follows(other, viewer) ? 2 : 0);
	}

	private JSONObject companyView(JSONObject c) {
		JSONObject v = new JSONObject(true);
		v.putAll(c);
		int uid = c.getIntValue("userId");
		int fo = 0, fd = 0;
		for (int[] f : follows) { if (f[0] == uid) fo++; if (f[1] == uid) fd++; }
		v.put("follow", fo);
		v.put("followed", fd);
		return v;
	}

	private JSONObject companyInfo(Req r, int cid) {
		JSONObject c = companies.get(cid);
		if (c == null) throw new Bad(404, "企业不存在");
		int viewer = r.i("myUserID", 0), owner = c.getIntValue("userId");
		if (viewer > 0 && viewer != owner && users.containsKey(viewer)) {
			visits.add(new long[]{cid, viewer, System.currentTimeMillis()});
			c.put("views", c.getIntValue("views") + 1);
		}
		return ok(obj("company", companyView(c), "fansStatus", viewer > 0 ? status(viewer, owner) : 0));
	}

	private JSONObject relation(int viewer, int uid) {
		JSONObject c = company(users.get(uid));
		return obj("userId", "" + uid, "companyId", "" + c.getInteger("companyId"), "companyName", c.getString("companyName"),
				"companyIntro", c.getString("companyIntro"), "avatar", c.getString("avtar"), "realName", c.getString("realName"), "status", status(viewer, uid));
	}

	private JSONObject companyRow(int viewer, JSONObject c) {
		JSONObject info = obj("companyId", c.getInteger("companyId"), "userId", c.getInteger("userId"), "companyName", c.getString("companyName"),
				"companyIntro", c.getString("companyIntro"), "avatar", c.getString("avtar"), "avtar", c.getString("avtar"), "realName", c.getString("realName"));
		return obj("status", status(viewer, c.getIntValue("userId")), "companyinfo", info);
	}

	private JSONObject updateCompany(Req r, int cid) {
		JSONObject u = auth(r, "userId");
		JSONObject c = companies.get(cid);
		if (c == null) throw new Bad(404, "企业不存在");
		if (c.getIntValue("userId") != u.getIntValue("userId")) throw new Bad(40300, "无权修改该企业信息");
		String f = r.s("field"), v = r.p.containsKey("value") ? r.p.get("value") : "";
		if (f.equals("bgImgId")) {
			c.put("bgImgId", num(v, 0));
			c.put("bgimgUrl", coverUrl(num(v, 0)));
		} else if (f.equals("qq")) {
			c.put("webUrl", v);
		} else if (Arrays.asList("companyName", "companyOwner", "companyIntro", "tel", "mobile", "mail", "companyAddress").contains(f)) {
			if (f.equals("companyName") && v.trim().isEmpty()) throw new Bad(40001, "企业名称不能为空");
			c.put(f, v);
		} else {
			throw new Bad(40001, "不支持修改该字段");
		}
		return ok("修改成功", "");
	}

	private String coverUrl(int id) {
		JSONObject cov = seed.getJSONObject("covers");
		for (String k : cov.keySet()) for (JSONObject o : list(cov, k)) if (o.getIntValue("bgimgid") == id) return o.getString("bgimgurl");
		return "";
	}

	private JSONObject friendship(Req r) {
		String[] s = r.seg;
		String b = s.length > 1 ? s[1] : "";
		int viewer = r.i("myUserID", 0);
		List<Integer> ids = new ArrayList<>();
		if (b.equals("attention")) {
			JSONObject me = auth(r, "myUserID");
			int target = r.i("userID", 0), mine = me.getIntValue("userId");
			if (!users.containsKey(target)) throw new Bad(404, "用户不存在");
			if (target == mine) throw new Bad(40001, "不能关注自己");
			follows.removeIf(f -> f[0] == mine && f[1] == target);
			if (r.i("attentionStatus", 1) == 1) follows.add(new int[]{mine, target});
			return ok(r.i("attentionStatus", 1) == 1 ? "关注成功" : "已取消关注", obj("status", status(mine, target)));
		} else if (s.length == 3 && (s[2].equals("userfans") || s[2].equals("userattention"))) {
			int uid = num(b, 0);
			boolean fans = s[2].equals("userfans");
			for (int i = follows.size() - 1; i >= 0; i--) {
				int[] f = follows.get(i);
				if (fans ? f[1] == uid : f[0] == uid) ids.add(fans ? f[0] : f[1]);
			}
		} else if (b.equals("getuservisitorlst")) {
			JSONObject u = users.get(r.i("userId", 0));
			if (u == null) throw new Bad(404, "用户不存在");
			for (int i = visits.size() - 1; i >= 0; i--) {
				long[] v = visits.get(i);
				if (v[0] == u.getIntValue("companyId") && !ids.contains((int) v[1])) ids.add((int) v[1]);
			}
		} else if (b.equals("useraddresslist")) {
			JSONArray out = new JSONArray();
			for (String tel : r.s("tels").split("[^0-9+]+")) {
				if (tel.isEmpty()) continue;
				JSONObject u = userByAccount(tel.replaceFirst("^\\+?86", ""));
				if (u != null) {
					JSONObject row = relation(viewer, u.getIntValue("userId"));
					row.put("status", follows(viewer, u.getIntValue("userId")) ? 1 : 0); // ContactsAdapter shows 0 关注 and 1 已关注 only
					out.add(row);
				} else out.add(obj("userId", "-1", "companyId", "", "companyName", tel, "companyIntro", "", "avatar", "", "realName", "", "status", 0));
			}
			return ok(out);
		} else if (s.length == 3 && s[2].equals("attentionshop")) {
			int t = num(b, 0);
			if (t < 1 || t > 5) throw new Bad(40001, "类别错误");
			JSONArray out = new JSONArray();
			for (JSONObject c : companies.values()) {
				boolean has = false;
				for (JSONObject q : quotes.get(t).values()) has |= q.getIntValue("companyId") == c.getIntValue("companyId");
				if (has) out.add(companyRow(viewer, c));
			}
			return ok(page(out, r));
		} else {
			throw new Bad(404, "接口不存在");
		}
		JSONArray out = new JSONArray();
		for (int id : ids) if (users.containsKey(id)) out.add(relation(viewer, id));
		return ok(page(out, r));
	}

	private JSONObject searchCompany(Req r) {
		String key = r.s("search").toLowerCase();
		int viewer = r.i("myUserID", 0);
		JSONArray out = new JSONArray();
		for (JSONObject c : companies.values()) {
			if (c.getString("companyName").isEmpty()) continue;
			String hay = (c.getString("companyName") + "\n" + c.getString("companyOwner") + "\n" + c.getString("realName")).toLowerCase();
			if (key.isEmpty() || hay.contains(key) || key.equals("" + c.getInteger("companyId"))) out.add(companyRow(viewer, c));
		}
		return ok(page(out, r));
	}

	// ------------------------------------------------------------------ C. goods

	static int type(String name) {
		for (int t = 1; t <= 5; t++) if (TYPES[t].equals(name)) return t;
		return 0;
	}

	private Object company(Req r) {
		String[] s = r.seg;
		int n = s.length;
		String b = n > 1 ? s[1] : "", c = n > 2 ? s[2] : "";
		if (n == 2 && b.equals("searchCompany")) return searchCompany(r);
		if (n == 2 && b.equals("quoteCount")) return quoteCount(r.i("id", 0));
		if (n == 2 && b.equals("batUpdateRaw")) return batchUpdate(r);
		if (n == 2 && b.equals("updateEffectiveime")) return renewAll(r);
		if (n == 3 && b.equals("update")) return updateCompany(r, num(c, 0));
		if (n == 2 && isNum(b)) return companyInfo(r, num(b, 0));
		if (n == 2 && type(b) == 5) return equipmentGroups(r);
		if (n == 2 && type(b) > 1) return modelList(r, type(b));
		if (n == 3 && c.equals("name")) return nameGroups(r, type(b));
		if (n == 3 && c.equals("rawmodel")) return rawModels(r, num(b, 0));
		if (n == 3 && c.equals("detail")) return priceList(r, num(b, 0));
		if (n == 4 && type(b) > 0 && c.length() > 0 && s[3].equals("update")) return updateQuote(r, type(b), num(c, 0));
		if (n == 4 && type(b) > 0 && s[3].equals("delete")) return deleteQuote(r, type(b), num(c, 0));
		if (n == 3 && type(b) > 0 && isNum(c)) return quoteDetail(r, type(b), num(c, 0));
		if (n == 3 && isNum(b) && type(c) > 0) return shopList(r, num(b, 0), type(c));
		if (n >= 2 && s[n - 2].equals("company") && isNum(s[n - 1])) return companyInfo(r, num(s[n - 1], 0)); // mangled CP path
		throw new Bad(404, "接口不存在: " + String.join("/", s));
	}

	private Object create(Req r, int t) {
		JSONObject u = auth(r, "userId");
		if (r.has("companyId") && r.i("companyId", 0) != u.getIntValue("companyId")) throw new Bad(40300, "无权为该企业发布报价");
		JSONObject q = createQuote(t, r, u, System.currentTimeMillis());
		return ok("发布成功", obj(ID_KEY[t], q.get(ID_KEY[t])));
	}

	private JSONObject createQuote(int t, Req r, JSONObject u, long now) {
		JSONObject q = new JSONObject(true);
		if (t == 1) {
			int pn = r.i("name", 0), mk = r.i("maker", 0), md = r.i("model", 0), bt = r.i("businessType", 2);
			if (!Integer.valueOf(1).equals(pnCat.get(pn))) throw new Bad(40001, "请选择品名");
			if (!inList(seed.getJSONObject("makers").getJSONArray("" + pn), mk)) throw new Bad(40001, "请选择厂家");
			if (!inList(seed.getJSONObject("models").getJSONArray("" + mk), md)) throw new Bad(40001, "请选择型号");
			if (bt < 1 || bt > 4) throw new Bad(40001, "请选择交易类型");
			q.putAll(obj("name", pn, "nameText", pnText.get(pn), "maker", mk, "marker", "" + mk, "makerText", makerText.get(mk), "model", md, "modelText", modelText.get(md),
					"businessType", bt, "businessTypeText", BUSINESS[bt], "gradeStandards", optName("gradeStandards", r.i("gradeStandards", 0)),
					"originalStandard", optName("originalStandard", r.i("originalStandard", 0)), "commercialBill", optName("bussinesspiao", r.i("commercialBill", 0))));
		} else if (t == 5) {
			if (!r.has("brands") || !r.has("model")) throw new Bad(40001, "请填写品牌和型号");
			int pu = r.i("purposes", 0);
			if (optName("purposes", pu).isEmpty()) throw new Bad(40001, "请选择用途");
			q.putAll(obj("purposes", pu, "purposesText", optName("purposes", pu), "brands", r.s("brands"), "model", r.s("model")));
		} else {
			int pn = r.i(t == 4 ? "produceType" : "originalName", 0);
			if (!Integer.valueOf(t).equals(pnCat.get(pn))) throw new Bad(40001, "请选择品名");
			q.put("name", r.s("name"));
			if (t == 4) q.putAll(obj("produceType", pn, "produceTypeText", pnText.get(pn)));
			else q.put("originalName", pn);
			q.put("originalNameText", pnText.get(pn));
			List<Integer> ph = ids(r.s("physicalChar")), ap = ids(r.s("applications"));
			q.putAll(obj("color", r.i("color", 0), "colorText", optName("color", r.i("color", 0)), "tryQuantity", optName("testcount", r.i("tryQuantity", 0)),
					"physicalCharText", names(ph, "physicalChararray", "userchemicalphy"), "applications", names(ap, "applications", "userchemicalapp"),
					"_phys", ph, "_apps", ap));
			if (t >= 3) q.putAll(obj("pattern", optName("sizearray", r.i("pattern", 0)), "authenticate", optName("detection", r.i("authenticate", 0))));
		}
		String priceKey = t == 5 ? "price" : "unitPrice";
		Number price = numv(r.s(priceKey)), supply = numv(r.s("supplyQuantity"));
		if (price == null || price.doubleValue() < 0) throw new Bad(40001, "请填写正确的价格");
		if (supply == null || supply.doubleValue() <= 0) throw new Bad(40001, "请填写正确的供货量");
		int days = r.i("effectivedays", 0);
		if (days <= 0) throw new Bad(40001, "请选择有效期");
		JSONObject city = cities.get(r.i("city", 0));
		if (city == null) throw new Bad(40001, "请选择所在地区");
		int prov = city.getIntValue("parent") == 0 ? city.getIntValue("id") : city.getIntValue("parent");
		String address = prov == city.getIntValue("id") ? city.getString("name") : cities.get(prov).getString("name") + city.getString("name");
		int id = next(TYPES[t]);
		q.put(ID_KEY[t], id);
		q.putAll(obj(priceKey, price, "supplyQuantity", supply, "companyId", u.getInteger("companyId"), "userId", u.getInteger("userId"),
				"city", city.getIntValue("id"), "provincial", prov, "address", address, "_ct", now, "_ut", now, "_et", now + days * DAY));
		if (t > 1) {
			q.put("description", r.s("description"));
			String img = r.s("img"), url = "";
			if (img.startsWith("http")) {
				url = img;
			} else if (!img.isEmpty()) {
				try {
					byte[] bytes = Base64.getMimeDecoder().decode(img);
					String name = TYPES[t] + "-" + id + "-" + next("file") + ".jpg";
					files.put(name, bytes);
					url = FILES + name;
				} catch (Exception e) {
					throw new Bad(40001, "图片格式错误");
				}
			}
			q.put("imgUrl", url);
		}
		q.put("_t", t);
		quotes.get(t).put(id, q);
		return q;
	}

	private JSONObject view(JSONObject q, int viewer) {
		JSONObject v = new JSONObject(true);
		for (Map.Entry<String, Object> e : q.entrySet()) if (!e.getKey().startsWith("_")) v.put(e.getKey(), e.getValue());
		long now = System.currentTimeMillis();
		v.put("createTime", fmt.format(new Date(q.getLongValue("_ct"))));
		v.put("updateTime", fmt.format(new Date(q.getLongValue("_ut"))));
		v.put("effectiveTime", fmt.format(new Date(q.getLongValue("_et"))));
		v.put("isExpire", q.getLongValue("_et") > now ? 0 : 1);
		v.put("isShowPrice", viewer > 0 ? 1 : 0);
		JSONObject c = companies.get(q.getInteger("companyId"));
		v.put("companyName", c == null ? "" : c.getString("companyName"));
		return v;
	}

	private boolean active(JSONObject q) { return q.getLongValue("_et") > System.currentTimeMillis(); }

	private boolean inCity(JSONObject q, Req r) {
		int c = r.i("city", 0);
		return c <= 0 || q.getIntValue("city") == c || q.getIntValue("provincial") == c;
	}

	private boolean attrs(JSONObject q, Req r) {
		int p = r.i("physicalId", 0), a = r.i("applicationId", 0);
		return (p <= 0 || q.getJSONArray("_phys").contains(p)) && (a <= 0 || q.getJSONArray("_apps").contains(a));
	}

	static int pnOf(JSONObject q) {
		int t = q.getIntValue("_t");
		return q.getIntValue(t == 1 ? "name" : t == 4 ? "produceType" : t == 5 ? "purposes" : "originalName");
	}

	private String groupText(JSONObject q) {
		return q.getIntValue("_t") == 5 ? q.getString("purposesText") : pnText.get(pnOf(q));
	}

	private JSONObject nameGroups(Req r, int t) {
		if (t < 1 || t > 4) throw new Bad(404, "类别错误");
		int bt = r.i("businessType", 0);
		JSONArray out = new JSONArray();
		for (JSONObject pn : list(seed.getJSONObject("productNames"), "" + t)) {
			int num = 0;
			for (JSONObject q : quotes.get(t).values())
				if (active(q) && inCity(q, r) && pnOf(q) == pn.getIntValue("id") && (t == 1 ? bt <= 0 || q.getIntValue("businessType") == bt : attrs(q, r))) num++;
			if (num > 0) out.add(obj("name", "" + pn.getInteger("id"), "nameText", pn.getString("name"), "num", num));
		}
		return ok(obj("data", out));
	}

	private JSONObject equipmentGroups(Req r) {
		int pu = r.i("purposes", 0);
		JSONArray out = new JSONArray();
		for (JSONObject o : list(cfg, "purposes")) {
			if (pu > 0 && pu != o.getIntValue("id")) continue;
			JSONArray l = new JSONArray();
			for (JSONObject q : quotes.get(5).values()) if (active(q) && inCity(q, r) && q.getIntValue("purposes") == o.getIntValue("id")) l.add(view(q, 0));
			if (!l.isEmpty()) out.add(obj("type", o.getString("name"), "num", l.size(), "list", l));
		}
		return ok(obj("equipmentData", out));
	}

	private JSONObject modelList(Req r, int t) {
		int pn = r.i("pnId", 0);
		JSONArray l = new JSONArray();
		for (JSONObject q : quotes.get(t).values())
			if (active(q) && inCity(q, r) && (pn <= 0 || pnOf(q) == pn) && attrs(q, r)) l.add(view(q, 0));
		return ok(obj(DATA_KEY[t], arr(obj("list", page(l, r)))));
	}

	private JSONObject rawModels(Req r, int pn) {
		int bt = r.i("businessType", 0);
		JSONArray out = new JSONArray();
		Set<String> seen = new HashSet<>();
		for (JSONObject q : quotes.get(1).values())
			if (active(q) && inCity(q, r) && pnOf(q) == pn && (bt <= 0 || q.getIntValue("businessType") == bt) && seen.add(q.get("maker") + "/" + q.get("model")))
				out.add(view(q, 0));
		return ok(obj("rawData", out));
	}

	private JSONObject priceList(Req r, int model) {
		int maker = r.i("maker", 0), viewer = r.i("userId", 0);
		JSONArray out = new JSONArray();
		for (JSONObject q : quotes.get(1).values()) {
			if (!active(q) || !inCity(q, r) || q.getIntValue("model") != model || (maker > 0 && q.getIntValue("maker") != maker)) continue;
			JSONObject v = view(q, viewer);
			out.add(obj("rawId", "" + q.get("rowMaterialId"), "createTime", v.get("createTime"), "price", q.get("unitPrice"), "num", q.get("supplyQuantity"),
					"companyName", v.get("companyName"), "companyId", q.get("companyId"), "isShowPrice", v.get("isShowPrice")));
		}
		return ok(page(out, r));
	}

	private JSONObject quoteDetail(Req r, int t, int id) {
		JSONObject q = quotes.get(t).get(id);
		if (q == null) throw new Bad(404, "报价不存在或已删除");
		return ok(obj(DETAIL_KEY[t], view(q, r.i("userId", 0))));
	}

	private JSONObject shopList(Req r, int cid, int t) {
		if (!companies.containsKey(cid)) throw new Bad(404, "企业不存在");
		Map<String, JSONArray> groups = new LinkedHashMap<>();
		for (JSONObject q : quotes.get(t).values())
			if (q.getIntValue("companyId") == cid) groups.computeIfAbsent(groupText(q), k -> new JSONArray()).add(view(q, r.i("userId", 0)));
		JSONArray out = new JSONArray();
		for (Map.Entry<String, JSONArray> e : groups.entrySet()) out.add(obj("type", e.getKey(), "list", e.getValue()));
		return ok(obj(DATA_KEY[t], page(out, r)));
	}

	private JSONObject quoteCount(int cid) {
		if (!companies.containsKey(cid)) throw new Bad(404, "企业不存在");
		int[] cnt = new int[6];
		for (int t = 1; t <= 5; t++) for (JSONObject q : quotes.get(t).values()) if (q.getIntValue("companyId") == cid) cnt[t]++;
		return ok(obj("rawCnt", cnt[1], "modifiiedCnt", cnt[2], "recycledCnt", cnt[3], "chemicalCnt", cnt[4], "machequipmentCnt", cnt[5]));
	}

	private JSONObject ownQuote(JSONObject u, int t, int id) {
		JSONObject q = quotes.get(t).get(id);
		if (q == null) throw new Bad(404, "报价不存在或已删除");
		if (q.getIntValue("userId") != u.getIntValue("userId")) throw new Bad(40300, "无权操作该报价");
		return q;
	}

	private void renew(JSONObject q, int days, long now) {
		q.put("_ut", now);
		if (days > 0) q.put("_et", now + days * DAY);
		else if (days == -1) q.put("_et", now - 1000);
	}

	private JSONObject updateQuote(Req r, int t, int id) {
		JSONObject q = ownQuote(auth(r, "userId"), t, id);
		String pk = t == 5 ? "price" : "unitPrice";
		Number price = numv(r.s(pk)), supply = numv(r.s("supplyQuantity"));
		if (r.has(pk) && (price == null || price.doubleValue() < 0)) throw new Bad(40001, "请填写正确的价格");
		if (r.has("supplyQuantity") && (supply == null || supply.doubleValue() <= 0)) throw new Bad(40001, "请填写正确的供货量");
		if (price != null) q.put(pk, price);
		if (supply != null) q.put("supplyQuantity", supply);
		renew(q, r.i("effectivedays", 0), System.currentTimeMillis());
		return ok(r.i("effectivedays", 0) == -1 ? "已下架" : "修改成功", "");
	}

	private JSONObject deleteQuote(Req r, int t, int id) {
		ownQuote(auth(r, "userId"), t, id);
		quotes.get(t).remove(id);
		return ok("删除成功", "");
	}

	private JSONObject batchUpdate(Req r) {
		JSONObject u = auth(r, "userId");
		JSONArray data;
		try {
			data = JSON.parseArray(r.s("quoteData"));
		} catch (Exception e) {
			throw new Bad(40001, "报价数据格式错误");
		}
		if (data == null || data.isEmpty()) throw new Bad(40001, "没有要更新的报价");
		long now = System.currentTimeMillis();
		for (Object o : data) ownQuote(u, 1, ((JSONObject) o).getIntValue("id"));
		for (Object o : data) {
			JSONObject e = (JSONObject) o, q = ownQuote(u, 1, e.getIntValue("id"));
			Number price = numv(e.getString("price")), supply = numv(e.getString("supplyQuantity"));
			if (price != null) q.put("unitPrice", price);
			if (supply != null) q.put("supplyQuantity", supply);
			renew(q, e.getIntValue("effectiveday"), now);
		}
		return ok("更新成功", "");
	}

	private JSONObject renewAll(Req r) {
		JSONObject u = auth(r, "userId");
		int t = type(r.s("type")), days = r.i("effectiveday", 0);
		if (t == 0) throw new Bad(40001, "类别错误");
		if (days <= 0) throw new Bad(40001, "请选择有效期");
		long now = System.currentTimeMillis();
		for (JSONObject q : quotes.get(t).values()) if (q.getIntValue("userId") == u.getIntValue("userId")) renew(q, days, now);
		return ok("更新成功", "");
	}

	private JSONObject search(Req r, int t) {
		String key = r.s("search").toLowerCase();
		int viewer = r.i("userId", 0);
		JSONArray out = new JSONArray();
		Map<String, JSONObject> groups = new LinkedHashMap<>();
		Map<String, Set<Integer>> comps = new HashMap<>();
		for (JSONObject q : quotes.get(t).values()) {
			if (!active(q) || !inCity(q, r)) continue;
			String hay = t == 1 ? q.getString("nameText") + "\n" + q.getString("makerText") + "\n" + q.getString("modelText")
					: t == 5 ? q.getString("brands") + "\n" + q.getString("model") + "\n" + q.getString("purposesText") + "\n" + q.getString("description")
					: q.getString("name") + "\n" + q.getString("originalNameText") + "\n" + q.getString("physicalCharText") + "\n" + q.getString("applications") + "\n" + q.getString("colorText");
			if (!key.isEmpty() && !hay.toLowerCase().contains(key)) continue;
			if (t > 1) {
				out.add(view(q, viewer));
				continue;
			}
			String g = q.get("name") + "/" + q.get("maker") + "/" + q.get("model");
			groups.computeIfAbsent(g, k -> obj("name", q.get("name"), "nameText", q.get("nameText"), "maker", q.get("maker"), "makerText", q.get("makerText"),
					"model", q.get("model"), "modelText", q.get("modelText")));
			comps.computeIfAbsent(g, k -> new HashSet<>()).add(q.getInteger("companyId"));
		}
		for (Map.Entry<String, JSONObject> e : groups.entrySet()) {
			e.getValue().put("companyCount", comps.get(e.getKey()).size());
			out.add(e.getValue());
		}
		return ok(obj(DATA_KEY[t], page(out, r)));
	}

	// ------------------------------------------------------------------ config

	private JSONObject version() { return seed.getJSONObject("version"); }

	private String apkName() { return "app-" + version().getIntValue("versionCode") + ".apk"; }

	private JSONObject config(Req r) {
		String[] s = r.seg;
		int n = s.length;
		String b = n > 1 ? s[1] : "";
		if (b.equals("city") && n == 2) {
			JSONArray out = new JSONArray();
			for (JSONObject c : cities.values()) if (c.getIntValue("parent") == 0) out.add(obj("id", c.get("id"), "name", c.get("name")));
			return ok(obj("city", out));
		}
		if (b.equals("city") && n == 3) {
			JSONObject pv = cities.get(num(s[2], 0));
			if (pv == null) throw new Bad(404, "省份不存在");
			JSONArray out = new JSONArray();
			for (JSONObject c : cities.values()) if (c.getIntValue("parent") == pv.getIntValue("id")) out.add(obj("id", c.get("id"), "name", c.get("name")));
			if (out.isEmpty()) out.add(obj("id", pv.get("id"), "name", pv.get("name")));
			return ok(obj("city", out));
		}
		if (b.equals("cityCode")) {
			String name = r.s("cityName");
			if (name.isEmpty()) throw new Bad(40001, "请提供城市名称");
			for (JSONObject c : cities.values()) if (c.getString("name").equals(name)) return ok(obj("cityCode", c.get("id")));
			for (JSONObject c : cities.values()) if (c.getString("name").replaceFirst("[市省]$", "").equals(name.replaceFirst("[市省]$", ""))) return ok(obj("cityCode", c.get("id")));
			throw new Bad(404, "未找到该城市");
		}
		if (b.equals("version")) {
			JSONObject v = version();
			boolean newer = v.getIntValue("versionCode") > r.i("version", 0);
			return ok(obj("version", newer ? 1 : 0, "address", newer ? FILES + apkName() : "", "content", newer ? v.getString("content") : "当前已是最新版本",
					"versionCode", v.get("versionCode"), "versionName", v.get("versionName")));
		}
		if (b.equals("companybg")) return ok(seed.getJSONObject("covers"));
		if (b.equals("userchemicalphy")) return ok(obj("physicalChararray", cfg.get("userchemicalphy")));
		if (b.equals("userchemicalapp")) return ok(obj("applications", cfg.get("userchemicalapp")));
		if (b.equals("sizeArray")) return ok(obj("sizearray", cfg.get("sizearray")));
		if (b.equals("producttype")) return ok(obj("produceType", cfg.get("produceType")));
		if (n == 2 && cfg.containsKey(b)) return ok(obj(b, cfg.get(b)));
		if (n == 3 && s[2].equals("pn")) return ok(obj("produceName", orEmpty(seed.getJSONObject("productNames").getJSONArray(b))));
		if (n == 4 && b.equals("pn") && s[3].equals("company")) return ok(obj("produceCompany", orEmpty(seed.getJSONObject("makers").getJSONArray(s[2]))));
		if (n == 4 && b.equals("company") && s[3].equals("model")) return ok(obj("produceModel", orEmpty(seed.getJSONObject("models").getJSONArray(s[2]))));
		throw new Bad(404, "接口不存在: " + String.join("/", s));
	}

	private String optName(String listKey, int id) {
		for (JSONObject o : list(cfg, listKey)) if (o.getIntValue("id") == id) return o.getString("name");
		return "";
	}

	private String names(List<Integer> idList, String... keys) {
		StringBuilder sb = new StringBuilder();
		for (int id : idList) for (String k : keys) {
			String nm = optName(k, id);
			if (!nm.isEmpty()) { sb.append(sb.length() > 0 ? "," : "").append(nm); break; }
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ E/F. news, service

	private JSONObject newsList(Req r, int type) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject n : news.values()) if (n.getIntValue("newType") == type) l.add(n);
		l.sort((x, y) -> y.getString("createTime").compareTo(x.getString("createTime")));
		JSONArray out = new JSONArray();
		for (JSONObject n : l) out.add(obj("newsId", n.get("newsId"), "newsTitle", n.get("newsTitle"), "newsIntro", n.get("newsIntro"), "createTime", n.get("createTime")));
		return ok(obj("newsList", page(out, r)));
	}

	private JSONObject newsDetail(int id) {
		JSONObject n = news.get(id);
		if (n == null) throw new Bad(404, "没有更多资讯了");
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : news.values()) if (o.getIntValue("newType") == n.getIntValue("newType")) l.add(o);
		l.sort((x, y) -> y.getString("createTime").compareTo(x.getString("createTime")));
		int i = l.indexOf(n);
		return ok(obj("news", obj("newsId", id, "newsTitle", n.get("newsTitle"), "newsContent", n.get("newsContent"), "createTime", n.get("createTime"),
				"prev", i > 0 ? l.get(i - 1).get("newsId") : 0, "next", i < l.size() - 1 ? l.get(i + 1).get("newsId") : 0)));
	}

	private JSONObject advice(Req r) {
		String content = r.s("content");
		if (content.length() < 20) throw new Bad(40001, "反馈内容不能少于20个字");
		feedback.add(obj("content", content, "contact", r.s("contact"), "time", fmt.format(new Date())));
		System.out.println("Feedback: " + content + " (" + r.s("contact") + ")");
		return ok("感谢您的反馈", "");
	}

	// ------------------------------------------------------------------ G. plaza

	private JSONObject newPost(JSONObject u, String content) {
		int id = next("post");
		JSONObject p = obj("contentId", id, "userId", u.getInteger("userId"), "content", content, "createTime", fmt.format(new Date()), "_time", System.currentTimeMillis());
		posts.put(id, p);
		return p;
	}

	private JSONObject newComment(JSONObject post, int uid, String text) {
		int id = next("comment");
		JSONObject c = obj("commentId", id, "contentId", post.getInteger("contentId"), "replyId", uid, "comment", text, "createTime", fmt.format(new Date()));
		comments.put(id, c);
		return c;
	}

	private JSONObject postView(JSONObject p, int viewer) {
		JSONObject c = company(users.get(p.getInteger("userId")));
		int agree = 0, cnt = 0;
		for (String l : likes) if (l.endsWith(":" + p.get("contentId"))) agree++;
		for (JSONObject cm : comments.values()) if (cm.getIntValue("contentId") == p.getIntValue("contentId")) cnt++;
		return obj("contentId", p.get("contentId"), "userId", p.get("userId"), "companyId", c.get("companyId"), "companyName", c.get("companyName"),
				"avtar", c.get("avtar"), "realName", c.get("realName"), "content", p.get("content"), "createTime", p.get("createTime"),
				"agreenum", agree, "aggreeStatus", likes.contains(viewer + ":" + p.get("contentId")) ? 1 : 0, "commentCount", "" + cnt);
	}

	private JSONObject post(Req r) {
		JSONObject p = posts.get(r.i("contentId", 0));
		if (p == null) throw new Bad(404, "该内容已被删除");
		return p;
	}

	private JSONObject plaza(Req r, String op) {
		switch (op) {
		case "allContent":
		case "myContent": {
			int viewer = r.i("myUserId", 0);
			JSONArray out = new JSONArray();
			List<JSONObject> l = new ArrayList<>(posts.values());
			Collections.reverse(l);
			for (JSONObject p : l) if (op.equals("allContent") || p.getIntValue("userId") == viewer) out.add(postView(p, viewer));
			return ok(obj("content", page(out, r)));
		}
		case "publishContent": {
			JSONObject u = auth(r, "userId");
			String content = r.s("content");
			if (content.isEmpty()) throw new Bad(40001, "内容不能为空");
			long now = System.currentTimeMillis(), recent = 0;
			for (JSONObject p : posts.values()) if (p.getIntValue("userId") == u.getIntValue("userId") && now - p.getLongValue("_time") < 60000) recent++;
			if (recent >= 5) throw new Bad(50106, "发布太频繁，请稍后再试");
			return ok("发布成功", obj("contentId", newPost(u, content).get("contentId")));
		}
		case "queryComment": {
			int cid = post(r).getIntValue("contentId");
			JSONArray out = new JSONArray();
			List<JSONObject> l = new ArrayList<>(comments.values());
			Collections.reverse(l);
			for (JSONObject cm : l) {
				if (cm.getIntValue("contentId") != cid) continue;
				JSONObject c = company(users.get(cm.getInteger("replyId")));
				out.add(obj("commentId", cm.get("commentId"), "replyId", cm.get("replyId"), "companyId", c.get("companyId"), "companyName", c.get("companyName"),
						"avtar", c.get("avtar"), "realName", c.get("realName"), "comment", cm.get("comment"), "createTime", cm.get("createTime")));
			}
			return ok(obj("comment", page(out, r)));
		}
		case "publishComment": {
			JSONObject u = auth(r, "userId"), p = post(r);
			if (p.getIntValue("userId") == u.getIntValue("userId")) throw new Bad(50104, "不能评论自己发布的内容");
			if (!r.has("content")) throw new Bad(40001, "评论内容不能为空");
			return ok("评论成功", obj("commentId", newComment(p, u.getIntValue("userId"), r.s("content")).get("commentId")));
		}
		case "agree": {
			JSONObject u = auth(r, "userId"), p = post(r);
			String key = u.get("userId") + ":" + p.get("contentId");
			if (r.i("aggreeStatus", 1) == 2) likes.remove(key);
			else likes.add(key);
			return ok(postView(p, u.getIntValue("userId")));
		}
		case "delContent": {
			JSONObject u = auth(r, "myuserId"), p = post(r);
			if (p.getIntValue("userId") != u.getIntValue("userId")) throw new Bad(40300, "只能删除自己发布的内容");
			posts.remove(p.getInteger("contentId"));
			comments.values().removeIf(c -> c.getIntValue("contentId") == p.getIntValue("contentId"));
			likes.removeIf(l -> l.endsWith(":" + p.get("contentId")));
			return ok("删除成功", "");
		}
		case "delComment": {
			JSONObject u = auth(r, "myuserId"), c = comments.get(r.i("commentId", 0));
			if (c == null) throw new Bad(404, "评论不存在");
			JSONObject p = posts.get(c.getInteger("contentId"));
			if (c.getIntValue("replyId") != u.getIntValue("userId") && (p == null || p.getIntValue("userId") != u.getIntValue("userId")))
				throw new Bad(40300, "无权删除该评论");
			comments.remove(c.getInteger("commentId"));
			return ok("删除成功", "");
		}
		default:
			throw new Bad(404, "接口不存在: comment/" + op);
		}
	}

	// ------------------------------------------------------------------ J. property sheets

	private JSONObject searchProperty(Req r) {
		String key = r.s("searchText").toUpperCase();
		JSONArray out = new JSONArray();
		for (JSONObject p : list(seed, "properties")) {
			String hay = (p.getString("nameText") + "\n" + p.getString("produceCompany") + "\n" + p.getString("produceCompanyText") + "\n" + p.getString("model") + "\n" + p.getString("modelText")).toUpperCase();
			if (key.isEmpty() || hay.contains(key))
				out.add(obj("name", p.get("name"), "nameText", p.get("nameText"), "produceCompany", p.get("produceCompany"), "produceCompanyText", p.get("produceCompanyText"),
						"model", p.get("model"), "modelText", p.get("modelText")));
		}
		return ok(page(out, r));
	}

	private JSONObject propertyDetail(Req r) {
		for (JSONObject p : list(seed, "properties"))
			if (p.getIntValue("name") == r.i("name", 0) && p.getString("model").equalsIgnoreCase(r.s("model")) && p.getString("produceCompany").equalsIgnoreCase(r.s("maker")))
				return ok(p);
		throw new Bad(404, "未找到该物性表");
	}

	// ------------------------------------------------------------------ helpers

	private int next(String table) {
		int v = ids.getOrDefault(table, 0) + 1;
		ids.put(table, v);
		return v;
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONArray arr(Object... items) {
		return new JSONArray(new ArrayList<>(Arrays.asList(items)));
	}

	static JSONArray orEmpty(JSONArray a) { return a == null ? new JSONArray() : a; }

	static List<JSONObject> list(JSONObject o, String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = o.getJSONArray(key);
		if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	static boolean inList(JSONArray a, int id) {
		if (a != null) for (int i = 0; i < a.size(); i++) if (a.getJSONObject(i).getIntValue("id") == id) return true;
		return false;
	}

	static Req reqOf(JSONObject o) {
		Req r = new Req();
		for (String k : o.keySet()) r.p.put(k, String.valueOf(o.get(k)));
		return r;
	}

	/** limit/offset paging; limit -1 (or "-1d") means all. */
	static JSONArray page(JSONArray a, Req r) {
		int limit = r.i("limit", -1), offset = Math.max(0, r.i("offset", 0));
		if (limit < 0) return a;
		JSONArray out = new JSONArray();
		for (int i = offset; i < a.size() && i < offset + limit; i++) out.add(a.get(i));
		return out;
	}

	/** The leading integer of the text ("-1d" gives -1), or d. */
	static int num(String s, int d) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(-?\\d{1,9})").matcher(s == null ? "" : s);
		return m.find() ? Integer.parseInt(m.group(1)) : d;
	}

	static boolean isNum(String s) { return s.matches("\\d{1,9}"); }

	static Number numv(String s) {
		try {
			BigDecimal b = new BigDecimal(s.trim());
			return b.stripTrailingZeros().scale() <= 0 && b.abs().compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) < 0 ? (Number) b.intValue() : (Number) b.doubleValue();
		} catch (Exception e) {
			return null;
		}
	}

	static List<Integer> ids(String s) {
		List<Integer> l = new ArrayList<>();
		for (String p : s.split("[^0-9]+")) if (!p.isEmpty()) l.add(Integer.parseInt(p));
		return l;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
