/*
 * Builds one DAO for each entity of a session. Each DAO gets its own copy of the config map that
 * DaoMaster shares, set up with the identity scope the caller picks. Each DAO is then registered
 * under its entity class, so the base session can route entity calls to it.
 */
package de.cb.meinwahresich2.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session, in the form that greenDAO's generator writes.
 */
public class DaoSession extends AbstractDaoSession {

    private final QuizDao quizDao;
    private final ErgebnisDao ergebnisDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the map that DaoMaster hands to
        // every other session it opens.
        DaoConfig quizDaoConfig = daoConfigMap.get(QuizDao.class).clone();
        quizDaoConfig.initIdentityScope(type);
        DaoConfig ergebnisDaoConfig = daoConfigMap.get(ErgebnisDao.class).clone();
        ergebnisDaoConfig.initIdentityScope(type);

        quizDao = new QuizDao(quizDaoConfig, this);
        ergebnisDao = new ErgebnisDao(ergebnisDaoConfig, this);

        registerDao(Quiz.class, quizDao);
        registerDao(Ergebnis.class, ergebnisDao);
    }

    public QuizDao getQuizDao() {
        return quizDao;
    }

    public ErgebnisDao getErgebnisDao() {
        return ergebnisDao;
    }
}
