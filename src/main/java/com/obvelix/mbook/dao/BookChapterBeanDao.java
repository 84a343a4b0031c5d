/*
 * Maps BookChapterBean to the BOOK_CHAPTER_BEAN table for greenDAO, with durChapterUrl as the text
 * key. Property ordinals fix both column order and cursor positions: bindValues writes at ordinal
 * plus one, and readEntity reads at offset plus ordinal. BookshelfHelper.clearAll empties this
 * table through this DAO, reached via the session.
 */
package com.obvelix.mbook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvelix.mbook.bean.BookChapterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookChapterBeanDao extends AbstractDao<BookChapterBean, String> {

    public static final String TABLENAME = "BOOK_CHAPTER_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 with the key flag. Changing an ordinal shifts both the binding and the reading
         * positions.
         */
        public final static Property DurChapterUrl = new Property(0, String.class, "durChapterUrl", true, "DUR_CHAPTER_URL");
        public final static Property NoteUrl = new Property(1, String.class, "noteUrl", false, "NOTE_URL");
        public final static Property DurChapterIndex = new Property(2, int.class, "durChapterIndex", false, "DUR_CHAPTER_INDEX");
        public final static Property DurChapterName = new Property(3, String.class, "durChapterName", false, "DUR_CHAPTER_NAME");
        public final static Property Tag = new Property(4, String.class, "tag", false, "TAG");
    }

    public BookChapterBeanDao(DaoConfig config) {
        super(config);
    }

    public BookChapterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call on an existing table into a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CHAPTER_BEAN\" (" + //
                "\"DUR_CHAPTER_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: durChapterUrl
                "\"NOTE_URL\" TEXT ," + // 1: noteUrl
                "\"DUR_CHAPTER_INDEX\" INTEGER NOT NULL ," + // 2: durChapterIndex
                "\"DUR_CHAPTER_NAME\" TEXT ," + // 3: durChapterName
                "\"TAG\" TEXT);"); // 4: tag
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapterBean entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's strings into
        // fields skipped as null.
        stmt.clearBindings();

        String durChapterUrl = entity.getDurChapterUrl();
        // A null durChapterUrl stays unbound, and the NOT NULL key column then rejects the row.
        if (durChapterUrl != null) {
            stmt.bindString(1, durChapterUrl);
        }
        String noteUrl = entity.getNoteUrl();
        if (noteUrl != null) {
            stmt.bindString(2, noteUrl);
        }
        // DatabaseStatement binds integers through bindLong. The index is always bound, to match
        // its NOT NULL column.
        stmt.bindLong(3, entity.getDurChapterIndex());
        String durChapterName = entity.getDurChapterName();
        if (durChapterName != null) {
            stmt.bindString(4, durChapterName);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(5, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapterBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // With offset 2, the key comes from column 2 and tag from column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BookChapterBean readEntity(Cursor cursor, int offset) {
        BookChapterBean entity = new BookChapterBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookChapterBean entity, int offset) {
        entity.setDurChapterUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNoteUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read without a null check because the column is NOT NULL. getInt narrows the stored
        // integer to an int.
        entity.setDurChapterIndex(cursor.getInt(offset + 2));
        entity.setDurChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(BookChapterBean entity, long rowId) {
        // The url is the key, so SQLite's row id is ignored.
        return entity.getDurChapterUrl();
    }

    @Override
    public String getKey(BookChapterBean entity) {
        if (entity != null) {
            return entity.getDurChapterUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookChapterBean entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getDurChapterUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Every column has a setter, so an existing instance can be refilled in place.
        return true;
    }
}
