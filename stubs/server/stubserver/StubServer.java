package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the football-data API, the push gateway and the feed/image host, answering
 * from a data file. The app reaches it as an HTTP proxy (see useAsProxy).
 */
public class StubServer {
    static final String API_HOST = "football-data.example";
    static final String PUSH_HOST = "push-gateway.example";
    static final String BASE = "http://" + API_HOST;

    private final HttpServer server;
    private final File imageDir;
    private final JSONObject data;
    private final Map<String, JSONObject> teams = new LinkedHashMap<>();
    private final List<JSONObject> matches = new ArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();

    private StubServer(File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        imageDir = new File(dataFile.getAbsoluteFile().getParentFile(), "images");
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject t : list(data.getJSONArray("teams"))) teams.put(t.getString("id"), t);
        for (JSONObject m : list(data.getJSONArray("matches"))) {
            // "+N" / "-N": N seconds from now; otherwise epoch seconds
            String time = m.getString("time");
            m.put("time", time.startsWith("+") || time.startsWith("-") ? now + Long.parseLong(time) : Long.parseLong(time));
            matches.add(m);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(String dataFilePath) throws IOException {
        try {
            return new StubServer(new File(dataFilePath));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFilePath, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Points the JVM's http:// connections at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** Path and query of each request received, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? args[0] : "stubs/server/data.json");
        System.out.println("StubServer listening on 127.0.0.1:" + s.port() + " (use it as HTTP proxy)");
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        }
        String path = uri.getRawPath();
        String query = uri.getRawQuery();
        requests.add(path + (query != null ? "?" + query : ""));
        try {
            if (host.equals(API_HOST) && path.startsWith("/index.php/api/")) {
                String body = api(path.substring("/index.php/api/".length()), params(query));
                send(ex, body == null ? 404 : 200, "application/json; charset=utf-8", body == null ? null : body.getBytes(StandardCharsets.UTF_8));
            } else if (host.equals(API_HOST) && path.equals("/feed/rss.xml")) {
                send(ex, 200, "application/rss+xml; charset=utf-8", rss().getBytes(StandardCharsets.UTF_8));
            } else if (host.equals(API_HOST) && path.matches("/images/[A-Za-z0-9_]+\\.png")
                    && new File(imageDir, path.substring(8)).isFile()) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(imageDir, path.substring(8)).toPath()));
            } else if (host.equals(PUSH_HOST) && path.startsWith("/request.php")) {
                send(ex, 200, "application/json", "{\"status\":\"SUCCESS\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, null, null);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> p = new HashMap<>();
        if (rawQuery == null) return p;
        for (String pair : rawQuery.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    /** The answer body for an API endpoint, or null for an unknown endpoint (404). */
    private String api(String endpoint, Map<String, String> p) throws JSONException {
        switch (endpoint) {
            case "showMatchList":
                return ok(matchArray(matches));
            case "showDashboard": {
                String nor = p.get("nor");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject m : matches) {
                    if (m.getString("status").equals("0") == "next".equals(nor)) list.add(m);
                }
                Comparator<JSONObject> byTime = Comparator.comparingLong(m -> m.optLong("time"));
                if (nor == null) list.sort(byTime.reversed());
                else if (nor.equals("next")) list.sort(byTime);
                else return fail();
                return ok(matchArray(list));
            }
            case "showMatchListByGroup": {
                JSONObject group = group(p.get("groupId"));
                if (group == null) return fail();
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject m : matches) {
                    if (group.getString("id").equals(m.optString("groupId"))) list.add(m);
                }
                return ok(matchArray(list));
            }
            case "showMatchListByClub": {
                String club = p.get("clubId");
                String id = null;
                for (JSONObject t : teams.values()) {
                    if (t.getString("id").equals(club) || t.getString("name").equalsIgnoreCase(club)) id = t.getString("id");
                }
                if (id == null) return fail();
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject m : matches) {
                    if (m.getString("home").equals(id) || m.getString("away").equals(id)) list.add(m);
                }
                return ok(matchArray(list));
            }
            case "showMatchDetail": {
                JSONObject m = match(p.get("id"));
                return m == null ? fail() : ok(matchJson(m));
            }
            case "showEvents":
                return rowsOfMatch("events", p.get("id"), "clubId", "type", "player", "minute");
            case "showLineup":
                return rowsOfMatch("lineups", p.get("id"), "matchId", "clubId", "name", "position", "number");
            case "showGroup": {
                JSONArray out = new JSONArray();
                for (JSONObject g : list(data.getJSONArray("groups"))) {
                    JSONArray members = new JSONArray();
                    for (int i = 0; i < g.getJSONArray("teams").length(); i++) {
                        JSONObject t = teams.get(g.getJSONArray("teams").getString(i));
                        members.put(new JSONObject().put("clubName", t.getString("name"))
                                .put("fifaCode", t.getString("fifaCode")).put("clubImage", image(t)));
                    }
                    out.put(new JSONObject().put("id", g.getString("id")).put("name", g.getString("name")).put("team", members));
                }
                return ok(out);
            }
            case "showGroupStanding": {
                JSONObject g = group(p.get("groupId"));
                return g == null ? fail() : ok(standing(g));
            }
            case "showTopScores":
                return ok(topScorers());
            case "showTreeView": {
                JSONArray out = new JSONArray();
                JSONArray ids = data.getJSONArray("knockout");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject m = match(ids.getString(i));
                    JSONObject full = matchJson(m);
                    JSONObject f = new JSONObject();
                    for (String k : new String[]{"home", "away", "homeScore", "awayScore", "status", "homeImage", "awayImage"}) {
                        f.put(k, full.get(k));
                    }
                    out.put(f);
                }
                return ok(out);
            }
            case "showClubList": {
                JSONArray out = new JSONArray();
                for (JSONObject t : teams.values()) {
                    out.put(new JSONObject().put("id", t.getString("id")).put("name", t.getString("name"))
                            .put("fifaCode", t.getString("fifaCode")).put("image", image(t)));
                }
                return ok(out);
            }
            case "settingApp":
                return new JSONObject().put("status", "SUCCESS")
                        .put("opening_ceremony_time", data.getLong("openingCeremonyTime")).toString();
            case "showRss":
                return ok(new JSONArray().put(new JSONObject().put("rss", BASE + "/feed/rss.xml")));
            case "deviceRegister": {
                String ime = p.get("ime");
                if (ime == null || p.get("gcm_id") == null) return fail();
                JSONObject d = device(ime);
                d.put("gcm_id", p.get("gcm_id")).put("type", p.getOrDefault("type", ""));
                return ok(setting(d));
            }
            case "updateDeviceSetting": {
                String ime = p.get("ime");
                String status = p.get("status");
                if (ime == null || !("0".equals(status) || "1".equals(status)) || p.get("clubId") == null) return fail();
                JSONObject d = device(ime);
                d.put("status", status).put("clubId", p.get("clubId"));
                return ok(setting(d));
            }
            case "showDeviceSetting": {
                String ime = p.get("ime");
                return ime == null ? fail() : ok(setting(device(ime)));
            }
            default:
                return null;
        }
    }

    private static String ok(Object data) throws JSONException {
        return new JSONObject().put("status", "SUCCESS").put("data", data).toString();
    }

    private static String fail() throws JSONException {
        return new JSONObject().put("status", "FAIL").put("data", new JSONArray()).toString();
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static String image(JSONObject o) throws JSONException {
        return BASE + "/images/" + o.getString("image");
    }

    private JSONObject match(String id) {
        for (JSONObject m : matches) {
            if (m.optString("id").equals(id)) return m;
        }
        return null;
    }

    private JSONObject group(String id) throws JSONException {
        for (JSONObject g : list(data.getJSONArray("groups"))) {
            if (g.getString("id").equals(id)) return g;
        }
        return null;
    }

    /** A match as the list parsers read it; a match not started has empty scores. */
    private JSONObject matchJson(JSONObject m) throws JSONException {
        JSONObject home = teams.get(m.getString("home"));
        JSONObject away = teams.get(m.getString("away"));
        return new JSONObject().put("id", m.getString("id")).put("time", String.valueOf(m.getLong("time")))
                .put("status", m.getString("status")).put("minute", m.optString("minute"))
                .put("stadium", m.getString("stadium"))
                .put("home", home.getString("id")).put("away", away.getString("id"))
                .put("homeName", home.getString("name")).put("awayName", away.getString("name"))
                .put("homeImage", image(home)).put("awayImage", image(away))
                .put("homeScore", m.optString("homeScore")).put("awayScore", m.optString("awayScore"));
    }

    private JSONArray matchArray(List<JSONObject> list) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject m : list) out.put(matchJson(m));
        return out;
    }

    /** The rows of data[key] belonging to one match, with the given fields; FAIL for an unknown match. */
    private String rowsOfMatch(String key, String matchId, String... fields) throws JSONException {
        if (match(matchId) == null) return fail();
        JSONArray out = new JSONArray();
        for (JSONObject row : list(data.getJSONArray(key))) {
            if (!row.getString("matchId").equals(matchId)) continue;
            JSONObject r = new JSONObject();
            for (String f : fields) r.put(f, row.get(f));
            out.put(r);
        }
        return ok(out);
    }

    /**
     * Table of one group from its finished and live matches (live scores count as they stand),
     * ranked by points, goal difference, goals scored, then the group's team order.
     */
    private JSONArray standing(JSONObject g) throws JSONException {
        JSONArray ids = g.getJSONArray("teams");
        Map<String, int[]> rows = new LinkedHashMap<>(); // played, win, draw, lose, for, against, points
        for (int i = 0; i < ids.length(); i++) rows.put(ids.getString(i), new int[7]);
        for (JSONObject m : matches) {
            if (!g.getString("id").equals(m.optString("groupId")) || m.getString("status").equals("0")) continue;
            int hs = Integer.parseInt(m.getString("homeScore"));
            int as = Integer.parseInt(m.getString("awayScore"));
            tally(rows.get(m.getString("home")), hs, as);
            tally(rows.get(m.getString("away")), as, hs);
        }
        List<String> order = new ArrayList<>(rows.keySet());
        order.sort(Comparator.<String>comparingInt(id -> -rows.get(id)[6])
                .thenComparingInt(id -> -(rows.get(id)[4] - rows.get(id)[5]))
                .thenComparingInt(id -> -rows.get(id)[4]));
        JSONArray out = new JSONArray();
        for (int i = 0; i < order.size(); i++) {
            JSONObject t = teams.get(order.get(i));
            int[] r = rows.get(order.get(i));
            out.put(new JSONObject().put("groupId", g.getString("id")).put("name", t.getString("name"))
                    .put("image", image(t)).put("played", String.valueOf(r[0])).put("win", String.valueOf(r[1]))
                    .put("draw", String.valueOf(r[2])).put("lose", String.valueOf(r[3]))
                    .put("gDiff", String.valueOf(r[4] - r[5])).put("point", String.valueOf(r[6]))
                    .put("position", String.valueOf(i + 1)));
        }
        return out;
    }

    private static void tally(int[] r, int scored, int conceded) {
        r[0]++;
        r[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        r[4] += scored;
        r[5] += conceded;
        r[6] += scored > conceded ? 3 : scored == conceded ? 1 : 0;
    }

    /** Scorers counted from goal (1) and penalty (5) events, most goals first, then first to score. */
    private JSONArray topScorers() throws JSONException {
        Map<String, Object[]> goals = new LinkedHashMap<>(); // player|clubId -> {player, clubId, count}
        for (JSONObject e : list(data.getJSONArray("events"))) {
            int type = e.getInt("type");
            if (type != 1 && type != 5) continue;
            Object[] s = goals.computeIfAbsent(e.getString("player") + "|" + e.getString("clubId"),
                    k -> new Object[]{e.optString("player"), e.optString("clubId"), 0});
            s[2] = (Integer) s[2] + 1;
        }
        List<Object[]> ranked = new ArrayList<>(goals.values());
        ranked.sort(Comparator.comparingInt(s -> -(Integer) s[2]));
        JSONArray out = new JSONArray();
        for (int i = 0; i < ranked.size(); i++) {
            JSONObject t = teams.get((String) ranked.get(i)[1]);
            out.put(new JSONObject().put("id", i + 1).put("player", ranked.get(i)[0])
                    .put("goal", String.valueOf(ranked.get(i)[2])).put("clubName", t.getString("name"))
                    .put("clubImage", image(t)).put("fifaCode", t.getString("fifaCode")));
        }
        return out;
    }

    /** A device's stored record; a new device has every push on and no team chosen. */
    private JSONObject device(String ime) {
        return devices.computeIfAbsent(ime, k -> {
            try {
                return new JSONObject().put("status", "1").put("clubId", ",");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static JSONObject setting(JSONObject device) throws JSONException {
        return new JSONObject().put("status", device.getString("status")).put("clubId", device.getString("clubId"));
    }

    /** RSS 2.0 feed of the news items; the image goes in an enclosure. */
    private String rss() throws JSONException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
                + "<title>World Cup news</title><link>" + BASE + "/</link><description>World Cup news</description>\n");
        for (JSONObject n : list(data.getJSONArray("news"))) {
            sb.append("<item><title>").append(xml(n.getString("title"))).append("</title><link>")
                    .append(xml(n.getString("link"))).append("</link><description>").append(xml(n.getString("description")))
                    .append("</description><pubDate>").append(xml(n.getString("pubDate")))
                    .append("</pubDate><enclosure url=\"").append(xml(image(n))).append("\" type=\"image/png\"/></item>\n");
        }
        return sb.append("</channel></rss>\n").toString();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
