/*
 * Holds one record in memory: an int state plus one DataEntity, which carries ints, strings, a
 * long and a list of PersonlistEntity entries. Each class is a mutable bean with an implicit
 * no-argument constructor and one setter and one getter per field; setters store values as given
 * and getters return them unchanged, with no checks, defaults or derived values. Nothing in the
 * file creates or reads these objects, so callers must fill every field they later rely on.
 */
package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import java.util.List;

public class MyEnterty {

    /**
     * Reads 0 until setState is called.
     */
    private int state;
    /**
     * Null until setData; getData returns the same DataEntity instance, so changes made through it
     * are seen by every holder of this object.
     */
    private DataEntity data;

    public void setState(int state) {
        this.state = state;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so a DataEntity can be built and filled without an enclosing MyEnterty; the
     * link exists only after setData.
     */
    public static class DataEntity {

        private int id;
        private String img;
        private String title;
        private int shopid;
        private int quota;
        private int comquota;
        private String linkman;
        private String phone;
        /**
         * Stored as a long with no unit or conversion applied here; whatever number the setter
         * receives is returned as is.
         */
        private long createtime;
        private String content;
        private int factoryid;
        private String logo;
        private String name;
        private String address;
        private String tel;
        private String category;
        private int personcount;
        /**
         * Kept as an int, not a boolean; any value the setter receives, negatives included, is
         * stored unchanged.
         */
        private int isRedPacket;
        private String HB_id;
        private String HB_type;
        /**
         * Null until setPersonlist; there is no empty-list default, so callers iterating it must
         * check for null.
         */
        private List<PersonlistEntity> personlist;

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        public void setComquota(int comquota) {
            this.comquota = comquota;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFactoryid(int factoryid) {
            this.factoryid = factoryid;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setPersoncount(int personcount) {
            this.personcount = personcount;
        }

        public void setIsRedPacket(int isRedPacket) {
            this.isRedPacket = isRedPacket;
        }

        public void setHB_id(String HB_id) {
            this.HB_id = HB_id;
        }

        public void setHB_type(String HB_type) {
            this.HB_type = HB_type;
        }

        /**
         * Keeps the caller's list reference itself, not a copy, so later additions or removals on
         * that list show through getPersonlist.
         */
        public void setPersonlist(List<PersonlistEntity> personlist) {
            this.personlist = personlist;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public int getShopid() {
            return shopid;
        }

        public int getQuota() {
            return quota;
        }

        public int getComquota() {
            return comquota;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getPhone() {
            return phone;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getContent() {
            return content;
        }

        public int getFactoryid() {
            return factoryid;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public String getCategory() {
            return category;
        }

        public int getPersoncount() {
            return personcount;
        }

        public int getIsRedPacket() {
            return isRedPacket;
        }

        public String getHB_id() {
            return HB_id;
        }

        public String getHB_type() {
            return HB_type;
        }

        public List<PersonlistEntity> getPersonlist() {
            return personlist;
        }

        /**
         * Static nested and holding one entry of personlist; its id and createtime are separate
         * from the DataEntity fields of the same names.
         */
        public static class PersonlistEntity {

            private int id;
            private String headimg;
            private String nickname;
            private int sex;
            /**
             * Like DataEntity.createtime, a long returned exactly as set.
             */
            private long createtime;

            public void setId(int id) {
                this.id = id;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public int getId() {
                return id;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getNickname() {
                return nickname;
            }

            public int getSex() {
                return sex;
            }

            public long getCreatetime() {
                return createtime;
            }
        }
    }
}
