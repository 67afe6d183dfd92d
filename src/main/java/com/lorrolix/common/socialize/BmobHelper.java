/*
 * Every public call builds a path, a filter or a body and then goes through create, query, batch
 * or request, all of which end in send. request turns each HTTP outcome into a new CallbackData
 * and passes it to done. The steps inside create, query and batch run on the network thread, and
 * only the outer wrapper, onGameThread or onMainThread, moves the result to the caller's thread.
 * The static baseUrl and the one Gson instance are the only shared state;
 * getBmobUserByChannalUserId alone skips request and uses its own listener and a single
 * CallbackData.
 */
package com.lorrolix.common.socialize;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrolix.common.Callback;
import com.lorrolix.common.CallbackData;
import com.lorrolix.common.entity.OnlineConfig;
import com.lorrolix.common.entity.RecommendGame;
import com.lorrolix.common.socialize.entity.ChatMessage;
import com.lorrolix.common.socialize.entity.GetSocializeUserResp;
import com.lorrolix.common.socialize.entity.GetUserRankPositionResp;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.socialize.entity.SocializeUser;

/**
 * The game's backend calls, over Bmob's REST API (users, level records, chat messages, online
 * settings). Each call sends its request with Gdx.net and hands the outcome to its Callback on the
 * game thread: success is true for a 2xx answer, data holds the record(s) it answers (a list call
 * gives an empty list on failure). baseUrl is a setting.
 */
public final class BmobHelper {
	/**
	 * Read once from the system property bmob.baseUrl when the class loads, with a local default.
	 * send reads the field on every request, so assigning it affects the requests sent afterwards.
	 */
	public static String baseUrl = System.getProperty("bmob.baseUrl", "http://127.0.0.1:8086");

	/**
	 * Gson instances may be used from several threads at once, so the network threads share this
	 * one.
	 */
	private static final Gson gson = new Gson();

	private BmobHelper() {
	}

	/** Turns the body of a 2xx answer into the callback's data. */
	private interface Parser {
		/**
		 * A RuntimeException thrown here turns the call into a failure carrying its message,
		 * because request catches it.
		 */
		Object parse(String body);
	}

	public static void register(SocializeUser user, Callback callback) {
		// create updates the user only if it is a SocializeEntity, which it checks at run time.
		create("/1/users", user, onGameThread(callback));
	}

	public static void saveOnlineConig(OnlineConfig config, Callback callback) {
		// OnlineConfig is not a SocializeEntity, so the config itself is not changed; data is the
		// new objectId.
		create("/1/classes/OnlineConfig", config, onGameThread(callback));
	}

	public static void saveRecommendGame(RecommendGame game, Callback callback) {
		// As with saveOnlineConig, the game object gets no id, and data is the new objectId
		// string.
		create("/1/classes/RecommendGame", game, onGameThread(callback));
	}

	public static void saveLevelData(LevelData data, Callback callback) {
		create("/1/classes/LevelData", data, onGameThread(callback));
	}

	public static void saveChatMessage(ChatMessage message, Callback callback) {
		create("/1/classes/ChatMessage", message, onGameThread(callback));
	}

	public static void updateLevelData(final LevelData data, Callback callback) {
		// Sends every non-null field except objectId and createdAt to the record's path. On
		// success data is the same LevelData, since the answer body is not read.
		request(HttpMethods.PUT, "/1/classes/LevelData/" + data.getObjectId(), null, body(data), body -> data,
				onGameThread(callback));
	}

	public static void markMessageReaded(String messageObjectId, Callback callback) {
		// PUTs state 1 on the message; data is the id passed in.
		markRead(messageObjectId, onGameThread(callback));
	}

	public static void getBmobUser(String objectId, Callback callback) {
		getUser(objectId, onGameThread(callback));
	}

	/** Users best score first, pageSize a page; page 1 is the first. */
	public static void getUserTopRank(int page, int pageSize, Callback callback) {
		// Example: page 3 with a pageSize of 20 sends limit 20 and skip 40, which returns the
		// users ranked 41 to 60.
		query("/1/users", null, "-score", pageSize, (page - 1) * pageSize, SocializeUser.class, onGameThread(callback));
	}

