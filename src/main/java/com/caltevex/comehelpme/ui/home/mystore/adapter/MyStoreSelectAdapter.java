/*
 * Renders one row per SKU attribute, each holding a single-choice checkbox group of that
 * attribute's values, and builds the chosen values into a comma-separated SKU string. Keys and
 * values arrive as "id=label" strings: the labels are shown, and the ids are joined into
 * "keyId=valueId" tokens kept per row in list. Each row's current choice is recorded in map. Once
 * every row has a choice, the SKU string goes to the owner screen given to the constructor;
 * clearing a row disables that owner's confirm button and nulls its stored SKU result. Each
 * constructor stores exactly one owner reference, and the other owner fields stay null.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.SingleSelectCheckBoxs;
import com.caltevex.comehelpme.entity.GetSkuValues;
import com.caltevex.comehelpme.ui.center.CollectionActivity;
import com.caltevex.comehelpme.ui.home.FindMyLoveActivity;
import com.caltevex.comehelpme.ui.home.fragment.FindMyLoveFragment;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfGoods;
import com.caltevex.comehelpme.ui.home.serchpage.BusinessActivity;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.ui.home.task.FindMoreActivity;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 规格选择的适配器
 */
public class MyStoreSelectAdapter extends BaseAdapter implements SingleSelectCheckBoxs.OnSelectListener {
    private boolean isGoods;
    private Context context;
    private List<GetSkuValues> getSkuValuesList;

    /**
     * Maps a row position to the token chosen in that row. A row has no entry until something is
     * chosen and loses it when deselected, so map.size() equal to getCount() means every attribute
     * has a choice.
     */
    private Map<Integer, String> map = new HashMap<>();

    private Map<Integer, Map<Integer, Boolean>> defaultSku;
    /**
     * Holds the candidate tokens of each row in option order. onSelect reads list.get(positions),
     * so each row's tokens are stored at that row's own position.
     */
    private List<List<String>> list = new ArrayList<>();

    /**
     * Rebuilt from scratch on each selection, so tokens from earlier selections are never appended
     * twice.
     */
    private StringBuffer sb = new StringBuffer();
    private boolean isTask;

    private CollectionActivity myCollectionDetail;
    private MyStoreSelfDetail myStoreSelfDetail;
    private MyStoreSelfGoods myStoreSelfGoods;
    //我的爱好
    private FindMyLoveFragment findMylovefragmet;
    private BusinessActivity Bussi;
    /**
     * Any nonzero value sends results to the collection screen ahead of every other owner; left at
     * 0 by every constructor except the collection one.
     */
    private int isColl = 0;
    /**
     * Only the value 1 routes results to the business screen; with any other value that screen is
     * never called.
     */
    private int bussiness;

