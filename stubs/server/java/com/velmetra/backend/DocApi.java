/*
 * Stand-in backend (see BackendServer): project documents and their tags, BIM models (seeded, as
 * no screen uploads one; rename and delete only) and devices (read-only seed; their pictures are
 * seeded files, linked by key).
 */
package com.velmetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.velmetra.backend.BackendServer.ok;
import static com.velmetra.backend.Db.empty;
import static com.velmetra.backend.Db.has;
import static com.velmetra.backend.Db.ids;
import static com.velmetra.backend.Db.l;
import static com.velmetra.backend.Db.s;

class DocApi {

    static void register(BackendServer s) {
        Db db = s.db;
        Db.Table docs = db.t("project_doc");
        Db.Table bims = db.t("bim");

        s.get("doctag", r -> {
            List<JsonObject> all = db.t("doctag").all();
            r.q.remove("page");
            r.q.put("size", List.of(String.valueOf(Math.max(1, all.size()))));
            return ok(Db.page(all, r, 1));
        });

        s.get("project_doc", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : docs.all()) {
                list.add(docView(db, d));
            }
            if ("true".equals(r.q("om"))) {
                list.removeIf(d -> !db.member(db.project(l(d, "projectId")), r.meId()));
            }
            if (!empty(r.q("tagId"))) {
                list.removeIf(d -> !ids(d.get("tags")).contains(r.ql("tagId")));
            }
            list = db.filter(list, r, "tagId");
            db.sort(list, r, "buildTime,desc");
            return ok(Db.page(list, r, 10));
        });

        s.get("project_doc/{id}", r -> {
            JsonObject d = docs.get(r.id());
            return ok(d == null ? new JsonObject() : docView(db, d));
        });

        s.post("project_doc", r -> {
            JsonObject body = r.obj();
            JsonObject old = docs.get(l(body, "id"));
            if (old == null && empty(s(body, "title")) || body.has("title") && empty(s(body, "title"))) {
                throw new BackendServer.Fail("标题不能为空");
            }
            if (old == null && db.project(l(body, "projectId")) == null) {
                throw new BackendServer.Fail("请选择项目");
            }
            if (old != null && l(old, "builderId") != r.meId()) {
                throw new BackendServer.Fail("只有创建人可以编辑");
            }
            JsonObject d = db.upsert("project_doc", body, "builderName", "projectName", "builderId", "buildTime");
            if (old == null) {
                d.addProperty("builderId", r.meId());
                d.addProperty("buildTime", Db.now());
            }
            Db.lists(d, "tags");
            return ok(docView(db, d));
        });

        s.del("project_doc/{id}", r -> {
            JsonObject d = docs.get(r.id());
            ownerOrProjectBuilder(db, d, r.meId());
            docs.del(r.id());
            TaskApi.unlinkAll(db, "docs", r.id());
            return ok(docView(db, d));
        });

        s.get("bim", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : bims.all()) {
                list.add(bimView(db, b));
            }
            if ("true".equals(r.q("om"))) {
                list.removeIf(b -> !db.member(db.project(l(b, "projectId")), r.meId()));
            }
            if ("true".equals(r.q("bimSuccess"))) {
                list.removeIf(b -> !"success".equals(s(b, "bimStatus")));
            }
            list = db.filter(list, r);
            db.sort(list, r, "buildTime,desc");
            return ok(Db.page(list, r, 20));
        });

        s.get("bim/{id}", r -> {
            JsonObject b = bims.get(r.id());
            if (b == null) {
                return ok(new JsonObject());
            }
            JsonObject v = bimView(db, b);
            JsonArray tasks = new JsonArray();
            for (long id : TaskApi.linking(db, "bims", r.id())) {
                JsonObject t = db.t("task").get(id);
                if (TaskApi.visible(db, t, r.meId())) {
                    tasks.add(TaskApi.view(db, t, r.meId(), false));
                }
            }
            v.add("tasks", tasks);
            return ok(v);
        });

        s.post("bim/new", r -> {
            JsonObject body = r.obj();
            if (body.has("name") && empty(s(body, "name"))) {
                throw new BackendServer.Fail("模型名称不能为空");
            }
            JsonObject b = db.upsert("bim", body, "tasks", "projectName", "builderName", "om", "sfrom", "sto");
            if (l(b, "builderId") == 0) {
                b.addProperty("builderId", r.meId());
                b.addProperty("buildTime", Db.now());
            }
            return ok(bimView(db, b));
        });

        s.del("bim/{id}", r -> {
            JsonObject b = bims.get(r.id());
            ownerOrProjectBuilder(db, b, r.meId());
            bims.del(r.id());
            TaskApi.unlinkAll(db, "bims", r.id());
            return ok(bimView(db, b));
        });

        s.get("device/{id}", r -> {
            JsonObject d = db.t("device").get(r.id());
            if (d == null) {
                return ok(new JsonObject());
            }
            JsonObject v = d.deepCopy();
            v.add("persons", db.pbs(d.get("persons")));
            Db.lists(v, "drawings", "infos");
            for (String k : new String[]{"drawings", "infos"}) {
                for (JsonElement pic : Db.arr(v, k)) {
                    JsonObject o = pic.getAsJsonObject();
                    o.addProperty("url", s.fileBase() + s(o, "key"));
                    o.remove("key");
                }
            }
            return ok(v);
        });
    }

    private static void ownerOrProjectBuilder(Db db, JsonObject o, long me) {
        if (o == null) {
            throw new BackendServer.Fail("记录不存在");
        }
        if (l(o, "builderId") != me && l(db.project(l(o, "projectId")), "builderId") != me) {
            throw new BackendServer.Fail("无权删除");
        }
    }

    static JsonObject docView(Db db, JsonObject d) {
        JsonObject v = d.deepCopy();
        v.addProperty("projectName", db.projectName(l(d, "projectId")));
        v.addProperty("builderName", db.userName(l(d, "builderId")));
        Db.lists(v, "tags");
        Db.strs(v, "title", "content");
        return v;
    }

    static JsonObject bimView(Db db, JsonObject b) {
        JsonObject v = b.deepCopy();
        v.addProperty("projectName", db.projectName(l(b, "projectId")));
        v.addProperty("builderName", db.userName(l(b, "builderId")));
        if (!has(v, "tasks")) {
            v.add("tasks", new JsonArray());
        }
        return v;
    }
}
