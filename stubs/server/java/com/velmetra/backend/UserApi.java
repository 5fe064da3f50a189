/*
 * Stand-in backend (see BackendServer): users and login (password, SMS code), sessions, profile,
 * password reset, push-device bind/unbind, the app version check, and file upload.
 */
package com.velmetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static com.velmetra.backend.BackendServer.ok;
import static com.velmetra.backend.Db.b;
import static com.velmetra.backend.Db.empty;
import static com.velmetra.backend.Db.has;
import static com.velmetra.backend.Db.l;
import static com.velmetra.backend.Db.s;

class UserApi {

    private static final String[] PROFILE = {"name", "tel", "email", "job", "pic", "mobile", "agent", "brand"};

    static void register(BackendServer s) {
        Db db = s.db;

        s.open("POST", "user/login", r -> {
            JsonObject u = byMobile(db, r.q("mobile"));
            if (u == null || !String.valueOf(r.q("pwd")).equals(s(u, "pwd"))) {
                throw new BackendServer.Fail("手机号或密码错误");
            }
            return signIn(s, r, u);
        });

        s.open("GET", "user/sms", r -> {
            String mobile = r.q("mobile");
            if (byMobile(db, mobile) == null) {
                throw new BackendServer.Fail("该手机号未注册");
            }
            s.smsCodes.put(mobile, String.format("%06d", BackendServer.RND.nextInt(1000000)));
            return ok(true);
        });

        s.open("POST", "user/loginbysms", r -> {
            String mobile = r.q("mobile");
            String code = s.smsCodes.get(String.valueOf(mobile));
            JsonObject u = byMobile(db, mobile);
            if (u == null || code == null || !code.equals(r.q("code"))) {
                throw new BackendServer.Fail("验证码错误");
            }
            s.smsCodes.remove(mobile);
            return signIn(s, r, u);
        });

        s.get("user/logout", r -> {
            s.logout(r);
            return ok(db.userView(r.me));
        });

        s.get("user/{id}", r -> {
            JsonObject u = db.user(r.id());
            return ok(u == null ? new JsonObject() : db.userView(u));
        });

        // with an id: profile edit (session needed); without: registration (open)
        s.open("POST", "user", r -> {
            JsonObject body = r.obj();
            long id = l(body, "id");
            if (id > 0) {
                if (r.me == null) {
                    return BackendServer.error(502, "请登录");
                }
                JsonObject u = db.user(id);
                if (u == null) {
                    throw new BackendServer.Fail("用户不存在");
                }
                if (id != r.meId()) {
                    throw new BackendServer.Fail("只能修改自己的资料");
                }
                if (body.has("mobile") && empty(s(body, "mobile"))) {
                    throw new BackendServer.Fail("手机号不能为空");
                }
                JsonObject other = byMobile(db, s(body, "mobile"));
                if (other != null && l(other, "id") != id) {
                    throw new BackendServer.Fail("该手机号已被使用");
                }
                for (String k : PROFILE) {
                    if (body.has(k) && !(k.equals("name") && empty(s(body, k)))) {
                        u.add(k, body.get(k).deepCopy());
                    }
                }
                return ok(db.userView(u));
            }
            if (empty(s(body, "mobile")) || empty(s(body, "pwd")) || empty(s(body, "name"))) {
                throw new BackendServer.Fail("姓名、手机号和密码不能为空");
            }
            if (byMobile(db, s(body, "mobile")) != null) {
                throw new BackendServer.Fail("该手机号已注册");
            }
            JsonObject u = new JsonObject();
            for (String k : PROFILE) {
                if (has(body, k)) {
                    u.add(k, body.get(k).deepCopy());
                }
            }
            u.add("pwd", body.get("pwd"));
            u.addProperty("forbid", false);
            return ok(db.userView(db.t("user").add(u)));
        });

        s.post("user/{id}/pwdreset", r -> {
            JsonObject u = db.user(r.id());
            if (u == null || r.id() != r.meId()) {
                throw new BackendServer.Fail("只能修改自己的密码");
            }
            if (!String.valueOf(r.q("old")).equals(s(u, "pwd"))) {
                throw new BackendServer.Fail("原密码错误");
            }
            String pwd = r.q("pwd");
            if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
                throw new BackendServer.Fail("密码长度应为6-20位");
            }
            u.addProperty("pwd", pwd);
            return ok(db.userView(u));
        });

