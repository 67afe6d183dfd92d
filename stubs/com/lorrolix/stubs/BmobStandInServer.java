/*
 * STAND-IN for the Bmob backend (not part of the game): a small in-memory HTTP server on 127.0.0.1
 * that speaks the part of Bmob's REST API v1 that BmobHelper uses. It stores what it is sent
 * (users in /1/users, records in /1/classes/<Table> such as LevelData, ChatMessage, OnlineConfig,
 * RecommendGame, and the requests of /1/batch) and answers queries from that data: where (equality,
 * $gt, $or), order, limit, skip and count. Nothing is kept after it stops.
 * Start: java com.lorrolix.stubs.BmobStandInServer [port] (default 8086).
 */
package com.lorrolix.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class BmobStandInServer {
	private final HttpServer server;
	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private final Random random = new Random();

	/** Binds 127.0.0.1:port (0: a free port); start() begins serving. */
	public BmobStandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/1/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		BmobStandInServer s = new BmobStandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
		s.start();
		System.out.println("Bmob stand-in listening on http://127.0.0.1:" + s.getPort());
	}

	/** An answer: HTTP status and JSON body. */
	private static final class Answer {
		final int status;
		final JsonElement body;

		Answer(int status, JsonElement body) {
			this.status = status;
			this.body = body;
		}
	}

	/**
	 * Request headers are never read, so the application id and REST key that Bmob requires are
	 * not checked.
	 */
	private synchronized void handle(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			answer = perform(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
					exchange.getRequestURI().getRawQuery(), body.isEmpty() ? null : JsonParser.parseString(body));
		} catch (RuntimeException e) {
			answer = error(400, e.toString());
		}
		byte[] bytes = answer.body.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer.status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Answer perform(String method, String path, String query, JsonElement body) {
		if (path.equals("/1/batch") && method.equals("POST")) {
			JsonArray results = new JsonArray();
			for (JsonElement e : body.getAsJsonObject().getAsJsonArray("requests")) {
				JsonObject request = e.getAsJsonObject();
				Answer a = perform(request.get("method").getAsString(), request.get("path").getAsString(), null,
						request.get("body"));
				JsonObject result = new JsonObject();
				result.add(a.status < 300 ? "success" : "error", a.body);
				results.add(result);
			}
			return new Answer(200, results);
		}
		String[] parts = path.split("/", -1);
		String table;
		String id;
		if (parts.length >= 3 && parts[2].equals("users")) {
			table = "_User";
			id = parts.length > 3 ? parts[3] : null;
		} else if (parts.length >= 4 && parts[2].equals("classes")) {
			table = parts[3];
			id = parts.length > 4 ? parts[4] : null;
		} else {
			return error(404, "unknown path " + path);
		}
		List<JsonObject> rows = tables.computeIfAbsent(table, k -> new ArrayList<JsonObject>());
		if (id == null && method.equals("POST")) {
			// Any body is stored, for users too, where Bmob's signup insists on a username and
			// password.
			JsonObject row = body.getAsJsonObject().deepCopy();
			String now = now();
			row.addProperty("objectId", String.format("%010x", random.nextLong() & 0xffffffffffL));
			row.addProperty("createdAt", now);
			row.addProperty("updatedAt", now);
			rows.add(row);
			JsonObject created = new JsonObject();
			created.add("objectId", row.get("objectId"));
			created.addProperty("createdAt", now);
			return new Answer(201, created);
		}
		if (id == null && method.equals("GET")) {
			return new Answer(200, query(rows, parse(query)));
		}
		JsonObject row = null;
		for (JsonObject r : rows) {
			if (r.get("objectId").getAsString().equals(id)) {
				row = r;
			}
		}
		if (row == null) {
			return error(404, "object not found for " + id);
		}
		if (method.equals("GET")) {
			return new Answer(200, row);
		}
		if (method.equals("PUT")) {
			for (Map.Entry<String, JsonElement> field : body.getAsJsonObject().entrySet()) {
				if (!field.getKey().equals("objectId") && !field.getKey().equals("createdAt")) {
					// Values are stored as sent: an __op object such as Increment becomes the
					// field's value, where Bmob applies it.
					row.add(field.getKey(), field.getValue());
				}
			}
			row.addProperty("updatedAt", now());
			JsonObject updated = new JsonObject();
			updated.add("updatedAt", row.get("updatedAt"));
			return new Answer(200, updated);
		}
		// DELETE, which Bmob supports for single objects, ends here with 405.
		return error(405, method + " not supported");
	}

	private static JsonObject query(List<JsonObject> rows, Map<String, String> params) {
		JsonObject where = params.containsKey("where") ? JsonParser.parseString(params.get("where")).getAsJsonObject()
				: new JsonObject();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			if (matches(row, where)) {
				found.add(row);
			}
		}
		if (params.containsKey("order")) {
			Comparator<JsonObject> order = null;
			boolean descending = false;
			for (String key : params.get("order").split(",")) {
				descending = key.startsWith("-");
				final String field = descending ? key.substring(1) : key;
				Comparator<JsonObject> c = (a, b) -> compare(a.get(field), b.get(field));
				if (descending) {
					c = c.reversed();
				}
				order = order == null ? c : order.thenComparing(c);
			}
			// Records that tie keep the order they were saved in (reversed for a descending order).
			Comparator<JsonObject> bySaved = Comparator.comparingInt(rows::indexOf);
			found.sort(order.thenComparing(descending ? bySaved.reversed() : bySaved));
		}
		int skip = params.containsKey("skip") ? Integer.parseInt(params.get("skip")) : 0;
		int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 100;
		JsonArray results = new JsonArray();
		for (int i = skip; i < found.size() && i < skip + limit; i++) {
			results.add(found.get(i));
		}
		JsonObject answer = new JsonObject();
		answer.add("results", results);
		if ("1".equals(params.get("count"))) {
			answer.addProperty("count", found.size());
		}
		return answer;
	}

	private static boolean matches(JsonObject row, JsonObject where) {
		for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
			JsonElement wanted = condition.getValue();
			if (condition.getKey().equals("$or")) {
				boolean any = false;
				for (JsonElement alternative : wanted.getAsJsonArray()) {
					any |= matches(row, alternative.getAsJsonObject());
				}
				if (!any) {
					return false;
				}
			} else if (wanted.isJsonObject() && wanted.getAsJsonObject().has("$gt")) {
				JsonElement value = row.get(condition.getKey());
				if (value == null || compare(value, wanted.getAsJsonObject().get("$gt")) <= 0) {
					return false;
				}
			} else if (compare(row.get(condition.getKey()), wanted) != 0) {
				return false;
			}
		}
		return true;
	}

	/** Numbers by value, other values by their text; a missing value comes first. */
	private static int compare(JsonElement a, JsonElement b) {
		boolean aMissing = a == null || a.isJsonNull();
		boolean bMissing = b == null || b.isJsonNull();
		if (aMissing || bMissing) {
			return Boolean.compare(!aMissing, !bMissing);
		}
		if (a.isJsonPrimitive() && b.isJsonPrimitive() && ((JsonPrimitive) a).isNumber()
				&& ((JsonPrimitive) b).isNumber()) {
			return Double.compare(a.getAsDouble(), b.getAsDouble());
		}
		String as = a.isJsonPrimitive() ? a.getAsString() : a.toString();
		String bs = b.isJsonPrimitive() ? b.getAsString() : b.toString();
		return as.compareTo(bs);
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return params;
	}

	private static Answer error(int status, String message) {
		JsonObject error = new JsonObject();
		// The code is the HTTP status, not one of Bmob's own error codes.
		error.addProperty("code", status);
		error.addProperty("error", message);
		return new Answer(status, error);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
