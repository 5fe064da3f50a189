/*
 * Maps SearchTag objects to rows of the SEARCH_TAG table through greenDAO. createTable and
 * dropTable manage the schema. bindValues copies an entity's fields into statement parameters 1 to
 * 3, and the two readEntity methods and readKey turn cursor columns back into values starting at a
 * given offset. The column order id, name, tag is shared by the Properties ordinals, the CREATE
 * statement, the bind indexes (ordinal plus one) and the cursor offsets, so all four must change
 * together. The id is the key: insert writes the new row id back into it, and a null id means the
 * entity has no key yet.
 */
package com.velmetra.velmetra.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.velmetra.velmetra.bean.SearchTag;

/**
 * DAO for table "SEARCH_TAG".
 */
public class SearchTagDao extends AbstractDao<SearchTag, Long> {

    public static final String TABLENAME = "SEARCH_TAG";

    /**
     * Properties of entity SearchTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the cursor offsets used by readEntity. Only Id is flagged as primary
         * key, and it maps to the column "_id" rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Tag = new Property(2, String.class, "tag", false, "TAG");
    }


    public SearchTagDao(DaoConfig config) {
        super(config);
    }

    public SearchTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true, the "IF NOT EXISTS " prefix lets this run against a database that
        // already has the table without failing. AUTOINCREMENT lets SQLite pick the id when the id
        // parameter is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TAG\" TEXT);"); // 2: tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchTag entity) {
        // The statement is reused across entities and null fields are simply not bound. Without
        // this clear, a null name would keep the previous entity's name at index 2 instead of
        // writing NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
    }

    /**
     * Same bindings as the DatabaseStatement form, for the plain Android statement type; both must
     * bind the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchTag entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's span in the cursor. A SQL NULL gives null
        // rather than getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchTag readEntity(Cursor cursor, int offset) {
        SearchTag entity = new SearchTag( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // tag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchTag entity, int offset) {
        // Fills an existing object in place instead of building a new one. Each isNull check keeps
        // a NULL column as null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchTag entity, long rowId) {
        // Writes the id SQLite assigned back into the caller's object. For example, inserting with
        // a null id into an empty table gives rowId 1, and entity.getId() then returns 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchTag entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchTag entity) {
        // Expects a non-null entity. Returns true once an id has been set by the caller or
        // assigned by insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
