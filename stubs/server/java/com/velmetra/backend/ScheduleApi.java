/*
 * Stand-in backend (see BackendServer): schedules (meetings with participants, open or private)
 * and the participants' replies.
 */
package com.velmetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static com.velmetra.backend.BackendServer.ok;
import static com.velmetra.backend.Db.empty;
import static com.velmetra.backend.Db.has;
import static com.velmetra.backend.Db.ids;
import static com.velmetra.backend.Db.l;
import static com.velmetra.backend.Db.s;

/**
 * Registers schedule routes on the given BackendServer, keeping schedules and replies as JSON rows
 * in the schedule and schedule_reply tables. Listing keeps schedules that are open or that the
 * caller built or joins, narrows them by the om and im flags and the db filter, sorts on from
 * (ascending for upcoming) and pages by 10. Saving checks the title and time range, sets builder
 * fields only on creation and notifies newly added participants; deleting, allowed to the builder
 * or the project's builder, also drops replies and task links. A participant's accept or rejected
 * reply overwrites any earlier one.
 */
class ScheduleApi {

    static void register(BackendServer s) {
        Db db = s.db;
        Db.Table schedules = db.t("schedule");
        Db.Table replies = db.t("schedule_reply");

        s.get("schedule", r -> {
            long me = r.meId();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : schedules.all()) {
                if (visible(x, me)) {
                    list.add(view(db, x));
                }
            }
            if ("true".equals(r.q("om"))) {
                list.removeIf(x -> l(x, "builderId") != me && !ids(x.get("participants")).contains(me));
            }
            String im = r.q("im");
            if (!empty(im)) {
                String now = Db.now();
                boolean upcoming = "true".equals(im);
                list.removeIf(x -> upcoming == (end(x).compareTo(now) < 0));
            }
            list = db.filter(list, r);
            db.sort(list, r, "true".equals(im) ? "from,asc" : "from,desc");
            return ok(Db.page(list, r, 10));
        });

        s.get("schedule/{id}", r -> {
            JsonObject x = schedules.get(r.id());
            return ok(x == null ? new JsonObject() : view(db, x));
        });

        s.post("schedule", r -> {
            JsonObject body = r.obj();
            JsonObject old = schedules.get(l(body, "id"));
            if ((old == null || body.has("title")) && empty(s(body, "title"))) {
                throw new BackendServer.Fail("日程标题不能为空");
            }
            String from = has(body, "from") ? s(body, "from") : s(old, "from");
            String to = has(body, "to") ? s(body, "to") : s(old, "to");
            LocalDateTime f = Db.time(from);
            LocalDateTime t = Db.time(to);
            if (f == null || t == null) {
                throw new BackendServer.Fail("请选择开始和结束时间");
            }
            if (t.isBefore(f)) {
                throw new BackendServer.Fail("结束时间不能早于开始时间");
            }
            if (has(body, "participants")) {
                body.add("participants", Db.idArray(ids(body.get("participants"))));
            }
            List<Long> before = old == null ? new ArrayList<>() : ids(old.get("participants"));
            JsonObject x = db.upsert("schedule", body, "projectName", "projectBuilderId", "builderName", "builderPic",
                    "partState", "replays", "builderId", "buildTime");
            x.addProperty("from", f.format(Db.TS));
            x.addProperty("to", t.format(Db.TS));
            if (old == null) {
                x.addProperty("builderId", r.meId());
                x.addProperty("buildTime", Db.now());
                Db.lists(x, "participants");
                if (!has(x, "opened")) {
                    x.addProperty("opened", false);
                }
            }
            for (long uid : ids(x.get("participants"))) {
                if (!before.contains(uid) && uid != r.meId()) {
                    db.notify(uid, "schedule", l(x, "id"), s(r.me, "name") + " 邀请你参加日程「" + s(x, "title") + "」（" + s(x, "from").substring(0, 16) + "）", r.me);
                }
            }
            return ok(view(db, x));
        });

        s.del("schedule/{id}", r -> {
            JsonObject x = schedules.get(r.id());
            if (x == null) {
                throw new BackendServer.Fail("日程不存在");
            }
            if (l(x, "builderId") != r.meId() && l(db.project(l(x, "projectId")), "builderId") != r.meId()) {
                throw new BackendServer.Fail("无权删除");
            }
            schedules.del(r.id());
            replies.rows.values().removeIf(a -> l(a, "scheduleId") == r.id());
            TaskApi.unlinkAll(db, "schedules", r.id());
            return ok(true);
        });

        s.post("schedule_reply", r -> {
            JsonObject body = r.obj();
            JsonObject x = schedules.get(l(body, "scheduleId"));
            if (x == null) {
                throw new BackendServer.Fail("日程不存在");
            }
            long me = r.meId();
            if (!ids(x.get("participants")).contains(me)) {
                throw new BackendServer.Fail("你不是该日程的参与人");
            }
            String st = s(body, "participationStatus");
            if (!"accept".equals(st) && !"rejected".equals(st)) {
                throw new BackendServer.Fail("请选择接受或拒绝");
            }
            JsonObject a = replies.first(y -> l(y, "scheduleId") == l(x, "id") && l(y, "userId") == me);
            if (a == null) {
                a = replies.add(new JsonObject());
            }
            a.addProperty("scheduleId", l(x, "id"));
            a.addProperty("userId", me);
            a.addProperty("participationStatus", st);
            a.addProperty("opinion", s(body, "opinion"));
            a.addProperty("replyTime", Db.now());
            return ok(true);
        });
    }

    private static String end(JsonObject x) {
        return empty(s(x, "to")) ? String.valueOf(s(x, "from")) : s(x, "to");
    }

    /** Open schedules, and private ones to their builder and participants. */
    static boolean visible(JsonObject x, long me) {
        return Db.b(x, "opened") || l(x, "builderId") == me || ids(x.get("participants")).contains(me);
    }

    static JsonObject view(Db db, JsonObject x) {
        JsonObject v = x.deepCopy();
        long id = l(x, "id");
        JsonObject p = db.project(l(x, "projectId"));
        if (p != null) {
            v.add("projectName", p.get("name"));
            v.addProperty("projectBuilderId", l(p, "builderId"));
        }
        JsonObject builder = db.pb(l(x, "builderId"));
        v.add("builderName", builder.get("name"));
        if (has(builder, "pic")) {
            v.add("builderPic", builder.get("pic"));
        }
        v.add("participants", db.pbs(x.get("participants")));
        JsonArray state = new JsonArray();
        JsonArray given = new JsonArray();
        for (long uid : ids(x.get("participants"))) {
            JsonObject a = db.t("schedule_reply").first(y -> l(y, "scheduleId") == id && l(y, "userId") == uid);
            JsonObject one = a == null ? new JsonObject() : a.deepCopy();
            one.addProperty("scheduleId", id);
            one.addProperty("userId", uid);
            one.add("user", db.pb(uid));
            state.add(one);
            if (a != null) {
                given.add(one);
            }
        }
        v.add("partState", state);
        v.add("replays", given);
        return v;
    }
}
