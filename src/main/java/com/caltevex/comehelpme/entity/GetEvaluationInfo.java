/*
 * Holds one review as a plain object: the reviewer and the reviewed party with their roles and
 * user ids, the goods, order and stock ids, the goods name and image, text, follow-up, replies,
 * times, score and a list of image maps. Unlike Evaluation, it has only getters and setters and
 * does not implement Parcelable, so it cannot be passed through a Parcel as it stands.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;
import java.util.Map;

public class GetEvaluationInfo {
    private String content;//买家评价
    private String additionalreplay;//买家评价追评回复
    /**
     * role and byrole use the same 1-or-2 scheme given in their comments. role belongs to the
     * reviewer (roleuserid) and byrole to the reviewed party (byroleuserid).
     */
    private int role; //1MB  2PB
    /**
     * Each image is a map of string keys to string values rather than a single string, so readers
     * must know which key holds the value they need. The list is null if it was never set.
     */
    private List<Map<String,String>> evaluationimages;

    private String goodsname;//商品名称
    private String goodsimg;//商品图片地址
    private int id;
    private int order_listid;
    private String orderno;//订单编号
    private int goodsid;
    private int inventoryid;//库存id
    private int byrole; //1MB  2PB,被评价人
    private int byroleuserid; //被评价人的userid
    private String name;//用户名
    /**
     * Commented as a level; it is stored and returned as a plain int with no range check.
     */
    private int latitude;//级别
    /**
     * score is also an unchecked int; nothing here limits it to a range.
     */
    private int score;//平分

    private String suppcontent;
    /**
     * supptime and createtime are longs, so a value that was never set reads as 0.
     */
    private long supptime;
    private long createtime;
    private String replay;
    /**
     * Pairs with role; together they identify who wrote the review.
     */
    private int roleuserid;//评价人的userid

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsimg() {
        return goodsimg;
    }

    public void setGoodsimg(String goodsimg) {
        this.goodsimg = goodsimg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder_listid() {
        return order_listid;
    }

    public void setOrder_listid(int order_listid) {
        this.order_listid = order_listid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getInventoryid() {
        return inventoryid;
    }

    public void setInventoryid(int inventoryid) {
        this.inventoryid = inventoryid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getByrole() {
        return byrole;
    }

    public void setByrole(int byrole) {
        this.byrole = byrole;
    }

    public int getRoleuserid() {
        return roleuserid;
    }

    public void setRoleuserid(int roleuserid) {
        this.roleuserid = roleuserid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSuppcontent() {
        return suppcontent;
    }

    public void setSuppcontent(String suppcontent) {
        this.suppcontent = suppcontent;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getSupptime() {
        return supptime;
    }

    public void setSupptime(long supptime) {
        this.supptime = supptime;
    }

    public String getAdditionalreplay() {
        return additionalreplay;
    }

    public void setAdditionalreplay(String additionalreplay) {
        this.additionalreplay = additionalreplay;
    }

    public int getByroleuserid() {
        return byroleuserid;
    }

    public void setByroleuserid(int byroleuserid) {
        this.byroleuserid = byroleuserid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<Map<String, String>> getEvaluationimages() {
        return evaluationimages;
    }

    public void setEvaluationimages(List<Map<String, String>> evaluationimages) {
        this.evaluationimages = evaluationimages;
    }
}
