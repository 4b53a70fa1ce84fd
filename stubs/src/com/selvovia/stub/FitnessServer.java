// Stand-in for the fitness program's web service (the server behind the app's WebConstants.BASE_URL), for tests and local runs.
package com.selvovia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers every call of the API (shared/API.md) from stubs/data.json, on 127.0.0.1 only. Run it on its own with
 * java -cp <test classes>:<android-all jar> com.selvovia.stub.FitnessServer [port]: it prints its base URL.
 *
 * In-process use (tests):
 *   FitnessServer s = FitnessServer.start(0);  System.setProperty("oa.api.base_url", s.baseUrl());  ...  s.stop();
 *   s.data()                    the live data model: data.json as loaded, plus the generated "entries" (each with its
 *                               "activities"), the "devices" made and the usage "events" posted. Read or change it
 *                               only inside synchronized (s) { ... }.
 *   s.change(kind, id, key, v)  sets one field of a record of a top-level list ("tips", "recipes", "users", ...) and
 *                               bumps its updated_at, so the next compare answers "U" for it.
 *   s.add(kind, record)         adds a record with a new id and timestamps (compare answers "N"); returns the id.
 *                               Give it what the kind's records have, e.g. a tip needs promotion_id, date and group.
 *   s.remove(kind, id)          removes a record (compare answers "D").
 * Timestamps are deterministic: every loaded record has data.json's "timestamp", and each change takes the next second.
 */
public class FitnessServer implements HttpHandler {
	private static final String DATA_PROPERTY = "oa.stub.data";
	private static final Map<String, String> WRAPPERS = new HashMap<String, String>();
	private static final Map<String, String[]> FIELDS = new HashMap<String, String[]>();
	static {
		WRAPPERS.put("activities", "activity");
		WRAPPERS.put("tips", "tip");
		WRAPPERS.put("destinations", "destination");
		WRAPPERS.put("entries", "entry");
		WRAPPERS.put("recipes", "recipe");
		FIELDS.put("activities", new String[] { "name" });
		FIELDS.put("tips", new String[] { "title", "content", "summary", "date", "photo_path", "group" });
		FIELDS.put("destinations", new String[] { "name", "map_name", "map_id", "distance_from_start", "summary", "photo_path" });
		FIELDS.put("photos", new String[] { "sequence", "description", "photo_path", "caption" });
		FIELDS.put("entries", new String[] { "logged_on", "is_logged", "exercise_minutes", "capped_exercise_minutes", "group", "is_level_earned" });
		FIELDS.put("recipes", new String[] { "title", "course", "summary", "content", "copyright", "active_time", "total_time",
				"photo_url", "is_featured", "day", "servings" });
		FIELDS.put("teams", new String[] { "name", "rank_group", "name_group", "motto", "rank", "score", "avg_exercise", "avg_goals_earned" });
		FIELDS.put("users", new String[] { "first_name", "last_name", "email", "photo_path", "distance_traveled", "team_id",
				"needs_to_complete_eval", "is_opted_out_of_single_day_limit" });
		FIELDS.put("promotions", new String[] { "subdomain", "promotion_name", "program_name", "photo_path", "has_recipes",
				"has_team_competition", "single_day_exercise_limit", "multiplier", "minimum_minutes_low" });
	}

	private final SecureRandom random = new SecureRandom();
	private final JSONObject data;
	private HttpServer server;
	private long clock;

	private FitnessServer(JSONObject data) throws JSONException {
		this.data = data;
		clock = Instant.parse(data.getString("timestamp")).getEpochSecond();
		load(LocalDate.now());
	}

