/*
 * Shows a filter screen for nearby people. It reads a NearPeopleFilterData parcel from the
 * launching intent, or, when none was passed, builds four default filter groups from the string
 * arrays below. The group list then goes to NearPeolpleCustomListAdapter on an ExpandListView.
 * Pressing the submit view returns the filter data object, which holds that same list, to the
 * caller with RESULT_OK and closes the screen.
 */
package com.caltevex.comehelpme.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ExpandListView;
import com.caltevex.comehelpme.entity.FilterGridData;
import com.caltevex.comehelpme.entity.FilterListData;
import com.caltevex.comehelpme.entity.NearPeopleFilterData;
import com.caltevex.comehelpme.ui.home.adapter.NearPeolpleCustomListAdapter;
import com.caltevex.comehelpme.utils.LogTool;

import java.util.ArrayList;
import java.util.List;

public class NearPeopleCustomFilter extends BaseActivity {

    private ExpandListView mListCustom;
    private TextView mTextSubmit;

    private List<FilterListData> filterListDataList;

    private NearPeopleFilterData nearPeopleFilterData;

    private static NearPeopleCustomFilter instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_people_custom_filter);
        // Holds the most recently created screen; getInstance returns null until the first
        // onCreate and again once that screen is destroyed.
        instance = this;
        // May be null when the caller put no "data" extra; that case takes the default-building
        // branch below.
        nearPeopleFilterData = (NearPeopleFilterData) getIntent().getParcelableExtra("data");
        mListCustom = (ExpandListView) findViewById(R.id.near_people_filter_list);
        mTextSubmit = (TextView) findViewById(R.id.txt_near_people_filter_submit);
        mTextSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries the same NearPeopleFilterData whose list was handed to the
                // adapter, so the caller gets that list as it stands when the button is pressed.
                setResult(RESULT_OK, new Intent().putExtra("data", nearPeopleFilterData));
                finish();
            }
        });
        /*
       筛选项（性别，年龄，最近登录时间，人群）
         */

        if (nearPeopleFilterData == null) {
            LogTool.i("null");
            filterListDataList = new ArrayList<>();
            // One pass per group: the index picks the group title and the array that supplies its
            // options, so the branches below must stay in step with the loop bound of 4.
            for (int i = 0; i < 4; i++) {
                FilterListData filterListData = new FilterListData();
                List<FilterGridData> filterGridDatas = new ArrayList<>();
                if (i == 0) {
                    filterListData.setValue("性别");
                    for (int j = 0; j < sex.length; j++) {
                        FilterGridData filterGridData1 = new FilterGridData();
                        filterGridData1.setValues(sex[j]);
                        filterGridData1.setLastColums(true);
                        filterGridDatas.add(filterGridData1);
                    }
                } else if (i == 1) {
                    filterListData.setValue("年龄");
                    for (int j = 0; j < age.length; j++) {
                        FilterGridData filterGridData1 = new FilterGridData();
                        filterGridData1.setValues(age[j]);
                        // For age and login time only options 3 to 5 get setLastColums; with six
                        // entries that is the last three. The sex and crowd groups flag every
                        // option.
                        if (j > 2) {
                            filterGridData1.setLastColums(true);
                        }
                        filterGridDatas.add(filterGridData1);
                    }
                } else if (i == 2) {
                    filterListData.setValue("最近登录时间");
                    for (int j = 0; j < positiontime.length; j++) {
                        FilterGridData filterGridData1 = new FilterGridData();
                        filterGridData1.setValues(positiontime[j]);
                        if (j > 2) {
                            filterGridData1.setLastColums(true);
                        }
                        filterGridDatas.add(filterGridData1);
                    }
                } else if (i == 3) {
                    filterListData.setValue("是否是" + App.CITYHELP);
                    for (int j = 0; j < people.length; j++) {
                        FilterGridData filterGridData1 = new FilterGridData();
                        filterGridData1.setValues(people[j]);
                        filterGridData1.setLastColums(true);
                        filterGridDatas.add(filterGridData1);
                    }
                }

                filterListData.setFilterGridDataList(filterGridDatas);
                filterListDataList.add(filterListData);
                // Runs on each pass and replaces the object, but each new one gets the same
                // growing list, so after the loop it holds all four groups.
                nearPeopleFilterData = new NearPeopleFilterData();
                nearPeopleFilterData.setFilterListDataList(filterListDataList);
            }


        } else {
            // Reuses the list from the incoming parcel instead of building defaults; only in this
            // case is the button label changed.
            filterListDataList = nearPeopleFilterData.getFilterListDataList();
            mTextSubmit.setText("确定");
        }
        mListCustom.setAdapter(new NearPeolpleCustomListAdapter(this, filterListDataList, mTextSubmit));
    }

    /**
     * Field initializers run when the activity object is constructed, before onCreate, so these
     * arrays are filled by the time the default groups are built.
     */
    private String[] sex = {"不限", "男", "女"};
    private String[] age = {"不限", "18-22", "22-26", "26-30", "30-35", "35以上"};
    private String[] positiontime = {"不限", "15分钟", "1小时", "6小时", "1天", "3天"};
    private String[] people = {"不限", "是", "否"};


    @Override
    protected void onDestroy() {
        // Clears the static only if it still points at this screen, so destroying an older screen
        // does not drop a newer screen's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public static NearPeopleCustomFilter getInstance() {
        return instance;
    }
}
