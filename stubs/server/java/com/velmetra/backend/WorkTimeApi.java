/*
 * Stand-in backend (see BackendServer): weekly work-time sheets (one per user and week; draft rows
 * saved in batches or one by one, hours summed) submitted to the shared approval engine.
 */
package com.velmetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.velmetra.backend.BackendServer.ok;
import static com.velmetra.backend.Db.empty;
import static com.velmetra.backend.Db.has;
import static com.velmetra.backend.Db.ids;
import static com.velmetra.backend.Db.l;
import static com.velmetra.backend.Db.s;

class WorkTimeApi {

    private static final String W = ApprovalApi.WORKTIME;

    static void register(BackendServer s) {
        Db db = s.db;
        Db.Table sheets = db.t("worktime");
        Db.Table rows = db.t("worktime_detail");

        s.get("worktime_type/all", r -> {
            List<JsonObject> list = db.t("worktime_type").all();
            list.sort((a, b) -> Long.compare(l(a, "sort"), l(b, "sort")));
            return ok(Db.array(list));
        });

        s.get("worktime/weekListA", r -> {
            JsonArray out = new JsonArray();
            LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            for (int i = 0; i < 8; i++, monday = monday.minusWeeks(1)) {
                JsonObject sheet = sheetOf(db, r.meId(), monday);
                String st = sheet == null ? "" : s(sheet, "status");
                if ("approving".equals(st) || "passed".equals(st)) {
                    continue;
                }
                DateTimeFormatter md = DateTimeFormatter.ofPattern("MM.dd");
                JsonObject w = new JsonObject();
                w.addProperty("week", monday.get(IsoFields.WEEK_BASED_YEAR) + "年第" + monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                        + "周（" + monday.format(md) + "-" + monday.plusDays(6).format(md) + "）");
                w.addProperty("firstDay", monday.atStartOfDay().format(Db.TS));
                w.addProperty("lastDay", monday.plusDays(6).atTime(23, 59, 59).format(Db.TS));
                w.addProperty("weekNo", monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
                w.addProperty("year", monday.get(IsoFields.WEEK_BASED_YEAR));
                out.add(w);
            }
            return ok(out);
        });

        s.get("worktime", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject w : sheets.all()) {
                list.add(view(db, w));
            }
            list = db.filter(list, r);
            db.sort(list, r, "from,desc");
            return ok(Db.page(list, r, 10));
        });

        s.get("worktime/{id}", r -> {
            JsonObject w = sheets.get(r.id());
            return ok(w == null ? new JsonObject() : view(db, w));
        });

        s.get("worktime/{id}/of/masters", r -> ok(db.pbs(masters(db, ApprovalApi.need(db, W, r.id())))));

        s.post("worktime_detail/batch", r -> {
            JsonArray list = r.arr();
            if (list.size() == 0) {
                throw new BackendServer.Fail("请填写工时明细");
            }
            LocalDateTime from = Db.time(s(list.get(0).getAsJsonObject(), "worktimeFrom"));
            if (from == null) {
                throw new BackendServer.Fail("请选择周次");
            }
            LocalDate monday = from.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            JsonObject sheet = sheetOf(db, r.meId(), monday);
            if (sheet == null) {
                sheet = new JsonObject();
                sheet.addProperty("applicantId", r.meId());
                sheet.addProperty("from", monday.atStartOfDay().format(Db.TS));
                sheet.addProperty("to", monday.plusDays(6).atTime(23, 59, 59).format(Db.TS));
                sheet.addProperty("week", monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
                sheet.addProperty("status", "");
                sheets.add(sheet);
            }
            editable(sheet, r.meId());
            long sheetId = l(sheet, "id");
            List<JsonObject> kept = rows.where(x -> l(x, "worktimeId") == sheetId);
            kept.forEach(x -> rows.del(l(x, "id")));
            JsonArray out = new JsonArray();
            try {
                for (JsonElement e : list) {
                    JsonObject row = e.getAsJsonObject();
                    row.remove("id");
                    out.add(saveRow(db, sheet, row, r.me));
                }
                sum(db, sheet);
            } catch (BackendServer.Fail f) {
                rows.rows.values().removeIf(x -> l(x, "worktimeId") == sheetId);
                kept.forEach(rows::add);
                sum(db, sheet);
                throw f;
            }
            return ok(out);
        });

        s.post("worktime_detail", r -> {
            JsonObject body = r.obj();
            JsonObject old = rows.get(l(body, "id"));
            JsonObject sheet = sheets.get(old != null ? l(old, "worktimeId") : l(body, "worktimeId"));
            if (sheet == null) {
                throw new BackendServer.Fail("工时表不存在");
            }
            editable(sheet, r.meId());
            JsonObject backup = old == null ? null : old.deepCopy();
            JsonObject row = saveRow(db, sheet, body, r.me);
            try {
                sum(db, sheet);
            } catch (BackendServer.Fail f) {
                rows.del(l(row, "id"));
                if (backup != null) {
                    rows.add(backup);
                }
                sum(db, sheet);
                throw f;
            }
            return ok(row);
        });

        s.del("worktime_detail/{id}", r -> {
            JsonObject row = rows.get(r.id());
            if (row == null) {
                throw new BackendServer.Fail("工时明细不存在");
            }
            JsonObject sheet = sheets.get(l(row, "worktimeId"));
            editable(sheet, r.meId());
            rows.del(r.id());
            sum(db, sheet);
            return ok(row);
        });

        s.post("worktime/submit", r -> {
            JsonObject body = r.obj();
            JsonObject sheet = ApprovalApi.need(db, W, l(body, "id"));
            editable(sheet, r.meId());
            if (rows.first(x -> l(x, "worktimeId") == l(sheet, "id")) == null) {
                throw new BackendServer.Fail("请先填写工时");
            }
            List<Long> steps = new ArrayList<>(ids(body.get("masters")));
            steps.addAll(ids(body.get("approvers")));
            steps = ApprovalApi.steps(db, steps);
            sheet.add("masters", Db.idArray(ids(body.get("masters"))));
            sheet.add("approvers", Db.idArray(ids(body.get("approvers"))));
            if (!has(sheet, "taskNumber")) {
                sheet.addProperty("taskNumber", db.serial("WT"));
            }
            ApprovalApi.start(db, W, sheet, steps);
            sheet.addProperty("status", "approving");
            sheet.addProperty("applicantTime", Db.now());
            sheet.remove("withdrawReason");
            return ok(true);
        });
    }

