/*
 * Plain data holder for one grabbed task. It combines the grab record, the grabbing user's
 * nickname and avatar, and the task's details. There is no logic: each getter returns one field
 * and each setter overwrites one field. Numeric fields default to 0 and strings to null until set.
 * The tag after each field comment names the record that value belongs to.
 */
package com.caltevex.comehelpme.entity;

/**
 * Implements no interface, so unlike the order and income entities in this package it is not
 * Parcelable.
 */
public class MyGrabTasks {

    /**
     * 我抢的任务id     appGrabTasks
     */
    private int appgrabtasksid;

    /**
     * 用户id       appUser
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
     * 任务信息Id appTaskInfo
     */
    private int apptaskinfoid;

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
     * 抢任务的时间   appGrabTasks
     */
    private long gradtasktime;


    /**
     * gradtasktime, taskvalidtime and publishtime are longs stored as given, with no unit
     * conversion or checks here.
     */
    public long getGradtasktime() {
        return gradtasktime;
    }

    public void setGradtasktime(long gradtasktime) {
        this.gradtasktime = gradtasktime;
    }

    /**
     * appgrabtasksid identifies the grab record and apptaskinfoid the task, per their field
     * comments; the two are independent ints.
     */
    public int getAppgrabtasksid() {
        return appgrabtasksid;
    }

    public void setAppgrabtasksid(int appgrabtasksid) {
        this.appgrabtasksid = appgrabtasksid;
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

    /**
     * No check ties taskvalidtime to publishtime, so callers comparing them must do so themselves.
     */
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
     * moneyrewardset is kept as a string, so any arithmetic on the reward has to parse it first.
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

    /**
     * hot and taskstatus are raw ints with no constants defined here; this class gives no meaning
     * to their values.
     */
    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

}
