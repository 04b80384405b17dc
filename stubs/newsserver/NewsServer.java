package newsserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the news CMS server the app talks to (base URL TempHttpParams.appConfing[0]).
 * Its content is news-data.json beside it ("{base}" there becomes this server's base URL); it
 * answers the actions the app sends (POST form fields, {"status":2002,"msg","data"}; 4001 for
 * a missing parameter, 4004 for an unknown id, key or action), keeps likes, comments, sayings, share
 * and collection logs in memory, and serves wap/<id> news pages, img/<any> (placeholder.png) and
 * the uploaded saying images upload/<n>.jpg.
 */
public class NewsServer {
	static final String[] KEYS = { "Jiugongge", "IndexFlash", "IndexList" };
	final HttpServer http;
	final String base;
	final Gson gson = new Gson();
	final JsonObject db;
	final Map<String, JsonObject> modules = new HashMap<>(), news = new HashMap<>();
	final List<byte[]> uploads = new ArrayList<>();
	final List<String> logs = new ArrayList<>();
	final byte[] png;

	static class Fail extends RuntimeException {
		final int status;

		Fail(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	NewsServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		base = "http://localhost:" + http.getAddress().getPort() + "/";
		png = NewsServer.class.getResourceAsStream("placeholder.png").readAllBytes();
		String text = new String(NewsServer.class.getResourceAsStream("news-data.json").readAllBytes(), StandardCharsets.UTF_8);
		db = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
		for (JsonElement e : db.getAsJsonArray("apps"))
			e.getAsJsonObject().addProperty("urlInterface", base.substring(0, base.length() - 1));
		for (JsonElement e : db.getAsJsonArray("modules")) {
			JsonObject m = e.getAsJsonObject();
			modules.put(m.get("id").getAsString(), m);
			if (!m.has("linkedDataId"))
				m.add("linkedDataId", m.get("id"));
			if (!m.has("imgUrl"))
				m.addProperty("imgUrl", base + "img/m" + m.get("id") + ".png");
		}
		for (JsonElement e : db.getAsJsonArray("news")) {
			JsonObject n = e.getAsJsonObject();
			news.put(n.get("id").getAsString(), n);
			if (!n.has("moduleType"))
				n.addProperty("moduleType", 2);
			if (!n.has("upNum"))
				n.addProperty("upNum", 0);
			if (!n.has("imgUrl"))
				n.addProperty("imgUrl", base + "img/n" + n.get("id") + ".png");
			if (!n.has("content"))
				n.addProperty("content", "<p>" + n.get("description").getAsString() + "</p>");
		}
		http.createContext("/", ex -> {
			try {
				serve(ex);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ex.close();
			}
		});
	}

	public static NewsServer start(int port) {
		try {
			NewsServer s = new NewsServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8105).baseUrl());
	}

	void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("img/")) {
			body = png;
			type = "image/png";
		} else if (path.matches("upload/\\d+\\.jpg") && Integer.parseInt(path.replaceAll("\\D", "")) < uploads.size()) {
			body = uploads.get(Integer.parseInt(path.replaceAll("\\D", "")));
			type = "image/jpeg";
		} else if (path.startsWith("wap/") && news.containsKey(path.substring(4))) {
			body = wap(news.get(path.substring(4))).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else {
			Map<String, String> q = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), q);
			form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
			JsonObject r = new JsonObject();
			try {
				Object data = act(path, q);
				r.addProperty("status", 2002);
				r.addProperty("msg", data instanceof String ? (String) data : "成功");
				r.add("data", gson.toJsonTree(data));
			} catch (Fail f) {
				r.addProperty("status", f.status);
				r.addProperty("msg", f.getMessage());
			} catch (RuntimeException e) {
				r.addProperty("status", 4001);
				r.addProperty("msg", "参数错误 " + e.getMessage());
			}
			body = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
	}

	static void form(String s, Map<String, String> q) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	static String p(Map<String, String> q, String k) {
		String v = q.get(k);
		if (v == null)
			throw new Fail(4001, "缺少参数 " + k);
		return v;
	}

	JsonObject find(Map<String, JsonObject> map, String id, String what) {
		JsonObject o = map.get(id);
		if (o == null)
			throw new Fail(4004, "没有这个" + what + " " + id);
		return o;
	}

	JsonObject app(String appId) {
		JsonArray apps = db.getAsJsonArray("apps");
		for (JsonElement e : apps)
			if (e.getAsJsonObject().get("appId").getAsString().equals(appId))
				return e.getAsJsonObject();
		return apps.get(0).getAsJsonObject();
	}

	JsonArray filter(JsonArray in, Predicate<JsonObject> keep) {
		JsonArray out = new JsonArray();
		for (JsonElement e : in)
			if (keep.test(e.getAsJsonObject()))
				out.add(e);
		return out;
	}

	JsonArray modules(JsonArray ids) {
		JsonArray out = new JsonArray();
		for (JsonElement id : ids)
			out.add(modules.get(id.getAsString()));
		return out;
	}

	JsonArray page(JsonArray all, Map<String, String> q) {
		int size = Integer.parseInt(p(q, "pageSize")), from = (Integer.parseInt(q.getOrDefault("pageIndex", "1")) - 1) * size;
		JsonArray out = new JsonArray();
		for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++)
			out.add(all.get(i));
		return out;
	}

	JsonArray newest(JsonArray in) {
		JsonArray out = new JsonArray();
		for (int i = in.size() - 1; i >= 0; i--)
			out.add(in.get(i));
		return out;
	}

	JsonArray newsOf(Map<String, String> q) {
		String mid = find(modules, p(q, "mid"), "模块").get("id").getAsString();
		return filter(db.getAsJsonArray("news"), n -> n.get("mid").getAsString().equals(mid));
	}

	static boolean top(JsonObject n) {
		return n.has("isTop") && n.get("isTop").getAsInt() == 1;
	}

	JsonArray comments(String newsId) {
		return filter(db.getAsJsonArray("comments"), c -> c.get("newsId").getAsString().equals(newsId));
	}

	static boolean has(JsonObject o, String field, String part) {
		return o.has(field) && o.get(field).getAsString().contains(part);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	JsonObject detail(JsonObject n) {
		JsonObject d = n.deepCopy();
		String id = n.get("id").getAsString();
		d.addProperty("commentCount", String.valueOf(comments(id).size()));
		JsonObject m = modules.get(n.get("mid").getAsString());
		d.addProperty("modilarTitle", m == null ? "" : m.get("title").getAsString());
		d.add("tempType", n.get("moduleType"));
		d.addProperty("shortUrl", base + "wap/" + id);
		return d;
	}

	Object act(String action, Map<String, String> q) {
		switch (action) {
		case "General/GetInitInfo": {
			JsonObject o = app(p(q, "appId")).deepCopy();
			for (String k : KEYS)
				o.remove(k);
			return o;
		}
		case "General/GetShowByKey": {
			String key = p(q, "key");
			JsonObject app = app(p(q, "appId"));
			if (!java.util.Arrays.asList(KEYS).contains(key))
				throw new Fail(4004, "没有这个key " + key);
			return modules(app.getAsJsonArray(key));
		}
		case "modilar/GetChildModilarWithImg": {
			String mid = find(modules, p(q, "mid"), "模块").get("id").getAsString();
			JsonArray ids = db.getAsJsonObject("children").getAsJsonArray(mid);
			return ids == null ? new JsonArray() : modules(ids);
		}
		case "News/getnewslist":
		case "News/getmynewslist":
			return page(newsOf(q), q);
		case "News/getNoTopNewslist":
			return page(filter(newsOf(q), n -> !top(n)), q);
		case "News/getTopNewslist": {
			q.remove("pageIndex");
			return page(filter(newsOf(q), NewsServer::top), q);
		}
		case "News/SearchNews": {
			String kw = p(q, "keyword");
			return page(filter(db.getAsJsonArray("news"), n -> has(n, "title", kw)), q);
		}
		case "News/GetNewsDetail":
			return detail(find(news, p(q, "id"), "新闻"));
		case "News/UpNews": {
			JsonObject n = find(news, p(q, "id"), "新闻");
			n.addProperty("upNum", n.get("upNum").getAsInt() + 1);
			return "点赞成功";
		}
		case "News/AddComment": {
			JsonObject n = find(news, p(q, "newsId"), "新闻"), c = new JsonObject();
			c.add("newsId", n.get("id"));
			c.addProperty("userName", q.getOrDefault("userName", "网友"));
			c.addProperty("content", p(q, "content"));
			c.addProperty("toUser", q.getOrDefault("toUser", ""));
			c.addProperty("time", now());
			db.getAsJsonArray("comments").add(c);
			return "评论成功";
		}
		case "News/GetCommentList":
			return page(newest(comments(find(news, p(q, "newsId"), "新闻").get("id").getAsString())), q);
		case "General/GetAppLocalList":
			p(q, "appId");
			return db.get("areas");
		case "General/SearchAppLocal": {
			String name = p(q, "appName");
			JsonArray out = new JsonArray();
			for (JsonElement a : db.getAsJsonArray("areas"))
				out.addAll(filter(a.getAsJsonObject().getAsJsonArray("appList"), e -> has(e, "appName", name)));
			return out;
		}
		case "other/getaddressmessage": {
			String where = p(q, "city") + "|" + q.get("district") + "|" + q.get("province");
			JsonArray out = new JsonArray();
			for (JsonElement a : db.getAsJsonArray("areas"))
				if (where.contains(a.getAsJsonObject().get("areaName").getAsString()))
					out.addAll(a.getAsJsonObject().getAsJsonArray("appList"));
			return out;
		}
		case "Other/SetShare":
		case "other/setcollection": {
			String id = p(q, "newsId");
			if (!id.isEmpty())
				find(news, id, "新闻");
			logs.add(action + " " + id + " " + (action.startsWith("O") ? p(q, "channel") : ""));
			return action.startsWith("O") ? "分享已记录" : "收藏已记录";
		}
		case "General/GetWeather": {
			String code = p(q, "cityCode");
			if (!db.getAsJsonObject("weather").has(code))
				throw new Fail(4004, "没有这个城市 " + code);
			return db.getAsJsonObject("weather").get(code);
		}
		case "General/GetVersion":
			return db.get("version");
		case "Other/GetSayingList": {
			String mid = find(modules, p(q, "mid"), "模块").get("id").getAsString();
			return page(newest(filter(db.getAsJsonArray("sayings"), s -> s.get("mid").getAsString().equals(mid))), q);
		}
		case "Other/AddSaying": {
			JsonArray all = db.getAsJsonArray("sayings");
			JsonObject s = new JsonObject();
			s.addProperty("id", all.size() + 1);
			s.add("mid", find(modules, p(q, "mid"), "模块").get("id"));
			s.addProperty("userName", q.getOrDefault("userName", "网友"));
			s.addProperty("content", p(q, "content"));
			String img = q.get("img");
			if (img != null && !img.isEmpty()) {
				uploads.add(Base64.getMimeDecoder().decode(img));
				s.addProperty("imgUrl", base + "upload/" + (uploads.size() - 1) + ".jpg");
			} else
				s.addProperty("imgUrl", "");
			s.addProperty("time", now());
			all.add(s);
			return "发布成功";
		}
		case "Other/GetNearby": {
			double lat = Math.toRadians(Double.parseDouble(p(q, "lat"))), lng = Math.toRadians(Double.parseDouble(p(q, "lng")));
			List<JsonObject> out = new ArrayList<>();
			for (JsonElement e : db.getAsJsonArray("people")) {
				JsonObject m = e.getAsJsonObject(), o = new JsonObject();
				double la = Math.toRadians(m.get("lat").getAsDouble()), dLa = la - lat, dLn = Math.toRadians(m.get("lng").getAsDouble()) - lng;
				double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(lat) * Math.cos(la) * Math.pow(Math.sin(dLn / 2), 2);
				o.add("userName", m.get("userName"));
				o.addProperty("distance", (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
				o.add("sign", m.get("sign"));
				out.add(o);
			}
			out.sort((a, b) -> a.get("distance").getAsInt() - b.get("distance").getAsInt());
			return out;
		}
		default:
			throw new Fail(4004, "没有这个接口 " + action);
		}
	}

	String wap(JsonObject n) {
		JsonObject d = detail(n);
		StringBuilder imgs = new StringBuilder();
		JsonArray list = n.getAsJsonArray("imgList"), desc = n.getAsJsonArray("imgDesc");
		for (int i = 0; list != null && i < list.size(); i++)
			imgs.append("<p><img style=\"width:100%\" src=\"").append(list.get(i).getAsString()).append("\"><br>")
					.append(desc != null && i < desc.size() ? desc.get(i).getAsString() : "").append("</p>");
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ d.get("title").getAsString() + "</title></head><body style=\"font-size:16px\"><h3>" + d.get("title").getAsString()
				+ "</h3><p style=\"color:#888\">" + d.get("time").getAsString() + " " + d.get("modilarTitle").getAsString() + "</p>"
				+ d.get("content").getAsString() + imgs + "<div id=\"comments\"></div><script>\nvar detail = "
				+ gson.toJson(d) + ";\n"
				+ "function fontSize(n) { document.body.style.fontSize = n + 'px'; }\n"
				+ "function commonJs(code) { if (window.jsInterface) window.jsInterface.newsDetail(JSON.stringify(detail)); }\n"
				+ "function esc(s) { var e = document.createElement('span'); e.textContent = s || ''; return e.innerHTML; }\n"
				+ "var list = [];\nfunction reply(i) { if (window.jsInterface) window.jsInterface.replyUser(list[i].userName); }\n"
				+ "function getCommentList() { var x = new XMLHttpRequest(); x.open('POST', '" + base + "News/GetCommentList');\n"
				+ " x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
				+ " x.onload = function() { var h = ''; list = JSON.parse(x.responseText).data || []; list.forEach(function(c, i) {\n"
				+ "  h += '<p onclick=\"reply(' + i + ')\"><b>' + esc(c.userName) + (c.toUser ? ' 回复 ' + esc(c.toUser) : '') + '</b>：' + esc(c.content) + ' <small>' + c.time + '</small></p>'; });\n"
				+ "  document.getElementById('comments').innerHTML = h; };\n"
				+ " x.send('newsId=" + d.get("id").getAsString() + "&pageSize=50&pageIndex=1'); }\n"
				+ "getCommentList();\n</script></body></html>";
	}
}
