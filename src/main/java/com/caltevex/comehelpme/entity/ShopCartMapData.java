/*
 * Keeps cart selection and quantity state in mutable collections keyed by Integer: one map of
 * Boolean flags, a list of such maps, and two Integer-valued maps. Every collection starts empty.
 * Each getter returns the live collection, so callers change state in place. Each setter replaces
 * a collection outright, and setting null makes the matching getter return null.
 */
package com.caltevex.comehelpme.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 * 全部店铺
 */
public class ShopCartMapData {

    private Map<Integer, Boolean> main = new HashMap<Integer, Boolean>();//用来存放店铺值

    public Map<Integer, Boolean> getMain() {
        return main;
    }

    public void setMain(Map<Integer, Boolean> main) {
        this.main = main;
    }

    /**
     * 购物车
     * 某个店铺的所有商品
     */
    private List<Map<Integer, Boolean>> second = new ArrayList<Map<Integer, Boolean>>();

    public List<Map<Integer, Boolean>> getSecond() {
        return second;
    }

    public void setSecond(List<Map<Integer, Boolean>> second) {
        this.second = second;
    }


    private Map<Integer, Integer> TotalNum = new HashMap<Integer, Integer>();//用于存放布局中，数量的输入框的值


    public Map<Integer, Integer> getTotalNum() {
        return TotalNum;
    }

    public void setTotalNum(Map<Integer, Integer> totalNum) {
        TotalNum = totalNum;
    }


    /**
     * Values are Integer, so only whole numbers fit. Any fractional price must be converted before
     * it is put here.
     */
    private Map<Integer, Integer> TotalPrice = new HashMap<Integer, Integer>();//用于存放总的价钱

    public Map<Integer, Integer> getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(Map<Integer, Integer> totalPrice) {
        TotalPrice = totalPrice;
    }


}
