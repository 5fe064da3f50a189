/*
 * Builds the greenDAO session for two entity tables. The constructor takes the shared per-DAO
 * configs and clones each one. It sets the clone's identity scope, creates the DAO on that clone
 * and registers the DAO under its entity class, so the base session's generic calls can find it.
 * clear() later empties both identity caches.
 */
package com.velmetra.velmetra.greendao.gen;

import com.velmetra.velmetra.bean.RelinkRecored;
import com.velmetra.velmetra.bean.SearchTag;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig relinkRecoredDaoConfig;
    private final DaoConfig searchTagDaoConfig;

    private final RelinkRecoredDao relinkRecoredDao;
    private final SearchTagDao searchTagDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope. The map must hold an entry for each
        // DAO class, or get() returns null and clone() throws a NullPointerException.
        relinkRecoredDaoConfig = daoConfigMap.get(RelinkRecoredDao.class).clone();
        relinkRecoredDaoConfig.initIdentityScope(type);

        searchTagDaoConfig = daoConfigMap.get(SearchTagDao.class).clone();
        searchTagDaoConfig.initIdentityScope(type);

        relinkRecoredDao = new RelinkRecoredDao(relinkRecoredDaoConfig, this);
        searchTagDao = new SearchTagDao(searchTagDaoConfig, this);

        registerDao(RelinkRecored.class, relinkRecoredDao);
        registerDao(SearchTag.class, searchTagDao);
    }

    /**
     * Drops only the cached entity instances and leaves database rows alone, so entities loaded
     * afterwards are new objects.
     */
    public void clear() {
        relinkRecoredDaoConfig.clearIdentityScope();
        searchTagDaoConfig.clearIdentityScope();
    }

    public RelinkRecoredDao getRelinkRecoredDao() {
        return relinkRecoredDao;
    }

    public SearchTagDao getSearchTagDao() {
        return searchTagDao;
    }

}
