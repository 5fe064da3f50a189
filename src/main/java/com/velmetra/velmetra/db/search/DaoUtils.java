/*
 * Wraps greenDAO access for two stored entities, search tags and relink records, through the
 * session from App.getDaoInstant(). Every method is a static one-line call on the matching DAO,
 * with no caching or state of its own.
 */
package com.velmetra.velmetra.db.search;

import com.velmetra.velmetra.App;
import com.velmetra.velmetra.bean.RelinkRecored;
import com.velmetra.velmetra.bean.SearchTag;
import com.velmetra.velmetra.greendao.gen.RelinkRecoredDao;
import com.velmetra.velmetra.greendao.gen.SearchTagDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DaoUtils {

    /**
     * 保存搜索
     */
    public static void insertSearchTag(SearchTag inputHistory) {
        // insertOrReplace overwrites a row with the same primary key instead of adding a second
        // one. Saving one tag twice therefore leaves a single row.
        App.getDaoInstant().getSearchTagDao().insertOrReplace(inputHistory);
    }


    /**
     * 删除搜索
     */
    public static void deleteSearchTag(long histoid) {
        App.getDaoInstant().getSearchTagDao().deleteByKey(histoid);
    }

    /**
     * 删除所有搜索
     */
    public static void deleteSearchAll() {
        // Removes every stored search tag. Relink records are left untouched.
        App.getDaoInstant().getSearchTagDao().deleteAll();
    }

    /**
     * 更新搜索
     */
    public static void updateSearchTag(SearchTag inputHistory) {
        App.getDaoInstant().getSearchTagDao().update(inputHistory);
    }

    /**
     * 查询所有搜索
     */
    public static List<SearchTag> queryAll() {
        return App.getDaoInstant().getSearchTagDao().loadAll();
    }

    //按照名称查询
    public static List<SearchTag> queryByName(String name) {
        QueryBuilder<SearchTag> queryBuilder = App.getDaoInstant().getSearchTagDao().queryBuilder();
        // The name must match exactly. No match gives an empty list.
        return queryBuilder.where(SearchTagDao.Properties.Name.eq(name)).list();
    }

    //保存连接记录
    public static void insertRelinkRecord(RelinkRecored inputHistory) {
        App.getDaoInstant().getRelinkRecoredDao().insertOrReplace(inputHistory);
    }

    //按照类型和任务id查询
    public static List<RelinkRecored> queryByName(String type, String taskId) {
        QueryBuilder<RelinkRecored> queryBuilder = App.getDaoInstant().getRelinkRecoredDao().queryBuilder();
        return queryBuilder.where(RelinkRecoredDao.Properties.Type.eq(type)).where(RelinkRecoredDao.Properties.TaskId.eq(taskId)).list();
    }


}
