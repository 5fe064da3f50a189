package com.velmetra.backend;

import com.google.gson.JsonObject;

import java.util.List;

/** Lets the leave and reimbursement tests read the applications and holiday balances stored. */
public final class LeaveProbe {

    private LeaveProbe() {
    }

    /** The newest application of a user in a table ("leave", "reimburse"), or null. */
    public static JsonObject latest(BackendServer server, String table, long applicantId) {
        JsonObject found = null;
        synchronized (server.db) {
            for (JsonObject row : server.db.t(table).where(x -> Db.l(x, "applicantId") == applicantId)) {
                if (found == null || Db.l(row, "id") > Db.l(found, "id")) {
                    found = row;
                }
            }
        }
        return found;
    }

    /** The approval steps of an application ("LEAVE", "REIMBURSE") in order. */
    public static List<JsonObject> steps(BackendServer server, String type, long id) {
        synchronized (server.db) {
            return ApprovalApi.rowsOf(server.db, type, id);
        }
    }

    /** The ids of a list of people on a record, e.g. "[3,4]". */
    public static String ids(JsonObject record, String key) {
        return Db.ids(record.get(key)).toString().replace(" ", "");
    }

    public static JsonObject holiday(BackendServer server, long userId) {
        synchronized (server.db) {
            return ApprovalApi.holiday(server.db, userId);
        }
    }
}
