/*
 * Stand-in backend (see BackendServer): the messages that the other parts send (Db.notify): list,
 * mark read (one or all) and the unread count.
 */
package com.velmetra.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static com.velmetra.backend.BackendServer.ok;
import static com.velmetra.backend.Db.b;
import static com.velmetra.backend.Db.l;

class MessageApi {

    static void register(BackendServer s) {
        Db db = s.db;
        Db.Table messages = db.t("message");

        s.get("message", r -> {
            if (r.q("userId") == null) {
                r.q.put("userId", new ArrayList<>(List.of(String.valueOf(r.meId()))));
            }
            List<JsonObject> list = db.filter(messages.all(), r);
            db.sort(list, r, "time,desc");
            return ok(Db.page(list, r, 10));
        });

        s.get("message/read/{id}", r -> {
            JsonObject m = messages.get(r.id());
            if (m == null || l(m, "userId") != r.meId()) {
                throw new BackendServer.Fail("消息不存在");
            }
            m.addProperty("read", true);
            return ok(m);
        });

        s.get("message/read/all/of/user/{id}", r -> {
            if (r.id() != r.meId()) {
                throw new BackendServer.Fail("只能操作自己的消息");
            }
            for (JsonObject m : messages.all()) {
                if (l(m, "userId") == r.id()) {
                    m.addProperty("read", true);
                }
            }
            return ok(true);
        });

        s.get("message/{id}/unread", r -> new JsonPrimitive(messages.where(m -> l(m, "userId") == r.id() && !b(m, "read")).size()));
    }
}
