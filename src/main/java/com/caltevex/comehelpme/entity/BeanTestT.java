/*
 * Home page module data: a state code and a list of modules. Each module carries an id, a type,
 * code, flag, rule and sign values, a title and subtitle with their colours, a jump setting and a
 * list of items. One item class has fields named for goods (price, stock, sales, distance) and for
 * a user (nickname, head image, sex, vip). An item fills whichever fields it has and leaves the
 * rest at 0 or null. All members are plain getters and setters that do no checking or conversion.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

/**
 * 首页模块
 */
public class BeanTestT {
    /**
     * A plain int, 0 when unset; nothing in this class interprets it.
     */
    private int state;
    /**
     * Null until set. getDatas returns this same list, so changes made through it show here.
     */
    private List<CommonEntity> datas;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<CommonEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<CommonEntity> datas) {
        this.datas = datas;
    }

    /**
     * One home page module. It is static, so modules exist without a BeanTestT.
     */
    public static class CommonEntity {
        /**
         * An int like type, flag and rule below, each 0 when unset. Their meanings are decided by
         * the code that reads them.
         */
        private int modelid;
        private int type;
        private String code;
        private int flag;
        private int rule;
        private String title;
        /**
         * Colours are held as text and never parsed here, so a malformed value only fails where
         * some caller parses it.
         */
        private String titlecolor;
        private String subtitle;
        private String subtitlecolor;
        /**
         * Free text, null when unset.
         */
        private String sign;
        /**
         * A String, not a boolean, so callers compare its text.
         */
        private String isjumpmore;
        /**
         * Items of this module, null when unset. getList returns this same list.
         */
        private List<DataEntity> list;

        public int getModelid() {
            return modelid;
        }

        public void setModelid(int modelid) {
            this.modelid = modelid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getRule() {
            return rule;
        }

        public void setRule(int rule) {
            this.rule = rule;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitlecolor() {
            return titlecolor;
        }

        public void setTitlecolor(String titlecolor) {
            this.titlecolor = titlecolor;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSubtitlecolor() {
            return subtitlecolor;
        }

        public void setSubtitlecolor(String subtitlecolor) {
            this.subtitlecolor = subtitlecolor;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getIsjumpmore() {
            return isjumpmore;
        }

        public void setIsjumpmore(String isjumpmore) {
            this.isjumpmore = isjumpmore;
        }

        public List<DataEntity> getList() {
            return list;
        }

        public void setList(List<DataEntity> list) {
            this.list = list;
        }

        /**
         * One item of a module. It is static, so it is created without an enclosing module.
         */
        public static class DataEntity {
            private int id;
            private String name;
            private String img;
            /**
             * Money amounts are doubles. Binary floating point makes 0.1 + 0.2 come out as
             * 0.30000000000000004, so round or format before showing or comparing.
             */
            private double price;
            private double costprice;
            private double realmoney;
            /**
             * Text, null when unset.
             */
            private String classify;
            /**
             * num, salenum and agentnum are ints, 0 when unset.
             */
            private int num;
            private int salenum;
            private int agentnum;
            private int logisticstype;
            /**
             * A double, 0.0 when unset. Nothing here records its unit.
             */
            private double gooddistance;
            private String picture;
            /**
             * The only camel-case field name in this class.
             */
            private int modelCode;
            /**
             * An int, so it holds whole numbers only.
             */
            private int ratio;
            /**
             * Text, like picture and img; null when unset.
             */
            private String background;
            /**
             * userid and appmyshopid are plain ints; 0 can't be told apart from "not set".
             */
            private int userid;
            private int appmyshopid;
            private String nickname;
            private String headimg;
            private int sex;
            /**
             * A plain int; no date conversion happens in this class.
             */
            private int birthday;
            private String label;
            /**
             * An int, 0 when unset.
             */
            private int vip;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getCostprice() {
                return costprice;
            }

            public void setCostprice(double costprice) {
                this.costprice = costprice;
            }

            public double getRealmoney() {
                return realmoney;
            }

            public void setRealmoney(double realmoney) {
                this.realmoney = realmoney;
            }

            public String getClassify() {
                return classify;
            }

            public void setClassify(String classify) {
                this.classify = classify;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getSalenum() {
                return salenum;
            }

            public void setSalenum(int salenum) {
                this.salenum = salenum;
            }

            public int getAgentnum() {
                return agentnum;
            }

            public void setAgentnum(int agentnum) {
                this.agentnum = agentnum;
            }

            public int getLogisticstype() {
                return logisticstype;
            }

            public void setLogisticstype(int logisticstype) {
                this.logisticstype = logisticstype;
            }

            public double getGooddistance() {
                return gooddistance;
            }

            public void setGooddistance(double gooddistance) {
                this.gooddistance = gooddistance;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public int getModelCode() {
                return modelCode;
            }

            public void setModelCode(int modelCode) {
                this.modelCode = modelCode;
            }

            public int getRatio() {
                return ratio;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }

            public String getBackground() {
                return background;
            }

            public void setBackground(String background) {
                this.background = background;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public int getAppmyshopid() {
                return appmyshopid;
            }

            public void setAppmyshopid(int appmyshopid) {
                this.appmyshopid = appmyshopid;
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

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getBirthday() {
                return birthday;
            }

            public void setBirthday(int birthday) {
                this.birthday = birthday;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }
        }
    }
}
