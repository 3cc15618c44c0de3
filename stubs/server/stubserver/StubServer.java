/*
 * Stand-in for the tracking server (test scope, not part of the app). The real server commands the
 * trackers and is not rebuilt here; this one answers the app's requests from data.json beside this
 * file, computing every answer from the request: HTTP on 127.0.0.1:56001 (CoreService and the india
 * zone screens) and the relay socket on 127.0.0.1:7000 (DataServiceSocket / ConnServerThread).
 * Data times are relative to the minute the server starts. Start it alone with the README command,
 * or in-process with new StubServer().start(httpPort, tcpPort) and stop().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    /** Short replies the app treats as API errors: a refused login, and code 3, which sends it back to the login screen. */
    private static final String BAD_LOGIN = "{\"Code\":2,\"Message\":\"Wrong user name or password\"}";
    private static final String BAD_SESSION = "{\"Code\":3,\"Message\":\"Session no longer valid\"}";

    record Pt(long time, double lat, double lng, double speed, int direction) {}

    record Alarm(String sn, int id, String message, long time) {}

    static class Client {
        final Socket socket;
        volatile String sn;
        long last;

        Client(Socket socket) {
            this.socket = socket;
        }
    }

    private final JsonObject data;
    private final long base = System.currentTimeMillis() / 60000 * 60;
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, List<Pt>> points = new HashMap<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final List<JsonObject> zones = new ArrayList<>();
    private final List<JsonObject> commands = new ArrayList<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private int nextZone;
    private HttpServer http;
    private ServerSocket tcp;

    public StubServer() {
        data = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), UTF_8)).getAsJsonObject();
        // Each device gets Count positions, Step seconds apart, on a straight line from (Lat, Lng),
        // the last one EndAgo seconds before the start minute; Count 0 is a device that has never
        // reported, which the status reply leaves out.
        for (JsonElement e : data.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            String sn = d.get("SerialNumber").getAsString();
            int count = d.get("Count").getAsInt();
            long step = d.get("Step").getAsLong(), end = base - d.get("EndAgo").getAsLong();
            List<Pt> list = new ArrayList<>();
            for (int i = 0; i < count; i++)
                add(list, end - (count - 1 - i) * step, d.get("Lat").getAsDouble() + i * d.get("StepLat").getAsDouble(),
                        d.get("Lng").getAsDouble() + i * d.get("StepLng").getAsDouble());
            devices.put(sn, d);
            points.put(sn, list);
        }
        for (JsonElement e : data.getAsJsonArray("alarms")) {
            JsonObject a = e.getAsJsonObject();
            alarms.add(new Alarm(a.get("SerialNumber").getAsString(), a.get("AlarmId").getAsInt(),
                    a.get("AlarmMessage").getAsString(), base - a.get("Ago").getAsLong()));
        }
        for (JsonElement e : data.getAsJsonArray("zones")) {
            zones.add(e.getAsJsonObject().deepCopy());
            nextZone = Math.max(nextZone, e.getAsJsonObject().get("BindFenceId").getAsInt());
        }
    }

    public static void main(String[] args) throws IOException {
        new StubServer().start(56001, 7000);
        System.out.println("Stand-in tracking server: HTTP on 127.0.0.1:56001, relay on 127.0.0.1:7000 (Ctrl+C stops it)");
    }

    public void start(int httpPort, int tcpPort) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        tcp = new ServerSocket(tcpPort, 50, lo);
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Client c = new Client(tcp.accept());
                    clients.add(c);
                    // accepted while stop() ran: closed as stop() closes the others
                    if (tcp.isClosed())
                        c.socket.close();
                    Thread r = new Thread(() -> serve(c));
                    r.setDaemon(true);
                    r.start();
                }
            } catch (IOException e) {
                // closed by stop()
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        http.stop(0);
        tcp.close();
        for (Client c : clients)
            c.socket.close();
    }

    /** Stores a new point for sn (now, or a second after its last point) and pushes it as a type-131 frame to the clients watching sn; returns how many got it. */
    public int pushPoint(String sn, double lat, double lng) {
        String json;
        synchronized (this) {
            List<Pt> list = points.get(sn);
            add(list, Math.max(System.currentTimeMillis() / 1000, list.get(list.size() - 1).time() + 1), lat, lng);
            json = position(sn, list.size() - 1).toString();
        }
        return push(sn, 131, json);
    }

    /** Stores an alarm for sn at the current second and pushes it as a type-133 frame to the clients watching sn; returns how many got it. */
    public int pushAlarm(String sn, int alarmId, String message) {
        JsonObject j = new JsonObject();
        synchronized (this) {
            Alarm a = new Alarm(sn, alarmId, message, System.currentTimeMillis() / 1000);
            alarms.add(a);
            Pt p = points.get(sn).get(points.get(sn).size() - 1);
            j.addProperty("Time", iso(a.time()));
            j.addProperty("SerialNumber", sn);
            j.addProperty("AlarmId", alarmId);
            j.addProperty("AlarmMessage", message);
            j.addProperty("Lat", p.lat());
            j.addProperty("Lng", p.lng());
        }
        return push(sn, 133, j.toString());
    }

    /** The command strings received for sn (relay type 39 or Command/inCmd), oldest first. */
    public synchronized List<String> commands(String sn) {
        List<String> r = new ArrayList<>();
        for (JsonObject c : commands)
            if (same(c.get("Target").getAsString(), sn))
                r.add(c.get("Commands").getAsString());
        return r;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        // Query values and a form body are URL-decoded, as the app encodes them.
        Map<String, String> p = new HashMap<>();
        params(p, ex.getRequestURI().getRawQuery());
        params(p, new String(ex.getRequestBody().readAllBytes(), UTF_8));
        String action = ex.getRequestURI().getPath().replace("/ffffff", "").replace("/json", "").replaceFirst("^/api/", "");
        String body;
        synchronized (this) {
            body = answer(action, p);
        }
        // The app takes any reply under 200 chars holding "Code" for an error.
        if (body.length() < 200 && body.indexOf("Code") > 0 && !body.startsWith("{\"Code\""))
            body = String.format("%-200s", body);
        byte[] b = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static void params(Map<String, String> p, String s) {
        if (s == null || s.isEmpty())
            return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.putIfAbsent(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    private String answer(String action, Map<String, String> p) {
        if (action.equals("Client/Login")) {
            JsonObject a = account("UserName", p.get("user"), p.get("pwd"));
            if (a == null)
                return BAD_LOGIN;
            JsonObject r = a.deepCopy();
            r.remove("Password");
            return r.toString();
        }
        JsonObject a = account("Id", p.containsKey("id") ? p.get("id") : p.get("uid"), p.get("pwd"));
        if (a == null)
            return BAD_SESSION;
        List<JsonObject> tree = tree(a.get("Id").getAsInt());
        List<String> mine = new ArrayList<>();
        for (JsonObject c : tree)
            for (JsonObject d : devices.values())
                if (d.get("UserID").getAsInt() == c.get("Id").getAsInt())
                    mine.add(d.get("SerialNumber").getAsString());
        String sn = serial(mine, p.containsKey("sn") ? p.get("sn") : p.containsKey("sns") ? p.get("sns") : p.get("target"));
        Gson gson = new Gson();
        switch (action) {
        case "Device/DeviceSimple": {
            List<List<String>> rows = new ArrayList<>();
            for (String s : mine) {
                JsonObject d = devices.get(s);
                rows.add(List.of(d.get("UserID").getAsString(), s, d.get("DisplayName").getAsString(), d.get("Sim").getAsString()));
            }
            return gson.toJson(rows);
        }
        case "Client/ChildrenClientSimple": {
            List<List<String>> rows = new ArrayList<>();
            for (JsonObject c : tree)
                rows.add(List.of(c.get("Id").getAsString(), c.get("ParentId").getAsString(), c.get("DisplayName").getAsString(),
                        c.get("ClientLevel").getAsString()));
            return gson.toJson(rows);
        }
        case "Device/GetStatusFast": {
            List<String> sns = new ArrayList<>();
            for (String s : String.valueOf(p.get("sns")).split("[,;| ]+"))
                if (serial(mine, s) != null && !sns.contains(serial(mine, s)))
                    sns.add(serial(mine, s));
            return status(sns);
        }
        case "Position/LastPoint": {
            JsonArray r = new JsonArray();
            if (sn != null && !points.get(sn).isEmpty())
                r.add(position(sn, points.get(sn).size() - 1));
            return r.toString();
        }
        case "Position/MiddTimePointASCSimple": {
            long s = Long.parseLong(p.get("startTime")), e = Long.parseLong(p.get("endTime"));
            StringBuilder b = new StringBuilder();
            int n = 0;
            for (Pt t : points.getOrDefault(sn, List.of()))
                if (t.time() >= s && t.time() <= e && n++ < 250)
                    b.append(n == 1 ? "[[" : ",[").append(String.format(Locale.ROOT, "%.6f,%.6f,%d,%d,%.1f,\"%s\"]", t.lat(), t.lng(),
                            t.time(), devices.get(sn).get("Sates").getAsInt(), t.speed(), devices.get(sn).get("Address").getAsString()));
            return n == 0 ? "no" : b.append("]").toString();
        }
        case "AlarmEvent/GetEvent": // the events after startTime, up to endTime
            return events(sn, Long.parseLong(p.get("startTime")) + 1, Long.parseLong(p.get("endTime")));
        case "AlarmEvent/GetEventOnly":
            return events(sn, Long.parseLong(p.get("time")), Long.parseLong(p.get("time")));
        case "Device/GetCommand": {
            JsonArray r = new JsonArray();
            for (JsonObject c : commands)
                if (c.get("Target").getAsString().equals(sn))
                    r.add(c);
            return r.toString();
        }
        case "Command/inCmd":
            return sn == null ? "{\"Result\":0}" : record(sn, p.get("cmdstr")).toString();
        case "Device/GetAllCmdType":
            return data.get("cmdTypes").toString();
        case "Device/GetAllCmdInfo":
            return data.get("cmdInfos").toString();
        case "Device/GetAllCmdParms":
            return data.get("cmdParms").toString();
        case "Device/GetAllCmdLinks":
            return data.get("cmdLinks").toString();
        case "Fence/GetBindFence": {
            JsonArray r = new JsonArray();
            for (JsonObject z : zones)
                if (z.get("SerialNumber").getAsString().equals(sn)) {
                    JsonObject c = z.deepCopy();
                    c.remove("SerialNumber");
                    r.add(c);
                }
            return r.toString();
        }
        case "Fence/SetBindFence": {
            int id = Integer.parseInt(p.getOrDefault("BindFenceId", "0"));
            // Points is "lat,lng_lat,lng", the centre and a point on the circle, or the call fails.
            if (!p.getOrDefault("Points", "").matches("-?[0-9.]+,-?[0-9.]+_-?[0-9.]+,-?[0-9.]+"))
                return "{\"Result\":0,\"BindFenceId\":" + id + "}";
            JsonObject z = null;
            for (JsonObject o : zones)
                if (o.get("BindFenceId").getAsInt() == id && mine.contains(o.get("SerialNumber").getAsString()))
                    z = o;
            if ("1".equals(p.get("Flag"))) {
                zones.remove(z);
            } else if (z == null && id == 0 && sn != null) {
                z = new JsonObject();
                z.addProperty("BindFenceId", id = ++nextZone);
                z.addProperty("SerialNumber", sn);
                z.addProperty("IsEnter", 1);
                z.addProperty("IsLeave", 1);
                zones.add(z);
            }
            if (z == null)
                return "{\"Result\":0,\"BindFenceId\":" + id + "}";
            if (!"1".equals(p.get("Flag"))) {
                z.addProperty("FenceName", p.get("FenceName"));
                z.addProperty("ZoneType", Integer.parseInt(p.get("ZoneType")));
                z.addProperty("Points", p.get("Points"));
                for (String k : new String[] { "IsEnter", "IsLeave" })
                    if (p.containsKey(k))
                        z.addProperty(k, Integer.parseInt(p.get(k)));
            }
            return "{\"Result\":1,\"BindFenceId\":" + id + "}";
        }
        default:
            return "{\"Code\":4,\"Message\":\"Unknown request " + action.replace("\"", "") + "\"}";
        }
    }

    private JsonObject account(String key, String value, String pwd) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get(key).getAsString().equals(value) && a.get("Password").getAsString().equals(pwd))
                return a;
        }
        return null;
    }

    /** The account and every client below it; data.json lists parents before their children. */
    private List<JsonObject> tree(int id) {
        List<JsonObject> r = new ArrayList<>();
        Set<Integer> ids = new HashSet<>(List.of(id));
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("Id").getAsInt() == id || ids.contains(a.get("ParentId").getAsInt())) {
                ids.add(a.get("Id").getAsInt());
                r.add(a);
            }
        }
        return r;
    }

    /** The serial among sns that s names (leading zeros aside), or null. */
    private static String serial(List<String> sns, String s) {
        for (String k : sns)
            if (same(k, s))
                return k;
        return null;
    }

    private static boolean same(String a, String b) {
        return a.equals(b) || b != null && a.replaceFirst("^0+", "").equals(b.replaceFirst("^0+", ""));
    }

    /** Status rows [sn, gpsTime, eventTime, alarmTime, lat, lng], times in epoch seconds. */
    private String status(List<String> sns) {
        List<List<String>> rows = new ArrayList<>();
        for (String sn : sns) {
            if (points.get(sn).isEmpty())
                continue;
            Pt p = points.get(sn).get(points.get(sn).size() - 1);
            long at = 0;
            for (Alarm a : alarms)
                if (a.sn().equals(sn))
                    at = Math.max(at, a.time());
            rows.add(List.of(sn, String.valueOf(p.time()), String.valueOf(Math.max(p.time(), at)), String.valueOf(at),
                    String.format(Locale.ROOT, "%.6f", p.lat()), String.format(Locale.ROOT, "%.6f", p.lng())));
        }
        return new Gson().toJson(rows);
    }

    /** Compact events [sn, message, alarmId, time] of sn in [s, e], oldest first, or "no". */
    private String events(String sn, long s, long e) {
        StringBuilder b = new StringBuilder();
        alarms.stream().filter(a -> a.sn().equals(sn) && a.time() >= s && a.time() <= e).sorted(Comparator.comparingLong(Alarm::time))
                .forEach(a -> b.append(b.length() == 0 ? "[[" : ",[").append(String.format(Locale.ROOT, "\"%s\",\"%s\",%d,%d]", a.sn(), a.message(), a.id(), a.time())));
        return b.length() == 0 ? "no" : b.append("]").toString();
    }

    private JsonObject position(String sn, int i) {
        Pt p = points.get(sn).get(i);
        JsonObject j = new JsonObject();
        j.addProperty("Id", i + 1);
        j.addProperty("SerialNumber", sn);
        j.addProperty("Time", iso(p.time()));
        j.addProperty("Lat", p.lat());
        j.addProperty("Lng", p.lng());
        j.addProperty("Speed", p.speed());
        j.addProperty("Direction", p.direction());
        j.addProperty("Sates", devices.get(sn).get("Sates").getAsInt());
        j.addProperty("Address", devices.get(sn).get("Address").getAsString());
        return j;
    }

    /** Appends a point, its speed (km/h) and heading worked out from the point before it. */
    private static void add(List<Pt> list, long time, double lat, double lng) {
        lat = Math.round(lat * 1e6) / 1e6;
        lng = Math.round(lng * 1e6) / 1e6;
        double speed = 0, dir = 0;
        if (!list.isEmpty()) {
            Pt q = list.get(list.size() - 1);
            double dy = (lat - q.lat()) * 111195, dx = (lng - q.lng()) * 111195 * Math.cos(Math.toRadians(lat));
            speed = Math.round(Math.hypot(dx, dy) / (time - q.time()) * 36) / 10.0;
            dir = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        }
        list.add(new Pt(time, lat, lng, speed, (int) dir));
    }

    private JsonObject record(String sn, String cmd) {
        JsonObject c = new JsonObject();
        c.addProperty("Id", commands.size() + 1);
        c.addProperty("Target", sn);
        c.addProperty("Commands", cmd);
        c.addProperty("State", 0);
        c.addProperty("Typeid", 0);
        c.addProperty("Time", iso(System.currentTimeMillis() / 1000));
        commands.add(c);
        return c;
    }

    private static String iso(long seconds) {
        return Instant.ofEpochSecond(seconds).toString();
    }

    // ---------------------------------------------------------------- relay socket

    /**
     * App frames: 10 10 02 00, a big-endian 2-byte length of the whole frame, the guid (serial)
     * bytes, then the HttpRequestBase JSON. A heartbeat is the 4 header bytes alone.
     */
    private void serve(Client c) {
        try (Socket s = c.socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            in.readFully(new byte[4]);
            while (true) {
                int len = in.readUnsignedShort();
                if (len == 0x1010) {
                    // the 4 bytes before were a heartbeat, and these start the next header
                    in.readFully(new byte[2]);
                    continue;
                }
                byte[] f = new byte[len - 6];
                in.readFully(f);
                frame(c, new String(f, UTF_8));
                in.readFully(new byte[4]);
            }
        } catch (IOException e) {
            // closed by the app or by stop()
        } finally {
            clients.remove(c);
        }
    }

    private void frame(Client c, String f) {
        String guid = f.substring(0, f.indexOf('{'));
        JsonObject r = JsonParser.parseString(f.substring(f.indexOf('{'))).getAsJsonObject();
        int type = r.has("_type") ? r.get("_type").getAsInt() : -1;
        if (type == 3) {
            // status request: the app watches this serial from now on
            String sn;
            String rows;
            synchronized (this) {
                sn = serial(new ArrayList<>(devices.keySet()), guid);
                rows = sn == null ? null : status(List.of(sn));
            }
            c.sn = sn;
            if (rows != null)
                send(c, 3, rows);
        } else if (type == 39) {
            JsonObject cmd = JsonParser.parseString(r.get("_request").getAsString()).getAsJsonObject();
            synchronized (this) {
                String sn = cmd.has("Target") ? cmd.get("Target").getAsString() : guid;
                String known = serial(new ArrayList<>(devices.keySet()), sn);
                record(known == null ? sn : known, cmd.get("Commands").getAsString());
            }
        }
    }

    private int push(String sn, int type, String payload) {
        int n = 0;
        for (Client c : clients)
            if (sn.equals(c.sn)) {
                send(c, type, payload);
                n++;
            }
        return n;
    }

    /** One write per frame: the type byte, then the payload; frames to one client at least 250 ms apart, as the app reads one frame per read(). */
    private static void send(Client c, int type, String payload) {
        byte[] b = payload.getBytes(UTF_8);
        byte[] f = new byte[b.length + 1];
        f[0] = (byte) type;
        System.arraycopy(b, 0, f, 1, b.length);
        synchronized (c) {
            try {
                long wait = c.last + 250 - System.currentTimeMillis();
                if (wait > 0)
                    Thread.sleep(wait);
                c.socket.getOutputStream().write(f);
                c.last = System.currentTimeMillis();
            } catch (IOException | InterruptedException e) {
                // the app has gone; its reader thread drops it
            }
        }
    }
}
