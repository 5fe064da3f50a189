/*
 * Stand-in backend (see BackendServer): receipts and payments ("balance"): built, then confirmed by
 * the template's first approver and checked by its second (on the shared approval engine), or
 * rejected or withdrawn; plus the bank list and the finance choice lists.
 */
package com.velmetra.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.velmetra.backend.BackendServer.ok;
import static com.velmetra.backend.Db.d;
import static com.velmetra.backend.Db.empty;
import static com.velmetra.backend.Db.has;
import static com.velmetra.backend.Db.ids;
import static com.velmetra.backend.Db.l;
import static com.velmetra.backend.Db.s;

class FinanceApi {

    private static final String B = ApprovalApi.BALANCE;

    static void register(BackendServer s) {
        Db db = s.db;
        Db.Table balances = db.t("balance");

        s.get("bank/all", r -> Db.array(db.t("bank").all()));

        s.get("common_config/group/{groupName}/childs", r -> {
            List<JsonObject> list = db.t("common_config").where(c -> r.pv.get("groupName").equals(s(c, "groupName")));
            list.sort((a, b) -> Long.compare(l(a, "sequence"), l(b, "sequence")));
            return ok(Db.array(list));
        });

        s.get("balance", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : balances.all()) {
                list.add(view(db, f));
            }
            list = db.filter(list, r);
            db.sort(list, r, "buildTime,desc");
            return ok(Db.page(list, r, 10));
        });

        s.get("balance/{id}", r -> {
            JsonObject f = balances.get(r.id());
            return ok(f == null ? new JsonObject() : view(db, f));
        });

        s.post("balance", r -> {
            JsonObject body = r.obj();
            JsonObject old = balances.get(l(body, "id"));
            if (old != null) {
                if (l(old, "builderId") != r.meId()) {
                    throw new BackendServer.Fail("只有创建人可以修改");
                }
                if (!"rejected".equals(s(old, "status")) && !"withdraw".equals(s(old, "status")) && !"built".equals(s(old, "status"))) {
                    throw new BackendServer.Fail("当前状态不能修改");
                }
            }
            String type = has(body, "type") ? s(body, "type") : s(old, "type");
            if (!"RECEIVED".equals(type) && !"PAID".equals(type)) {
                throw new BackendServer.Fail("请选择收款或付款");
            }
            if (old == null && db.project(l(body, "projectId")) == null) {
                throw new BackendServer.Fail("请选择项目");
            }
            if (has(body, "amount") && d(body, "amount") <= 0 || old == null && !has(body, "amount")) {
                throw new BackendServer.Fail("金额必须大于0");
            }
            JsonObject tpl = db.t("flowtpl").first(x -> ("BALANCE_" + type).equals(s(x, "code")));
            List<Long> steps = tpl == null ? new ArrayList<>() : ids(tpl.get("approvers"));
            if (steps.size() < 2) {
                throw new BackendServer.Fail("审批流程未配置");
            }
            JsonObject f = db.upsert("balance", body, "status", "builderId", "builderName", "builderPic", "taskNumber",
                    "confirmerId", "confirmerName", "confirmTime", "checkerId", "checkerName", "checkerPic", "checkTime",
                    "checkOpinion", "withdrawReason", "buildTime", "projectName");
            if (old == null) {
                f.addProperty("builderId", r.meId());
                f.addProperty("taskNumber", db.serial("BL"));
            }
            f.addProperty("buildTime", Db.now());
            f.addProperty("status", "built");
            f.remove("withdrawReason");
            f.remove("checkOpinion");
            f.remove("confirmTime");
            f.remove("checkTime");
            for (String k : new String[]{"paid", "received"}) {
                JsonObject bank = db.t("bank").get(l(f, k + "BankId"));
                if (bank != null && empty(s(f, k + "BankName"))) {
                    f.add(k + "BankName", bank.get("name"));
                }
            }
            f.addProperty("confirmerId", steps.get(0));
            f.addProperty("checkerId", steps.get(1));
            ApprovalApi.start(db, B, f, steps.subList(0, 2));
            return ok(view(db, f));
        });

        s.post("balance/confirm", r -> ok(view(db, step(db, r, "built", "confirmed"))));
        s.post("balance/check", r -> ok(view(db, step(db, r, "confirmed", "checked"))));

        s.post("balance/withdraw", r -> {
            JsonObject f = ApprovalApi.need(db, B, l(r.obj(), "id"));
            ApprovalApi.withdraw(db, B, f, s(r.obj(), "withdrawReason"), r.me);
            return ok(view(db, f));
        });
    }

    /** Confirm (built to confirmed) or check (confirmed to checked); either may reject. */
    private static JsonObject step(Db db, BackendServer.Req r, String from, String pass) {
        JsonObject body = r.obj();
        JsonObject f = ApprovalApi.need(db, B, l(body, "id"));
        if (!from.equals(s(f, "status"))) {
            throw new BackendServer.Fail("当前状态不能" + ("checked".equals(pass) ? "审核" : "确认"));
        }
        // The status sent is the step's pass status or "rejected".
        boolean reject = "rejected".equals(s(body, "status"));
        if (!reject && !pass.equals(s(body, "status"))) {
            throw new BackendServer.Fail("审批状态不正确");
        }
        JsonObject row = null;
        for (JsonObject x : ApprovalApi.rowsOf(db, B, l(f, "id"))) {
            if ("approving".equals(s(x, "status"))) {
                row = x;
            }
        }
        if (row == null) {
            throw new BackendServer.Fail("审批已变更，无法处理");
        }
        String opinion = s(body, "checkOpinion");
        ApprovalApi.decide(db, row, reject ? "rejected" : "passed", opinion, r.me);
        String who = "checked".equals(pass) ? "check" : "confirm";
        f.addProperty(who + "erId", r.meId());
        f.addProperty(who + "Time", Db.now());
        if (!empty(opinion)) {
            f.addProperty("checkOpinion", opinion);
        }
        return f;
    }

    static JsonObject view(Db db, JsonObject f) {
        JsonObject v = ApprovalApi.appView(db, B, f);
        v.addProperty("projectName", db.projectName(l(f, "projectId")));
        for (String k : new String[]{"confirmer", "checker"}) {
            if (l(f, k + "Id") > 0) {
                JsonObject u = db.pb(l(f, k + "Id"));
                v.add(k + "Name", u.get("name"));
                if (has(u, "pic")) {
                    v.add(k + "Pic", u.get("pic"));
                }
            }
        }
        return v;
    }
}
