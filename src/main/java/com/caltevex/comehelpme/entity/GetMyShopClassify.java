/*
 * Adds a separate subclassify list whose all-lowercase name differs from the inherited subClassify
 * field, so the two lists are set and read independently.
 */
package com.caltevex.comehelpme.entity;

import java.util.List;

/**
 * 店铺分类 (子分类键为 subclassify)
 */
public class GetMyShopClassify extends GetNearShopClassify {
    private List<SubClassify> subclassify;

    public List<SubClassify> getSubclassify() {
        return subclassify;
    }

    public void setSubclassify(List<SubClassify> subclassify) {
        this.subclassify = subclassify;
    }
}
