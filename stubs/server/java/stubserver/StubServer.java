/*
 * Stands in for the app's back-end servers (live air quality and noise data, the AQI calendar,
 * the public complaint service and the officials' service, whatever base URL the app calls them
 * on) so that the app can run against a server on loopback. Each endpoint answers one ApiService
 * call in the shape its callback reads. Answers are worked out from stubs/server/server-data.json
 * (stations with hourly and daily readings, noise stations, users, the complaint form's lists)
 * and from what the app posts (users, complaints, comments, actions, images), which is kept in
 * memory until the server is dropped. The app reaches it when the "api_server" setting in its
 * "MyPrefs" preferences holds "http://127.0.0.1:<port>".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class StubServer {

    /** The data file, relative to the working directory; the system property stubserver.data overrides it. */
    public static final String DATA_FILE = "stubs/server/server-data.json";

    /** National AQI breakpoints: the concentration at index 0, 50, 100, 200, 300, 400 and 500
     *  (µg/m³, CO in mg/m³). The 401-500 band is given the width of the band below it. */
    private static final Map<String, double[]> BREAKPOINTS = new LinkedHashMap<>();
    private static final int[] INDEX = {0, 50, 100, 200, 300, 400, 500};
    private static final String[] COLORS = {"#00B050", "#92D050", "#FFFF00", "#FF9900", "#FF0000", "#C00000"};
    private static final String[] REMARKS = {"Good", "Satisfactory", "Moderate", "Poor", "Very Poor", "Severe"};
    private static final String NO_DATA_COLOR = "#808080";
    /** Day and night noise limits in dB(A) of each zone type. */
    private static final Map<String, double[]> NOISE_LIMITS = new HashMap<>();
    private static final double NEARBY_KM = 10;
    private static final long DAY_MS = 86_400_000L;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    static {
        BREAKPOINTS.put("PM2.5", new double[]{0, 30, 60, 90, 120, 250, 380});
        BREAKPOINTS.put("PM10", new double[]{0, 50, 100, 250, 350, 430, 510});
        BREAKPOINTS.put("NO2", new double[]{0, 40, 80, 180, 280, 400, 520});
        BREAKPOINTS.put("SO2", new double[]{0, 40, 80, 380, 800, 1600, 2400});
        BREAKPOINTS.put("CO", new double[]{0, 1, 2, 10, 17, 34, 51});
        BREAKPOINTS.put("O3", new double[]{0, 50, 100, 168, 208, 748, 1288});
        BREAKPOINTS.put("NH3", new double[]{0, 200, 400, 800, 1200, 1800, 2400});
        NOISE_LIMITS.put("industrial", new double[]{75, 70});
        NOISE_LIMITS.put("commercial", new double[]{65, 55});
        NOISE_LIMITS.put("residential", new double[]{55, 45});
        NOISE_LIMITS.put("silence", new double[]{50, 40});
    }

    private interface Route {
        /** A JsonElement, a String (HTML), byte[] (an image) or null (404). */
        Object answer(Request request) throws Exception;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final String stateName;
    private final JsonArray users;
    private final List<JsonObject> complaints = new ArrayList<>();
    private final Map<String, List<byte[]>> images = new HashMap<>();
    private final List<JsonObject> sentMails = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    /** While set, every request is answered with HTTP 500, as by a server that fails. */
    public volatile boolean failing;

    public StubServer() throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(System.getProperty("stubserver.data", DATA_FILE)), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        stateName = data.getAsJsonObject("state").get("name").getAsString();
        users = data.getAsJsonArray("users");
        // Paths are the base URL's path plus the ApiService path.
        routes.put("/app/aqi/stations", this::aqiSnapshot);
        routes.put("/app/aqi/station-data", this::aqiSnapshot);
        routes.put("/app/aqi/cities", this::aqiSnapshot);
        routes.put("/app/noise/stations", this::noiseStations);
        routes.put("/mobile-app/aqi/station/hourly", this::stationHourly);
        routes.put("/app/aqi/station/details", this::stationDetails);
        routes.put("/app/aqi/dispersion", this::dispersionMap);
        routes.put("/app/bulletin", r -> object("url", data.get("bulletin_url").getAsString()));
        routes.put("/app/calendar/stations", this::calendarStations);
        routes.put("/app/calendar/daily", this::calendarDaily);
        routes.put("/mobile-app/official/login", this::login);
        routes.put("/app/user/register", this::register);
        routes.put("/app/lookup", this::lookup);
        routes.put("/app/geocode", this::reverseGeocode);
        routes.put("/app/addComplaint", this::submitComplaint);
        routes.put("/app/complaints/track", this::trackComplaints);
        routes.put("/app/complaints/details", this::complaintDetails);
        routes.put("/app/complaints/comment", this::addComment);
        routes.put("/app/complaints/images", this::imageList);
        routes.put("/app/complaints/image", this::image);
        routes.put("/app/complaints/nearby", this::nearbyComplaints);
        routes.put("/app/complaints/nearby/map", this::nearbyComplaints);
        routes.put("/app/official/complaints", this::officialComplaints);
        routes.put("/app/official/daily-report", this::dailyReport);
        routes.put("/app/official/scorecard", this::scoreCardUrl);
        routes.put("/app/official/scorecard/report", this::scoreCardReport);
        routes.put("/app/official/scorecard/share", this::shareScoreCard);
        routes.put("/ccr-app/official/complaint-history", this::complaintHistory);
        routes.put("/ccr-app/official/complaint-action", this::complaintAction);
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving on http://127.0.0.1:" + port);
    }

    // ---- HTTP ------------------------------------------------------------------------------

    /** Requests are handled one at a time, on the server's own thread. */
    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            if (failing) throw new IllegalStateException("server failing");
            Route route = routes.get(exchange.getRequestURI().getPath());
            answer = route == null ? null : route.answer(new Request(exchange));
        } catch (Exception e) {
            code = 500;
            answer = failed(String.valueOf(e));
        }
        if (answer == null) {
            code = 404;
            answer = failed("not found");
        }
        byte[] bytes;
        String type;
        if (answer instanceof byte[]) {
            bytes = (byte[]) answer;
            type = bytes.length > 1 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 ? "image/jpeg" : "image/png";
        } else if (answer instanceof String) {
            bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            bytes = gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A request's JSON body and query parameters, read alike by get(key). */
    private static final class Request {
        final JsonObject body;
        final Map<String, String> query = new HashMap<>();
        final String origin;

        Request(HttpExchange exchange) throws IOException {
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            origin = "http://" + exchange.getRequestHeaders().getFirst("Host");
        }

        String get(String key) {
            return body.has(key) ? str(body, key) : query.containsKey(key) ? query.get(key) : "";
        }

        long getLong(String key) {
            String value = get(key);
            return value.isEmpty() ? 0 : (long) Double.parseDouble(value);
        }
    }

    // ---- air quality -----------------------------------------------------------------------

    /** The AQI of a day and its prominent pollutant; -1 and "" when no pollutant has a value. */
    private static final class Aqi {
        int value = -1;
        String param = "";
    }

    private static double subIndex(String pollutant, double concentration) {
        double[] bp = BREAKPOINTS.get(pollutant);
        for (int i = 1; i < bp.length; i++) {
            if (concentration <= bp[i]) {
                return INDEX[i - 1] + (concentration - bp[i - 1]) * (INDEX[i] - INDEX[i - 1]) / (bp[i] - bp[i - 1]);
            }
        }
        return 500;
    }

    /**
     * Here a single pollutant with any value is enough for an index, whereas the national AQI is
     * given only when at least three pollutants have readings, one of them PM2.5 or PM10.
     */
    private static Aqi aqi(Map<String, Double> concentrations) {
        Aqi aqi = new Aqi();
        double best = -1;
        for (Map.Entry<String, Double> entry : concentrations.entrySet()) {
            if (entry.getValue().isNaN()) continue;
            double index = subIndex(entry.getKey(), entry.getValue());
            if (index > best) {
                best = index;
                aqi.param = entry.getKey();
            }
        }
        aqi.value = best < 0 ? -1 : (int) Math.round(best);
        return aqi;
    }

    private static int band(int aqi) {
        return aqi <= 50 ? 0 : aqi <= 100 ? 1 : aqi <= 200 ? 2 : aqi <= 300 ? 3 : aqi <= 400 ? 4 : 5;
    }

    private static String color(int aqi) {
        return aqi < 0 ? NO_DATA_COLOR : COLORS[band(aqi)];
    }

    /** Mean of the non-null values in [from, to); NaN when there are none. */
    private static double mean(JsonArray values, int from, int to) {
        double sum = 0;
        int count = 0;
        for (int i = from; i < to; i++) {
            if (!values.get(i).isJsonNull()) {
                sum += values.get(i).getAsDouble();
                count++;
            }
        }
        return count == 0 ? Double.NaN : sum / count;
    }

    /** The day's concentration as the index reads it: the 24-hour mean, or for CO and O3 the
     *  highest 8-hour running mean. */
    private static double dayValue(String pollutant, JsonArray hours) {
        // A 24-hour mean is taken from as little as one reading here, whereas the national AQI
        // needs at least 16 hours of data for it.
        int window = pollutant.equals("CO") || pollutant.equals("O3") ? 8 : hours.size();
        double best = Double.NaN;
        for (int start = 0; start + window <= hours.size(); start++) {
            double mean = mean(hours, start, start + window);
            if (!Double.isNaN(mean) && !(best >= mean)) best = mean;
        }
        return best;
    }

    private static Aqi stationAqi(JsonObject station) {
        Map<String, Double> values = new TreeMap<>();
        for (Map.Entry<String, JsonElement> p : station.getAsJsonObject("hourly").entrySet()) {
            values.put(p.getKey(), dayValue(p.getKey(), p.getValue().getAsJsonArray()));
        }
        return aqi(values);
    }

    /** The last hour of the day with any reading at the station, or -1. */
    private static int lastHour(JsonObject station) {
        int last = -1;
        for (Map.Entry<String, JsonElement> p : station.getAsJsonObject("hourly").entrySet()) {
            JsonArray hours = p.getValue().getAsJsonArray();
            for (int h = hours.size() - 1; h > last; h--) {
                if (!hours.get(h).isJsonNull()) last = h;
            }
        }
        return last;
    }

    private static boolean isLive(JsonObject station) {
        return lastHour(station) == 23;
    }

    private String refreshTime() {
        int last = 0;
        for (JsonElement s : data.getAsJsonArray("stations")) last = Math.max(last, lastHour(s.getAsJsonObject()));
        return String.format(Locale.US, "%02d:00:00", last);
    }

    /** e.g. "Thursday, 14 Nov 2024 23:00", the form the station screens split on "," and " ". */
    private String dayLabel(int hour) {
        return LocalDate.parse(data.get("date").getAsString()).atTime(Math.max(hour, 0), 0)
                .format(DateTimeFormatter.ofPattern("EEEE, dd MMM yyyy HH:mm", Locale.US));
    }

    private JsonObject findStation(String id) {
        for (JsonElement s : data.getAsJsonArray("stations")) {
            if (str(s.getAsJsonObject(), "id").equals(id)) return s.getAsJsonObject();
        }
        return null;
    }

    /** A city or station as the AQI map reads it: 0 and the no-data colour where there is no
     *  reading, and the colour in lower case. */
    private static JsonObject marker(JsonObject place, int avg, boolean live) {
        JsonObject marker = new JsonObject();
        marker.add("id", place.get("id"));
        marker.add("name", place.get("name"));
        marker.addProperty("avg", avg);
        marker.addProperty("color", (avg == 0 ? NO_DATA_COLOR : color(avg)).toLowerCase(Locale.US));
        marker.addProperty("latitude", str(place, "latitude"));
        marker.addProperty("longitude", str(place, "longitude"));
        marker.addProperty("live", live);
        return marker;
    }

    /** Cities and stations of {station_type, state}; a city's AQI is the mean of its stations'. */
    private JsonObject aqiSnapshot(Request r) {
        String type = r.get("station_type");
        String stateId = data.getAsJsonObject("state").get("id").getAsString();
        JsonArray cities = new JsonArray();
        JsonArray stations = new JsonArray();
        if (stateName.equalsIgnoreCase(r.get("state"))) {
            for (JsonElement c : data.getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                JsonArray inCity = new JsonArray();
                int sum = 0, count = 0;
                boolean live = false;
                for (JsonElement s : data.getAsJsonArray("stations")) {
                    JsonObject station = s.getAsJsonObject();
                    if (!str(station, "city_id").equals(str(city, "id")) || !str(station, "type").equalsIgnoreCase(type)) continue;
                    int aqi = stationAqi(station).value;
                    inCity.add(marker(station, aqi, isLive(station)));
                    if (aqi >= 0) {
                        sum += aqi;
                        count++;
                    }
                    live |= isLive(station);
                }
                if (inCity.size() == 0) continue;
                cities.add(marker(city, count == 0 ? 0 : Math.round((float) sum / count), live));
                JsonObject group = new JsonObject();
                group.add("cityID", city.get("id"));
                group.addProperty("stateID", stateId);
                group.add("stationsInCity", inCity);
                stations.add(group);
            }
        }
        JsonArray states = new JsonArray();
        if (cities.size() > 0) {
            JsonObject state = new JsonObject();
            state.addProperty("stateID", stateId);
            state.addProperty("name", stateName);
            state.add("citiesInState", cities);
            states.add(state);
        }
        JsonObject source = new JsonObject();
        source.add("LastRefreshDate", data.get("date"));
        source.addProperty("LastRefreshTime", refreshTime());
        source.add("states", states);
        source.add("stations", stations);
        JsonObject answer = object("found", cities.size() > 0);
        answer.add("_source", source);
        return answer;
    }

    /** Hourly sub-index of each pollutant of station_id, for the bar charts. */
    private JsonObject stationHourly(Request r) {
        JsonObject station = findStation(r.get("station_id"));
        JsonObject source = new JsonObject();
        if (station != null) {
            JsonArray metrics = new JsonArray();
            for (Map.Entry<String, JsonElement> p : station.getAsJsonObject("hourly").entrySet()) {
                JsonArray hours = p.getValue().getAsJsonArray();
                JsonArray bars = new JsonArray();
                for (int h = 0; h < hours.size(); h++) {
                    if (hours.get(h).isJsonNull()) continue;
                    int index = (int) Math.round(subIndex(p.getKey(), hours.get(h).getAsDouble()));
                    JsonObject bar = object("date", dayLabel(h).substring(dayLabel(h).indexOf(", ") + 2));
                    bar.addProperty("value", String.valueOf(index));
                    bar.addProperty("color", color(index));
                    bars.add(bar);
                }
                JsonObject metric = object("name", p.getKey());
                metric.add("data", bars);
                metrics.add(metric);
            }
            source.add("title", station.get("name"));
            source.addProperty("date", dayLabel(lastHour(station)));
            source.add("metrics", metrics);
        }
        JsonObject answer = object("found", station != null);
        if (station != null) answer.add("_source", source);
        return answer;
    }

    /** The day's AQI of station_id with its band, and min/avg/max of each pollutant. */
    private JsonObject stationDetails(Request r) {
        JsonObject station = findStation(r.get("station_id"));
        JsonObject source = new JsonObject();
        if (station != null) {
            Aqi aqi = stationAqi(station);
            JsonObject index = object("value", String.valueOf(aqi.value));
            index.addProperty("color", color(aqi.value));
            index.addProperty("remark", aqi.value < 0 ? "No data" : REMARKS[band(aqi.value)]);
            index.addProperty("param", aqi.param);
            JsonArray metrics = new JsonArray();
            for (Map.Entry<String, JsonElement> p : station.getAsJsonObject("hourly").entrySet()) {
                double min = Double.NaN, max = Double.NaN;
                for (JsonElement v : p.getValue().getAsJsonArray()) {
                    if (v.isJsonNull()) continue;
                    min = !(min <= v.getAsDouble()) ? v.getAsDouble() : min;
                    max = !(max >= v.getAsDouble()) ? v.getAsDouble() : max;
                }
                JsonObject metric = object("name", p.getKey());
                metric.addProperty("min", number(min));
                metric.addProperty("avg", number(mean(p.getValue().getAsJsonArray(), 0, p.getValue().getAsJsonArray().size())));
                metric.addProperty("max", number(max));
                metrics.add(metric);
            }
            source.addProperty("date", dayLabel(lastHour(station)));
            source.add("title", station.get("name"));
            source.add("aqi", index);
            source.add("metrics", metrics);
        }
        JsonObject answer = object("found", station != null);
        if (station != null) answer.add("_source", source);
        return answer;
    }

    /** A PNG map of the region coloured by the AQI band, spread from the stations by inverse
     *  distance weighting; only the data's own day (or "") is known. */
    private byte[] dispersionMap(Request r) throws IOException {
        if (!r.get("date").isEmpty() && !r.get("date").equals(data.get("date").getAsString())) return null;
        List<double[]> points = new ArrayList<>();
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (JsonElement s : data.getAsJsonArray("stations")) {
            JsonObject station = s.getAsJsonObject();
            double lat = station.get("latitude").getAsDouble(), lon = station.get("longitude").getAsDouble();
            minLat = Math.min(minLat, lat - 0.5);
            maxLat = Math.max(maxLat, lat + 0.5);
            minLon = Math.min(minLon, lon - 0.5);
            maxLon = Math.max(maxLon, lon + 0.5);
            int aqi = stationAqi(station).value;
            if (aqi >= 0) points.add(new double[]{lat, lon, aqi});
        }
        if (points.isEmpty()) return null;
        int size = 256;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                double lat = maxLat - (y + 0.5) * (maxLat - minLat) / size, lon = minLon + (x + 0.5) * (maxLon - minLon) / size;
                double weighted = 0, weights = 0;
                for (double[] p : points) {
                    double w = 1 / Math.max(1e-9, (p[0] - lat) * (p[0] - lat) + (p[1] - lon) * (p[1] - lon));
                    weighted += w * p[2];
                    weights += w;
                }
                image.setRGB(x, y, Integer.parseInt(color((int) Math.round(weighted / weights)).substring(1), 16));
            }
        }
        for (double[] p : points) {
            int px = (int) ((p[1] - minLon) / (maxLon - minLon) * size), py = (int) ((maxLat - p[0]) / (maxLat - minLat) * size);
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) image.setRGB(px + dx, py + dy, 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Noise stations of {statename} with their day (06-22 h) and night levels and whether those
     *  keep within their zone's limits. */
    private JsonObject noiseStations(Request r) {
        JsonArray stations = new JsonArray();
        for (JsonElement n : stateName.equalsIgnoreCase(r.get("statename")) ? data.getAsJsonArray("noise_stations") : new JsonArray()) {
            JsonObject source = n.getAsJsonObject();
            JsonArray levels = source.getAsJsonArray("hourly_db");
            double day = leq(levels, false), night = leq(levels, true);
            double[] limits = NOISE_LIMITS.get(str(source, "zone"));
            JsonObject station = object("cpcbId", str(source, "id"));
            station.add("stationName", source.get("name"));
            station.addProperty("lat", str(source, "latitude"));
            station.addProperty("lon", str(source, "longitude"));
            station.addProperty("color", day <= limits[0] && night <= limits[1] ? COLORS[0] : COLORS[4]);
            station.addProperty("live", !levels.get(levels.size() - 1).isJsonNull());
            JsonObject stationData = object("type", str(source, "zone"));
            stationData.addProperty("unit", "dB(A)");
            stationData.add("day", object("dayValue", String.format(Locale.US, "%.1f", day)));
            stationData.add("night", object("nightValue", String.format(Locale.US, "%.1f", night)));
            station.add("stationData", stationData);
            stations.add(station);
        }
        JsonObject result = new JsonObject();
        result.add("LastRefreshDate", data.get("date"));
        result.addProperty("LastRefreshTime", refreshTime());
        result.add("stations", stations);
        JsonObject answer = object("status", true);
        answer.add("data", result);
        return answer;
    }

    /** Equivalent level over the night (22-06 h) or day hours: 10·log10 of the mean of 10^(L/10). */
    private static double leq(JsonArray levels, boolean night) {
        double energy = 0;
        int count = 0;
        for (int h = 0; h < levels.size(); h++) {
            if ((h >= 22 || h < 6) != night || levels.get(h).isJsonNull()) continue;
            energy += Math.pow(10, levels.get(h).getAsDouble() / 10);
            count++;
        }
        return count == 0 ? Double.NaN : 10 * Math.log10(energy / count);
    }

    // ---- AQI calendar ----------------------------------------------------------------------

    /** States, cities and stations of {station_type, state}, and each station's pollutants. */
    private JsonObject calendarStations(Request r) {
        JsonArray cities = new JsonArray();
        JsonArray siteParameters = new JsonArray();
        for (JsonElement c : stateName.equalsIgnoreCase(r.get("state")) ? data.getAsJsonArray("cities") : new JsonArray()) {
            JsonArray stations = new JsonArray();
            for (JsonElement s : data.getAsJsonArray("stations")) {
                JsonObject station = s.getAsJsonObject();
                if (!str(station, "city_id").equals(str(c.getAsJsonObject(), "id")) || !str(station, "type").equalsIgnoreCase(r.get("station_type"))) continue;
                JsonObject site = object("id", str(station, "id"));
                site.add("name", station.get("name"));
                stations.add(site);
                JsonArray parameters = new JsonArray();
                for (String p : station.getAsJsonObject("hourly").keySet()) parameters.add(p);
                JsonObject siteParameter = object("id", str(station, "id"));
                siteParameter.add("parameter", parameters);
                siteParameters.add(siteParameter);
            }
            if (stations.size() == 0) continue;
            JsonObject city = object("name", str(c.getAsJsonObject(), "name"));
            city.add("station", stations);
            cities.add(city);
        }
        JsonArray body = new JsonArray();
        if (cities.size() > 0) {
            JsonObject state = object("name", stateName);
            state.add("city", cities);
            body.add(state);
        }
        JsonArray parameters = new JsonArray();
        for (String p : BREAKPOINTS.keySet()) parameters.add(p);
        JsonObject answer = new JsonObject();
        answer.add("body", body);
        answer.add("site_parameter", siteParameters);
        answer.add("parameter", parameters);
        return answer;
    }

    /** Daily AQI of {site_id} for each day of {year} the data covers. Each day is stamped at noon
     *  UTC, which falls on the same calendar day in the device's time zone. */
    private JsonObject calendarDaily(Request r) {
        JsonArray days = new JsonArray();
        JsonObject station = findStation(r.get("site_id"));
        if (station != null && station.has("daily") && (r.get("station_type").isEmpty() || str(station, "type").equalsIgnoreCase(r.get("station_type")))) {
            JsonObject daily = station.getAsJsonObject("daily");
            LocalDate start = LocalDate.parse(daily.get("start").getAsString());
            int count = daily.getAsJsonArray("PM2.5").size();
            for (int i = 0; i < count; i++) {
                LocalDate day = start.plusDays(i);
                if (!String.valueOf(day.getYear()).equals(r.get("year"))) continue;
                Map<String, Double> values = new TreeMap<>();
                for (String p : BREAKPOINTS.keySet()) {
                    if (daily.has(p)) values.put(p, mean(daily.getAsJsonArray(p), i, i + 1));
                }
                Aqi aqi = aqi(values);
                JsonObject entry = object("parameter", aqi.param);
                entry.addProperty("avg", aqi.value < 0 ? "NA" : String.valueOf(aqi.value));
                entry.addProperty("color", color(aqi.value));
                entry.addProperty("date", day.atTime(LocalTime.NOON).toInstant(ZoneOffset.UTC).toEpochMilli());
                days.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("body", days);
        return answer;
    }

    // ---- users -----------------------------------------------------------------------------

    private JsonObject findUser(String userId) {
        for (JsonElement u : users) {
            if (str(u.getAsJsonObject(), "user_id").equals(userId)) return u.getAsJsonObject();
        }
        return null;
    }

    /** An official's profile for {username, password (Base64)}, or status "failed". */
    private JsonObject login(Request r) {
        String password;
        try {
            password = new String(Base64.getMimeDecoder().decode(r.get("password")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return object("status", "failed");
        }
        for (JsonElement u : users) {
            JsonObject user = u.getAsJsonObject();
            if (user.has("password") && str(user, "user_name").equals(r.get("username")) && str(user, "password").equals(password)) {
                JsonObject profile = user.deepCopy();
                profile.remove("password");
                profile.addProperty("status", "success");
                return profile;
            }
        }
        return object("status", "failed");
    }

    /** Registers a public user {email, user_name, phone, device_id, os}; a known phone or e-mail
     *  answers with the existing user; a malformed e-mail address is refused. */
    private JsonObject register(Request r) {
        String email = r.get("email"), phone = r.get("phone");
        if (email.isEmpty() && phone.isEmpty()) return object("message", "phone or email required");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return object("message", "invalid email id");
        for (JsonElement u : users) {
            JsonObject user = u.getAsJsonObject();
            if (user.has("password")) continue;
            if ((!phone.isEmpty() && phone.equals(str(user, "phone"))) || (!email.isEmpty() && email.equalsIgnoreCase(str(user, "email")))) {
                JsonObject answer = object("message", "user already exist");
                answer.add("user_details", user.deepCopy());
                return answer;
            }
        }
        String userId;
        int n = users.size();
        do {
            userId = "PU" + ++n;
        } while (findUser(userId) != null);
        JsonObject user = object("user_id", userId);
        for (String key : new String[]{"user_name", "email", "phone", "device_id", "os"}) user.addProperty(key, r.get(key));
        users.add(user);
        JsonObject answer = object("message", "user added successfully");
        answer.addProperty("user_id", userId);
        return answer;
    }

    // ---- complaint form --------------------------------------------------------------------

    /** The complaint form's lists for {state}: categories, districts, states, and zones with
     *  their wards as [{ZONE_NAME, WARDS}]. */
    private JsonObject lookup(Request r) {
        boolean known = r.get("state").isEmpty() || stateName.equalsIgnoreCase(r.get("state"));
        JsonObject answer = object("status", "success");
        answer.add("category", data.get("categories"));
        answer.add("district", known ? data.get("districts") : new JsonArray());
        JsonArray states = new JsonArray();
        states.add(stateName);
        answer.add("states", states);
        answer.add("zones", known ? data.get("zones") : new JsonArray());
        return answer;
    }

    /** Google-style reverse geocode of {latitude, longitude} from the nearest city and station:
     *  address_components 0-1 landmark, 2-4 city, 5 district, 6 state, 7 country, 8 PIN code; with
     *  no station within NEARBY_KM the two landmark components are left out. */
    private JsonObject reverseGeocode(Request r) {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.get("latitude"));
            lon = Double.parseDouble(r.get("longitude"));
        } catch (NumberFormatException e) {
            JsonObject answer = object("status", "INVALID_REQUEST");
            answer.add("results", new JsonArray());
            return answer;
        }
        // Any coordinates, however far from every city, get status OK and an address in India
        // built from the nearest city and station, always as exactly one result; the Google
        // Geocoding API answers ZERO_RESULTS for a point it cannot place and usually returns
        // several results, from most to least specific.
        JsonObject city = nearest(data.getAsJsonArray("cities"), lat, lon);
        JsonObject landmark = nearest(data.getAsJsonArray("stations"), lat, lon);
        String[][] parts = {
                {str(landmark, "name"), "point_of_interest"}, {str(landmark, "name"), "route"},
                {str(city, "name"), "sublocality"}, {str(city, "name"), "locality"},
                {str(city, "name"), "administrative_area_level_3"}, {str(city, "district"), "administrative_area_level_2"},
                {stateName, "administrative_area_level_1"}, {"India", "country"}, {str(city, "pincode"), "postal_code"}};
        JsonArray components = new JsonArray();
        boolean nearStation = km(lat, lon, landmark.get("latitude").getAsDouble(), landmark.get("longitude").getAsDouble()) <= NEARBY_KM;
        for (String[] part : nearStation ? parts : Arrays.copyOfRange(parts, 2, parts.length)) {
            JsonObject component = object("long_name", part[0]);
            component.addProperty("short_name", part[0]);
            JsonArray types = new JsonArray();
            types.add(part[1]);
            component.add("types", types);
            components.add(component);
        }
        JsonObject result = object("formatted_address", str(landmark, "name") + ", " + str(city, "district") + ", " + stateName + " " + str(city, "pincode") + ", India");
        result.add("address_components", components);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject answer = object("status", "OK");
        answer.add("results", results);
        return answer;
    }

    private static JsonObject nearest(JsonArray places, double lat, double lon) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement p : places) {
            double km = km(lat, lon, p.getAsJsonObject().get("latitude").getAsDouble(), p.getAsJsonObject().get("longitude").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = p.getAsJsonObject();
            }
        }
        return best;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- complaints ------------------------------------------------------------------------

    private JsonObject findComplaint(String id) {
        for (JsonObject c : complaints) {
            if (str(c, "complaint_id").equals(id)) return c;
        }
        return null;
    }

    /** Stores the images of an array of {data (Base64), file_name}; entries without data are skipped. */
    private void addImages(String complaintId, JsonElement files) {
        if (files == null || !files.isJsonArray()) return;
        for (JsonElement f : files.getAsJsonArray()) {
            String encoded = str(f.getAsJsonObject(), "data");
            if (encoded.isEmpty()) continue;
            List<byte[]> list = images.get(complaintId);
            if (list == null) images.put(complaintId, list = new ArrayList<>());
            list.add(Base64.getMimeDecoder().decode(encoded));
        }
    }

    /** A new complaint of a registered user: {user_id, category, description, latitude, longitude,
     *  state, district, constituency (default: the ward), zone, ward, agency, landmark, area, city,
     *  town, pincode, area_type (default: the zone), phone (if sent, 10 digits), file: [{data, file_name}]}. */
    private JsonObject submitComplaint(Request r) {
        if (findUser(r.get("user_id")) == null) return object("message", "unknown user");
        if (!r.get("phone").isEmpty() && !r.get("phone").matches("\\d{10}")) return object("message", "invalid mobile number");
        if (r.get("category").isEmpty() || r.get("description").isEmpty()) return object("message", "category and description are required");
        String id = String.format(Locale.US, "GJ%05d", complaints.size() + 1);
        JsonObject c = object("complaint_id", id);
        for (String key : new String[]{"user_id", "category", "description", "latitude", "longitude", "district", "zone", "ward",
                "landmark", "area", "city", "town", "pincode"}) {
            c.addProperty(key, r.get(key));
        }
        c.addProperty("constituency", r.get("constituency").isEmpty() ? r.get("ward") : r.get("constituency"));
        c.addProperty("area_type", r.get("area_type").isEmpty() ? r.get("zone") : r.get("area_type"));
        c.addProperty("state", r.get("state").isEmpty() ? stateName : r.get("state"));
        c.addProperty("assigned_to_agency", r.get("agency"));
        c.addProperty("source", "Mobile App");
        Instant now = Instant.now();
        c.addProperty("logged_on", ISO.format(now));
        c.addProperty("SLA_deadline", ISO.format(now.plusMillis(data.get("sla_days").getAsLong() * DAY_MS)));
        c.addProperty("status", "Open");
        c.add("comments", new JsonArray());
        c.add("actions", new JsonArray());
        addImages(id, r.body.get("file"));
        complaints.add(c);
        JsonObject answer = object("message", "Complaint Lodged");
        answer.addProperty("complaint_id", id);
        return answer;
    }

    private static String lastOf(JsonObject complaint, String list, String key) {
        JsonArray items = complaint.getAsJsonArray(list);
        return items.size() == 0 ? "" : str(items.get(items.size() - 1).getAsJsonObject(), key);
    }

    /** The public screens read an official's "Completed" as "Resolved"; the officials' keep it. */
    private static JsonObject publicStatus(JsonObject item) {
        if (str(item, "status").equals("Completed")) item.addProperty("status", "Resolved");
        return item;
    }

    private static JsonObject pick(JsonObject source, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) copy.add(key, source.get(key));
        return copy;
    }

    /** A user's complaints; with a district key (an official), the district's ("" = all). */
    private JsonObject trackComplaints(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : complaints) {
            if (!r.get("state").isEmpty() && !r.get("state").equalsIgnoreCase(str(c, "state"))) continue;
            if (!r.get("complaint_id").isEmpty() && !r.get("complaint_id").equals(str(c, "complaint_id"))) continue;
            if (r.body.has("district") ? !r.get("district").isEmpty() && !r.get("district").equalsIgnoreCase(str(c, "district"))
                    : !r.get("user_id").equals(str(c, "user_id"))) continue;
            JsonObject item = publicStatus(pick(c, "complaint_id", "category", "description", "logged_on", "status", "SLA_deadline", "assigned_to_agency"));
            item.addProperty("comment", lastOf(c, "comments", "comment"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("complaint_list", list);
        return answer;
    }

    /** One complaint with its comments; SLA carries the deadline. */
    private JsonObject complaintDetails(Request r) {
        JsonArray list = new JsonArray();
        JsonObject c = findComplaint(r.get("complaint_id"));
        if (c != null) {
            JsonObject item = publicStatus(pick(c, "complaint_id", "category", "status", "description"));
            item.add("timeStamp", c.get("logged_on"));
            item.add("SLA", pick(c, "SLA_deadline"));
            item.add("comments", c.get("comments").deepCopy());
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("complaint_list", list);
        return answer;
    }

    /** Adds {comment} by {user_id, name}; status_change "True" reopens a resolved complaint. */
    private JsonObject addComment(Request r) {
        JsonObject c = findComplaint(r.get("complaint_id"));
        if (c == null) return status("failed", "Complaint not found");
        if (r.get("comment").trim().isEmpty()) return status("failed", "Comment is empty");
        if (r.get("status_change").equalsIgnoreCase("true") && Arrays.asList("Resolved", "Completed", "Action Taken").contains(str(c, "status"))) {
            c.addProperty("status", "Open");
        }
        JsonObject comment = object("comment", r.get("comment"));
        comment.addProperty("user_id", r.get("user_id"));
        comment.addProperty("assigned_by", r.get("name"));
        comment.add("assigned_to", c.get("assigned_to_agency"));
        comment.add("assigned_to_agency", c.get("assigned_to_agency"));
        comment.add("status", c.get("status"));
        comment.addProperty("time", ISO.format(Instant.now()));
        c.getAsJsonArray("comments").add(comment);
        return status("success", "Comment added");
    }

    private JsonObject imageList(Request r) throws IOException {
        List<byte[]> list = images.get(r.get("complaint_id"));
        if (list == null) return object("status", "no images");
        JsonArray urls = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            urls.add(object("url", r.origin + "/app/complaints/image?complaint_id=" + URLEncoder.encode(r.get("complaint_id"), "UTF-8") + "&index=" + i));
        }
        JsonObject answer = object("status", "success");
        answer.add("images_list", urls);
        return answer;
    }

    private byte[] image(Request r) {
        List<byte[]> list = images.get(r.get("complaint_id"));
        int index = r.get("index").isEmpty() ? 0 : Integer.parseInt(r.get("index"));
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /** Complaints within NEARBY_KM of {latitude, longitude}, nearest first. */
    private JsonObject nearbyComplaints(Request r) {
        List<Object[]> found = new ArrayList<>();
        try {
            double lat = Double.parseDouble(r.get("latitude")), lon = Double.parseDouble(r.get("longitude"));
            for (JsonObject c : complaints) {
                try {
                    double km = km(lat, lon, Double.parseDouble(str(c, "latitude")), Double.parseDouble(str(c, "longitude")));
                    if (km <= NEARBY_KM) found.add(new Object[]{km, c});
                } catch (NumberFormatException e) {
                    // a complaint without a position is near nothing
                }
            }
        } catch (NumberFormatException e) {
            // no position given: nothing is near it
        }
        found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        JsonArray list = new JsonArray();
        for (Object[] f : found) {
            JsonObject c = (JsonObject) f[1];
            JsonObject item = publicStatus(pick(c, "complaint_id", "latitude", "longitude", "description", "status", "SLA_deadline", "logged_on", "assigned_to_agency", "category", "area_type"));
            item.addProperty("comment", lastOf(c, "comments", "comment"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("complaints", list);
        return answer;
    }

    // ---- officials -------------------------------------------------------------------------

    /** Whether an ISO time lies in [from_date, to_date's day end] (ms; 0 leaves that side open). */
    private static boolean inRange(String iso, long from, long to) {
        long time = Instant.parse(iso).toEpochMilli();
        return (from <= 0 || time >= from) && (to <= 0 || time < to + DAY_MS);
    }

    /** Complaints logged in {from_date, to_date} of {constituency} ("All" = every one) and
     *  {category} ("Total" = every one), with their last action. */
    private JsonObject officialComplaints(Request r) {
        String constituency = r.get("constituency"), category = r.get("category");
        JsonArray list = new JsonArray();
        for (JsonObject c : complaints) {
            if (!inRange(str(c, "logged_on"), r.getLong("from_date"), r.getLong("to_date"))) continue;
            if (!constituency.isEmpty() && !constituency.equalsIgnoreCase("All") && !constituency.equalsIgnoreCase(str(c, "constituency"))) continue;
            if (!category.isEmpty() && !category.equalsIgnoreCase("Total") && !category.equalsIgnoreCase(str(c, "category"))) continue;
            JsonObject record = pick(c, "complaint_id", "description", "logged_on", "status", "category", "source", "constituency");
            record.addProperty("action_taken_on", lastOf(c, "actions", "time"));
            record.addProperty("action_taken", lastOf(c, "actions", "action_taken"));
            list.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add("complaint_list", list);
        return answer;
    }

    /** What {staff_user_name} did in {from_date, to_date}: complaints visited, violations (an
     *  offender named), challans and their amount, and visits per category. */
    private JsonObject dailyReport(Request r) {
        String staff = r.get("staff_user_name");
        long from = r.getLong("from_date"), to = r.getLong("to_date");
        Set<String> visited = new HashSet<>();
        Map<String, Integer> perCategory = new TreeMap<>();
        int violations = 0, challans = 0;
        double amount = 0;
        for (JsonObject c : complaints) {
            for (JsonElement a : c.getAsJsonArray("actions")) {
                JsonObject action = a.getAsJsonObject();
                if ((!staff.isEmpty() && !staff.equals(str(action, "user_name"))) || !inRange(str(action, "time"), from, to)) continue;
                if (visited.add(str(c, "complaint_id"))) {
                    Integer count = perCategory.get(str(c, "category"));
                    perCategory.put(str(c, "category"), count == null ? 1 : count + 1);
                }
                if (!str(action, "issued_to").isEmpty()) violations++;
                if (!str(action, "challan_no").isEmpty()) {
                    challans++;
                    try {
                        amount += Double.parseDouble(str(action, "challan_amount"));
                    } catch (NumberFormatException e) {
                        // an amount that is not a number adds nothing
                    }
                }
            }
        }
        JsonArray byTeam = new JsonArray();
        for (Map.Entry<String, Integer> e : perCategory.entrySet()) {
            JsonObject item = object("name", e.getKey());
            item.addProperty("value", String.valueOf(e.getValue()));
            byTeam.add(item);
        }
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MM/dd/yy").withZone(ZoneOffset.UTC);
        JsonObject answer = object("status", "success");
        answer.addProperty("number_of_teams_visited", String.valueOf(visited.size()));
        answer.addProperty("number_of_violations", String.valueOf(violations));
        answer.addProperty("number_of_challans", String.valueOf(challans));
        answer.addProperty("amount_of_all_challans", number(amount));
        answer.addProperty("from_date", day.format(Instant.ofEpochMilli(from)));
        answer.addProperty("to_date", day.format(Instant.ofEpochMilli(to)));
        answer.add("complaints made by team", byTeam);
        return answer;
    }

    private JsonObject scoreCardUrl(Request r) throws IOException {
        return object("url", r.origin + "/app/official/scorecard/report?staff_user_name=" + URLEncoder.encode(r.get("staff_user_name"), "UTF-8")
                + "&from_date=" + r.getLong("from_date") + "&to_date=" + r.getLong("to_date"));
    }

    /** The score card page: complaints logged in the range by status, and the staff's report. */
    private String scoreCardReport(Request r) {
        Map<String, Integer> byStatus = new TreeMap<>();
        for (JsonObject c : complaints) {
            if (!inRange(str(c, "logged_on"), r.getLong("from_date"), r.getLong("to_date"))) continue;
            Integer count = byStatus.get(str(c, "status"));
            byStatus.put(str(c, "status"), count == null ? 1 : count + 1);
        }
        JsonObject report = dailyReport(r);
        StringBuilder html = new StringBuilder("<html><body><h1>Score card ").append(escape(r.get("staff_user_name")))
                .append("</h1><p>").append(report.get("from_date").getAsString()).append(" - ").append(report.get("to_date").getAsString())
                .append("</p><table>");
        for (Map.Entry<String, Integer> e : byStatus.entrySet()) {
            html.append("<tr><td>").append(escape(e.getKey())).append("</td><td>").append(e.getValue()).append("</td></tr>");
        }
        for (String key : new String[]{"number_of_teams_visited", "number_of_violations", "number_of_challans", "amount_of_all_challans"}) {
            html.append("<tr><td>").append(key.replace('_', ' ')).append("</td><td>").append(report.get(key).getAsString()).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    /** "Sends" the score card {url} to {email_id}: the mail is kept in the outbox. */
    private JsonObject shareScoreCard(Request r) {
        if (!r.get("email_id").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || r.get("url").isEmpty()) return status("failed", "Invalid e-mail address");
        JsonObject mail = pick(r.body, "email_id", "url");
        mail.addProperty("time", ISO.format(Instant.now()));
        sentMails.add(mail);
        return status("success", "Score card sent to " + r.get("email_id"));
    }

    private JsonObject complaintHistory(Request r) {
        JsonArray list = new JsonArray();
        JsonObject c = findComplaint(r.get("complaint_id"));
        if (c != null) {
            JsonArray actions = new JsonArray();
            for (JsonElement a : c.getAsJsonArray("actions")) actions.add(pick(a.getAsJsonObject(), "action_taken", "time", "status"));
            JsonObject group = pick(c, "status");
            group.add("action", actions);
            list.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("complaint_list", list);
        return answer;
    }

    /** An official's action on a complaint: {complaint_id, status, description, action, user_name,
     *  challan_no, challan_amount, issued_to, file: [{data, file_name}]}. */
    private JsonObject complaintAction(Request r) {
        JsonObject c = findComplaint(r.get("complaint_id"));
        if (c == null) return status("failed", "Complaint not found");
        if (r.get("status").isEmpty() && r.get("action").isEmpty() && r.get("description").isEmpty()) return status("failed", "Nothing to update");
        if (!r.get("status").isEmpty()) c.addProperty("status", r.get("status"));
        JsonObject action = object("action_taken", r.get("action").isEmpty() ? r.get("description") : r.get("action"));
        for (String key : new String[]{"description", "user_name", "challan_no", "challan_amount", "issued_to"}) action.addProperty(key, r.get(key));
        action.add("status", c.get("status"));
        action.addProperty("time", ISO.format(Instant.now()));
        c.getAsJsonArray("actions").add(action);
        addImages(str(c, "complaint_id"), r.body.get("file"));
        return status("success", "Action updated");
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static JsonObject status(String status, String message) {
        JsonObject o = object("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject failed(String message) {
        return status("failed", message);
    }

    /** A member as text: "" when absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Up to two decimals, "NA" for no value. */
    private static String number(double value) {
        return Double.isNaN(value) ? "NA" : java.math.BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
