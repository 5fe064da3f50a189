package com.velmetra.backend;

import com.google.gson.JsonObject;

/** Lets the schedule tests read the schedules and replies that the stand-in stored. */
public final class ScheduleProbe {

    private ScheduleProbe() {
    }

    /** The stored schedule with that title, or null. */
    public static JsonObject schedule(BackendServer server, String title) {
        synchronized (server.db) {
            return server.db.t("schedule").first(x -> title.equals(Db.s(x, "title")));
        }
    }

    /** The stored reply of a user to a schedule, or null. */
    public static JsonObject reply(BackendServer server, long scheduleId, long userId) {
        synchronized (server.db) {
            return server.db.t("schedule_reply").first(x -> Db.l(x, "scheduleId") == scheduleId && Db.l(x, "userId") == userId);
        }
    }
}
