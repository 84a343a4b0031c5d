/*
 * Maps AdClickBean to the AD_CLICK_BEAN table for greenDAO's AbstractDao. Properties gives each
 * field an ordinal that is both its column position in the table and its cursor position relative
 * to offset. bindValues writes an entity into a statement at ordinal plus one, and readEntity
 * reads it back. The text id is the key, so the row id SQLite assigns on insert is not used as the
 * entity key.
 */
package com.obvelix.mbook.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvelix.mbook.bean.AdClickBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AdClickBeanDao extends AbstractDao<AdClickBean, String> {

    public static final String TABLENAME = "AD_CLICK_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark id as the primary key. The ordinals must stay in column
         * order, because binding and reading use them as positions.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property AndroidId = new Property(1, String.class, "androidId", false, "ANDROID_ID");
        public final static Property AdTag = new Property(2, String.class, "adTag", false, "AD_TAG");
        public final static Property AdDate = new Property(3, String.class, "adDate", false, "AD_DATE");
        public final static Property AdTime = new Property(4, long.class, "adTime", false, "AD_TIME");
        public final static Property AdShown = new Property(5, String.class, "adShown", false, "AD_SHOWN");
        public final static Property AdNetworkAdapter = new Property(6, String.class, "adNetworkAdapter", false, "AD_NETWORK_ADAPTER");
    }

    public AdClickBeanDao(DaoConfig config) {
        super(config);
    }

    public AdClickBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD_CLICK_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ANDROID_ID\" TEXT ," + // 1: androidId
                "\"AD_TAG\" TEXT ," + // 2: adTag
                "\"AD_DATE\" TEXT ," + // 3: adDate
                "\"AD_TIME\" INTEGER NOT NULL ," + // 4: adTime
                "\"AD_SHOWN\" TEXT ," + // 5: adShown
                "\"AD_NETWORK_ADAPTER\" TEXT);"); // 6: adNetworkAdapter
    }

    public static void dropTable(Database db, boolean ifExists) {
        // In the same way, IF EXISTS lets dropping a missing table succeed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_CLICK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdClickBean entity) {
        // The statement can be reused across entities. Clearing first makes each null field that
        // is skipped bind as NULL instead of keeping the last entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Positions are 1-based, one more than the Property ordinal. A null id binds nothing,
            // so the NOT NULL key column rejects the insert.
            stmt.bindString(1, id);
        }
        String androidId = entity.getAndroidId();
        if (androidId != null) {
            stmt.bindString(2, androidId);
        }
        String adTag = entity.getAdTag();
        if (adTag != null) {
            stmt.bindString(3, adTag);
        }
        String adDate = entity.getAdDate();
        if (adDate != null) {
            stmt.bindString(4, adDate);
        }
        // adTime is a primitive and is always bound, which matches its NOT NULL column.
        stmt.bindLong(5, entity.getAdTime());
        String adShown = entity.getAdShown();
        if (adShown != null) {
            stmt.bindString(6, adShown);
        }
        String adNetworkAdapter = entity.getAdNetworkAdapter();
        if (adNetworkAdapter != null) {
            stmt.bindString(7, adNetworkAdapter);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdClickBean entity) {
        // Wrapping the platform statement lets both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. With offset 3, the id comes from
        // column 3 and adTime from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AdClickBean readEntity(Cursor cursor, int offset) {
        AdClickBean entity = new AdClickBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdClickBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAndroidId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAdTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No null check is needed here because the column is NOT NULL.
        entity.setAdTime(cursor.getLong(offset + 4));
        entity.setAdShown(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAdNetworkAdapter(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(AdClickBean entity, long rowId) {
        // Ignores rowId and keeps the entity's own text key.
        return entity.getId();
    }

    @Override
    public String getKey(AdClickBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdClickBean entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because every column has a setter, so the three-argument readEntity can refill an
        // existing instance.
        return true;
    }
}