	/** data: the user's rank (count, 1 = best score), pass level and score. */
	public static void getUserRankPosition(String userObjectId, Callback callback) {
		// Wrapped once here. The inner getUser callback below runs on the network thread, so the
		// second request starts from there without a hop.
		final Callback done = onGameThread(callback);
		getUser(userObjectId, userData -> {
			if (!userData.success) {
				done.onComplete(userData);
				return;
			}
			SocializeUser user = (SocializeUser) userData.data;
			// A user with no pass level or no score is counted as 0.
			int passLevel = user.getPassLevel() == null ? 0 : user.getPassLevel();
			int score = user.getScore() == null ? 0 : user.getScore();
			JsonObject above = new JsonObject();
			above.addProperty("$gt", score);
			JsonObject where = new JsonObject();
			where.add("score", above);
			// count=1 with limit=0 asks only for the number of users with a higher score, and the
			// rank is that number plus 1. So with scores 90, 80, 80 and 70, a user at 80 is rank
			// 2, and ties share a rank.
			request(HttpMethods.GET, "/1/users", "where=" + encode(where) + "&count=1&limit=0", null,
					body -> new GetUserRankPositionResp(JsonParser.parseString(body).getAsJsonObject()
							.get("count").getAsInt() + 1, passLevel, score), done);
		});
	}

	/** data: every online setting. */
	public static void getOnlineConfigs(Callback callback) {
		// At most 500 settings come back, ordered by name.
		query("/1/classes/OnlineConfig", null, "name", 500, 0, OnlineConfig.class, onGameThread(callback));
	}

	/** The best limit records of one level. */
	public static void getLevelDataTopRank(int level, int limit, Callback callback) {
		JsonObject where = new JsonObject();
		where.addProperty("level", level);
		query("/1/classes/LevelData", where, "-score", limit, 0, LevelData.class, onGameThread(callback));
	}

	public static void getUserAllLevelData(String userId, Callback callback) {
		JsonObject where = new JsonObject();
		where.addProperty("userId", userId);
		// Up to 500 records, lowest level first.
		query("/1/classes/LevelData", where, "level", 500, 0, LevelData.class, onGameThread(callback));
	}

	public static void batchSaveLevelDatas(List<SocializeEntity> list, Callback callback) {
		// One POST per entity; on success each entity takes its new objectId, and data is the same
		// list.
		batch(levelDataPosts(list), list, onGameThread(callback));
	}

	/** Saves the level records and sets the user's pass level, score and coins, in one batch. */
	public static void saveLevelDatasAndUpdateUserInfo(List<SocializeEntity> list, SocializeUser user,
			Callback callback) {
		JsonArray requests = levelDataPosts(list);
		// The user PUT goes after the POSTs, so answer i still matches entity i, and the PUT's
		// answer sets nothing.
		requests.add(batchRequest(HttpMethods.PUT, "/1/users/" + user.getObjectId(), progress(user)));
		batch(requests, list, onGameThread(callback));
	}

	/** Sets the level record's score and stars and the user's pass level, score and coins, in one batch. */
	public static void updateLevelDatasAndUpdateUserInfo(LevelData data, SocializeUser user, Callback callback) {
		JsonObject level = new JsonObject();
		level.addProperty("score", data.getScore());
		level.addProperty("starNum", data.getStarNum());
		JsonArray requests = new JsonArray();
		requests.add(batchRequest(HttpMethods.PUT, "/1/classes/LevelData/" + data.getObjectId(), level));
		requests.add(batchRequest(HttpMethods.PUT, "/1/users/" + user.getObjectId(), progress(user)));
		// An empty list, so no answer is mapped onto an entity, and data is that empty list on
		// success.
		batch(requests, new ArrayList<SocializeEntity>(), onGameThread(callback));
	}

	public static void getAllUnreadMessages(String receiverId, Callback callback) {
		JsonObject where = new JsonObject();
		where.addProperty("receiver", receiverId);
		where.addProperty("state", 0);
		// state 0 matches unread messages; at most 100 come back, oldest first.
		query("/1/classes/ChatMessage", where, "createdAt", 100, 0, ChatMessage.class, onGameThread(callback));
	}

	/** The last limit messages between the two users, both ways, oldest first. */
	public static void getLatelyMessages(String idA, String idB, int limit, Callback callback) {
		latelyMessages(idA, idB, limit, onGameThread(callback));
	}

	/** The unread messages from sender to receiver, oldest first. */
	public static void getLatelyUnreadMessages(String senderId, String receiverId, Callback callback) {
		unreadMessages(senderId, receiverId, onGameThread(callback));
	}

