package com.evdazo.f3.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN: a small working replacement for the app's module server (news, favourites, comments,
 * videos, user lookup, and a plain stand-in for the sign-in service), which can't be had here.
 * Answers are computed from the request and the data folder's data.json, whose news and videos
 * are kept per module type (the ModuleType of the address); state lives in memory.
 * Run on its own with main, or start in-process with start().
 */
public class ModuleServer {
	public static final int PORT = 18602;
	private static HttpServer server;

	private final JSONObject data;
	private final Map<String, List<JSONObject>> favorites = new HashMap<String, List<JSONObject>>();
	private final Map<String, JSONArray> comments = new HashMap<String, JSONArray>();
	private int nextFavoriteId = 1;

	private ModuleServer(JSONObject data) {
		this.data = data;
	}

	public static void main(String[] args) throws Exception {
		start("stubs/data");
		System.out.println("module server stand-in on http://localhost:" + PORT);
		Thread.currentThread().join();
	}

	/**
	 * Starts the server on PORT with the data of the given folder; a second start in the same JVM
	 * (or a port already served) reuses the running server.
	 */
	public static synchronized void start(final String dataDir) throws Exception {
		if (server != null) {
			return;
		}
		final ModuleServer stub = new ModuleServer(new JSONObject(read(new File(dataDir, "data.json"))));
		try {
			server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/", exchange -> stub.handle(exchange, dataDir));
		server.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "module-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private void handle(HttpExchange exchange, String dataDir) {
		try {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath();
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			if (path.equals("/newsa/GetFile")) {
				String file = data.getJSONObject("files").optString(query(uri, "FileID"), null);
				if (file == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					send(exchange, "image/png", Files.readAllBytes(new File(dataDir, file).toPath()));
				}
				return;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = exchange.getRequestBody();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			String text = body.toString("UTF-8");
			JSONObject request = text.isEmpty() ? new JSONObject() : new JSONObject(text);
			JSONObject answer;
			synchronized (this) {
				answer = answer(path, query(uri, "ModuleType"), request, base);
			}
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				send(exchange, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, String type, byte[] bytes) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String query(URI uri, String name) {
		String query = uri.getQuery() == null ? "" : uri.getQuery();
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return "";
	}

	private JSONObject answer(String path, String moduleType, JSONObject request, String base) throws Exception {
		switch (path) {
		case "/newsa/GetCatagory":
			return ok("Result").put("Info", new JSONArray(of(moduleType, "categories")));
		case "/newsa/GetNewsList":
			return newsList(of(moduleType, "articles"), request);
		case "/newsa/GetNewsContent":
			return newsContent(request, base);
		case "/newsa/ManageFavorites":
			return manageFavorites(request);
		case "/newsa/GetFavorites":
			return getFavorites(request, base);
		case "/newsa/GetComments":
			return ok("Result").put("Info", commentsOf(request.optString("MsgID")));
		case "/newsa/AddComment":
			return addComment(request);
		case "/VideoB/GetVideoList":
			return videoList(of(moduleType, "videos"), request, base);
		case "/VideoB/SetVideoAction":
			return videoAction(request);
		case "/SNSa/api/GetUserByUID":
			JSONObject user = findUser("UID", request.optString("UID"));
			return user == null ? fail("Result") : ok("Result").put("UID", user.get("UID")).put("Name", user.get("Name"))
					.put("Msisdn", user.get("Msisdn"));
		case "/FrameworkA/LoginAuthorize":
			JSONObject login = findUser("Msisdn", request.optString("Msisdn"));
			if (login == null || !login.getString("Password").equals(request.optString("Password"))) {
				return fail("Result");
			}
			return ok("Result").put("UserID", login.get("UserID"));
		default:
			return null;
		}
	}

	private static JSONObject ok(String key) throws Exception {
		return new JSONObject().put(key, true);
	}

	private static JSONObject fail(String key) throws Exception {
		return new JSONObject().put(key, false);
	}

	/**
	 * The module's items under key; none for a module that the data lacks.
	 */
	private List<JSONObject> of(String moduleType, String key) throws Exception {
		JSONObject module = data.getJSONObject("modules").optJSONObject(moduleType);
		JSONArray array = module == null ? null : module.optJSONArray(key);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	/**
	 * The items under key of every module, for the calls whose address names no module.
	 */
	private List<JSONObject> all(String key) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Iterator<String> it = data.getJSONObject("modules").keys(); it.hasNext();) {
			list.addAll(of(it.next(), key));
		}
		return list;
	}

	/**
	 * The page'th slice of size items (pages from 1), with Result/HasMore under the given keys.
	 */
	private static JSONObject page(List<JSONObject> items, int size, int page, String resultKey, String hasMoreKey,
			String infoKey) throws Exception {
		int from = Math.min(items.size(), Math.max(0, (page - 1) * size));
		int to = Math.min(items.size(), from + size);
		return ok(resultKey).put(hasMoreKey, to < items.size()).put(infoKey, new JSONArray(items.subList(from, to)));
	}

	private JSONObject article(int msgId) throws Exception {
		for (JSONObject article : all("articles")) {
			if (article.getInt("MsgID") == msgId) {
				return article;
			}
		}
		return null;
	}

	private static JSONObject listItem(JSONObject article) throws Exception {
		JSONObject item = new JSONObject(article.toString());
		item.remove("Paragraphs");
		return item;
	}

	private JSONObject newsList(List<JSONObject> articles, JSONObject request) throws Exception {
		int category = request.optInt("CategoryID");
		String filter = request.optString("Filter");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject article : articles) {
			if ((category == 0 || article.getInt("CategoryID") == category) && article.getString("Title").contains(filter)) {
				items.add(listItem(article));
			}
		}
		Comparator<JSONObject> newest = Comparator.comparing((JSONObject a) -> a.optString("AddTime"))
				.thenComparing(a -> a.optInt("MsgID"));
		Collections.sort(items, "Desc".equalsIgnoreCase(request.optString("OrderType")) ? newest.reversed() : newest);
		return page(items, request.optInt("Size", 10), request.optInt("PageIndex", 1), "Result", "HasMore", "Info");
	}

	private JSONObject newsContent(JSONObject request, String base) throws Exception {
		JSONObject article = article(request.optInt("MsgID"));
		if (article == null) {
			return fail("Result");
		}
		JSONArray content = new JSONArray();
		JSONArray paragraphs = article.getJSONArray("Paragraphs");
		for (int i = 0; i < paragraphs.length(); i++) {
			JSONObject paragraph = paragraphs.getJSONObject(i);
			JSONObject item = new JSONObject().put("Letter", paragraph.getString("Letter"));
			if (paragraph.has("ImageFileID")) {
				item.put("ImageUrl", base + "/newsa/GetFile?FileID=" + paragraph.get("ImageFileID"));
				item.put("ImageDesc", paragraph.optString("ImageDesc"));
			}
			content.put(item);
		}
		return ok("Result").put("Title", article.get("Title")).put("AddTime", article.get("AddTime"))
				.put("ShareUrl", base + "/newsa/GetNewsContent?MsgID=" + article.get("MsgID"))
				.put("IsFavorites", findFavorite(request.optString("Msisdn"), article.getInt("MsgID")) != null)
				.put("Content", content);
	}

	private List<JSONObject> favoritesOf(String msisdn) {
		if (!favorites.containsKey(msisdn)) {
			favorites.put(msisdn, new ArrayList<JSONObject>());
		}
		return favorites.get(msisdn);
	}

	private JSONObject findFavorite(String msisdn, int msgId) throws Exception {
		for (JSONObject favorite : favoritesOf(msisdn)) {
			if (favorite.getInt("MsgID") == msgId) {
				return favorite;
			}
		}
		return null;
	}

	private JSONObject manageFavorites(JSONObject request) throws Exception {
		String msisdn = request.optString("Msisdn");
		int msgId = request.optInt("MsgID");
		JSONObject favorite = findFavorite(msisdn, msgId);
		if (request.optInt("OpType") == 1 && favorite == null && article(msgId) != null) {
			favoritesOf(msisdn).add(new JSONObject().put("Id", nextFavoriteId++).put("MsgID", msgId));
			return ok("Result");
		}
		if (request.optInt("OpType") == 2 && favorite != null) {
			favoritesOf(msisdn).remove(favorite);
			return ok("Result");
		}
		return fail("Result");
	}

	private JSONObject getFavorites(JSONObject request, String base) throws Exception {
		int sinceId = request.optInt("SinceID");
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject favorite : favoritesOf(request.optString("Msisdn"))) {
			if (sinceId == 0 || favorite.getInt("Id") < sinceId) {
				JSONObject article = article(favorite.getInt("MsgID"));
				items.add(0, new JSONObject().put("Id", favorite.get("Id")).put("MsgID", favorite.get("MsgID"))
						.put("Title", article.get("Title")).put("Keyword", article.get("Description"))
						.put("IConFileID", article.get("IConFileID"))
						.put("IconUrl", base + "/newsa/GetFile?FileID=" + article.get("IConFileID"))
						.put("Version", article.get("Version")));
			}
		}
		return page(items, request.optInt("Size", 20), 1, "Result", "HasMore", "Info");
	}

	private JSONArray commentsOf(String msgId) {
		if (!comments.containsKey(msgId)) {
			comments.put(msgId, new JSONArray());
		}
		return comments.get(msgId);
	}

	private JSONObject addComment(JSONObject request) throws Exception {
		String content = request.optString("Content").trim();
		if (content.isEmpty() || article(request.optInt("MsgID")) == null) {
			return fail("Result");
		}
		commentsOf(request.optString("MsgID")).put(new JSONObject().put("Msisdn", request.optString("Msisdn"))
				.put("Content", content).put("AddTime", String.format("%tF %<tT", new java.util.Date())));
		return ok("Result");
	}

	private JSONObject videoList(List<JSONObject> videos, JSONObject request, String base) throws Exception {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject video : videos) {
			items.add(new JSONObject().put("videoid", video.get("videoid")).put("videoname", video.get("videoname"))
					.put("description", video.get("description"))
					.put("iconurl", base + "/newsa/GetFile?FileID=" + video.get("iconfileid"))
					.put("fileurl", base + "/VideoB/Files/" + video.get("fileurl")).put("duration", video.get("duration"))
					.put("addtime", video.get("addtime")).put("playcount", video.get("playcount")));
		}
		// 最新的在前；ordertype只说明翻页方向（desc从头刷新，asc取后面的页）
		Collections.sort(items, Comparator.comparing((JSONObject v) -> v.optString("addtime"))
				.thenComparing(v -> v.optInt("videoid")).reversed());
		return page(items, request.optInt("size", 10), request.optInt("pageindex", 1), "result", "hasmore", "info");
	}

	private JSONObject videoAction(JSONObject request) throws Exception {
		for (JSONObject video : all("videos")) {
			if (video.getInt("videoid") == request.optInt("videoid") && request.optInt("optype") == 1) {
				video.put("playcount", video.getInt("playcount") + 1);
				return ok("result");
			}
		}
		return fail("result");
	}

	private JSONObject findUser(String key, String value) throws Exception {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (user.getString(key).equals(value)) {
				return user;
			}
		}
		return null;
	}
}
