package com.velmetra.velmetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.velmetra.velmetra.bean.SearchTag;
import com.velmetra.velmetra.db.search.DaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 102: the local search history in xiaoyang.db, through the DaoSession that App opened. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void savesListsFindsUpdatesDeletesAndClears() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        DaoUtils.insertSearchTag(new SearchTag(null, "幕墙", "项目"));
        DaoUtils.insertSearchTag(new SearchTag(null, "结构", "任务"));
        assertEquals(2, DaoUtils.queryAll().size());

        List<SearchTag> found = DaoUtils.queryByName("幕墙");
        assertEquals(1, found.size());
        SearchTag tag = found.get(0);
        tag.setTag("文档");
        DaoUtils.updateSearchTag(tag);
        assertEquals("文档", DaoUtils.queryByName("幕墙").get(0).getTag());

        DaoUtils.deleteSearchTag(tag.getId());
        assertEquals(0, DaoUtils.queryByName("幕墙").size());
        assertEquals(1, DaoUtils.queryAll().size());

        DaoUtils.deleteSearchAll();
        assertEquals(0, DaoUtils.queryAll().size());
    }
}
