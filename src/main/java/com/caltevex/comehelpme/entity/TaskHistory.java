/*
 * Holds one task history entry: an int id, a name, two long times and an int status, all read and
 * set through getters and setters with no other logic. Unset numeric fields read 0 and the name
 * reads null.
 */
package com.caltevex.comehelpme.entity;

/* 历史跑腿实体类
 */
public class TaskHistory {
    private int apptaskinfoid;
    private String taskname;
    private long taskvalidtime;
    private long publishtime;
    private int taskstatus;

    public int getApptaskinfoid() {
        return apptaskinfoid;
    }

    public void setApptaskinfoid(int apptaskinfoid) {
        this.apptaskinfoid = apptaskinfoid;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public long getTaskvalidtime() {
        return taskvalidtime;
    }

    public void setTaskvalidtime(long taskvalidtime) {
        this.taskvalidtime = taskvalidtime;
    }

    public long getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(long publishtime) {
        this.publishtime = publishtime;
    }

    public int getTaskstatus() {
        return taskstatus;
    }

    public void setTaskstatus(int taskstatus) {
        this.taskstatus = taskstatus;
    }
}
