/*
 * Maps fixed name strings from Constant to single manager instances, so callers can fetch a
 * manager by name. The static block fills the map once, when the class is first used, so every
 * lookup after that sees all six entries.
 */
package com.velmetra.velmetra.app;

import com.velmetra.velmetra.api.Manager;
import com.velmetra.velmetra.ui.admin.manager.LeaveManager;
import com.velmetra.velmetra.ui.admin.manager.WorkTimeManager;
import com.velmetra.velmetra.ui.project.manager.BoardManager;
import com.velmetra.velmetra.ui.project.manager.DownloadManager;
import com.velmetra.velmetra.ui.project.manager.ProjectManager;
import com.velmetra.velmetra.ui.project.manager.TaskDataManager;

import java.util.HashMap;
import java.util.Map;

import static com.velmetra.velmetra.base.Constant.BOARD_MANAGER;
import static com.velmetra.velmetra.base.Constant.DOWNLOAD_MANAGER;
import static com.velmetra.velmetra.base.Constant.LEAVE_MANAGER;
import static com.velmetra.velmetra.base.Constant.PROJECT_MANAGER;
import static com.velmetra.velmetra.base.Constant.TASK_DATA_MANAGER;
import static com.velmetra.velmetra.base.Constant.WORK_TIME_MANAGER;

public final class SystemServiceRegistry {

    /**
     * Keys come from Constant; putting a second manager under an existing key would replace the
     * first.
     */
    private static final Map<String, Manager> MAP = new HashMap<>();

    static {

        // Each getInstance runs during class initialisation, so an exception in any of them makes
        // this class fail to load.
        registerManagers();

    }

    private static void registerManagers() {
        MAP.put(PROJECT_MANAGER, ProjectManager.getInstance());
        MAP.put(DOWNLOAD_MANAGER, DownloadManager.getInstance());
        MAP.put(WORK_TIME_MANAGER, WorkTimeManager.getInstance());
        MAP.put(BOARD_MANAGER, BoardManager.getInstance());
        MAP.put(TASK_DATA_MANAGER, TaskDataManager.getInstance());
        MAP.put(LEAVE_MANAGER, LeaveManager.getInstance());
    }


    /**
     * Returns null for any name not registered above; the result is typed as Manager, which has no
     * methods, so callers need a cast to use it.
     */
    public static Manager getManager(String managerName) {
        return MAP.get(managerName);
    }


}
