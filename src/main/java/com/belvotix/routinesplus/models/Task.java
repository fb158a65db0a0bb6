/*
 * Holds one task row, which belongs to a routine through routineId, plus a checked state kept as
 * an int. getRoutine loads the owning routine on demand through the session attached by the DAO
 * and caches it per routineId; operation is not among the mapped columns.
 */
package com.belvotix.routinesplus.models;

import org.greenrobot.greendao.DaoException;

// * Entity mapped to table "tasks".
public class Task {

    private Long id;
    private String title;
    private long routineId;
    private int checked;
    private int orderInList;
    private Operation operation;

    /**
     * Used to resolve relations
     */
    private transient DataSession daoSession;

    private transient TaskDao taskDao;

    private Routine routine;
    /**
     * The routineId for which routine was last loaded; null until the first getRoutine call.
     */
    private transient Long resolvedRoutineId;

    public Task() {
    }

    public Task(Long id, String title, long routineId, int checked, int orderInList) {
        this.id = id;
        this.title = title;
        this.routineId = routineId;
        this.checked = checked;
        this.orderInList = orderInList;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public long getRoutineId() {
        return routineId;
    }

    public void setRoutineId(long routineId) {
        this.routineId = routineId;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        // Only 1 counts as checked; 0 and any other value read as unchecked.
        return checked == 1 ? true : false;
    }

    public int getOrderInList() {
        return orderInList;
    }

    public void setOrderInList(int orderInList) {
        this.orderInList = orderInList;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Operation getOperation() {
        return operation;
    }

    public Routine getRoutine() {
        long __key = this.routineId;
        // Reloads when routineId has changed since the last load: with routine 5 cached,
        // setRoutineId(7) makes the next call load routine 7.
        if (resolvedRoutineId == null || !resolvedRoutineId.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RoutineDao targetDao = daoSession.getRoutineDao();
            // load returns null when no routines row has that id, and that null is then cached for
            // this routineId.
            Routine routineNew = targetDao.load(__key);
            synchronized (this) {
                routine = routineNew;
                resolvedRoutineId = __key;
            }
        }
        return routine;
    }

    /**
     * Attaches this entity to the given session, or detaches it when the session is null.
     */
    public void attachSession(DataSession session) {
        daoSession = session;
        taskDao = session != null ? daoSession.getTaskDao() : null;
    }

}
