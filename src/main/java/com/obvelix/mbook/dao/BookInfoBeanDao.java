/*
 * Maps BookInfoBean objects to the BOOK_INFO_BEAN table for greenDAO, keyed by the noteUrl string,
 * with six nullable text columns after it. bindValues copies the getters into parameters 1 to 7,
 * and readEntity copies columns offset+0 to offset+6 into the setters. The DDL order, the Property
 * ordinals, the bind indices and the cursor offsets must therefore all stay in the same order.
 */
package com.obvelix.mbook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvelix.mbook.bean.BookInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookInfoBeanDao extends AbstractDao<BookInfoBean, String> {

    public static final String TABLENAME = "BOOK_INFO_BEAN";

    /**
     * Ordinals are cursor positions and bind indices are ordinal plus one, so Author (ordinal 2)
     * binds as parameter 3 and is read from offset+2. Only NoteUrl is flagged as the primary key.
     */
    public static class Properties {
        public final static Property NoteUrl = new Property(0, String.class, "noteUrl", true, "NOTE_URL");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Introduce = new Property(4, String.class, "introduce", false, "INTRODUCE");
        public final static Property ChapterUrl = new Property(5, String.class, "chapterUrl", false, "CHAPTER_URL");
        public final static Property Tag = new Property(6, String.class, "tag", false, "TAG");
    }

    public BookInfoBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this form and passes itself, so the DAO works on that session's cloned
     * config.
     */
    public BookInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists adds IF NOT EXISTS so the call also works on a database that already has the
     * table; OpenHelper.onCreate passes false.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOTE_URL is the only NOT NULL column, so a row needs at least its key; every other field
        // may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_INFO_BEAN\" (" + //
                "\"NOTE_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: noteUrl
                "\"NAME\" TEXT ," + // 1: name
                "\"AUTHOR\" TEXT ," + // 2: author
                "\"COVER_URL\" TEXT ," + // 3: coverUrl
                "\"INTRODUCE\" TEXT ," + // 4: introduce
                "\"CHAPTER_URL\" TEXT ," + // 5: chapterUrl
                "\"TAG\" TEXT);"); // 6: tag
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL fail; DevOpenHelper passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookInfoBean entity) {
        // Statements are reused across entities, so clearing first stops a null field from keeping
        // the previous entity's value; a parameter left unbound is written as SQL NULL.
        stmt.clearBindings();

        String noteUrl = entity.getNoteUrl();
        if (noteUrl != null) {
            stmt.bindString(1, noteUrl);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(5, introduce);
        }
        String chapterUrl = entity.getChapterUrl();
        if (chapterUrl != null) {
            stmt.bindString(6, chapterUrl);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(7, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookInfoBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset in the cursor
        // row; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BookInfoBean readEntity(Cursor cursor, int offset) {
        BookInfoBean entity = new BookInfoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookInfoBean entity, int offset) {
        // Each column is checked with isNull first, so a SQL NULL always becomes a null field.
        entity.setNoteUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntroduce(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(BookInfoBean entity, long rowId) {
        // The key is the caller-supplied noteUrl, not a generated row id, so rowId is ignored and
        // the entity's own key is returned.
        return entity.getNoteUrl();
    }

    @Override
    public String getKey(BookInfoBean entity) {
        if (entity != null) {
            return entity.getNoteUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookInfoBean entity) {
        // False when noteUrl is unset, since such an entity has no value for the NOT NULL key
        // column.
        return entity.getNoteUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
