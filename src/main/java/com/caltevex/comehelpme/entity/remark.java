/*
 * A Serializable pair of strings, a note name and a value, with plain getters and setters and no
 * logic, so it can travel through Java serialization.
 */
package com.caltevex.comehelpme.entity;

import java.io.Serializable;

public class remark implements Serializable {
    private String notename;
    private String value;

    public String getNotename() {
        return notename;
    }

    public String getValue() {
        return value;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
