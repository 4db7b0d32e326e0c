/*
 * Holds the full detail of one recruitment post: ids for the post, a factory and a shop, display
 * and contact text, a province, city and area, quota counts, a red packet flag, a list of
 * PersonList entries, the content and a creation time. Values are only stored and read through
 * getters and setters, with no checks, so keeping fields such as quota and comquota consistent is
 * left to whoever fills the object.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

/**
 * 招聘详情
 */
public class GetRecruitmentInfo {
    private int id;
    /**
     * factoryid and shopid are primitive ints, so an unset id reads 0 and cannot be told apart
     * from a real id of 0.
     */
    private int factoryid;
    private int shopid;
    private String logo;
    private String name;
    private String category;
    private int personcount;
    /**
     * Contact data appears twice, as tel with address and as phone with linkman; this class
     * neither merges the two pairs nor prefers one.
     */
    private String tel;
    private String address;
    /**
     * adressStatu is a String kept exactly as given; its values are not checked here.
     */
    private String adressStatu;
    private String province;
    private String city;
    private String area;
    /**
     * comquota and quota are two independent ints, with no check that one stays within the other.
     */
    private int comquota;
    private int quota;
    /**
     * isRedPacket is an int here but a String in GetNearRecuitMent, so moving a value between the
     * two needs a conversion.
     */
    private int isRedPacket;
    /**
     * personlist stays null until setPersonlist is called, so iterate it only after a null check.
     */
    private List<PersonList> personlist;
    private String content;
    /**
     * createtime is a long whose unit is not fixed by this class.
     */
    private long createtime;
    private String phone;
    private String linkman;
    private String title;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(int factoryid) {
        this.factoryid = factoryid;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getPersoncount() {
        return personcount;
    }

    public void setPersoncount(int personcount) {
        this.personcount = personcount;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdressStatu() {
        return adressStatu;
    }

    public void setAdressStatu(String adressStatu) {
        this.adressStatu = adressStatu;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getComquota() {
        return comquota;
    }

    public void setComquota(int comquota) {
        this.comquota = comquota;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public int getIsRedPacket() {
        return isRedPacket;
    }

    public void setIsRedPacket(int isRedPacket) {
        this.isRedPacket = isRedPacket;
    }

    public List<PersonList> getPersonlist() {
        return personlist;
    }

    public void setPersonlist(List<PersonList> personlist) {
        this.personlist = personlist;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
