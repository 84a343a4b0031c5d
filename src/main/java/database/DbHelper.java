/*
 * Opens the "mbook.db" greenDAO database on the first request and hands the same DaoSession to
 * every later caller.
 */
package database;

import com.obvelix.mbook.MBookApplication;
import com.obvelix.mbook.dao.DaoMaster;
import com.obvelix.mbook.dao.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DbHelper {
    private static DaoSession daoSession;

    /**
     * Synchronized, so two threads asking at once cannot both open the database and end up with
     * separate sessions.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // changes.
            Database db = new DaoMaster.DevOpenHelper(MBookApplication.getContext(), "mbook.db").getWritableDb();
            // No identity cache: rows are read fresh and several threads write.
            daoSession = new DaoMaster(db).newSession(IdentityScopeType.None);
        }
        return daoSession;
    }
}