    private static JsonObject sheetOf(Db db, long user, LocalDate monday) {
        String from = monday.atStartOfDay().format(Db.TS);
        return db.t("worktime").first(w -> l(w, "applicantId") == user && from.equals(s(w, "from")));
    }

    /** Only my own sheet, and only while it is a draft, rejected, withdrawn or to be supplied. */
    private static void editable(JsonObject sheet, long me) {
        if (l(sheet, "applicantId") != me) {
            throw new BackendServer.Fail("只能修改自己的工时");
        }
        String st = s(sheet, "status");
        if ("approving".equals(st) || "passed".equals(st)) {
            throw new BackendServer.Fail("该周工时已提交，不能修改");
        }
    }

    private static JsonObject saveRow(Db db, JsonObject sheet, JsonObject body, JsonObject me) {
        JsonObject hours = new JsonObject();
        double total = 0;
        if (has(body, "hours")) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("hours").entrySet()) {
                double h = e.getValue().isJsonNull() ? 0 : e.getValue().getAsDouble();
                if (h < 0) {
                    throw new BackendServer.Fail("工时不能为负数");
                }
                hours.addProperty(e.getKey(), h);
                total += h;
            }
            body.add("hours", hours);
        }
        if (l(body, "projectId") > 0 && db.project(l(body, "projectId")) == null) {
            throw new BackendServer.Fail("项目不存在");
        }
        JsonObject row = db.upsert("worktime_detail", body, "worktimeId", "applicantId", "applicantName",
                "projectBuilderId", "projectBuilderPic", "sumHours");
        row.addProperty("worktimeId", l(sheet, "id"));
        row.addProperty("applicantId", l(me, "id"));
        row.add("worktimeFrom", sheet.get("from"));
        row.add("worktimeTo", sheet.get("to"));
        if (!has(row, "hours")) {
            row.add("hours", new JsonObject());
        }
        return rowView(db, row);
    }

    /** Recomputes every row's and the sheet's hours; a day may hold at most 24 hours. */
    private static void sum(Db db, JsonObject sheet) {
        double[] perDay = new double[8];
        double total = 0;
        for (JsonObject row : db.t("worktime_detail").where(x -> l(x, "worktimeId") == l(sheet, "id"))) {
            double rowSum = 0;
            for (Map.Entry<String, JsonElement> e : row.getAsJsonObject("hours").entrySet()) {
                int day = (int) Db.toLong(e.getKey());
                double h = e.getValue().getAsDouble();
                if (day >= 1 && day <= 7) {
                    perDay[day] += h;
                }
                rowSum += h;
            }
            row.addProperty("sumHours", rowSum);
            total += rowSum;
        }
        for (int day = 1; day <= 7; day++) {
            if (perDay[day] > 24) {
                throw new BackendServer.Fail("每天的工时合计不能超过24小时");
            }
        }
        sheet.addProperty("sumHours", total);
    }

    private static JsonObject rowView(Db db, JsonObject row) {
        JsonObject v = row.deepCopy();
        v.addProperty("applicantName", db.userName(l(row, "applicantId")));
        JsonObject p = db.project(l(row, "projectId"));
        if (p != null) {
            v.add("projectName", p.get("name"));
            JsonObject b = db.pb(l(p, "builderId"));
            v.addProperty("projectBuilderId", l(p, "builderId"));
            if (has(b, "pic")) {
                v.add("projectBuilderPic", b.get("pic"));
            }
        }
        Db.strs(v, "content", "type");
        return v;
    }

    /** The builders of the projects that the sheet's rows name. */
    private static List<Long> masters(Db db, JsonObject sheet) {
        List<Long> out = new ArrayList<>();
        for (JsonObject row : db.t("worktime_detail").where(x -> l(x, "worktimeId") == l(sheet, "id"))) {
            JsonObject p = db.project(l(row, "projectId"));
            if (p != null && !out.contains(l(p, "builderId"))) {
                out.add(l(p, "builderId"));
            }
        }
        return out;
    }

    static JsonObject view(Db db, JsonObject sheet) {
        JsonObject v = ApprovalApi.appView(db, W, sheet);
        JsonArray details = new JsonArray();
        List<JsonObject> list = db.t("worktime_detail").where(x -> l(x, "worktimeId") == l(sheet, "id"));
        for (JsonObject row : list) {
            details.add(rowView(db, row));
        }
        v.add("details", details);
        if (empty(s(v, "status"))) {
            v.addProperty("status", "");
        }
        return v;
    }
}
