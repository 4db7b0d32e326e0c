/*
 * Shows a filter screen that lists the subcategories of a nearby-shop category in an expandable
 * grid and hands the chosen subcategory ids back to NearShop. onCreate turns each SubClassify into
 * a FilterGridData row for the grid adapter. notifyText, reachable through the static getInstance
 * handle, recomputes num and supid from the rows' checked flags. The submit click then reads that
 * shared state, calls NearShop.filtData and closes the screen.
 */
package com.caltevex.comehelpme.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.FilterGridData;
import com.caltevex.comehelpme.entity.GetNearShopClassify;
import com.caltevex.comehelpme.entity.SubClassify;
import com.caltevex.comehelpme.ui.home.adapter.NearPeopleFilterGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class NearShopFilter extends BaseActivity {
    private ScrollView mScroll;
    private ExpandGridView mGrid;
    private List<FilterGridData> filterGridDataList;
    private int num;
    private GetNearShopClassify getNearShopClassify;
    private int size;
    private TextView mTextSubMit;
    /**
     * Indexed like the grid rows, with 0 left at unchecked positions; stays null until notifyText
     * first runs.
     */
    private int[] supid;
    private static NearShopFilter instance;

    private int classifyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_shop_custom_filter);
        instance = this;

        getNearShopClassify = getIntent().getExtras().getParcelable("data");
        classifyid = getIntent().getExtras().getInt("classifyid");

        mGrid = (ExpandGridView)findViewById(R.id.near_shop_grid_filter);
        mScroll =(ScrollView)findViewById(R.id.scroll_shop_filter);
        mTextSubMit = (TextView)findViewById(R.id.txt_near_shop_filter_down);

        filterGridDataList =new ArrayList<FilterGridData>();
        size = getNearShopClassify.getSubClassify().size();
        for (int i=0; i<size;i++){
            SubClassify subClassify = getNearShopClassify.getSubClassify().get(i);
            FilterGridData filterGridData = new FilterGridData();
            filterGridData.setValues(subClassify.getName());
            filterGridData.setSupid(subClassify.getId());
            // Flags the first item of the final three-column row, the point where at most three
            // items remain: with 7 items only i=6 qualifies (7-6=1), and with 6 items only i=3
            // (6-3=3).
            if((i%3)==0 && ((size-i)==1 || (size-i)==2 || (size-i)==3)){
                filterGridData.setLastColums(true);
            }
            filterGridDataList.add(filterGridData);
        }

        mGrid.setAdapter(new NearPeopleFilterGridAdapter(this,filterGridDataList,1));
        // Limits the scrolling grid area to one third of App.screenH.
        mScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenH/3));
        mTextSubMit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, the category id goes out as an empty string, and supid is
                // still passed.
                if (num==0) {
                    NearShop.getInstance().filtData("", supid);
                } else {
                    NearShop.getInstance().filtData(classifyid +"", supid);
                }
                finish();
            }
        });
    }

    public static NearShopFilter getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only while it still points at this activity, so a newer
        // instance's handle is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void notifyText(List<FilterGridData> filterGridDataList){
        // Rebuilt on every call and sized to the whole list, so each id stays at its row position.
        supid =new int[filterGridDataList.size()];
        num = 0;
        for (int i = 0; i < filterGridDataList.size(); i++) {
            if (filterGridDataList.get(i).isChecked()) {
                num++;
                supid[i]=filterGridDataList.get(i).getSupid();
            }
        }
        if (num==0){
            mTextSubMit.setText("查看全部");
        }else {
            // For example, two checked rows put (2) in the label.
            mTextSubMit.setText("确认选择(" + num + ")");
        }
    }

}
