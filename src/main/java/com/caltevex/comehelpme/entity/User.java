/*
 * Holds one user record as a plain bean with no logic: identity and account strings, profile text,
 * shop-related values, distance and position values and several int flags, each with a getter and
 * setter. Primitive fields read 0 or 0.0 when never set, while redNm and isactivation are Integer
 * fields and read null instead.
 */
package com.caltevex.comehelpme.entity;

/**
 * 用户: 本人资料、好友 (环信 username/nick/avatar/header/unreadMsgCount) 及附近的人
 */
public class User {
    /**
     * id and the other int fields cannot tell an absent value from a real 0.
     */
    private int id;
    private String account;
    private String phone;
    private String username;
    /**
     * nick and nickname are separate fields, so setting one leaves the other unchanged.
     */
    private String nick;
    private String nickname;
    /**
     * avatar, headimg and header are likewise independent strings, each with its own accessor
     * pair.
     */
    private String avatar;
    private String headimg;
    private String header;
    /**
     * unreadMsgCount is a plain int with no bounds, and nothing here keeps it from going negative.
     */
    private int unreadMsgCount;
    /**
     * hxaccount and hxpasswd are stored as plain strings and returned as they are.
     */
    private String hxaccount;
    private String hxpasswd;
    private String interkey;
    private String sapploginuuid;
    /**
     * sex is an int code, and this class assigns no meaning to its values.
     */
    private int sex;
    /**
     * birthday is kept as a string, so no date parsing or validation happens here.
     */
    private String birthday;
    private String address;
    private String signature;
    private String qrcode;
    private String brackground;
    /**
     * commission is a string, not a number, so callers that compute with it must parse it.
     */
    private String commission;
    /**
     * isAirlines and ishaveshop are int flags, while appmyshopid and iscloseshop are strings, so
     * checks on the shop state mix int and text comparisons.
     */
    private int isAirlines;
    private int ishaveshop;
    private String appmyshopid;
    private String iscloseshop;
    /**
     * goodsid and goodsimg are strings that are set and read independently of the shop fields.
     */
    private String goodsid;
    private String goodsimg;
    private String apps;
    /**
     * distance and shopdistance are doubles, stored without rounding or unit conversion.
     */
    private double distance;
    private double shopdistance;
    /**
     * positiontime is a long, so values past the int range are kept intact.
     */
    private long positiontime;
    /**
     * isrun and isservice default to 0 like the other int flags.
     */
    private int isrun;
    private int isservice;
    /**
     * redNm is an Integer, so getRedNm can return null, and assigning that result to an int
     * unboxes it and throws NullPointerException.
     */
    private Integer redNm;
    /**
     * shareUrl is stored as a plain string with no URL checking.
     */
    private String shareUrl;
    /**
     * isactivation is an Integer with the same null case as redNm, unlike isauth and istip below,
     * which are ints.
     */
    private Integer isactivation;
    private int isauth;
    /**
     * showlabel and label are two independent strings.
     */
    private String showlabel;
    private String label;
    private int istip;

    /**
     * Every accessor below reads or writes its field directly, and none of them copies, validates
     * or derives a value.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getHxaccount() {
        return hxaccount;
    }

    public void setHxaccount(String hxaccount) {
        this.hxaccount = hxaccount;
    }

    public String getHxpasswd() {
        return hxpasswd;
    }

    public void setHxpasswd(String hxpasswd) {
        this.hxpasswd = hxpasswd;
    }

    public String getInterkey() {
        return interkey;
    }

    public void setInterkey(String interkey) {
        this.interkey = interkey;
    }

    public String getSapploginuuid() {
        return sapploginuuid;
    }

    public void setSapploginuuid(String sapploginuuid) {
        this.sapploginuuid = sapploginuuid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getBrackground() {
        return brackground;
    }

    public void setBrackground(String brackground) {
        this.brackground = brackground;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getIsAirlines() {
        return isAirlines;
    }

    public void setIsAirlines(int isAirlines) {
        this.isAirlines = isAirlines;
    }

    public int getIshaveshop() {
        return ishaveshop;
    }

    public void setIshaveshop(int ishaveshop) {
        this.ishaveshop = ishaveshop;
    }

    public String getAppmyshopid() {
        return appmyshopid;
    }

    public void setAppmyshopid(String appmyshopid) {
        this.appmyshopid = appmyshopid;
    }

    public String getIscloseshop() {
        return iscloseshop;
    }

    public void setIscloseshop(String iscloseshop) {
        this.iscloseshop = iscloseshop;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsimg() {
        return goodsimg;
    }

    public void setGoodsimg(String goodsimg) {
        this.goodsimg = goodsimg;
    }

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getShopdistance() {
        return shopdistance;
    }

    public void setShopdistance(double shopdistance) {
        this.shopdistance = shopdistance;
    }

    public long getPositiontime() {
        return positiontime;
    }

    public void setPositiontime(long positiontime) {
        this.positiontime = positiontime;
    }

    public int getIsrun() {
        return isrun;
    }

    public void setIsrun(int isrun) {
        this.isrun = isrun;
    }

    public int getIsservice() {
        return isservice;
    }

    public void setIsservice(int isservice) {
        this.isservice = isservice;
    }

    public Integer getRedNm() {
        return redNm;
    }

    public void setRedNm(Integer redNm) {
        this.redNm = redNm;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Integer getIsactivation() {
        return isactivation;
    }

    public void setIsactivation(Integer isactivation) {
        this.isactivation = isactivation;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public String getShowlabel() {
        return showlabel;
    }

    public void setShowlabel(String showlabel) {
        this.showlabel = showlabel;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIstip() {
        return istip;
    }

    public void setIstip(int istip) {
        this.istip = istip;
    }
}
