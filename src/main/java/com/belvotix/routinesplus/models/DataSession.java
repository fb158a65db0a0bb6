package com.belvotix.routinesplus.models;

import java.util.Map;

import org.a.a.a_2;
import org.a.a.c_2;

/**
 * Owns one DAO per entity, each with a cloned identity scope.
 */
public class DataSession extends c_2 {
    private final org.a.a.c.a taskIdentityScope;
    private final org.a.a.c.a routineIdentityScope;
    private final TaskDao taskDao;
    private final RoutineDao routineDao;

    public DataSession(org.a.a.a.a db, org.a.a.b.d type, Map<Class<? extends a_2<?, ?>>, org.a.a.c.a> identityScopeMap) {
        super(db);

        // Clones the schema's scope so this session caches entities independently; a DAO missing
        // from the map fails here.
        taskIdentityScope = identityScopeMap.get(TaskDao.class).a();
        taskIdentityScope.a(type);

        routineIdentityScope = identityScopeMap.get(RoutineDao.class).a();
        routineIdentityScope.a(type);

        taskDao = new TaskDao(taskIdentityScope, this);
        routineDao = new RoutineDao(routineIdentityScope, this);

        // Maps entity classes to DAOs so entity-based operations on the session can find the right
        // DAO.
        a(Task.class, taskDao);
        a(Routine.class, routineDao);
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public RoutineDao getRoutineDao() {
        return routineDao;
    }

}
