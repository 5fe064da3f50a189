/*
 * Stand-in backend (see BackendServer): the one approval engine (adm_task steps, approve/reject,
 * withdraw, reapply) shared by leave, reimbursement, weekly work time and receipts/payments; flow
 * templates; and leave (hours, holiday balance, working hours) and reimbursement themselves.
 */
package com.velmetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.velmetra.backend.BackendServer.ok;
import static com.velmetra.backend.Db.d;
import static com.velmetra.backend.Db.empty;
import static com.velmetra.backend.Db.has;
import static com.velmetra.backend.Db.ids;
import static com.velmetra.backend.Db.l;
import static com.velmetra.backend.Db.s;

class ApprovalApi {

    static final String LEAVE = "LEAVE";
    static final String REIMBURSE = "REIMBURSE";
    static final String WORKTIME = "WORKTIME";
    static final String BALANCE = "BALANCE";

    static void register(BackendServer s) {
        Db db = s.db;

        // ---- dictionaries and flow templates ----
        for (String table : new String[]{"leavetype", "reimbursetype", "expense_type"}) {
            s.get(table, r -> {
                List<JsonObject> all = db.t(table).all();
                all.sort((a, b) -> Long.compare(l(a, "id"), l(b, "id")));
                r.q.remove("page");
                r.q.put("size", List.of(String.valueOf(Math.max(1, all.size()))));
                return ok(Db.page(all, r, 1));
            });
        }

        s.get("flowtpl/under/{code}", r -> {
            String code = r.pv.get("code");
            JsonObject f = db.t("flowtpl").first(x -> code.equals(s(x, "code")));
            if (f == null) {
                throw new BackendServer.Fail("审批流程不存在");
            }
            JsonObject v = new JsonObject();
            v.addProperty("id", l(f, "id"));
            v.add("code", f.get("code"));
            v.add("name", f.get("name"));
            v.add("approvers", stepMap(db, f.get("approvers")));
            v.add("financials", stepMap(db, f.get("financials")));
            v.add("copies", db.pbs(f.get("copies")));
            v.addProperty("approverSize", ids(f.get("approvers")).size());
            return ok(v);
        });

        s.get("working_hours/duration", r -> ok(workingHours(db)));

        s.get("holiday/{userid}", r -> ok(holidayView(db, holiday(db, r.pl("userid")))));

        // ---- approval steps ----

        s.get("adm_task", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : db.t("adm_task").all()) {
                if (!empty(s(row, "status"))) {
                    list.add(approvalView(db, row));
                }
            }
            list = db.filter(list, r);
            db.sort(list, r, null);
            return ok(Db.page(list, r, 10));
        });

        s.get("adm_task/{id}", r -> {
            JsonObject row = db.t("adm_task").get(r.id());
            return ok(row == null ? new JsonObject() : approvalView(db, row));
        });

        s.post("adm_task/approve", r -> {
            JsonObject body = r.obj();
            JsonObject row = db.t("adm_task").get(l(body, "id"));
            if (row == null) {
                throw new BackendServer.Fail("审批已变更，无法处理");
            }
            decide(db, row, s(body, "status"), s(body, "opinion"), r.me);
            return ok(approvalView(db, row));
        });

        s.post("adm_task/withdraw", r -> {
            JsonObject body = r.obj();
            String type = null;
            long appId = 0;
            for (String t : new String[]{LEAVE, REIMBURSE, WORKTIME}) {
                if (l(body, link(t)) > 0) {
                    type = t;
                    appId = l(body, link(t));
                }
            }
            if (type == null) {
                JsonObject row = db.t("adm_task").get(l(body, "id"));
                if (row == null) {
                    throw new BackendServer.Fail("申请不存在");
                }
                type = s(row, "type");
                appId = l(row, link(type));
            }
            JsonObject app = need(db, type, appId);
            withdraw(db, type, app, s(body, "withdrawReason"), r.me);
            List<JsonObject> rows = rowsOf(db, type, appId);
            return ok(rows.isEmpty() ? new JsonObject() : approvalView(db, rows.get(0)));
        });

        // ---- leave ----

        s.get("leave", r -> list(db, r, LEAVE));
        s.get("leave/{id}", r -> byId(db, LEAVE, r.id()));
        s.post("leave", r -> ok(appView(db, LEAVE, saveLeave(db, r, false))));
        s.post("leave/reapply", r -> {
            saveLeave(db, r, true);
            return ok(true);
        });

        s.post("leave/calculate", r -> {
            JsonObject body = r.obj();
            LocalDateTime from = Db.time(s(body, "from"));
            LocalDateTime to = Db.time(s(body, "to"));
            if (from == null || to == null) {
                throw new BackendServer.Fail("请选择开始和结束时间");
            }
            if (!to.isAfter(from)) {
                throw new BackendServer.Fail("结束时间必须晚于开始时间");
            }
            double h = 0;
            for (double x : hoursByDay(db, from, to).values()) {
                h += x;
            }
            return ok((float) h);
        });

        s.get("leave/work/time", r -> {
            LocalDateTime from = Db.time(r.q("sfrom"));
            LocalDateTime to = Db.time(r.q("sto"));
            if (from == null || to == null) {
                throw new BackendServer.Fail("请选择时间范围");
            }
            long applicant = r.q("applicantId") == null ? r.meId() : r.ql("applicantId");
            JsonArray out = new JsonArray();
            for (JsonObject lv : db.t("leave").all()) {
                LocalDateTime f = Db.time(s(lv, "from"));
                LocalDateTime t = Db.time(s(lv, "to"));
                if (l(lv, "applicantId") != applicant || f == null || t == null || !t.isAfter(from) || !f.isBefore(to)
                        || !empty(r.q("status")) && !r.q("status").equals(s(lv, "status"))) {
                    continue;
                }
                Map<LocalDate, Double> all = hoursByDay(db, f, t);
                double total = all.values().stream().mapToDouble(Double::doubleValue).sum();
                double scale = total > 0 && d(lv, "duration") > 0 ? Math.min(1, d(lv, "duration") / total) : 1;
                Map<Integer, Double> byWeekday = new TreeMap<>();
                for (Map.Entry<LocalDate, Double> e : hoursByDay(db, f.isBefore(from) ? from : f, t.isAfter(to) ? to : t).entrySet()) {
                    byWeekday.merge(e.getKey().getDayOfWeek().getValue(), e.getValue() * scale, Double::sum);
                }
                JsonArray wd = new JsonArray();
                byWeekday.forEach((day, h) -> {
                    JsonObject w = new JsonObject();
                    w.addProperty("weekday", day);
                    w.addProperty("duration", Math.round(h * 100) / 100.0);
                    wd.add(w);
                });
                JsonObject v = appView(db, LEAVE, lv);
                v.add("weekdayDurations", wd);
                out.add(v);
            }
            return ok(out);
        });

        // ---- reimbursement ----

        s.get("reimburse", r -> list(db, r, REIMBURSE));
        s.get("reimburse/{id}", r -> byId(db, REIMBURSE, r.id()));
        s.post("reimburse", r -> ok(appView(db, REIMBURSE, saveReimburse(db, r, false))));
        s.post("reimburse/reapply", r -> {
            saveReimburse(db, r, true);
            return ok(true);
        });
    }

    // ---- the engine ----

    static String table(String type) {
        return type.toLowerCase();
    }

    static String link(String type) {
        return table(type) + "Id";
    }

    private static String applicantKey(String type) {
        return BALANCE.equals(type) ? "builderId" : "applicantId";
    }

    private static String label(String type) {
        switch (type) {
            case LEAVE:
                return "请假";
            case REIMBURSE:
                return "报销";
            case WORKTIME:
                return "工时";
            default:
                return "收付款";
        }
    }

    static JsonObject need(Db db, String type, long id) {
        JsonObject app = db.t(table(type)).get(id);
        if (app == null) {
            throw new BackendServer.Fail("申请不存在");
        }
        return app;
    }

    static List<JsonObject> rowsOf(Db db, String type, long appId) {
        List<JsonObject> rows = db.t("adm_task").where(x -> type.equals(s(x, "type")) && l(x, link(type)) == appId);
        rows.sort((a, b) -> Long.compare(l(a, "step"), l(b, "step")));
        return rows;
    }

    /** The approvers in step order (known users, each once); none is an error. */
    static List<Long> steps(Db db, List<Long> approvers) {
        List<Long> steps = new ArrayList<>(new LinkedHashSet<>(approvers));
        steps.removeIf(id -> db.user(id) == null);
        if (steps.isEmpty()) {
            throw new BackendServer.Fail("请选择审批人");
        }
        return steps;
    }

    /** Replaces the application's steps with one per approver; the first becomes approving. */
    static void start(Db db, String type, JsonObject app, List<Long> approvers) {
        List<Long> steps = steps(db, approvers);
        long appId = l(app, "id");
        db.t("adm_task").rows.values().removeIf(x -> type.equals(s(x, "type")) && l(x, link(type)) == appId);
        long applicant = l(app, applicantKey(type));
        JsonObject who = db.pb(applicant);
        for (int i = 0; i < steps.size(); i++) {
            JsonObject approver = db.pb(steps.get(i));
            JsonObject row = new JsonObject();
            row.addProperty("type", type);
            row.addProperty("step", i + 1);
            row.addProperty("approverId", steps.get(i));
            row.add("approverName", approver.get("name"));
            if (has(approver, "pic")) {
                row.add("approverPic", approver.get("pic"));
            }
            row.add("approverRole", approver.get("roleName"));
            row.addProperty("applicantId", applicant);
            row.add("applicantName", who.get("name"));
            if (has(who, "pic")) {
                row.add("applicantPic", who.get("pic"));
            }
            row.addProperty("applyTime", Db.now());
            row.addProperty(link(type), appId);
            if (i == 0) {
                row.addProperty("status", "approving");
            }
            db.t("adm_task").add(row);
            if (i == 0) {
                notifyApprover(db, type, row, app);
            }
        }
    }

    private static void notifyApprover(Db db, String type, JsonObject row, JsonObject app) {
        String text = s(row, "applicantName") + "提交的" + label(type) + "申请" + (s(app, "taskNumber") == null ? "" : s(app, "taskNumber")) + "待你审批";
        long entity = BALANCE.equals(type) ? l(app, "id") : l(row, "id");
        db.notify(l(row, "approverId"), "approve_" + table(type) + "_task", entity, text, null);
    }

    /** The current approver passes or rejects the step; the application follows. */
    static void decide(Db db, JsonObject row, String status, String opinion, JsonObject me) {
        if (!"approving".equals(s(row, "status"))) {
            throw new BackendServer.Fail("该审批已处理");
        }
        if (l(row, "approverId") != l(me, "id")) {
            throw new BackendServer.Fail("你不是当前审批人");
        }
        if (!"passed".equals(status) && !"rejected".equals(status)) {
            throw new BackendServer.Fail("请选择同意或驳回");
        }
        String type = s(row, "type");
        JsonObject app = need(db, type, l(row, link(type)));
        row.addProperty("status", status);
        row.addProperty("opinion", opinion);
        row.addProperty("approveTime", Db.now());
        row.addProperty("passed", "passed".equals(status));
        String msgType = "approve_" + table(type);
        long applicant = l(app, applicantKey(type));
        String what = "你的" + label(type) + "申请" + (s(app, "taskNumber") == null ? "" : s(app, "taskNumber"));
        if ("rejected".equals(status)) {
            app.addProperty("status", "rejected");
            app.addProperty("opinion", opinion);
            db.notify(applicant, msgType, l(app, "id"), what + "被" + s(me, "name") + "驳回", null);
            return;
        }
        JsonObject next = null;
        for (JsonObject x : rowsOf(db, type, l(app, "id"))) {
            if (l(x, "step") == l(row, "step") + 1) {
                next = x;
            }
        }
        if (next != null) {
            next.addProperty("status", "approving");
            if (BALANCE.equals(type)) {
                app.addProperty("status", "confirmed");
            }
            notifyApprover(db, type, next, app);
            return;
        }
        app.addProperty("status", BALANCE.equals(type) ? "checked" : "passed");
        db.notify(applicant, msgType, l(app, "id"), what + "已通过", null);
        if (LEAVE.equals(type)) {
            changeHoliday(db, app, -1);
        }
    }

    /** The applicant pulls the application back; its open steps close. */
    static void withdraw(Db db, String type, JsonObject app, String reason, JsonObject me) {
        if (l(app, applicantKey(type)) != l(me, "id")) {
            throw new BackendServer.Fail("只有申请人可以撤回");
        }
        String st = s(app, "status");
        if ("rejected".equals(st) || "withdraw".equals(st) || empty(st) && WORKTIME.equals(type)) {
            throw new BackendServer.Fail("当前状态不能撤回");
        }
        if (LEAVE.equals(type) && "passed".equals(st)) {
            changeHoliday(db, app, 1);
        }
        app.addProperty("status", "withdraw");
        app.addProperty("withdrawReason", reason);
        for (JsonObject row : rowsOf(db, type, l(app, "id"))) {
            if (empty(s(row, "status")) || "approving".equals(s(row, "status"))) {
                row.addProperty("status", "withdraw");
            }
        }
    }

    /** An application as the app reads it, with its steps as tasks[]. */
    static JsonObject appView(Db db, String type, JsonObject app) {
        JsonObject v = app.deepCopy();
        JsonObject who = db.pb(l(app, applicantKey(type)));
        String prefix = BALANCE.equals(type) ? "builder" : "applicant";
        v.add(prefix + "Name", who.get("name"));
        if (has(who, "pic")) {
            v.add(prefix + "Pic", who.get("pic"));
        }
        for (String k : new String[]{"copies", "approvers", "masters", "finacials"}) {
            if (has(app, k) || !BALANCE.equals(type)) {
                v.add(k, db.pbs(app.get(k)));
            }
        }
        Db.lists(v, "certs");
        Db.strs(v, "status");
        if (!BALANCE.equals(type)) {
            JsonArray rows = new JsonArray();
            for (JsonObject row : rowsOf(db, type, l(app, "id"))) {
                rows.add(row);
            }
            v.add("tasks", rows);
        }
        return v;
    }

    static JsonObject approvalView(Db db, JsonObject row) {
        JsonObject v = row.deepCopy();
        String type = s(row, "type");
        JsonObject app = db.t(table(type)).get(l(row, link(type)));
        if (app != null) {
            v.add(table(type), BALANCE.equals(type) ? FinanceApi.view(db, app)
                    : WORKTIME.equals(type) ? WorkTimeApi.view(db, app) : appView(db, type, app));
        }
        return v;
    }

    private static Object list(Db db, BackendServer.Req r, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject app : db.t(table(type)).all()) {
            list.add(appView(db, type, app));
        }
        list = db.filter(list, r);
        db.sort(list, r, null);
        return ok(Db.page(list, r, 10));
    }

    private static Object byId(Db db, String type, long id) {
        JsonObject app = db.t(table(type)).get(id);
        return ok(app == null ? new JsonObject() : appView(db, type, app));
    }

    /** New application, or (reapply) the same id again after a rejection or withdrawal. */
    private static JsonObject reopen(Db db, String type, JsonObject body, boolean reapply, JsonObject me) {
        JsonObject old = db.t(table(type)).get(l(body, "id"));
        if (reapply || old != null) {
            if (old == null) {
                throw new BackendServer.Fail("申请不存在");
            }
            if (l(old, "applicantId") != l(me, "id")) {
                throw new BackendServer.Fail("只有申请人可以重新申请");
            }
            if (!"rejected".equals(s(old, "status")) && !"withdraw".equals(s(old, "status"))) {
                throw new BackendServer.Fail("当前状态不能重新申请");
            }
        }
        for (String k : new String[]{"copies", "approvers", "masters", "finacials"}) {
            if (has(body, k)) {
                body.add(k, Db.idArray(ids(body.get(k))));
            }
        }
        JsonObject app = db.upsert(table(type), body, "tasks", "applicantId", "applicantName", "applicantPic", "status",
                "taskNumber", "withdrawReason", "opinion", "applyTime");
        app.addProperty("applicantId", l(me, "id"));
        app.addProperty("applyTime", Db.now());
        app.addProperty("status", "approving");
        app.remove("withdrawReason");
        app.remove("opinion");
        if (!has(app, "taskNumber")) {
            app.addProperty("taskNumber", db.serial(LEAVE.equals(type) ? "LV" : "RB"));
        }
        Db.lists(app, "certs", "copies");
        return app;
    }

    private static JsonObject saveLeave(Db db, BackendServer.Req r, boolean reapply) {
        JsonObject body = r.obj();
        JsonObject type = db.t("leavetype").get(l(body, "typeId"));
        if (type == null) {
            throw new BackendServer.Fail("请选择请假类型");
        }
        LocalDateTime from = Db.time(s(body, "from"));
        LocalDateTime to = Db.time(s(body, "to"));
        if (from == null || to == null || !to.isAfter(from)) {
            throw new BackendServer.Fail(from == null || to == null ? "请选择开始和结束时间" : "结束时间必须晚于开始时间");
        }
        double hours = d(body, "duration");
        if (hours <= 0) {
            throw new BackendServer.Fail("请假时长必须大于0");
        }
        JsonObject h = holiday(db, r.meId());
        String name = s(type, "name");
        if ("病假".equals(name) && hours > d(h, "sickTotal") || "年假".equals(name) && hours > d(h, "yearTotal")) {
            throw new BackendServer.Fail("剩余" + name + "不足");
        }
        List<Long> steps = steps(db, ids(body.get("approvers")));
        body.add("typeName", type.get("name"));
        JsonObject app = reopen(db, LEAVE, body, reapply, r.me);
        if (empty(s(app, "durationtype"))) {
            app.addProperty("durationtype", "hour");
        }
        start(db, LEAVE, app, steps);
        return app;
    }

    private static JsonObject saveReimburse(Db db, BackendServer.Req r, boolean reapply) {
        JsonObject body = r.obj();
        JsonObject type = db.t("reimbursetype").get(l(body, "typeId"));
        if (type == null) {
            throw new BackendServer.Fail("请选择报销类型");
        }
        JsonArray details = Db.arr(body, "details");
        if (details.size() == 0) {
            throw new BackendServer.Fail("请添加报销明细");
        }
        double sum = 0;
        for (JsonElement e : details) {
            JsonObject dt = e.getAsJsonObject();
            if (d(dt, "amount") <= 0) {
                throw new BackendServer.Fail("报销金额必须大于0");
            }
            sum += d(dt, "amount");
            if (l(dt, "id") <= 0) {
                dt.addProperty("id", db.nextId("reimburse_detail"));
            }
            JsonObject et = db.t("expense_type").get(l(dt, "typeId"));
            if (et != null) {
                dt.add("typeName", et.get("name"));
            }
            Db.lists(dt, "certs");
        }
        if (d(body, "sumAmount") <= 0) {
            body.addProperty("sumAmount", sum);
        }
        List<Long> steps = new ArrayList<>();
        for (String k : new String[]{"masters", "approvers", "finacials"}) {
            steps.addAll(ids(body.get(k)));
        }
        steps = steps(db, steps);
        body.add("typeName", type.get("name"));
        String project = db.projectName(l(body, "projectId"));
        if (project != null) {
            body.addProperty("projectName", project);
        }
        JsonObject app = reopen(db, REIMBURSE, body, reapply, r.me);
        for (JsonElement e : Db.arr(app, "details")) {
            e.getAsJsonObject().addProperty("reimburseId", l(app, "id"));
        }
        start(db, REIMBURSE, app, steps);
        return app;
    }

    // ---- leave hours and holiday balance ----

    static JsonObject workingHours(Db db) {
        List<JsonObject> rows = db.t("working_hours").all();
        return rows.isEmpty() ? new JsonObject() : rows.get(0);
    }

    /** Working hours per day (weekdays, inside the working periods) between two instants. */
    static Map<LocalDate, Double> hoursByDay(Db db, LocalDateTime from, LocalDateTime to) {
        Map<LocalDate, Double> out = new TreeMap<>();
        JsonArray periods = Db.arr(workingHours(db), "data");
        for (LocalDate day = from.toLocalDate(); !day.isAfter(to.toLocalDate()); day = day.plusDays(1)) {
            if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
                continue;
            }
            double minutes = 0;
            for (JsonElement e : periods) {
                LocalDateTime a = day.atTime(LocalTime.parse(s(e.getAsJsonObject(), "from")));
                LocalDateTime b = day.atTime(LocalTime.parse(s(e.getAsJsonObject(), "to")));
                LocalDateTime x = a.isAfter(from) ? a : from;
                LocalDateTime y = b.isBefore(to) ? b : to;
                if (y.isAfter(x)) {
                    minutes += Duration.between(x, y).toMinutes();
                }
            }
            if (minutes > 0) {
                out.put(day, minutes / 60.0);
            }
        }
        return out;
    }

    static JsonObject holiday(Db db, long userId) {
        JsonObject h = db.t("holiday").first(x -> l(x, "userId") == userId);
        if (h == null) {
            h = new JsonObject();
            h.addProperty("userId", userId);
            for (String k : new String[]{"sickTotal", "yearTotal", "sickDays", "yearDays"}) {
                h.addProperty(k, 0.0);
            }
            db.t("holiday").add(h);
        }
        return h;
    }

    private static JsonObject holidayView(Db db, JsonObject h) {
        JsonObject v = h.deepCopy();
        v.addProperty("userName", db.userName(l(h, "userId")));
        return v;
    }

    /** Takes a passed sick or annual leave off the balance (sign -1), or gives it back (+1). */
    private static void changeHoliday(Db db, JsonObject leave, int sign) {
        String name = s(leave, "typeName");
        String key = "病假".equals(name) ? "sick" : "年假".equals(name) ? "year" : null;
        if (key == null) {
            return;
        }
        JsonObject h = holiday(db, l(leave, "applicantId"));
        double total = d(h, key + "Total") + sign * d(leave, "duration");
        double perDay = d(workingHours(db), "duration") > 0 ? d(workingHours(db), "duration") : 8;
        h.addProperty(key + "Total", total);
        h.addProperty(key + "Days", Math.round(total / perDay * 100) / 100.0);
    }

    /** Step number to participant, as the flow templates hand them out. */
    private static JsonObject stepMap(Db db, JsonElement list) {
        JsonObject m = new JsonObject();
        int i = 1;
        for (long id : ids(list)) {
            m.add(String.valueOf(i++), db.pb(id));
        }
        return m;
    }
}
