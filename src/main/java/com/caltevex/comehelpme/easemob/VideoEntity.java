package com.caltevex.comehelpme.easemob;

/**
 * 名称：VideoEntity
 * 描述：信息实体类
 */
public class VideoEntity {
    /**
     * Fields are public with no accessors; unset ints stay 0 and strings stay null.
     */
    public int ID; // 视频文件ID
    public String title; // 视频标题
    public int duration; // 时长
    public String filePath; // 路径
    public int size; // 大小
}
