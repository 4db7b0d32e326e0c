/*
 * Plain data holder for one city record: an int id, a string code, a display name and the province
 * code it belongs to, each with its own getter and setter.
 */
package com.caltevex.comehelpme.entity;

/**
 * 市
 */
public class City {
    private int id;
    private String code;
    private String name;
    /**
     * Refers to the province by its code string rather than by a numeric id.
     */
    private String provincecode;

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

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }
}
