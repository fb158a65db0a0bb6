/*
 * Builds one unit of work over the database: each DAO gets its own copy of the shared config with
 * an identity scope of the chosen type, and is registered against its entity class so generic
 * session calls reach it.
 */
package com.belvotix.routinesplus.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

public class DataSession extends AbstractDaoSession {
    private final org.greenrobot.greendao.internal.DaoConfig taskDaoConfig;
    private final org.greenrobot.greendao.internal.DaoConfig routineDaoConfig;
    private final TaskDao taskDao;
    private final RoutineDao routineDao;

    public DataSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so the identity scope created next belongs to this session alone rather than to
        // the master's shared config.
        taskDaoConfig = daoConfigMap.get(TaskDao.class).clone();
        taskDaoConfig.initIdentityScope(type);

        routineDaoConfig = daoConfigMap.get(RoutineDao.class).clone();
        routineDaoConfig.initIdentityScope(type);

        taskDao = new TaskDao(taskDaoConfig, this);
        routineDao = new RoutineDao(routineDaoConfig, this);

        registerDao(Task.class, taskDao);
        registerDao(Routine.class, routineDao);
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public RoutineDao getRoutineDao() {
        return routineDao;
    }

}
