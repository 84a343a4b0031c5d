package db;

import com.obvelix.mbook.dao.DaoSession;

public class DbHelper {
    public static DaoSession getSession() {
        return database.DbHelper.getDaoSession();
    }
}
