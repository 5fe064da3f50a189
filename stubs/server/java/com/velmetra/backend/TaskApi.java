/*
 * Stand-in backend (see BackendServer): boards (panels with status columns and tags), tasks, their
 * relations (symmetric task links, docs, BIM models, schedules), favourites, archive, and task logs.
 */
package com.velmetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static com.velmetra.backend.BackendServer.ok;
import static com.velmetra.backend.Db.empty;
import static com.velmetra.backend.Db.has;
import static com.velmetra.backend.Db.ids;
import static com.velmetra.backend.Db.l;
import static com.velmetra.backend.Db.s;

/**
 * Registers board, task, favourite, archive and task-log routes on the given BackendServer, all
 * kept as JSON rows in db tables. Task routes read through query and view, which keep only tasks
 * visible to the caller and return deep copies filled with project, board, status, people and
 * reference names. save validates new tasks, defaults status and deadline, stamps or clears
 * completeTime and notifies newly added participants and a new master. Links between tasks are
 * kept symmetric: save and task/disRelated update both tasks' lists, and deleting a task strips
 * its id from all others and removes its logs, favourites and archive rows. Deleting a board or
 * status is refused while tasks still use it, and removing a tag strips it from every board and
 * task. linking and unlinkAll let other APIs find or drop tasks that reference a doc, model or
 * schedule.
 */
class TaskApi {

    static final String DEADLINE = "2100-01-01 00:00:00";
    private static final String[] RELATIONS = {"docs", "bims", "schedules"};