    private MainGoodsSearch mainGoodsSearch;
    private FindMyLoveActivity findMyActivity;
    private FindMoreActivity findMoreActivity;

//  收藏
    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean isTask, CollectionActivity activity, int isColl) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        myCollectionDetail = activity;
        this.isColl = isColl;

    }

    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean isTask, FindMyLoveActivity sInstance) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        findMyActivity = sInstance;

    }

    //    我的爱好
    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean isTask, FindMyLoveFragment activity) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        findMylovefragmet = activity;

    }

    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean isTask, MyStoreSelfDetail activity) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        myStoreSelfDetail = activity;

    }

    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean isTask, MyStoreSelfGoods activity) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        myStoreSelfGoods = activity;
    }

    /**
     * businessType is stored in bussiness; it must be 1 for this BusinessActivity to receive
     * results or button updates.
     */
    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean isTask,
                                BusinessActivity activity, int businessType) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        Bussi = activity;
        bussiness = businessType;

    }

    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean isTask, MainGoodsSearch activity) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        mainGoodsSearch = activity;
    }

    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean isTask, FindMoreActivity sInstance) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        findMoreActivity = sInstance;
    }

    @Override
    public int getCount() {
        return getSkuValuesList.size();
    }

    @Override
    public Object getItem(int position) {
        return getSkuValuesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {
        // Rows are inflated fresh on every call; selections survive rebinding only because map and
        // list are fields keyed by row position.
        View view = View.inflate(context, R.layout.parameter_select_item, null);
        TextView mTextName = ViewHolder.get(view, R.id.param_name);
        final SingleSelectCheckBoxs mRadioGroup = ViewHolder.get(view, R.id.param_select_radiogroup);
        Map<Integer, String> mColorData = new HashMap<>();
        final GetSkuValues getSkuValues = getSkuValuesList.get(positions);
        // Index of the first "=" in the key. For the key "3=Color", the label "Color" is shown and
        // "3" is the key id.
        final int keyindex = getSkuValues.getKey().indexOf("=");
        mTextName.setText(getSkuValues.getKey().substring(keyindex + 1));
        List<String> itemList = new ArrayList<>();
        for (int i = 0; i < getSkuValues.getValues().size(); i++) {
            int valueindex = getSkuValues.getValues().get(i).indexOf("=");
            // For the key "3=Color" and the value "12=Red", the token "3=12" goes into itemList
            // and the label "Red" goes into mColorData, both at index i. parseInt drops leading
            // zeros from the key id, so "03" becomes 3.
            itemList.add(Integer.parseInt(getSkuValues.getKey().substring(0, keyindex)) + "=" + getSkuValues.getValues().get(i).substring(0, valueindex));
            mColorData.put(i, getSkuValues.getValues().get(i).substring(valueindex + 1));
        }
        // Pads with nulls so that set() below cannot go out of bounds when rows are bound out of
        // order; binding position 2 first on an empty list adds three nulls.
        while (list.size() <= positions) {
            list.add(null);
        }
        list.set(positions, itemList);
        // Labels are keyed by the same index i as the tokens in itemList, so the index the group
        // reports in onSelect picks the matching token.
        mRadioGroup.setData(mColorData);
        mRadioGroup.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // -1 is handled as clearing this row's choice (else branch); any other index is a
                // choice.
                if (position != -1) {
                    // Replaces any earlier choice for this row, so each row contributes at most
                    // one token.
                    map.put(positions, list.get(positions).get(position));
                    sb = new StringBuffer();

                    for (Map.Entry<Integer, String> entry : map.entrySet()) {
                        LogTool.i("entry:" + entry.getValue());
                    }

                    // Reads keys 0 to size-1 in order, so tokens follow row order. For example,
                    // map {0:"3=12", 1:"5=7"} gives "3=12,5=7,".
                    for (int i = 0; i < map.size(); i++) {
                        sb.append(map.get(i) + ",");
                    }
                    LogTool.i("textsb::" + sb.toString());

                    // Drops the trailing comma, so "3=12,5=7," becomes "3=12,5=7". The map holds
                    // at least the entry put above, so sb is never empty here.
                    String s = sb.toString().substring(0, sb.length() - 1);

                    LogTool.i("texts::" + s);
                    // A partial selection only updates map; the lookup runs once every row has a
                    // choice.
                    if (map.size() == getCount()) {
                        // This order decides the owner: collection, then business type 1,
                        // fragment, FindMyLoveActivity, FindMoreActivity, search before self
                        // detail, and self goods last. The deselect branch below must keep the
                        // same order.
                        if (isColl != 0) {
                            myCollectionDetail.getGoodsInfoBySku(s);
                        } else if (bussiness == 1) {
                            Bussi.getGoodsInfoBySku(s);
                        } else if (findMylovefragmet != null) {
                            findMylovefragmet.getGoodsInfoBySku(s);
                        } else if (findMyActivity != null) {
                            findMyActivity.getGoodsInfoBySku(s);
                        } else if (findMoreActivity != null) {
                            findMoreActivity.getGoodsInfoBySku(s);
                        } else if (myStoreSelfDetail != null || mainGoodsSearch != null) {
                            if (mainGoodsSearch != null) {
                                mainGoodsSearch.getGoodsInfoBySku(s);
                            } else {
                                myStoreSelfDetail.getGoodsInfoBySku(s);
                            }
                        } else {
                            myStoreSelfGoods.getGoodsInfoBySku(s);
                        }
                    }
                } else {
                    // Removing the row drops map.size() below getCount(), so the next full
                    // selection triggers a new lookup. Until then, the owner's confirm button is
                    // disabled, given the gray background and its stored SKU result is nulled.
                    map.remove(positions);
                    if (isColl != 0) {
                        myCollectionDetail.mTextSure.setEnabled(false);
                        myCollectionDetail.mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        myCollectionDetail.getGoodsInfoBySku = null;
                    } else if (bussiness == 1) {
                        Bussi.mTextSure.setEnabled(false);
                        Bussi.mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        Bussi.getGoodsInfoBySku = null;
                    } else if (findMylovefragmet != null) {
                        findMylovefragmet.mTextSure.setEnabled(false);
                        findMylovefragmet.mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        findMylovefragmet.getGoodsInfoBySku = null;
                    } else if (findMyActivity != null) {
                        findMyActivity.mTextSure.setEnabled(false);
                        findMyActivity.mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        findMyActivity.getGoodsInfoBySku = null;
                    } else if (findMoreActivity != null) {
                        findMoreActivity.mTextSure.setEnabled(false);
                        findMoreActivity.mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        findMoreActivity.getGoodsInfoBySku = null;
                    } else if (myStoreSelfDetail != null || mainGoodsSearch != null) {

                        if (mainGoodsSearch != null) {
                            mainGoodsSearch.mTextSure.setEnabled(false);
                            mainGoodsSearch.mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                            mainGoodsSearch.getGoodsInfoBySku = null;
                        } else {
                            myStoreSelfDetail.mTextSure.setEnabled(false);
                            myStoreSelfDetail.mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                            myStoreSelfDetail.getGoodsInfoBySku = null;
                        }
                    } else {
                        myStoreSelfGoods.mTextSure.setEnabled(false);
                        myStoreSelfGoods.mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        myStoreSelfGoods.getGoodsInfoBySku = null;
                    }
                }
            }

        });

        return view;
    }

    /**
     * Left empty; selections are handled by the per-row listeners set in getView.
     */
    @Override
    public void onSelect(int position) {

    }
}