	public static FitnessServer start(int port) throws IOException {
		try {
			String file = System.getProperty(DATA_PROPERTY, "stubs/data.json");
			FitnessServer s = new FitnessServer(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			s.server.createContext("/v1/", s);
			s.server.start();
			return s;
		} catch (JSONException e) {
			throw new IOException("bad data file", e);
		}
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
	}

	public void stop() {
		server.stop(0);
	}

	public JSONObject data() {
		return data;
	}

	public synchronized void change(String kind, long id, String key, Object value) throws JSONException {
		JSONObject r = find(kind, id);
		r.put(key, value == null ? JSONObject.NULL : value);
		touch(r);
	}

	public synchronized long add(String kind, JSONObject record) throws JSONException {
		long id = 0;
		for (JSONObject r : list(kind)) {
			id = Math.max(id, r.getLong("id"));
		}
		record.put("id", ++id);
		record.put("created_at", touch(record));
		data.getJSONArray(kind).put(record);
		return id;
	}

	public synchronized void remove(String kind, long id) {
		JSONArray a = data.optJSONArray(kind);
		for (int i = 0; i < a.length(); i++) {
			if (a.optJSONObject(i).optLong("id") == id) {
				a.remove(i);
				return;
			}
		}
	}

	/**
	 * Makes the model from the file: dates relative to today, timestamps, every day's entry of each user with the
	 * user's log on it, and the figures that follow from the entries.
	 */
	private void load(LocalDate today) throws JSONException {
		String stamp = stamp();
		for (String kind : new String[] { "promotions", "activities", "teams", "users", "destinations", "tips", "recipes" }) {
			for (JSONObject r : list(kind)) {
				r.put("created_at", stamp).put("updated_at", stamp);
				for (JSONObject photo : list(r, "photos")) {
					photo.put("created_at", stamp).put("updated_at", stamp);
				}
			}
		}
		for (JSONObject tip : list("tips")) {
			LocalDate date = today.plusDays(tip.getInt("date_offset_days"));
			tip.put("date", date.toString());
			LocalDate start = today.plusDays(find("promotions", tip.getLong("promotion_id")).getInt("start_offset_days"));
			long week = Math.floorDiv(start.until(date, java.time.temporal.ChronoUnit.DAYS), 7);
			tip.put("group", start.plusDays(week * 7).format(DateTimeFormatter.BASIC_ISO_DATE) + "Week " + (week + 1));
		}
		for (JSONObject recipe : list("recipes")) {
			recipe.put("day", today.plusDays(recipe.getInt("day_offset")).getDayOfYear());
		}
		JSONArray entries = new JSONArray();
		long entryId = 1001001, entryActId = 1;
		for (JSONObject user : list("users")) {
			JSONObject promotion = find("promotions", user.getLong("promotion_id"));
			LocalDate start = today.plusDays(promotion.getInt("start_offset_days"));
			List<JSONObject> days = new ArrayList<JSONObject>();
			for (int i = 0; i < promotion.getInt("weeks") * 7; i++) {
				JSONObject entry = new JSONObject().put("id", entryId++).put("user_id", user.getLong("id"))
						.put("logged_on", start.plusDays(i).toString())
						.put("group", start.plusDays(i / 7 * 7).format(DateTimeFormatter.BASIC_ISO_DATE) + "Week " + (i / 7 + 1))
						.put("activities", new JSONArray()).put("created_at", stamp).put("updated_at", stamp);
				days.add(entry);
				entries.put(entry);
			}
			for (JSONObject log : list(user, "log")) {
				days.get(log.getInt("day")).getJSONArray("activities").put(new JSONObject().put("id", entryActId++)
						.put("activity_id", log.getLong("activity_id")).put("exercise", log.getInt("exercise"))
						.put("created_at", stamp).put("updated_at", stamp));
			}
			user.remove("log");
		}
		data.put("entries", entries).put("devices", new JSONArray()).put("events", new JSONArray());
		for (JSONObject user : list("users")) {
			recompute(user, false);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			synchronized (this) {
				route(ex, ex.getRequestURI().getPath().substring("/v1/".length()), body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, null, null);
		}
	}

	private void route(HttpExchange ex, String path, String body) throws Exception {
		String call = ex.getRequestMethod() + " " + path;
		String[] p = path.split("/");
		if (call.equals("POST devices/update_required")) {
			updateRequired(ex, new JSONObject(body));
		} else if (call.equals("POST devices/authenticate")) {
			authenticate(ex, form(body));
		} else if (call.equals("POST devices/log_events")) {
			logEvents(ex, new JSONObject(body));
		} else if (call.equals("POST devices")) {
			createDevice(ex, form(body));
		} else if (call.matches("GET images/[^/]+\\.png")) {
			image(ex, p[1]);
		} else {
			JSONObject user = authenticated(ex.getRequestHeaders().getFirst("Authorization"));
			if (user == null) {
				send(ex, 401, null, null);
			} else if (call.matches("GET users/\\d+") && p[1].equals(user.getString("id"))) {
				json(ex, new JSONObject().put("user", copy(find("promotions", user.getLong("promotion_id")), "users", user)));
			} else if (call.matches("POST (activities|tips|destinations|entries|recipes)/compare")) {
				compare(ex, user, p[0], new JSONObject(body).optJSONArray(p[0]));
			} else if (call.matches("GET teams(/\\d+)?")) {
				teams(ex, user, p.length == 2 ? Long.valueOf(p[1]) : null);
			} else if (path.matches("entries/\\d+/activities(/\\d+)?")) {
				entryActivity(ex, user, ex.getRequestMethod(), Long.parseLong(p[1]), p.length == 4 ? Long.valueOf(p[3]) : null, body);
			} else {
				send(ex, 404, null, null);
			}
		}
	}

	private void updateRequired(HttpExchange ex, JSONObject version) throws Exception {
		String[] minimum = data.getString("minimum_version").split("\\.");
		String[] sent = { version.optString("major", "0"), version.optString("minor", "0"), version.optString("revision", "0") };
		int comparison = 0;
		for (int i = 0; i < 3 && comparison == 0; i++) {
			comparison = Integer.compare(Integer.parseInt(sent[i]), i < minimum.length ? Integer.parseInt(minimum[i]) : 0);
		}
		json(ex, new JSONObject().put("update_required", comparison < 0));
	}

	private void authenticate(HttpExchange ex, Map<String, String> form) throws Exception {
		JSONObject user = null;
		for (JSONObject u : list("users")) {
			if (u.getString("email").equalsIgnoreCase(form.get("email"))) {
				user = u;
			}
		}
		int status = 200;
		if (user == null) {
			status = 401;
		} else if (user.isNull("password")) {
			status = 409;
		} else if (!user.getString("password").equals(form.get("password"))) {
			status = 401;
		} else {
			JSONObject promotion = find("promotions", user.getLong("promotion_id"));
			if (!find("organisations", promotion.getLong("organisation_id")).getBoolean("mobile_access")) {
				status = 403;
			} else if (!promotion.getBoolean("active")) {
				status = 423;
			}
		}
		send(ex, status, "text/plain", status == 200 ? user.getString("id").getBytes(StandardCharsets.UTF_8) : null);
	}

	private void createDevice(HttpExchange ex, Map<String, String> form) throws Exception {
		JSONObject user = form.get("user_id") == null || !form.get("user_id").matches("\\d+") ? null : find("users", Long.parseLong(form.get("user_id")));
		if (user == null || user.isNull("password") || !user.getString("password").equals(form.get("password"))) {
			send(ex, 401, null, null);
			return;
		}
		JSONObject device = new JSONObject().put("user_id", user.getLong("id")).put("key", randomHex(16))
				.put("kind", form.get("kind")).put("token", randomHex(16));
		add("devices", device);
		json(ex, new JSONObject().put("device", device));
	}

	private void logEvents(HttpExchange ex, JSONObject body) throws Exception {
		List<JSONObject> events = list(body, "events");
		for (JSONObject event : events) {
			if (event.isNull("key") || event.getString("key").isEmpty()) {
				send(ex, 400, null, null);
				return;
			}
		}
		for (JSONObject event : events) {
			data.getJSONArray("events").put(event);
			System.out.println("event " + event);
		}
		send(ex, 200, null, null);
	}

	private void image(HttpExchange ex, String name) throws IOException {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	/**
	 * The records the user has (N when not sent, U when newer than sent), then D for each sent id the user no longer has.
	 */
	private void compare(HttpExchange ex, JSONObject user, String kind, JSONArray sent) throws Exception {
		Map<Long, String> known = new LinkedHashMap<Long, String>();
		for (int i = 0; sent != null && i < sent.length(); i++) {
			known.put(sent.getJSONObject(i).getLong("id"), sent.getJSONObject(i).optString("updated_at"));
		}
		JSONArray answer = new JSONArray();
		for (JSONObject r : list(kind)) {
			if (!belongs(r, kind, user)) {
				continue;
			}
			Long id = r.getLong("id");
			String status = !known.containsKey(id) ? "N" : newer(r.getString("updated_at"), known.get(id)) ? "U" : null;
			known.remove(id);
			if (status != null) {
				answer.put(new JSONObject().put(WRAPPERS.get(kind), full(kind, r).put("status", status)));
			}
		}
		for (Long id : known.keySet()) {
			answer.put(new JSONObject().put(WRAPPERS.get(kind), new JSONObject().put("id", id).put("status", "D")));
		}
		json(ex, answer);
	}

	private boolean belongs(JSONObject r, String kind, JSONObject user) throws JSONException {
		if (kind.equals("activities")) {
			return true;
		}
		return kind.equals("entries") ? r.getLong("user_id") == user.getLong("id") : r.getLong("promotion_id") == user.getLong("promotion_id");
	}

	private static boolean newer(String server, String client) {
		try {
			return Instant.parse(server).isAfter(Instant.parse(client));
		} catch (RuntimeException e) {
			return true;
		}
	}

	private void teams(HttpExchange ex, JSONObject user, Long id) throws Exception {
		if (id == null) {
			JSONArray answer = new JSONArray();
			for (JSONObject team : list("teams")) {
				if (belongs(team, "teams", user)) {
					answer.put(new JSONObject().put("team", copy(null, "teams", team)));
				}
			}
			json(ex, answer);
			return;
		}
		JSONObject team = find("teams", id);
		if (team == null || !belongs(team, "teams", user)) {
			send(ex, 404, null, null);
			return;
		}
		JSONArray members = new JSONArray();
		for (JSONObject member : members(team)) {
			JSONObject figures = figures(member);
			members.put(new JSONObject().put("team_member", new JSONObject().put("id", member.getLong("id"))
					.put("user_id", member.getLong("id")).put("team_id", id).put("first_name", member.getString("first_name"))
					.put("last_name", member.getString("last_name")).put("email", member.getString("email"))
					.put("photo_path", absolute(member.optString("photo_path", null)))
					.put("avg_exercise", figures.getDouble("avg_exercise")).put("total_goals_earned", figures.getInt("total_goals_earned"))
					.put("created_at", member.getString("created_at")).put("updated_at", member.getString("updated_at"))));
		}
		json(ex, new JSONObject().put("team", copy(null, "teams", team).put("members", members)));
	}

	private void entryActivity(HttpExchange ex, JSONObject user, String method, long entryId, Long id, String body) throws Exception {
		JSONObject entry = find("entries", entryId);
		boolean mine = entry != null && entry.getLong("user_id") == user.getLong("id");
		JSONObject act = mine && id != null ? find(entry, "activities", id) : null;
		if (!mine || (method.equals("POST") ? id != null : !method.matches("PUT|DELETE") || act == null)) {
			send(ex, 404, null, null);
			return;
		}
		if (method.equals("DELETE")) {
			JSONArray acts = entry.getJSONArray("activities");
			for (int i = 0; i < acts.length(); i++) {
				if (acts.getJSONObject(i) == act) {
					acts.remove(i);
				}
			}
		} else {
			JSONObject sent = body.isEmpty() ? null : new JSONObject(body).optJSONObject("entry_activity");
			Object exercise = sent == null ? null : sent.opt("exercise");
			if (sent == null || find("activities", sent.optLong("activity_id", -1)) == null) {
				send(ex, sent == null ? 422 : 404, null, null);
				return;
			}
			if (!(exercise instanceof Integer || exercise instanceof Long) || ((Number) exercise).longValue() <= 0) {
				send(ex, 422, null, null);
				return;
			}
			if (act == null) {
				act = new JSONObject().put("id", nextActId());
				entry.getJSONArray("activities").put(act);
			}
			act.put("activity_id", sent.getLong("activity_id")).put("exercise", ((Number) exercise).intValue());
			if (act.put("updated_at", stamp()).isNull("created_at")) {
				act.put("created_at", act.get("updated_at"));
			}
		}
		touch(entry);
		recompute(user, true);
		json(ex, new JSONObject().put("entry_activity", entryAct(entry, act).put("entry", copy(null, "entries", entry)
				.put("user", new JSONObject().put("distance_traveled", user.getDouble("distance_traveled"))))));
	}

	private long nextActId() throws JSONException {
		long id = 0;
		for (JSONObject entry : list("entries")) {
			for (JSONObject act : list(entry, "activities")) {
				id = Math.max(id, act.getLong("id"));
			}
		}
		return id + 1;
	}

	/**
	 * Refigures the user's entries from their activities, the user's distance and the figures of the teams of the
	 * user's promotion. With bump, records whose figures change get a new updated_at.
	 */
	private void recompute(JSONObject user, boolean bump) throws JSONException {
		JSONObject promotion = find("promotions", user.getLong("promotion_id"));
		int limit = promotion.getInt("single_day_exercise_limit");
		int capped = 0;
		for (JSONObject entry : entries(user)) {
			int minutes = 0;
			for (JSONObject act : list(entry, "activities")) {
				minutes += act.getInt("exercise");
			}
			int entryCapped = user.getBoolean("is_opted_out_of_single_day_limit") ? minutes : Math.min(minutes, limit);
			capped += entryCapped;
			set(bump, entry, "exercise_minutes", minutes, "capped_exercise_minutes", entryCapped, "is_logged", minutes > 0,
					"is_level_earned", minutes >= promotion.getInt("minimum_minutes_low"));
		}
		set(bump, user, "distance_traveled", round(capped * promotion.getDouble("multiplier")));
		List<JSONObject> teams = new ArrayList<JSONObject>();
		for (JSONObject team : list("teams")) {
			if (team.getLong("promotion_id") == promotion.getLong("id")) {
				List<JSONObject> members = members(team);
				double exercise = 0, goals = 0, distance = 0;
				for (JSONObject member : members) {
					JSONObject figures = figures(member);
					exercise += figures.getDouble("avg_exercise");
					goals += figures.getInt("total_goals_earned");
					distance += member.optDouble("distance_traveled", 0);
				}
				int n = Math.max(1, members.size());
				set(bump, team, "avg_exercise", round(exercise / n), "avg_goals_earned", round(goals / n), "score", round(distance / n),
						"name_group", team.getString("name").substring(0, 1).toUpperCase(Locale.ENGLISH));
				teams.add(team);
			}
		}
		teams.sort((a, b) -> a.optDouble("score") != b.optDouble("score") ? Double.compare(b.optDouble("score"), a.optDouble("score"))
				: Long.compare(a.optLong("id"), b.optLong("id")));
		for (int i = 0; i < teams.size(); i++) {
			set(bump, teams.get(i), "rank", i + 1, "rank_group", (i / 10 * 10 + 1) + "-" + (i / 10 * 10 + 10));
		}
	}

	/**
	 * A member's average minutes a day from the promotion's start up to today, and the days the member earned a goal.
	 */
	private JSONObject figures(JSONObject user) throws JSONException {
		String today = LocalDate.now().toString();
		int days = 0, minutes = 0, goals = 0;
		for (JSONObject entry : entries(user)) {
			if (entry.getString("logged_on").compareTo(today) <= 0) {
				days++;
				minutes += entry.optInt("exercise_minutes");
			}
			goals += entry.optBoolean("is_level_earned") ? 1 : 0;
		}
		return new JSONObject().put("avg_exercise", round((double) minutes / Math.max(1, days))).put("total_goals_earned", goals);
	}

	private List<JSONObject> entries(JSONObject user) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject entry : list("entries")) {
			if (entry.getLong("user_id") == user.getLong("id")) {
				result.add(entry);
			}
		}
		return result;
	}

	private List<JSONObject> members(JSONObject team) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject user : list("users")) {
			if (user.optLong("team_id", -1) == team.getLong("id")) {
				result.add(user);
			}
		}
		return result;
	}

	private void set(boolean bump, JSONObject r, Object... keysAndValues) throws JSONException {
		boolean changed = false;
		for (int i = 0; i < keysAndValues.length; i += 2) {
			String key = (String) keysAndValues[i];
			changed |= !String.valueOf(r.opt(key)).equals(String.valueOf(keysAndValues[i + 1]));
			r.put(key, keysAndValues[i + 1]);
		}
		if (bump && changed) {
			touch(r);
		}
	}

	private static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	/**
	 * A record as the API sends it: its id, timestamps and the kind's fields, with image paths made absolute.
	 * A user carries its promotion (given as nested).
	 */
	private JSONObject copy(JSONObject nested, String kind, JSONObject r) throws JSONException {
		JSONObject out = new JSONObject().put("id", r.getLong("id")).put("created_at", r.getString("created_at"))
				.put("updated_at", r.getString("updated_at"));
		for (String key : FIELDS.get(kind)) {
			Object value = r.isNull(key) ? JSONObject.NULL : r.get(key);
			out.put(key, key.startsWith("photo_") ? absolute(r.optString(key, null)) : value);
		}
		return nested == null ? out : out.put("promotion", copy(null, "promotions", nested));
	}

	private JSONObject full(String kind, JSONObject r) throws JSONException {
		JSONObject out = copy(null, kind, r);
		if (kind.equals("destinations")) {
			JSONArray photos = new JSONArray();
			for (JSONObject photo : list(r, "photos")) {
				photos.put(new JSONObject().put("photo", copy(null, "photos", photo)));
			}
			out.put("photos", photos);
		} else if (kind.equals("entries")) {
			JSONArray acts = new JSONArray();
			for (JSONObject act : list(r, "activities")) {
				acts.put(new JSONObject().put("entry_activity", entryAct(r, act)));
			}
			out.put("activities", acts);
		}
		return out;
	}

	private JSONObject entryAct(JSONObject entry, JSONObject act) throws JSONException {
		return new JSONObject().put("id", act.getLong("id")).put("name", find("activities", act.getLong("activity_id")).getString("name"))
				.put("entry_id", entry.getLong("id")).put("activity_id", act.getLong("activity_id")).put("exercise", act.getInt("exercise"))
				.put("created_at", act.getString("created_at")).put("updated_at", act.getString("updated_at"));
	}

	private Object absolute(String path) {
		return path == null ? JSONObject.NULL : path.startsWith("http") ? path : baseUrl() + path;
	}

	private JSONObject authenticated(String authorization) throws JSONException {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		String[] pair = new String(Base64.getMimeDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
		for (JSONObject device : list("devices")) {
			if (pair.length == 2 && device.getString("user_id").equals(pair[0]) && device.getString("key").equals(pair[1])) {
				return find("users", device.getLong("user_id"));
			}
		}
		return null;
	}

	private String touch(JSONObject r) throws JSONException {
		String stamp = stamp();
		r.put("updated_at", stamp);
		return stamp;
	}

	/** The deterministic clock: the file's timestamp, one second later at each change. */
	private String stamp() {
		return Instant.ofEpochSecond(clock++).toString();
	}

	private List<JSONObject> list(String kind) throws JSONException {
		return list(data, kind);
	}

	private static List<JSONObject> list(JSONObject parent, String key) throws JSONException {
		List<JSONObject> result = new ArrayList<JSONObject>();
		JSONArray a = parent.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			result.add(a.getJSONObject(i));
		}
		return result;
	}

	private JSONObject find(String kind, long id) throws JSONException {
		return find(data, kind, id);
	}

	private static JSONObject find(JSONObject parent, String key, long id) throws JSONException {
		for (JSONObject r : list(parent, key)) {
			if (r.getLong("id") == id) {
				return r;
			}
		}
		return null;
	}

	private String randomHex(int bytes) {
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			hex.append(String.format("%02x", random.nextInt(256)));
		}
		return hex.toString();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> result = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		return result;
	}

	private static void json(HttpExchange ex, Object json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}
}