	/** data: the first user with this channel user id, or null. */
	public static void getBmobUserByChannalUserId(String channalUserId, Callback onResult) {
		// One CallbackData serves the whole call; code is never set on this path, so it keeps its
		// default.
		final CallbackData callbackData = new CallbackData();
		final Callback callback = onGameThread(onResult);
		JsonObject where = new JsonObject();
		where.addProperty("channalUserId", channalUserId);
		// Only where is sent, with no order, limit or skip.
		send(HttpMethods.GET, "/1/users", "where=" + encode(where), null,
				/*
				 * Response handler for the getBmobUserByChannalUserId request. Each outcome calls the callback at
				 * most once, and only when it is not null.
				 */
				new HttpResponseListener() {

					@Override
					public void cancelled() {
						Gdx.app.error("demo-common", "getBmobUserByChannalUserId.cancelled()");

						// success is left untouched on cancel and on network failure.
						callbackData.message = "cancelled";
						if(callback!=null){
							callback.onComplete(callbackData);
						}
					}

					@Override
					public void failed(Throwable t) {
						Gdx.app.error("demo-common", "getBmobUserByChannalUserId.failed() - t=" + t.getMessage(), t);
						callbackData.message = "failed,msg=" + t.getMessage();
						if(callback!=null){
							callback.onComplete(callbackData);
						}
					}

					@Override
					public void handleHttpResponse(HttpResponse httpResponse) {
						// The body is read whatever the status, but it is parsed only for 2xx.
						String result = httpResponse.getResultAsString();
						int statusCode = httpResponse.getStatus().getStatusCode();
						if (statusCode >= 200 && statusCode < 300) {
							try {
								// The body is read into GetSocializeUserResp, whose results list
								// holds the matching users.
								GetSocializeUserResp resp = gson.fromJson(result, GetSocializeUserResp.class);
								Gdx.app.log("demo-common", "getBmobUserByChannalUserId() - resp=" + resp);

								// Any 2xx counts as success, even with no match.
								callbackData.success = true;
								// Only the first match is kept. With no match, data is null and message keeps
								// its old value.
								if(resp != null && resp.getResults() != null && resp.getResults().size()>0){
									callbackData.message = "success";
									callbackData.data = resp.getResults().get(0);
								}else{
									callbackData.data = null;
								}
								if(callback!=null){
									callback.onComplete(callbackData);
								}

							} catch (Exception e) {
								// A body that cannot be parsed still counts as success, with a failure message.
								callbackData.success = true;
								Gdx.app.error("demo-common", "getBmobUserByChannalUserId() - error, e=" + e.getMessage(), e);
								callbackData.message = "failed,msg=" + e.getMessage();
								if(callback!=null){
									callback.onComplete(callbackData);
								}
							}

						} else {
							Gdx.app.error("demo-common", "getBmobUserByChannalUserId() - statusCode=" + statusCode);
							callbackData.message = "failed,statusCode="+statusCode;
							if(callback!=null){
								callback.onComplete(callbackData);
							}
						}
					}
				});
	}

	/** A callback that runs the given one (if any) on the game thread. */
	private static Callback onGameThread(final Callback callback) {
		// The returned callback is never null. It runs where the answer arrives and either posts
		// the real callback to the game loop or drops the outcome when there is no callback.
		return data -> {
			if (callback != null) {
				Gdx.app.postRunnable(() -> callback.onComplete(data));
			}
		};
	}

	/** POSTs a new record; on success it takes the objectId and createdAt given, data = the objectId. */
	private static void create(String path, final Object entity, Callback done) {
		// objectId and createdAt are removed from the body, so an entity that already has them is
		// still created as a new record.
		request(HttpMethods.POST, path, null, body(entity), body -> {
			JsonObject created = JsonParser.parseString(body).getAsJsonObject();
			// The entity is updated on the network thread, before the caller's callback is posted.
			if (entity instanceof SocializeEntity) {
				((SocializeEntity) entity).setObjectId(created.get("objectId").getAsString());
				((SocializeEntity) entity).setCreatedAt(created.get("createdAt").getAsString());
			}
			// If the answer has no objectId, this throws, and request reports the call as a
			// failure.
			return created.get("objectId").getAsString();
		}, done);
	}

	private static void getUser(String objectId, Callback done) {
		// Gson fills the whole SocializeUser from the answer.
		request(HttpMethods.GET, "/1/users/" + objectId, null, null, body -> gson.fromJson(body, SocializeUser.class),
				done);
	}

	private static void markRead(String messageObjectId, Callback done) {
		JsonObject read = new JsonObject();
		read.addProperty("state", 1);
		request(HttpMethods.PUT, "/1/classes/ChatMessage/" + messageObjectId, null, read, body -> messageObjectId,
				done);
	}

