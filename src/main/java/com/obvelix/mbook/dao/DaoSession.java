/*
 * Holds one DAO per entity type for a single session, built from the master's configs. The
 * constructor clones each config and gives the clone its own identity scope of the requested type,
 * then creates the DAO on it. It also registers each DAO under its entity class so the session's
 * generic entity methods can route to it. The getters return these fixed instances.
 */
package com.obvelix.mbook.dao;

import com.obvelix.mbook.bean.AdClickBean;
import com.obvelix.mbook.bean.BookChapterBean;
import com.obvelix.mbook.bean.BookInfoBean;
import com.obvelix.mbook.bean.BookShelfBean;
import com.obvelix.mbook.bean.BookSourceBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies, so changes to their identity scope never reach the master's
     * configs or other sessions.
     */
    private final DaoConfig adClickBeanDaoConfig;
    private final DaoConfig bookSourceBeanDaoConfig;
    private final DaoConfig bookInfoBeanDaoConfig;
    private final DaoConfig bookShelfBeanDaoConfig;
    private final DaoConfig bookChapterBeanDaoConfig;

    private final AdClickBeanDao adClickBeanDao;
    private final BookSourceBeanDao bookSourceBeanDao;
    private final BookInfoBeanDao bookInfoBeanDao;
    private final BookShelfBeanDao bookShelfBeanDao;
    private final BookChapterBeanDao bookChapterBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get must find a config for every DAO class, so each one has to be registered in
        // DaoMaster's constructor or this line throws a NullPointerException.
        adClickBeanDaoConfig = daoConfigMap.get(AdClickBeanDao.class).clone();
        adClickBeanDaoConfig.initIdentityScope(type);

        bookSourceBeanDaoConfig = daoConfigMap.get(BookSourceBeanDao.class).clone();
        bookSourceBeanDaoConfig.initIdentityScope(type);

        bookInfoBeanDaoConfig = daoConfigMap.get(BookInfoBeanDao.class).clone();
        bookInfoBeanDaoConfig.initIdentityScope(type);

        bookShelfBeanDaoConfig = daoConfigMap.get(BookShelfBeanDao.class).clone();
        bookShelfBeanDaoConfig.initIdentityScope(type);

        bookChapterBeanDaoConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        bookChapterBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have scopes, and they receive this session so
        // they belong to it.
        adClickBeanDao = new AdClickBeanDao(adClickBeanDaoConfig, this);
        bookSourceBeanDao = new BookSourceBeanDao(bookSourceBeanDaoConfig, this);
        bookInfoBeanDao = new BookInfoBeanDao(bookInfoBeanDaoConfig, this);
        bookShelfBeanDao = new BookShelfBeanDao(bookShelfBeanDaoConfig, this);
        bookChapterBeanDao = new BookChapterBeanDao(bookChapterBeanDaoConfig, this);

        // Maps each entity class to its DAO so AbstractDaoSession methods that take only an entity
        // or a class find the right table.
        registerDao(AdClickBean.class, adClickBeanDao);
        registerDao(BookSourceBean.class, bookSourceBeanDao);
        registerDao(BookInfoBean.class, bookInfoBeanDao);
        registerDao(BookShelfBean.class, bookShelfBeanDao);
        registerDao(BookChapterBean.class, bookChapterBeanDao);
    }

    public AdClickBeanDao getAdClickBeanDao() {
        return adClickBeanDao;
    }

    public BookSourceBeanDao getBookSourceBeanDao() {
        return bookSourceBeanDao;
    }

    public BookInfoBeanDao getBookInfoBeanDao() {
        return bookInfoBeanDao;
    }

    public BookShelfBeanDao getBookShelfBeanDao() {
        return bookShelfBeanDao;
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }
}
