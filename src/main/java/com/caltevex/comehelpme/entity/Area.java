/*
 * A district or county record: a numeric id, its own code, its name and the code of its city. The
 * class has plain getters and setters and checks nothing.
 */
package com.caltevex.comehelpme.entity;

/**
 * 区/县
 */
public class Area {
    /**
     * 0 until set.
     */
    private int id;
    private String code;
    private String name;
    /**
     * Held as text like code. Nothing here checks it against any city.
     */
    private String citycode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }
}