        s.get("user", r -> {
            List<JsonObject> list = db.t("user").where(u -> !"true".equals(r.q("forbid")) || !b(u, "forbid"));
            list.sort((a, c) -> Long.compare(l(a, "id"), l(c, "id")));
            List<JsonObject> pbs = new java.util.ArrayList<>();
            list.forEach(u -> pbs.add(db.pb(l(u, "id"))));
            return ok(Db.page(pbs, r, 1000));
        });

        s.get("user/by_name", r -> {
            String name = r.q("name") == null ? "" : r.q("name");
            JsonArray a = new JsonArray();
            for (JsonObject u : db.t("user").all()) {
                if (!b(u, "forbid") && (String.valueOf(s(u, "name")).contains(name) || String.valueOf(s(u, "mobile")).contains(name))) {
                    a.add(db.userView(u));
                }
            }
            return a;
        });

        s.get("user/checkers/of/{projectId}", r -> {
            JsonObject p = db.project(r.pl("projectId"));
            JsonArray a = new JsonArray();
            if (p != null) {
                List<Long> ids = Db.ids(p.get("statistics"));
                if (ids.isEmpty()) {
                    ids.add(l(p, "builderId"));
                }
                for (long id : ids) {
                    if (db.user(id) != null) {
                        a.add(db.userView(db.user(id)));
                    }
                }
            }
            return a;
        });

        s.get("user/{id}/bind", r -> {
            JsonObject u = own(db, r);
            JsonObject device = new JsonObject();
            for (Map.Entry<String, List<String>> e : r.q.entrySet()) {
                device.addProperty(e.getKey(), e.getValue().get(0));
            }
            u.add("device", device);
            return ok(true);
        });

        s.get("user/{id}/unbind", r -> {
            own(db, r).remove("device");
            return ok(true);
        });

        s.post("user/{id}/hide", r -> {
            own(db, r).addProperty("hideTrends", "true".equals(r.q("hideTrends")));
            return ok(true);
        });

        s.open("GET", "version/ANDROID/latestversion", r -> {
            JsonObject latest = null;
            for (JsonObject v : db.t("version").all()) {
                if (latest == null || l(v, "versioncode") > l(latest, "versioncode")) {
                    latest = v;
                }
            }
            if (latest == null) {
                return ok(new JsonObject());
            }
            JsonObject v = latest.deepCopy();
            v.addProperty("url", s.fileBase() + s(v, "versionname"));
            return ok(v);
        });

        BackendServer.Handler upload = r -> {
            if (r.fileData == null) {
                throw new BackendServer.Fail("没有上传文件");
            }
            return ok(s.saveFile(r.fileName, r.fileData));
        };
        s.open("POST", "upload0", upload);
        s.open("POST", "upload1", upload);
    }

    private static JsonObject byMobile(Db db, String mobile) {
        if (empty(mobile)) {
            return null;
        }
        return db.t("user").first(u -> mobile.trim().equals(s(u, "mobile")));
    }

    private static JsonElement signIn(BackendServer s, BackendServer.Req r, JsonObject u) {
        if (b(u, "forbid")) {
            throw new BackendServer.Fail("该账号已停用");
        }
        s.login(r, u);
        return ok(s.db.userView(u));
    }

    /** The path user (by id or login mobile), who must be the session user. */
    private static JsonObject own(Db db, BackendServer.Req r) {
        String id = r.pv.get("id");
        if (!id.equals(String.valueOf(r.meId())) && !id.equals(s(r.me, "mobile"))) {
            throw new BackendServer.Fail("只能操作自己的账号");
        }
        return r.me;
    }
}
