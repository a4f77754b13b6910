// A stand-in for the feedback SDK's service, on loopback 127.0.0.1:8091. It serves, from its own small data set,
// the remote settings (GET /), the campaigns of an app (GET /apps/{appId}/campaigns), forms (GET /forms/{id}),
// counts campaign views (PATCH /campaigns/{id}/views) and stores what is submitted: campaign answers
// (POST /campaigns/{id}/feedback answers {"id": submission id}, PATCH /campaigns/{id}/feedback/{submission id})
// and passive feedback (POST /). While down is set, every request answers 503.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackServiceStandIn {

    public static final int PORT = 8091;

    private static HttpServer server;

    /** Each request as "METHOD path", in arrival order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Each stored submission ("campaign:{id}", "patch:{id}/{submission}" or "passive") with its body. */
    public static final List<Map.Entry<String, JSONObject>> submissions = Collections.synchronizedList(new ArrayList<>());
    /** Views counted per campaign id. */
    public static final Map<String, Integer> views = Collections.synchronizedMap(new LinkedHashMap<>());
    /** While true every request answers 503 (the service is down). */
    public static volatile boolean down;

    private FeedbackServiceStandIn() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", FeedbackServiceStandIn::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(method + " " + path);
        if (down) {
            answer(exchange, 503, "{\"error\":\"unavailable\"}");
            return;
        }
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        try {
            if (path.equals("/") && method.equals("GET")) {
                answer(exchange, 200, settings().toString());
            } else if (path.equals("/") && method.equals("POST")) {
                submissions.add(Map.entry("passive", new JSONObject(body)));
                answer(exchange, 201, "{}");
            } else if (parts.length == 3 && parts[0].equals("apps") && parts[2].equals("campaigns")) {
                answer(exchange, 200, campaigns(exchange.getRequestHeaders().getFirst("app-id"), parts[1]).toString());
            } else if (parts.length == 2 && parts[0].equals("forms")) {
                JSONObject form = form(parts[1]);
                answer(exchange, form == null ? 404 : 200, form == null ? "{}" : form.toString());
            } else if (parts.length == 3 && parts[0].equals("campaigns") && parts[2].equals("views")) {
                views.merge(parts[1], 1, Integer::sum);
                answer(exchange, 200, "{}");
            } else if (parts.length == 3 && parts[0].equals("campaigns") && parts[2].equals("feedback") && method.equals("POST")) {
                submissions.add(Map.entry("campaign:" + parts[1], new JSONObject(body)));
                answer(exchange, 201, new JSONObject().put("id", "submission-" + submissions.size()).toString());
            } else if (parts.length == 4 && parts[0].equals("campaigns") && parts[2].equals("feedback")) {
                submissions.add(Map.entry("patch:" + parts[1] + "/" + parts[3], new JSONObject(body)));
                answer(exchange, 200, "{}");
            } else {
                answer(exchange, 404, "{}");
            }
        } catch (JSONException | RuntimeException e) {
            answer(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    /** The telemetry level setting, rolled out to every user. */
    private static JSONObject settings() throws JSONException {
        JSONObject rule = new JSONObject().put("rule", "percentage").put("value", "100");
        JSONObject setting = new JSONObject().put("key", "telemetryLevel").put("value", "15")
                .put("rules", new JSONArray().put(rule));
        return new JSONObject().put("settings", new JSONArray().put(setting));
    }

    /** The campaigns of the app named in the path (which must match the app-id header), targeted by an event. */
    private static JSONArray campaigns(String headerAppId, String appId) throws JSONException {
        JSONArray out = new JSONArray();
        if (!appId.equals(headerAppId)) {
            return out;
        }
        out.put(new JSONObject().put("id", "campaign-rate").put("created_at", "2026-01-02T10:00:00Z")
                .put("position", "bottom").put("form_id", "form-campaign")
                .put("targeting_options", new JSONObject().put("type", "event").put("name", "sdkjobs_rated")));
        out.put(new JSONObject().put("id", "campaign-old").put("created_at", "2025-06-01T10:00:00Z")
                .put("position", "top").put("form_id", "form-campaign")
                .put("targeting_options", new JSONObject().put("type", "and").put("children", new JSONArray()
                        .put(new JSONObject().put("type", "event").put("name", "sdkjobs_rated"))
                        .put(new JSONObject().put("type", "status").put("name", "plan").put("value", "gold")))));
        return out;
    }

    private static JSONObject form(String id) throws JSONException {
        if (id.equals("form-campaign")) {
            JSONObject mood = field("star", "mood", "How do you like the app?", true);
            JSONObject why = field("text", "why", "What could be better?", false)
                    .put("showHideRule", new JSONObject().put("control", "mood").put("value", new JSONArray().put("1").put("2"))
                            .put("showIfEqual", true));
            return new JSONObject().put("id", id).put("title", "Quick question").put("progressBar", true)
                    .put("localization", new JSONObject().put("navigationNext", "Next").put("cancelButton", "Cancel"))
                    .put("pages", new JSONArray()
                            .put(page("start", "form", "end", mood, why))
                            .put(page("end", "end", "", field("paragraph", "thanks", "Thank you!", false))));
        }
        if (id.equals("form-passive")) {
            return new JSONObject().put("id", id).put("title", "Feedback").put("progressBar", true).put("playStore", true)
                    .put("localization", new JSONObject().put("navigationNext", "Send").put("cancelButton", "Cancel"))
                    .put("pages", new JSONArray()
                            .put(page("start", "form", "end",
                                    field("star", "rating", "Your rating", true),
                                    field("email", "email", "Email", false),
                                    field("choice", "topic", "Topic", true).put("options", new JSONArray()
                                            .put(new JSONObject().put("title", "Bug").put("value", "bug"))
                                            .put(new JSONObject().put("title", "Idea").put("value", "idea"))),
                                    field("rating", "effort", "Effort", false).put("scale", 5).put("low", "easy").put("high", "hard"),
                                    field("text", "comment", "Comment", false),
                                    field("screenshot", "screenshot", "Screenshot", false))
                                    .put("jumpRules", new JSONArray().put(new JSONObject().put("jumpTo", "bug")
                                            .put("control", "topic").put("value", new JSONArray().put("bug")))))
                            .put(page("bug", "form", "end", field("text", "steps", "Steps to reproduce", true)))
                            .put(page("end", "end", "", field("paragraph", "thanks", "Thanks!", false))));
        }
        return null;
    }

    private static JSONObject page(String name, String type, String jumpTo, JSONObject... fields) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject f : fields) {
            list.put(f);
        }
        return new JSONObject().put("name", name).put("type", type).put("defaultJumpTo", jumpTo).put("fields", list);
    }

    private static JSONObject field(String type, String name, String title, boolean required) throws JSONException {
        return new JSONObject().put("type", type).put("name", name).put("title", title).put("required", required);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
