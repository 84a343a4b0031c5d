/*
 * Maps BookSourceBean objects to the BOOK_SOURCE_BEAN table for greenDAO, keyed by bookSourceUrl.
 * Ten further nullable text columns hold the source's name and rule strings. Saving binds the
 * eleven getters to parameters 1 to 11, and loading sets the eleven fields from cursor columns
 * offset+0 to offset+10. The DDL order, Property ordinals, bind indices and cursor offsets are the
 * only link between a field and its column. Adding or moving a field therefore means updating all
 * four together.
 */
package com.obvelix.mbook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvelix.mbook.bean.BookSourceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookSourceBeanDao extends AbstractDao<BookSourceBean, String> {

    public static final String TABLENAME = "BOOK_SOURCE_BEAN";

    /**
     * These constants let greenDAO queries name columns without raw strings. BookSourceBean's
     * ordinal 0, BookSourceUrl, is the only one flagged as primary key.
     */
    public static class Properties {
        public final static Property BookSourceUrl = new Property(0, String.class, "bookSourceUrl", true, "BOOK_SOURCE_URL");
        public final static Property BookSourceName = new Property(1, String.class, "bookSourceName", false, "BOOK_SOURCE_NAME");
        public final static Property RuleBookUrlPattern = new Property(2, String.class, "ruleBookUrlPattern", false, "RULE_BOOK_URL_PATTERN");
        public final static Property RuleBookName = new Property(3, String.class, "ruleBookName", false, "RULE_BOOK_NAME");
        public final static Property RuleBookAuthor = new Property(4, String.class, "ruleBookAuthor", false, "RULE_BOOK_AUTHOR");
        public final static Property RuleCoverUrl = new Property(5, String.class, "ruleCoverUrl", false, "RULE_COVER_URL");
        public final static Property RuleIntroduce = new Property(6, String.class, "ruleIntroduce", false, "RULE_INTRODUCE");
        public final static Property RuleChapterUrl = new Property(7, String.class, "ruleChapterUrl", false, "RULE_CHAPTER_URL");
        public final static Property RuleChapterList = new Property(8, String.class, "ruleChapterList", false, "RULE_CHAPTER_LIST");
        public final static Property RuleChapterName = new Property(9, String.class, "ruleChapterName", false, "RULE_CHAPTER_NAME");
        public final static Property RuleContentUrl = new Property(10, String.class, "ruleContentUrl", false, "RULE_CONTENT_URL");
    }

    public BookSourceBeanDao(DaoConfig config) {
        super(config);
    }

    public BookSourceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false the CREATE fails if the table already exists; onCreate runs only for
     * a new database, so it can pass false.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All eleven columns are TEXT. Only BOOK_SOURCE_URL is PRIMARY KEY NOT NULL, so two
        // sources with the same url cannot both be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_SOURCE_BEAN\" (" + //
                "\"BOOK_SOURCE_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookSourceUrl
                "\"BOOK_SOURCE_NAME\" TEXT ," + // 1: bookSourceName
                "\"RULE_BOOK_URL_PATTERN\" TEXT ," + // 2: ruleBookUrlPattern
                "\"RULE_BOOK_NAME\" TEXT ," + // 3: ruleBookName
                "\"RULE_BOOK_AUTHOR\" TEXT ," + // 4: ruleBookAuthor
                "\"RULE_COVER_URL\" TEXT ," + // 5: ruleCoverUrl
                "\"RULE_INTRODUCE\" TEXT ," + // 6: ruleIntroduce
                "\"RULE_CHAPTER_URL\" TEXT ," + // 7: ruleChapterUrl
                "\"RULE_CHAPTER_LIST\" TEXT ," + // 8: ruleChapterList
                "\"RULE_CHAPTER_NAME\" TEXT ," + // 9: ruleChapterName
                "\"RULE_CONTENT_URL\" TEXT);"); // 10: ruleContentUrl
    }

    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper calls this with ifExists true, so an upgrade does not fail when this table
        // was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_SOURCE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookSourceBean entity) {
        // A cleared parameter stays NULL, so a null field is stored as NULL rather than as the
        // value bound for the previous entity on this reused statement.
        stmt.clearBindings();

        // The parameter index is the Property ordinal plus one: bookSourceUrl, ordinal 0, binds at
        // 1.
        String bookSourceUrl = entity.getBookSourceUrl();
        if (bookSourceUrl != null) {
            stmt.bindString(1, bookSourceUrl);
        }
        String bookSourceName = entity.getBookSourceName();
        if (bookSourceName != null) {
            stmt.bindString(2, bookSourceName);
        }
        String ruleBookUrlPattern = entity.getRuleBookUrlPattern();
        if (ruleBookUrlPattern != null) {
            stmt.bindString(3, ruleBookUrlPattern);
        }
        String ruleBookName = entity.getRuleBookName();
        if (ruleBookName != null) {
            stmt.bindString(4, ruleBookName);
        }
        String ruleBookAuthor = entity.getRuleBookAuthor();
        if (ruleBookAuthor != null) {
            stmt.bindString(5, ruleBookAuthor);
        }
        String ruleCoverUrl = entity.getRuleCoverUrl();
        if (ruleCoverUrl != null) {
            stmt.bindString(6, ruleCoverUrl);
        }
        String ruleIntroduce = entity.getRuleIntroduce();
        if (ruleIntroduce != null) {
            stmt.bindString(7, ruleIntroduce);
        }
        String ruleChapterUrl = entity.getRuleChapterUrl();
        if (ruleChapterUrl != null) {
            stmt.bindString(8, ruleChapterUrl);
        }
        String ruleChapterList = entity.getRuleChapterList();
        if (ruleChapterList != null) {
            stmt.bindString(9, ruleChapterList);
        }
        String ruleChapterName = entity.getRuleChapterName();
        if (ruleChapterName != null) {
            stmt.bindString(10, ruleChapterName);
        }
        String ruleContentUrl = entity.getRuleContentUrl();
        if (ruleContentUrl != null) {
            // ruleContentUrl, ordinal 10, is the last parameter at index 11, matching the eleventh
            // column of the table.
            stmt.bindString(11, ruleContentUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookSourceBean entity) {
        // Wraps the platform SQLiteStatement so the DatabaseStatement overload does all the
        // binding.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in the cursor row; the key sits at the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BookSourceBean readEntity(Cursor cursor, int offset) {
        // Allocates a new bean and delegates to the overload that fills an existing one, so both
        // paths share one column mapping.
        BookSourceBean entity = new BookSourceBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookSourceBean entity, int offset) {
        // Each setter reads the column at offset plus its ordinal, and a SQL NULL yields a null
        // field. For example, with offset 3, ruleChapterList (ordinal 8) is read from column 11.
        entity.setBookSourceUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookSourceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRuleBookUrlPattern(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRuleBookName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRuleBookAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRuleCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRuleIntroduce(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRuleChapterUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRuleChapterList(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRuleChapterName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRuleContentUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(BookSourceBean entity, long rowId) {
        // bookSourceUrl is supplied by the caller, so after an insert the key stays as it was and
        // rowId is unused.
        return entity.getBookSourceUrl();
    }

    @Override
    public String getKey(BookSourceBean entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getBookSourceUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookSourceBean entity) {
        // True only when bookSourceUrl is set. greenDAO's save uses this to choose between
        // updating and inserting.
        return entity.getBookSourceUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks instances of this entity as updatable for the greenDAO base class.
        return true;
    }
}
