/*
 * Maps BookShelfBean objects to the BOOK_SHELF_BEAN table for greenDAO. noteUrl is the String key
 * and tag is nullable text. The four other fields are primitive numbers stored in NOT NULL INTEGER
 * columns. bindValues writes parameters 1 to 6 in column order and readEntity reads offset+0 to
 * offset+5, so these listings must change together.
 */
package com.obvelix.mbook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvelix.mbook.bean.BookShelfBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookShelfBeanDao extends AbstractDao<BookShelfBean, String> {

    public static final String TABLENAME = "BOOK_SHELF_BEAN";

    /**
     * Ordinal equals cursor offset, and ordinal plus one equals bind index. FinalDate is a long;
     * the other numeric fields are ints.
     */
    public static class Properties {
        public final static Property NoteUrl = new Property(0, String.class, "noteUrl", true, "NOTE_URL");
        public final static Property Tag = new Property(1, String.class, "tag", false, "TAG");
        public final static Property DurChapter = new Property(2, int.class, "durChapter", false, "DUR_CHAPTER");
        public final static Property DurChapterPage = new Property(3, int.class, "durChapterPage", false, "DUR_CHAPTER_PAGE");
        public final static Property FinalDate = new Property(4, long.class, "finalDate", false, "FINAL_DATE");
        public final static Property Group = new Property(5, int.class, "group", false, "GROUP");
    }

    public BookShelfBeanDao(DaoConfig config) {
        super(config);
    }

    public BookShelfBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column names are quoted because GROUP is an SQL keyword and would not parse bare as a
        // column name. The numeric columns are NOT NULL because their Java fields are primitives
        // and cannot hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_SHELF_BEAN\" (" + //
                "\"NOTE_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: noteUrl
                "\"TAG\" TEXT ," + // 1: tag
                "\"DUR_CHAPTER\" INTEGER NOT NULL ," + // 2: durChapter
                "\"DUR_CHAPTER_PAGE\" INTEGER NOT NULL ," + // 3: durChapterPage
                "\"FINAL_DATE\" INTEGER NOT NULL ," + // 4: finalDate
                "\"GROUP\" INTEGER NOT NULL);"); // 5: group
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_SHELF_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookShelfBean entity) {
        // Clearing matters only for the two String fields, which are skipped when null; the
        // numeric parameters are rebound on every call.
        stmt.clearBindings();

        String noteUrl = entity.getNoteUrl();
        if (noteUrl != null) {
            stmt.bindString(1, noteUrl);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
        // Primitive getters cannot return null, so these bind without checks; the int values widen
        // to long for bindLong.
        stmt.bindLong(3, entity.getDurChapter());
        stmt.bindLong(4, entity.getDurChapterPage());
        stmt.bindLong(5, entity.getFinalDate());
        stmt.bindLong(6, entity.getGroup());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookShelfBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BookShelfBean readEntity(Cursor cursor, int offset) {
        BookShelfBean entity = new BookShelfBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookShelfBean entity, int offset) {
        entity.setNoteUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check is made here because these columns are declared NOT NULL.
        entity.setDurChapter(cursor.getInt(offset + 2));
        entity.setDurChapterPage(cursor.getInt(offset + 3));
        // FinalDate is read with getLong to match its long field; getInt would cut off values
        // outside the int range.
        entity.setFinalDate(cursor.getLong(offset + 4));
        entity.setGroup(cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(BookShelfBean entity, long rowId) {
        // The key is the noteUrl already set on the entity, so the SQLite rowId is not used.
        return entity.getNoteUrl();
    }

    @Override
    public String getKey(BookShelfBean entity) {
        if (entity != null) {
            return entity.getNoteUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookShelfBean entity) {
        // Only the String key can be absent; the numeric fields always carry a value.
        return entity.getNoteUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
