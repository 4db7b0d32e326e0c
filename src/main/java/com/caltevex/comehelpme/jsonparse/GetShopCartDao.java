/*
 * Parses the cart item list: once checkResponse accepts the text, fastjson maps each entry of the
 * "data" array to a GetShopCart, otherwise null is returned.
 */
package com.caltevex.comehelpme.jsonparse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.caltevex.comehelpme.entity.GetShopCart;

import java.util.List;

import org.json.JSONObject;

/**
 *  获取购物车商品列表
 */

public class GetShopCartDao extends BaseParse<List<GetShopCart>>{
    @Override
    public List<GetShopCart> parseJSON(String result) throws JSONException {
        List<GetShopCart> getShopCarts = null;
        try {
            if (checkResponse(result)) {
                JSONObject jo = new JSONObject(result);
                final String str = jo.getString("data");

                // For example, "data" holding two objects gives a list of two GetShopCart, in
                // array order.
                getShopCarts = JSON.parseArray(str, GetShopCart.class);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return getShopCarts;

    }
}
