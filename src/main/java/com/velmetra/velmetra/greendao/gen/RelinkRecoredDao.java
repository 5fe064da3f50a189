/*
 * Maps RelinkRecored objects to the three-column RELINK_RECORED table for greenDAO. The Properties
 * indices, the column order in createTable, the bind positions in bindValues and the cursor
 * offsets in readEntity all follow the same order of id, type, taskId, so a change to one must be
 * made in all. Writes go through bindValues, reads through readEntity, and after an insert
 * updateKeyAfterInsert copies the new row id back into the object.
 */
package com.velmetra.velmetra.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.velmetra.velmetra.bean.RelinkRecored;

/**
 * DAO for table "RELINK_RECORED".
 */
public class RelinkRecoredDao extends AbstractDao<RelinkRecored, Long> {

    public static final String TABLENAME = "RELINK_RECORED";

    /**
     * Properties of entity RelinkRecored.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id property maps to the _id column; true marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property TaskId = new Property(2, String.class, "taskId", false, "TASK_ID");
    }


    public RelinkRecoredDao(DaoConfig config) {
        super(config);
    }

    public RelinkRecoredDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table; without it, creating
        // over an existing table throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite pick the id when none is bound, and ids of deleted rows are
        // not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"RELINK_RECORED\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"TASK_ID\" TEXT);"); // 2: taskId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RELINK_RECORED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RelinkRecored entity) {
        // Statements are reused across entities, so old bindings are cleared first; a null field
        // is then left unbound and written as NULL, and a null id lets the table assign one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are one-based: 1 is _id, 2 TYPE, 3 TASK_ID.
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RelinkRecored entity) {
        // Same binding for the platform statement type; the two overloads must stay identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, as in a joined query; with
        // offset 3, the id is column 3 and taskId column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RelinkRecored readEntity(Cursor cursor, int offset) {
        RelinkRecored entity = new RelinkRecored( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // taskId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RelinkRecored entity, int offset) {
        // Refills an existing object in place, mapping SQL NULL to null the same way as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(RelinkRecored entity, long rowId) {
        // Copies the SQLite row id into the entity, so an object inserted with a null id holds its
        // new key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RelinkRecored entity) {
        // A null entity yields a null key instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RelinkRecored entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
