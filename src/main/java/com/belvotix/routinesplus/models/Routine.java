/*
 * Holds one routine row in memory, can be passed between Android components as a Parcelable, and
 * lazily loads its tasks through the session the DAO attaches. The fields id, title, icon and
 * orderInList mirror the table columns; getTasks needs attachSession to have been called first, or
 * it throws.
 */
package com.belvotix.routinesplus.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.greenrobot.greendao.DaoException;

// * Entity mapped to table "routines".
public class Routine implements Parcelable {

    private Long id;
    private String title;
    private int icon;
    private int orderInList;
    /**
     * operation and position are not columns and are not parcelled, so they are lost on reload and
     * on parcelling.
     */
    private Operation operation;
    private int position;

    /**
     * Used to resolve relations
     */
    private transient DataSession daoSession;

    private transient RoutineDao routineDao;

    private List<Task> tasks;

    public Routine() {
    }

    public Routine(Long id, String title, int icon, int orderInList) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.orderInList = orderInList;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the values.
     */
    protected Routine(Parcel in) {
        id = in.readLong();
        title = in.readString();
        icon = in.readInt();
        orderInList = in.readInt();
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

    public int getIcon() {
        return icon;
    }

    public com.amulyakhare.textdrawable.TextDrawable createLetterIcon(int color) {
        // Uses the title's first character as the round icon's letter, so the title must be
        // non-empty.
        return com.amulyakhare.textdrawable.TextDrawable.builder().buildRound(String.valueOf(getTitle().charAt(0)), color);
    }

    public int getOrderInList() {
        return orderInList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOrderInList(int orderInList) {
        this.orderInList = orderInList;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<Task> getTasks() {
        // Loaded once and then kept; later changes to this routine's tasks in the database do not
        // show in the returned list.
        if (tasks == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskDao targetDao = daoSession.getTaskDao();
            List<Task> tasksNew = targetDao.findByRoutineId(id);
            // The query runs outside the lock; if two threads race, only the first list stored is
            // kept, and both return that one.
            synchronized (this) {
                if (tasks == null) {
                    tasks = tasksNew;
                }
            }
        }
        return tasks;
    }

    public static final Creator<Routine> CREATOR = new Creator<Routine>() {
        @Override
        public Routine createFromParcel(Parcel in) {
            return new Routine(in);
        }

        @Override
        public Routine[] newArray(int size) {
            return new Routine[size];
        }
    };

    /**
     * Attaches this entity to the given session, or detaches it when the session is null.
     */
    public void attachSession(DataSession session) {
        daoSession = session;
        // The DAO is taken from the session only when one is given, so passing null detaches
        // without dereferencing it.
        routineDao = session != null ? daoSession.getRoutineDao() : null;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unboxes id, so the routine must have a non-null id before it is parcelled.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(icon);
        dest.writeInt(orderInList);
    }

}
