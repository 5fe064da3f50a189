/*
 * Checks App's start-up under Robolectric and the local search history. The first test reads what
 * the default start left behind: notification channel "1", a stored deviceId and a DAO session. It
 * then clears both marks, sets brand HUAWEI and an EMUI 9 system property, and calls onCreate
 * again to show that this branch sets neither. The second test walks SearchTag rows through
 * insert, query, update, delete by id and delete all.
 */
package com.velmetra.velmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import com.ralverel.common.commonutils.SPUtils;
import com.velmetra.velmetra.bean.SearchTag;
import com.velmetra.velmetra.db.search.DaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

/** App's start on both push branches, and the local search history in xiaoyang.db. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void otherDevicesTakeCloudPushAndHuaweiOnEmui9TakesHms() {
        // Robolectric has already run App.onCreate with its default build, so these first asserts
        // read that start's results.
        App app = (App) RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("1"));
        assertFalse(SPUtils.getSharedStringData(app, "deviceId").isEmpty());
        assertNotNull(App.getDaoInstant());

        // Both marks are cleared first, so their absence after the second onCreate shows that this
        // branch did not create them, rather than that they were left over.
        notifications.deleteNotificationChannel("1");
        SPUtils.setSharedStringData(app, "deviceId", "");
        ShadowBuild.setBrand("HUAWEI");
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_9.1.0");
        app.onCreate();
        assertNull(notifications.getNotificationChannel("1"));
        assertEquals("", SPUtils.getSharedStringData(app, "deviceId"));
        assertNotNull(App.getDaoInstant());
    }

    @Test
    public void savesListsFindsUpdatesDeletesAndClears() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        DaoUtils.insertSearchTag(new SearchTag(null, "幕墙", "项目"));
        DaoUtils.insertSearchTag(new SearchTag(null, "结构", "任务"));
        // A count of exactly 2 relies on the table being empty when this test starts.
        assertEquals(2, DaoUtils.queryAll().size());

        List<SearchTag> found = DaoUtils.queryByName("幕墙");
        assertEquals(1, found.size());
        SearchTag tag = found.get(0);
        tag.setTag("文档");
        DaoUtils.updateSearchTag(tag);
        assertEquals("文档", DaoUtils.queryByName("幕墙").get(0).getTag());

        // The id comes from the row read back by queryByName, because the tag was inserted with a
        // null id and the database assigned it.
        DaoUtils.deleteSearchTag(tag.getId());
        assertEquals(0, DaoUtils.queryByName("幕墙").size());
        assertEquals(1, DaoUtils.queryAll().size());

        DaoUtils.deleteSearchAll();
        assertEquals(0, DaoUtils.queryAll().size());
    }
}
