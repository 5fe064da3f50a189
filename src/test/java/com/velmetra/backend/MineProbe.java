package com.velmetra.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** What other users do on the stand-in (through its HTTP API), and the messages it stored. */
public final class MineProbe {

    private MineProbe() {
    }

    /** Logs a user in (password 123456) and returns the session cookie. */
    public static String session(BackendServer server, String phone) throws IOException {
        HttpURLConnection c = open(server, "POST", "user/login?mobile=" + phone + "&pwd=123456", null);
        c.getResponseCode();
        return c.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** Registers a new user (password 123456) with an unused phone number; returns it (id, mobile). */
    public static JsonObject register(BackendServer server, String name) throws IOException {
        String phone = "139" + (10000000 + (System.nanoTime() / 1000) % 90000000);
        return call(server, null, "POST", "user", "{\"name\":\"" + name + "\",\"mobile\":\"" + phone
                + "\",\"pwd\":\"123456\"}").getAsJsonObject();
    }

    /** Calls the API with a session; fails unless the answer is a success; returns its data. */
    public static JsonElement call(BackendServer server, String cookie, String method, String path, String json)
            throws IOException {
        HttpURLConnection c = open(server, method, path, cookie);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject o = JsonParser.parseString(body).getAsJsonObject();
        if (o.get("code").getAsInt() != 0) {
            throw new AssertionError(path + ": " + body);
        }
        return o.get("data");
    }

    /** The id of what a call created. */
    public static long id(BackendServer server, String cookie, String method, String path, String json) throws IOException {
        return call(server, cookie, method, path, json).getAsJsonObject().get("id").getAsLong();
    }

    /** The messages stored for a user. */
    public static List<JsonObject> messages(BackendServer server, long userId) {
        synchronized (server.db) {
            return server.db.t("message").where(m -> Db.l(m, "userId") == userId);
        }
    }

    private static HttpURLConnection open(BackendServer server, String method, String path, String cookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        return c;
    }
}
