/*
 * Pairs one specification key with its list of allowed values; setValues keeps the caller's list
 * itself, so later changes to that list show through getValues.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

/**
 * 商品规格: 名称 + 可选值
 */
public class GetSkuValues {
    private String key;
    private List<String> values;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
