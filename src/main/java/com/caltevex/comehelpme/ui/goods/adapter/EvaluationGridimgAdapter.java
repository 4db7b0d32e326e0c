/*
 * Turns a review's image records into a list of path strings and hands it to
 * EvaluationGridImageAdapter, which does the drawing. paths() is static so it can run inside the
 * super() call, the only code a constructor may run before super.
 */
package com.caltevex.comehelpme.ui.goods.adapter;

import android.content.Context;

import com.caltevex.comehelpme.ui.order.adapter.EvaluationGridImageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评价详情的图片九宫格：每张图片是一条记录，地址在 "imgpath"
 */
public class EvaluationGridimgAdapter extends EvaluationGridImageAdapter {

    public EvaluationGridimgAdapter(Context context, List<Map<String, String>> images) {
        super(context, paths(images));
    }

    private static List<String> paths(List<Map<String, String>> images) {
        List<String> paths = new ArrayList<>();
        if (images != null) {
            for (Map<String, String> map : images) {
                // A null images list gives an empty grid; a record without "imgpath" adds a null
                // path.
                paths.add(map.get("imgpath"));
            }
        }
        return paths;
    }
}
