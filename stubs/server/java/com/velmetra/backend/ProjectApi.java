/*
 * Stand-in backend (see BackendServer): projects, their members and statistics admins, archive and
 * recycle bin, project favourites, project contacts, and the category and region lists.
 */
package com.velmetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.velmetra.backend.BackendServer.ok;
import static com.velmetra.backend.Db.b;
import static com.velmetra.backend.Db.empty;
import static com.velmetra.backend.Db.has;
import static com.velmetra.backend.Db.ids;
import static com.velmetra.backend.Db.l;
import static com.velmetra.backend.Db.s;

class ProjectApi {

    static void register(BackendServer s) {
        Db db = s.db;

        s.get("category/all", r -> ok(Db.array(db.t("category").all())));
        s.get("region/all", r -> ok(Db.array(db.t("region").all())));

        s.get("project/mine", r -> {
            String status = r.q("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : db.t("project").all()) {
                if (db.member(p, r.meId()) && (empty(status) || status.equals(state(p)))) {
                    list.add(view(db, p, r.meId()));
                }
            }
            db.sort(list, r, "buildTime,desc");
            return Db.array(list);
        });

        s.get("project/by_name", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : db.t("project").all()) {
                if (db.member(p, r.meId()) && !b(p, "locked")) {
                    list.add(view(db, p, r.meId()));
                }
            }
            list = db.filter(list, r);
            db.sort(list, r, "buildTime,desc");
            return Db.array(list);
        });

        s.get("project/{id}", r -> {
            JsonObject p = db.project(r.id());
            return ok(p == null ? new JsonObject() : view(db, p, r.meId()));
        });

        s.get("project/exist/{code}", r -> {
            String code = r.pv.get("code");
            JsonObject p = db.t("project").first(x -> code.equals(s(x, "code")));
            return ok(p == null ? new JsonObject() : view(db, p, r.meId()));
        });

        s.get("project_limit/purview", r -> ok(true));

        s.post("project", r -> {
            JsonObject body = r.obj();
            boolean create = db.project(l(body, "id")) == null;
            if (empty(s(body, "name")) && (create || body.has("name"))) {
                throw new BackendServer.Fail("项目名称不能为空");
            }
            String code = s(body, "code");
            if (!empty(code) && db.t("project").first(x -> code.equals(s(x, "code")) && l(x, "id") != l(body, "id")) != null) {
                throw new BackendServer.Fail("项目编号已存在");
            }
            JsonObject p;
            if (create) {
                p = db.upsert("project", body, "builderName", "builderPic", "regionName");
                if (l(p, "builderId") == 0) {
                    p.addProperty("builderId", r.meId());
                }
                if (!has(p, "buildTime")) {
                    p.addProperty("buildTime", Db.now());
                }
                p.addProperty("archived", false);
                p.addProperty("locked", false);
                p.add("participants", Db.idArray(ids(p.get("participants"))));
                p.add("statistics", Db.idArray(ids(p.get("statistics"))));
            } else {
                p = db.upsert("project", body, "builderName", "builderPic", "regionName", "participants", "statistics",
                        "builderId", "buildTime", "archived", "locked");
            }
            return ok(view(db, p, r.meId()));
        });

        s.post("project/{id}/participantes", r -> {
            JsonObject p = need(db, r.id());
            List<Long> old = ids(p.get("participants"));
            List<Long> now = ids(r.arr());
            p.add("participants", Db.idArray(now));
            for (long uid : now) {
                if (!old.contains(uid) && uid != r.meId()) {
                    db.notify(uid, "project", l(p, "id"), s(r.me, "name") + " 邀请你加入了项目「" + s(p, "name") + "」", r.me);
                }
            }
            return ok(true);
        });

        s.post("project/{id}/statistics", r -> {
            need(db, r.id()).add("statistics", Db.idArray(ids(r.arr())));
            return ok(true);
        });

        s.get("project/has/statistics/right/of/{id}", r -> {
            JsonObject p = need(db, r.id());
            boolean right = l(p, "builderId") == r.meId() || ids(p.get("statistics")).contains(r.meId());
            JsonObject o = ok(right);
            o.addProperty("success", right);
            return o;
        });

        s.get("project/{id}/part/leave", r -> {
            JsonObject p = need(db, r.id());
            long uid = r.q("userId") == null ? r.meId() : r.ql("userId");
            if (uid == l(p, "builderId")) {
                throw new BackendServer.Fail("项目负责人不能退出项目");
            }
            if (uid != r.meId() && l(p, "builderId") != r.meId()) {
                throw new BackendServer.Fail("无权操作");
            }
            for (String k : new String[]{"participants", "statistics"}) {
                List<Long> list = ids(p.get(k));
                list.remove(uid);
                p.add(k, Db.idArray(list));
            }
            return ok(true);
        });

        s.get("project/{id}/master/change", r -> {
            JsonObject p = need(db, r.id());
            long target = r.ql("targetUserId");
            if (l(p, "builderId") != r.meId()) {
                throw new BackendServer.Fail("只有项目负责人可以转让项目");
            }
            if (db.user(target) == null) {
                throw new BackendServer.Fail("用户不存在");
            }
            List<Long> parts = ids(p.get("participants"));
            for (long uid : new long[]{r.meId(), target}) {
                if (!parts.contains(uid)) {
                    parts.add(uid);
                }
            }
            p.add("participants", Db.idArray(parts));
            p.addProperty("builderId", target);
            p.addProperty("masterId", target);
            db.notify(target, "project", l(p, "id"), s(r.me, "name") + " 把项目「" + s(p, "name") + "」转交给了你", r.me);
            return ok(true);
        });

        // archive and recycle bin: the DELETE ids are project ids
        s.post("project_archive", r -> ok(view(db, flag(db, r.obj(), "archived", true), r.meId())));
        s.del("project_archive/{id}", r -> ok(view(db, flag(db, idBody(r.id()), "archived", false), r.meId())));
        s.post("project_garbage", r -> ok(view(db, flag(db, r.obj(), "locked", true), r.meId())));
        s.del("project_garbage/{id}", r -> ok(view(db, flag(db, idBody(r.id()), "locked", false), r.meId())));

        s.post("favorite", r -> {
            JsonObject body = r.obj();
            JsonObject p = need(db, l(body, "projectId"));
            long uid = r.meId();
            if (db.t("favorite").first(f -> l(f, "userId") == uid && l(f, "projectId") == l(p, "id")) != null) {
                throw new BackendServer.Fail("已收藏该项目");
            }
            JsonObject f = new JsonObject();
            f.addProperty("userId", uid);
            f.addProperty("projectId", l(p, "id"));
            f.addProperty("projectName", s(p, "name"));
            f.add("pics", Db.arr(p, "pics"));
            return ok(db.t("favorite").add(f));
        });

        s.del("favorite/{id}", r -> {
            JsonObject f = db.t("favorite").get(r.id());
            if (f == null || l(f, "userId") != r.meId()) {
                throw new BackendServer.Fail("收藏不存在");
            }
            db.t("favorite").del(r.id());
            return ok(f);
        });

        s.get("favorite/mine", r -> ok(Db.array(db.t("favorite").where(f -> l(f, "userId") == r.meId()))));

        s.get("projectcontact/of/{id}", r -> {
            List<JsonObject> list = db.t("projectcontact").where(c -> l(c, "projectId") == r.id());
            list.sort((a, c) -> Long.compare(l(a, "id"), l(c, "id")));
            return ok(Db.array(list));
        });

        s.post("projectcontact", r -> {
            JsonObject body = r.obj();
            if (empty(s(body, "name"))) {
                throw new BackendServer.Fail("联系人姓名不能为空");
            }
            JsonObject c = db.upsert("projectcontact", body);
            c.addProperty("projectName", db.projectName(l(c, "projectId")));
            return ok(c);
        });
    }

    /** active (open), archived, or locked (recycle bin). */
    static String state(JsonObject p) {
        return b(p, "locked") ? "locked" : b(p, "archived") ? "archived" : "active";
    }

    static JsonObject need(Db db, long id) {
        JsonObject p = db.project(id);
        if (p == null) {
            throw new BackendServer.Fail("项目不存在");
        }
        return p;
    }

    private static JsonObject idBody(long projectId) {
        JsonObject o = new JsonObject();
        o.addProperty("projectId", projectId);
        return o;
    }

    private static JsonObject flag(Db db, JsonObject body, String key, boolean value) {
        JsonObject p = need(db, l(body, "projectId"));
        p.addProperty(key, value);
        return p;
    }

    /** A project as the app reads it, with names, members and my favourite filled in. */
    static JsonObject view(Db db, JsonObject p, long me) {
        JsonObject v = p.deepCopy();
        long builder = l(p, "builderId");
        v.addProperty("builderName", db.userName(builder));
        JsonObject bu = db.user(builder);
        if (bu != null && has(bu, "pic")) {
            v.add("builderPic", bu.get("pic"));
        }
        v.add("participants", db.pbs(p.get("participants")));
        v.add("statistics", db.pbs(p.get("statistics")));
        Db.lists(v, "categories", "pics", "contacts");
        JsonArray cats = new JsonArray();
        for (JsonElement c : Db.arr(v, "categories")) {
            JsonObject cat = c.getAsJsonObject().deepCopy();
            JsonObject known = db.t("category").get(l(cat, "id"));
            if (known != null) {
                cat.add("name", known.get("name"));
            }
            cats.add(cat);
        }
        v.add("categories", cats);
        JsonObject region = db.t("region").get(l(p, "regionId"));
        if (region != null) {
            v.add("regionName", region.get("name"));
        }
        v.addProperty("archived", b(p, "archived"));
        v.addProperty("locked", b(p, "locked"));
        JsonObject fav = db.t("favorite").first(f -> l(f, "userId") == me && l(f, "projectId") == l(p, "id"));
        v.addProperty("favorite", fav != null);
        if (fav != null) {
            v.addProperty("favoriteId", l(fav, "id"));
        }
        return v;
    }
}