    static void register(BackendServer s) {
        Db db = s.db;
        Db.Table tasks = db.t("task");
        Db.Table panels = db.t("project_panel");

        // ---- boards ----

        s.get("project_panel/all", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : panels.all()) {
                if (r.q("projectId") == null || l(p, "projectId") == r.ql("projectId")) {
                    list.add(panelView(db, p));
                }
            }
            return Db.array(list);
        });

        s.get("project_panel/{id}", r -> {
            JsonObject p = panels.get(r.id());
            return ok(p == null ? new JsonObject() : panelView(db, p));
        });

        s.post("project_panel", r -> {
            JsonObject body = r.obj();
            boolean create = panels.get(l(body, "id")) == null;
            if (create && (empty(s(body, "name")) || db.project(l(body, "projectId")) == null)) {
                throw new BackendServer.Fail(empty(s(body, "name")) ? "看板名称不能为空" : "项目不存在");
            }
            for (String k : new String[]{"status", "tags"}) {
                if (!has(body, k)) {
                    continue;
                }
                JsonArray items = new JsonArray();
                for (JsonElement e : body.getAsJsonArray(k)) {
                    JsonObject c = e.getAsJsonObject();
                    c.remove("isChose");
                    if (l(c, "id") <= 0) {
                        c.addProperty("id", db.nextId("panel_item"));
                    }
                    items.add(c);
                }
                body.add(k, items);
            }
            return ok(panelView(db, db.upsert("project_panel", body, "projectName")));
        });

        s.del("project_panel/{id}", r -> {
            if (tasks.first(t -> l(t, "panelId") == r.id()) != null) {
                throw new BackendServer.Fail("看板下还有任务，不能删除");
            }
            panels.del(r.id());
            return ok(true);
        });

        s.get("project_panel/tasks/of/{id}", r -> ok(mini(tasks.where(t -> l(t, "panelId") == r.id()))));
        s.get("project_panel/tasks/of/status/{statusId}",
                r -> ok(mini(tasks.where(t -> l(t, "statusId") == r.pl("statusId")))));

        s.del("project_panel/remove/status/{statusId}", r -> {
            long id = r.pl("statusId");
            if (tasks.first(t -> l(t, "statusId") == id) != null) {
                throw new BackendServer.Fail("该状态下还有任务，不能删除");
            }
            panels.all().forEach(p -> removeItem(p, "status", id));
            return ok(true);
        });

        s.del("project_panel/remove/tag/{tagId}", r -> {
            long id = r.pl("tagId");
            panels.all().forEach(p -> removeItem(p, "tags", id));
            tasks.all().forEach(t -> removeItem(t, "tags", id));
            return ok(true);
        });

        s.get("project_panel/masters/of/{id}", r -> {
            List<Long> masters = new ArrayList<>();
            for (JsonObject t : tasks.where(t -> l(t, "panelId") == r.id())) {
                if (l(t, "masterId") > 0 && !masters.contains(l(t, "masterId"))) {
                    masters.add(l(t, "masterId"));
                }
            }
            return db.pbs(masters);
        });

        // ---- tasks ----

        s.get("task", r -> ok(Db.page(query(db, r), r, 10)));

        s.get("task/complete", r -> {
            r.q.remove("taskStatus");
            List<JsonObject> list = query(db, r);
            list.removeIf(t -> !"completed".equals(s(t, "taskStatus")) || !involves(db, t, r.meId()));
            if (!r.q.containsKey("sort")) {
                db.sort(list, r, "completeTime,desc");
            }
            return ok(Db.page(list, r, 30));
        });

        s.get("task/{id}", r -> {
            JsonObject t = tasks.get(r.id());
            return ok(t == null ? new JsonObject() : view(db, t, r.meId(), true));
        });

        s.post("task", r -> ok(view(db, save(db, r), r.meId(), true)));

        s.del("task/{id}", r -> {
            JsonObject t = tasks.get(r.id());
            if (t == null) {
                throw new BackendServer.Fail("任务不存在");
            }
            long id = r.id();
            tasks.del(id);
            tasks.all().forEach(x -> removeId(x, "tasks", id));
            for (String table : new String[]{"task_log", "favorite_task", "task_archive"}) {
                db.t(table).rows.values().removeIf(x -> l(x, "taskId") == id);
            }
            return ok(view(db, t, r.meId(), false));
        });

        s.get("task/relateds/of/{taskId}", r -> {
            JsonObject t = need(db, r.pl("taskId"));
            List<Long> linked = ids(t.get("tasks"));
            JsonArray a = new JsonArray();
            for (JsonObject x : tasks.all()) {
                if (l(x, "projectId") == l(t, "projectId") && l(x, "id") != l(t, "id") && visible(db, x, r.meId())) {
                    JsonObject v = view(db, x, r.meId(), false);
                    v.addProperty("related", linked.contains(l(x, "id")));
                    a.add(v);
                }
            }
            return a;
        });

        s.get("task/task/{taskId}/tasks", r -> viewsOf(db, r, ids(need(db, r.pl("taskId")).get("tasks"))));
        s.get("task/doc/{docId}/tasks", r -> viewsOf(db, r, linking(db, "docs", r.pl("docId"))));
        s.get("task/schedule/{scheduleId}/tasks", r -> viewsOf(db, r, linking(db, "schedules", r.pl("scheduleId"))));

        s.post("task/disRelated", r -> {
            JsonObject a = need(db, r.ql("id0"));
            JsonObject b = tasks.get(r.ql("id1"));
            removeId(a, "tasks", r.ql("id1"));
            if (b != null) {
                removeId(b, "tasks", r.ql("id0"));
            }
            return ok(view(db, a, r.meId(), true));
        });
        s.post("task/disRelatedBim", r -> unlink(db, r, "bims", r.ql("bimId")));
        s.post("task/disRelatedDoc", r -> unlink(db, r, "docs", r.q("docId") != null ? r.ql("docId") : r.ql("bimId")));
        s.post("task/disRelatedSchedule", r -> unlink(db, r, "schedules", r.ql("scheduleId")));

        s.get("project_doc/relateds/of/{taskId}", r -> {
            JsonObject t = need(db, r.pl("taskId"));
            List<Long> linked = ids(t.get("docs"));
            JsonArray a = new JsonArray();
            for (JsonObject d : db.t("project_doc").where(d -> l(d, "projectId") == l(t, "projectId"))) {
                JsonObject v = DocApi.docView(db, d);
                v.addProperty("related", linked.contains(l(d, "id")));
                a.add(v);
            }
            return a;
        });

        s.get("schedule/relateds/of/{taskId}", r -> {
            JsonObject t = need(db, r.pl("taskId"));
            List<Long> linked = ids(t.get("schedules"));
            JsonArray a = new JsonArray();
            for (JsonObject x : db.t("schedule").where(x -> l(x, "projectId") == l(t, "projectId"))) {
                if (ScheduleApi.visible(x, r.meId())) {
                    JsonObject v = ScheduleApi.view(db, x);
                    v.addProperty("related", linked.contains(l(x, "id")));
                    a.add(v);
                }
            }
            return a;
        });

        // ---- favourites (per user) and archive (per task) ----

        s.post("favorite_task", r -> {
            JsonObject t = need(db, l(r.obj(), "taskId"));
            long me = r.meId();
            if (db.t("favorite_task").first(f -> l(f, "userId") == me && l(f, "taskId") == l(t, "id")) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", me);
                f.addProperty("taskId", l(t, "id"));
                f.addProperty("taskName", s(t, "name"));
                f.addProperty("archiveTime", Db.now());
                db.t("favorite_task").add(f);
            }
            return ok(view(db, t, me, true));
        });

        s.del("favorite_task/{id}", r -> {
            JsonObject f = db.t("favorite_task").get(r.id());
            if (f == null || l(f, "userId") != r.meId()) {
                throw new BackendServer.Fail("收藏不存在");
            }
            db.t("favorite_task").del(r.id());
            return ok(true);
        });

        s.get("favorite_task/me", r -> {
            List<JsonObject> favs = db.t("favorite_task").where(f -> l(f, "userId") == r.meId());
            List<JsonObject> list = new ArrayList<>();
            for (int i = favs.size() - 1; i >= 0; i--) {
                JsonObject t = tasks.get(l(favs.get(i), "taskId"));
                if (t != null && visible(db, t, r.meId())) {
                    list.add(view(db, t, r.meId(), false));
                }
            }
            return ok(Db.page(list, r, 30));
        });

        s.post("task_archive", r -> {
            JsonObject t = need(db, l(r.obj(), "taskId"));
            if (db.t("task_archive").first(a -> l(a, "taskId") == l(t, "id")) == null) {
                JsonObject a = new JsonObject();
                a.addProperty("taskId", l(t, "id"));
                a.addProperty("taskName", s(t, "name"));
                a.addProperty("operatorId", r.meId());
                a.addProperty("operatorName", s(r.me, "name"));
                a.addProperty("archiveTime", Db.now());
                db.t("task_archive").add(a);
            }
            return ok(view(db, t, r.meId(), true));
        });

        s.del("task_archive/{id}", r -> {
            db.t("task_archive").rows.values().removeIf(a -> l(a, "taskId") == r.id());
            return ok(true);
        });

        s.get("task_archive", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : db.t("task_archive").all()) {
                JsonObject t = tasks.get(l(a, "taskId"));
                if (t != null && visible(db, t, r.meId())) {
                    JsonObject v = a.deepCopy();
                    v.add("taskVo", view(db, t, r.meId(), false));
                    list.add(v);
                }
            }
            list = db.filter(list, r);
            db.sort(list, r, "archiveTime,desc");
            return ok(Db.page(list, r, 30));
        });

        // ---- task logs ----

        s.post("task_log", r -> {
            JsonObject body = r.obj();
            JsonObject t = need(db, l(body, "taskId"));
            JsonObject log = db.upsert("task_log", body, "operatorId", "operatorPic");
            log.addProperty("operatorId", r.meId());
            if (has(r.me, "pic")) {
                log.add("operatorPic", r.me.get("pic"));
            }
            if (empty(s(log, "operator"))) {
                log.addProperty("operator", s(r.me, "name"));
            }
            if (empty(s(log, "operateTime"))) {
                log.addProperty("operateTime", Db.now());
            }
            if (empty(s(log, "operateType"))) {
                log.addProperty("operateType", "comment");
            }
            String change = s(log, "changeLog");
            if ("comment".equals(s(log, "operateType")) && change != null && change.trim().startsWith("{")) {
                JsonObject c = JsonParser.parseString(change).getAsJsonObject();
                if ("remind".equals(s(c, "type"))) {
                    for (long uid : ids(c.get("ids"))) {
                        if (uid != r.meId()) {
                            db.notify(uid, "task_at", l(t, "id"), s(r.me, "name") + " 在任务「" + s(t, "name") + "」中提到了你：" + s(c, "content"), r.me);
                        }
                    }
                }
            }
            return ok(log);
        });

        s.get("task_log", r -> {
            List<JsonObject> list = db.t("task_log").all();
            if ("true".equals(r.q("hideUpdatetask"))) {
                list.removeIf(x -> "updatetask".equals(s(x, "operateType")));
            }
            list = db.filter(list, r);
            db.sort(list, r, null);
            return ok(Db.page(list, r, 10));
        });

        s.del("task_log/{id}", r -> {
            JsonObject log = db.t("task_log").get(r.id());
            if (log == null) {
                throw new BackendServer.Fail("记录不存在");
            }
            db.t("task_log").del(r.id());
            return ok(true);
        });

        s.get("task/tasklogs/of/{taskId}", r -> {
            List<JsonObject> list = db.t("task_log").where(x -> l(x, "taskId") == r.pl("taskId")
                    && ("attach".equals(s(x, "operateType")) || "pic".equals(s(x, "operateType"))));
            db.sort(list, r, null);
            return Db.array(list);
        });
    }

    // ---- helpers ----

    static JsonObject need(Db db, long id) {
        JsonObject t = db.t("task").get(id);
        if (t == null) {
            throw new BackendServer.Fail("任务不存在");
        }
        return t;
    }

    private static JsonObject save(Db db, BackendServer.Req r) {
        JsonObject body = r.obj();
        Db.Table tasks = db.t("task");
        JsonObject old = tasks.get(l(body, "id"));
        if (old == null && empty(s(body, "name"))) {
            throw new BackendServer.Fail("任务名称不能为空");
        }
        if (old == null && db.project(l(body, "projectId")) == null) {
            throw new BackendServer.Fail("请选择项目");
        }
        for (String k : RELATIONS) {
            if (has(body, k)) {
                body.add(k, Db.idArray(ids(body.get(k))));
            }
        }
        if (has(body, "participants")) {
            body.add("participants", Db.idArray(ids(body.get("participants"))));
        }
        List<Long> links = has(body, "tasks") ? ids(body.get("tasks")) : null;
        body.remove("tasks");
        List<Long> oldParts = old == null ? new ArrayList<>() : ids(old.get("participants"));
        long oldMaster = l(old, "masterId");
        JsonObject t = db.upsert("task", body, "archived", "locked", "logs", "projectName", "panelName", "statusName",
                "masterName", "masterPic", "builderName", "projectBuilderId");
        long id = l(t, "id");
        if (old == null) {
            t.addProperty("builderId", r.meId());
            t.addProperty("buildTime", Db.now());
            Db.lists(t, "tags", "participants", "docs", "bims", "schedules", "tasks", "certs");
        }
        if (empty(s(t, "taskStatus"))) {
            t.addProperty("taskStatus", "processing");
        }
        if (empty(s(t, "deadline"))) {
            t.addProperty("deadline", DEADLINE);
        }
        Db.strs(t, "memo");
        if ("completed".equals(s(t, "taskStatus"))) {
            if (empty(s(t, "completeTime"))) {
                t.addProperty("completeTime", Db.now());
            }
        } else {
            t.remove("completeTime");
        }
        if (links != null) {
            links.remove(id);
            links.removeIf(x -> tasks.get(x) == null);
            List<Long> before = ids(t.get("tasks"));
            for (long x : before) {
                if (!links.contains(x)) {
                    removeId(tasks.get(x), "tasks", id);
                }
            }
            for (long x : links) {
                List<Long> back = ids(tasks.get(x).get("tasks"));
                if (!back.contains(id)) {
                    back.add(id);
                    tasks.get(x).add("tasks", Db.idArray(back));
                }
            }
            t.add("tasks", Db.idArray(links));
        }
        String me = s(r.me, "name");
        for (long uid : ids(t.get("participants"))) {
            if (!oldParts.contains(uid) && uid != r.meId()) {
                db.notify(uid, "task", id, me + " 邀请你参与任务「" + s(t, "name") + "」", r.me);
            }
        }
        long master = l(t, "masterId");
        if (master > 0 && master != oldMaster && master != r.meId()) {
            db.notify(master, "task", id, me + " 指派给你任务「" + s(t, "name") + "」", r.me);
        }
        return t;
    }

    /** Visible to me: an open task, or one where I am participant, master, builder or project builder. */
    static boolean visible(Db db, JsonObject t, long me) {
        if (!Db.b(t, "showParticipant")) {
            return true;
        }
        JsonObject p = db.project(l(t, "projectId"));
        return involves(db, t, me) || l(p, "builderId") == me;
    }

    static boolean involves(Db db, JsonObject t, long me) {
        return l(t, "builderId") == me || l(t, "masterId") == me || ids(t.get("participants")).contains(me);
    }

    private static List<JsonObject> query(Db db, BackendServer.Req r) {
        long me = r.meId();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : db.t("task").all()) {
            if (visible(db, t, me)) {
                list.add(view(db, t, me, false));
            }
        }
        String status = r.q("taskStatus");
        if (!empty(status)) {
            list.removeIf(t -> !status.equals(s(t, "taskStatus")));
        }
        if (!empty(r.q("tagId"))) {
            list.removeIf(t -> !ids(t.get("tags")).contains(r.ql("tagId")));
        }
        if (!empty(r.q("participantId"))) {
            list.removeIf(t -> !ids(t.get("participants")).contains(r.ql("participantId")));
        }
        if ("true".equals(r.q("om"))) {
            list.removeIf(t -> !involves(db, t, me) || !db.member(db.project(l(t, "projectId")), me));
        }
        list = db.filter(list, r, "taskStatus", "tagId", "participantId");
        db.sort(list, r, null);
        return list;
    }

    /** A task as the app reads it; deep adds the linked tasks (each shallow). */
    static JsonObject view(Db db, JsonObject t, long me, boolean deep) {
        JsonObject v = t.deepCopy();
        Db.strs(v, "name", "memo");
        if (!has(v, "deadline")) {
            v.addProperty("deadline", DEADLINE);
        }
        JsonObject p = db.project(l(t, "projectId"));
        if (p != null) {
            v.add("projectName", p.get("name"));
            v.addProperty("projectBuilderId", l(p, "builderId"));
        }
        JsonObject panel = db.t("project_panel").get(l(t, "panelId"));
        v.addProperty("panelName", panel == null ? "" : s(panel, "name"));
        for (JsonElement c : Db.arr(panel, "status")) {
            if (l(c.getAsJsonObject(), "id") == l(t, "statusId")) {
                v.add("statusName", c.getAsJsonObject().get("name"));
            }
        }
        long master = l(t, "masterId");
        if (master > 0) {
            JsonObject pb = db.pb(master);
            v.add("masterName", pb.get("name"));
            if (has(pb, "pic")) {
                v.add("masterPic", pb.get("pic"));
            }
        }
        v.addProperty("builderName", db.userName(l(t, "builderId")));
        v.add("participants", db.pbs(t.get("participants")));
        Db.lists(v, "tags", "certs");
        v.add("docs", refs(db, "project_doc", t.get("docs"), "title"));
        v.add("bims", refs(db, "bim", t.get("bims"), "name"));
        v.add("schedules", refs(db, "schedule", t.get("schedules"), "title"));
        JsonArray linked = new JsonArray();
        if (deep) {
            for (long x : ids(t.get("tasks"))) {
                JsonObject o = db.t("task").get(x);
                if (o != null) {
                    linked.add(view(db, o, me, false));
                }
            }
        }
        v.add("tasks", linked);
        long id = l(t, "id");
        v.addProperty("archived", db.t("task_archive").first(a -> l(a, "taskId") == id) != null);
        JsonObject fav = db.t("favorite_task").first(f -> l(f, "taskId") == id && l(f, "userId") == me);
        v.addProperty("favorite", fav != null);
        if (fav != null) {
            v.addProperty("favoriteId", l(fav, "id"));
        }
        return v;
    }

    private static JsonArray refs(Db db, String table, JsonElement idList, String label) {
        JsonArray a = new JsonArray();
        for (long id : ids(idList)) {
            JsonObject o = db.t(table).get(id);
            if (o != null) {
                JsonObject ref = new JsonObject();
                ref.addProperty("id", id);
                ref.add(label, o.get(label));
                ref.addProperty("projectId", l(o, "projectId"));
                a.add(ref);
            }
        }
        return a;
    }

    private static JsonArray viewsOf(Db db, BackendServer.Req r, List<Long> taskIds) {
        JsonArray a = new JsonArray();
        for (long id : taskIds) {
            JsonObject t = db.t("task").get(id);
            if (t != null && visible(db, t, r.meId())) {
                a.add(view(db, t, r.meId(), false));
            }
        }
        return a;
    }

    /** Tasks whose relation list (docs, bims or schedules) holds the id. */
    static List<Long> linking(Db db, String rel, long id) {
        List<Long> out = new ArrayList<>();
        for (JsonObject t : db.t("task").all()) {
            if (ids(t.get(rel)).contains(id)) {
                out.add(l(t, "id"));
            }
        }
        return out;
    }

    /** Drops the id from that relation list in every task (when the doc, model or schedule goes). */
    static void unlinkAll(Db db, String rel, long id) {
        db.t("task").all().forEach(t -> removeId(t, rel, id));
    }

    private static JsonObject unlink(Db db, BackendServer.Req r, String rel, long id) {
        removeId(need(db, r.ql("taskId")), rel, id);
        return ok(true);
    }

    static void removeId(JsonObject o, String key, long id) {
        if (o != null && has(o, key)) {
            List<Long> list = ids(o.get(key));
            list.remove(id);
            o.add(key, Db.idArray(list));
        }
    }

    private static void removeItem(JsonObject o, String key, long id) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : Db.arr(o, key)) {
            if (!e.isJsonObject() || l(e.getAsJsonObject(), "id") != id) {
                kept.add(e);
            }
        }
        if (has(o, key)) {
            o.add(key, kept);
        }
    }

    private static JsonObject panelView(Db db, JsonObject p) {
        JsonObject v = p.deepCopy();
        Db.lists(v, "status", "tags");
        Db.strs(v, "memo");
        v.addProperty("projectName", db.projectName(l(p, "projectId")));
        List<JsonElement> st = new ArrayList<>();
        v.getAsJsonArray("status").forEach(st::add);
        st.sort((a, b) -> Long.compare(l(a.getAsJsonObject(), "sort"), l(b.getAsJsonObject(), "sort")));
        JsonArray sorted = new JsonArray();
        st.forEach(sorted::add);
        v.add("status", sorted);
        return v;
    }

    private static JsonArray mini(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject t : list) {
            JsonObject m = new JsonObject();
            m.addProperty("id", l(t, "id"));
            m.add("name", t.get("name"));
            m.addProperty("projectId", l(t, "projectId"));
            a.add(m);
        }
        return a;
    }
}