	private static void latelyMessages(String idA, String idB, int limit, final Callback done) {
		JsonArray or = new JsonArray();
		// Both directions are requested through $or, since either user may have sent any given
		// message.
		or.add(between(idA, idB));
		or.add(between(idB, idA));
		JsonObject where = new JsonObject();
		where.add("$or", or);
		// Sorting newest first under the limit keeps the last limit messages, and reversing then
		// puts them oldest first. Example: a limit of 20 over 50 messages gives messages 31 to 50
		// in order.
		query("/1/classes/ChatMessage", where, "-createdAt", limit, 0, ChatMessage.class, data -> {
			// On failure, query has already put an empty list in data, so the cast and the reverse
			// still work.
			Collections.reverse((List<?>) data.data);
			done.onComplete(data);
		});
	}

	private static void unreadMessages(String senderId, String receiverId, Callback done) {
		// The object from between gets the extra state condition, so all three conditions must
		// match.
		JsonObject where = between(senderId, receiverId);
		where.addProperty("state", 0);
		query("/1/classes/ChatMessage", where, "createdAt", 100, 0, ChatMessage.class, done);
	}

	/** GETs the records of a table that match where; data = List of type (empty on failure). */
	private static <T> void query(String path, JsonObject where, String order, int limit, int skip,
			final Class<T> type, final Callback done) {
		// order, limit and skip are always sent. Example: where {"level":3} with order -score and
		// limit 10 gives where=%7B%22level%22%3A3%7D&order=-score&limit=10&skip=0.
		String query = "order=" + order + "&limit=" + limit + "&skip=" + skip;
		if (where != null) {
			query = "where=" + encode(where) + "&" + query;
		}
		request(HttpMethods.GET, path, query, null, body -> {
			List<T> list = new ArrayList<T>();
			// The answer must hold a results array; if it is missing, the loop throws and the call
			// fails.
			for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("results")) {
				list.add(gson.fromJson(e, type));
			}
			return list;
		}, data -> {
			if (!data.success) {
				// Failures replace data with an empty list, so callers can cast and iterate
				// without a null check.
				data.data = new ArrayList<T>();
			}
			done.onComplete(data);
		});
	}

	/** Sends the batch; the POSTed entities (first in requests) take their new objectIds; data = entities. */
	private static void batch(JsonArray requests, final List<SocializeEntity> entities, final Callback done) {
		JsonObject batch = new JsonObject();
		batch.add("requests", requests);
		request(HttpMethods.POST, "/1/batch", null, batch, body -> {
			// Read as an array, where entry i answers request i.
			JsonArray answers = JsonParser.parseString(body).getAsJsonArray();
			for (int i = 0; i < answers.size(); i++) {
				JsonObject answer = answers.get(i).getAsJsonObject();
				if (!answer.has("success")) {
					// One entry without success fails the whole call, with that entry's error as
					// the message; entities before it keep the ids already set.
					throw new IllegalStateException(answer.get("error").toString());
				}
				// Only the first entities.size() answers belong to POSTs of entities; later ones,
				// such as a user PUT, are checked but not mapped.
				if (i < entities.size()) {
					entities.get(i).setObjectId(answer.getAsJsonObject("success").get("objectId").getAsString());
				}
			}
			return entities;
		}, done);
	}

	private static void request(String method, String path, String query, JsonElement body, final Parser parser,
			final Callback done) {
		send(method, path, query, body, new HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {
				String result = httpResponse.getResultAsString();
				// success and data are set only after the parser returns, so a parser that throws
				// leaves both unset.
				CallbackData data = new CallbackData();
				data.code = httpResponse.getStatus().getStatusCode();
				if (data.code >= 200 && data.code < 300) {
					try {
						data.data = parser.parse(result);
						data.success = true;
						data.message = "success";
					} catch (RuntimeException e) {
						data.message = "failed,msg=" + e.getMessage();
					}
				} else {
					// The message carries the status and the raw body, for example
					// failed,statusCode=404, followed by the body.
					data.message = "failed,statusCode=" + data.code + "," + result;
				}
				// Each of the three branches calls done exactly once.
				done.onComplete(data);
			}

			@Override
			public void failed(Throwable t) {
				CallbackData data = new CallbackData();
				// Network failures and cancels carry no code, only a message.
				data.message = "failed,msg=" + t.getMessage();
				done.onComplete(data);
			}

			@Override
			public void cancelled() {
				CallbackData data = new CallbackData();
				data.message = "cancelled";
				done.onComplete(data);
			}
		});
	}

	private static void send(String method, String path, String query, JsonElement body,
			HttpResponseListener listener) {
		HttpRequest request = new HttpRequest(method);
		// query is appended as given; callers encode the where part themselves.
		request.setUrl(baseUrl + path + (query == null ? "" : "?" + query));
		request.setHeader("Content-Type", "application/json");
		// Every call gets a 10 000 ms timeout.
		request.setTimeOut(10000);
		if (body != null) {
			// GETs carry no body; other requests send the JSON text.
			request.setContent(gson.toJson(body));
		}
		Gdx.net.sendHttpRequest(request, listener);
	}

	/** The record's fields as a request body, without the ones the backend sets. */
	private static JsonObject body(Object entity) {
		// Gson leaves out null fields by default, so a PUT built here does not clear fields that
		// are null on the object.
		JsonObject body = gson.toJsonTree(entity).getAsJsonObject();
		body.remove("objectId");
		body.remove("createdAt");
		return body;
	}

	private static JsonObject progress(SocializeUser user) {
		JsonObject body = new JsonObject();
		// A null getter value is sent as JSON null.
		body.addProperty("passLevel", user.getPassLevel());
		body.addProperty("score", user.getScore());
		body.addProperty("coin", user.getCoin());
		return body;
	}

	private static JsonObject between(String senderId, String receiverId) {
		// Plain equality on both fields; callers add further keys to the returned object.
		JsonObject where = new JsonObject();
		where.addProperty("sender", senderId);
		where.addProperty("receiver", receiverId);
		return where;
	}

	/** A batch request that POSTs each record as a new LevelData record. */
	private static JsonArray levelDataPosts(List<SocializeEntity> list) {
		JsonArray requests = new JsonArray();
		// List order is request order, and batch relies on that to give each entity its id.
		for (SocializeEntity data : list) {
			requests.add(batchRequest(HttpMethods.POST, "/1/classes/LevelData", body(data)));
		}
		return requests;
	}

	private static JsonObject batchRequest(String method, String path, JsonObject body) {
		JsonObject request = new JsonObject();
		request.addProperty("method", method);
		request.addProperty("path", path);
		// Each batch entry names its own method, path and body.
		request.add("body", body);
		return request;
	}

	private static String encode(JsonObject where) {
		try {
			// UTF-8 is always available in Java, so the catch is not expected to run.
			return URLEncoder.encode(where.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/*
	 * The chat screen's calls (ChatActivity, Android): the same requests as the Callback calls above, answered
	 * to the Bmob SDK's listener types on the Android main thread, since the game's thread may be paused
	 * behind the chat screen. The listeners get a BmobException (the failure's message) for a failure.
	 */
	public static void saveChatMessage(ChatMessage message, final cn.bmob.v3.listener.SaveListener<String> listener) {
		// data.data is the new objectId on success and null on failure, when a BmobException is
		// passed alongside it.
		create("/1/classes/ChatMessage", message, onMainThread(data -> listener.done((String) data.data, error(data))));
	}

	public static void markMessageReaded(String messageObjectId, final cn.bmob.v3.listener.UpdateListener listener) {
		// The listener gets null on success.
		markRead(messageObjectId, onMainThread(data -> listener.done(error(data))));
	}

	@SuppressWarnings("unchecked")
	public static void getLatelyMessages(String idA, String idB, int limit,
			final cn.bmob.v3.listener.FindListener<ChatMessage> listener) {
		// The list is never null, because query supplies an empty one on failure.
		latelyMessages(idA, idB, limit,
				onMainThread(data -> listener.done((List<ChatMessage>) data.data, error(data))));
	}

	@SuppressWarnings("unchecked")
	public static void getLatelyUnreadMessages(String senderId, String receiverId,
			final cn.bmob.v3.listener.FindListener<ChatMessage> listener) {
		unreadMessages(senderId, receiverId,
				onMainThread(data -> listener.done((List<ChatMessage>) data.data, error(data))));
	}

	/** A callback that runs the given one on the Android main thread. */
	private static Callback onMainThread(final Callback callback) {
		// A new Handler on the main looper is made per call; the callback must not be null, since
		// nothing checks it.
		final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
		return data -> main.post(() -> callback.onComplete(data));
	}

	private static cn.bmob.v3.exception.BmobException error(CallbackData data) {
		// null means success; otherwise the CallbackData message becomes the exception's message.
		return data.success ? null : new cn.bmob.v3.exception.BmobException(data.message);
	}
}
