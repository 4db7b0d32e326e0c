/*
 * Plain data holder for a published task. It has the same task and user fields as MyGrabTasks but
 * no grab-record id or grab time, and it adds a GrabUser reference and a tasknum count. No method
 * does more than read or replace one field, and the class is not Parcelable.
 */
package com.caltevex.comehelpme.entity;

public class MyReleaseTask {
    /**
     * 任务id  appTaskInfo
     */
    private int apptaskinfoid;

    /**
     * 用户id     appUser
     */
    private int userid;

    /**
     * 昵称     appUser
     */
    private String nickname;

    /**
     * 头像  appUser
     */
    private String headimg;

    /**
     * 任务分类Id  appTaskInfo
     */
    private int tasktypeid;

    /**
     * 任务名称 appTaskInfo
     */
    private String taskname;

    /**
     * 任务有效期 appTaskInfo
     */
    private long taskvalidtime;

    /**
     * 发布时间 appTaskInfo
     */
    private long publishtime;

    /**
     * 赏金设置 appTaskInfo
     */
    private String moneyrewardset;

    /**
     * 任务状态  appTaskInfo
     */
    private int taskstatus;

    /**
     * 热门任务 appTaskInfo
     */
    private int hot;

    /**
     * A single GrabUser reference, not a list; it stays null until setGrabuser is called.
     */
    private GrabUser grabuser;

    /**
     * tasknum has no doc comment; it is an int defaulting to 0, and nothing here relates it to
     * grabuser.
     */
    private int tasknum;

    public int getTasknum() {
        return tasknum;
    }

    public void setTasknum(int tasknum) {
        this.tasknum = tasknum;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getApptaskinfoid() {
        return apptaskinfoid;
    }

    public void setApptaskinfoid(int apptaskinfoid) {
        this.apptaskinfoid = apptaskinfoid;
    }

    public int getTasktypeid() {
        return tasktypeid;
    }

    public void setTasktypeid(int tasktypeid) {
        this.tasktypeid = tasktypeid;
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

    /**
     * The reward setting is a string, as in MyGrabTasks, so callers must parse it before doing
     * arithmetic.
     */
    public String getMoneyrewardset() {
        return moneyrewardset;
    }

    public void setMoneyrewardset(String moneyrewardset) {
        this.moneyrewardset = moneyrewardset;
    }

    public int getTaskstatus() {
        return taskstatus;
    }

    public void setTaskstatus(int taskstatus) {
        this.taskstatus = taskstatus;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public GrabUser getGrabuser() {
        return grabuser;
    }

    /**
     * Stores the reference given, so later changes to that GrabUser object are visible through
     * getGrabuser.
     */
    public void setGrabuser(GrabUser grabuser) {
        this.grabuser = grabuser;
    }
}
