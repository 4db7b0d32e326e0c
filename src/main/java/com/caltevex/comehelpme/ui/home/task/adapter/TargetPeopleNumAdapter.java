/*
 * Builds one list row per grab-task user, showing sex badge, age, avatar, nickname, time since the
 * grab, memo, distance and a nested grid of goods images. The mode is fixed by typeFlag. When it
 * is true, tapping a row or a grid item opens TaskCenterSelfGoodsDisplay if getIscloseshop() is 1,
 * and otherwise calls TargetPeopleNumPage.instance.alert(). When it is false, a radio-style
 * checkbox is shown and a tap stores the chosen position in imgTag, then refreshes the list.
 * During that refresh, getView copies the chosen row's grab id and task id into static fields of
 * TargetPeopleNumPage.
 */
package com.caltevex.comehelpme.ui.home.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetGrabTaskUser;
import com.caltevex.comehelpme.ui.home.task.TargetPeopleNumPage;
import com.caltevex.comehelpme.ui.home.task.TaskCenterSelfGoodsDisplay;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ${检选抢单人适配器}
 */
public class TargetPeopleNumAdapter extends BaseAdapter {

    private Context context;

    /**
     * Backing rows read by position. The adapter keeps the caller's list object, so the caller's
     * later changes show after notifyDataSetChanged.
     */
    private List<GetGrabTaskUser> getGrabTaskUserList;
    /**
     * Replaced in every getView call with the current row's grabtaskimages and handed to that
     * row's grid adapter, so it only ever holds the last drawn row's images.
     */
    private List<Map<Object, Object>> imgList = new ArrayList<Map<Object, Object>>();
    private boolean typeFlag;
    /**
     * Starts at 0 and becomes 4 the first time getView runs with typeFlag true. It is passed to
     * the nested grid adapter.
     */
    private int count;
    /**
     * Forwarded unchanged as the "taskNum" extra when a tap opens TaskCenterSelfGoodsDisplay.
     */
    private int taskNum;

    /**
     * Position of the selected row. -1 matches no position, so nothing starts selected, and only
     * the click handlers outside typeFlag mode change it.
     */
    private int imgTag = -1;

    public TargetPeopleNumAdapter(int taskNum,Context context, boolean typeFlag, List<GetGrabTaskUser> getGrabTaskUserList) {

        this.context = context;
        this.typeFlag = typeFlag;
        this.getGrabTaskUserList = getGrabTaskUserList;
        this.taskNum=taskNum;
    }

    @Override
    public int getCount() {
        return getGrabTaskUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return getGrabTaskUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final GetGrabTaskUser getGrabTaskUser = getGrabTaskUserList.get(position);
        imgList = getGrabTaskUser.getGrabtaskimages();

        // A new row is inflated on every call and convertView is not used, so each row's listeners
        // and grid adapter are built fresh for its position.
        View peopleNum_view = LayoutInflater.from(context).inflate(R.layout.target_people_num_lv_item, null);
        final ImageView mSexImage = ViewHolder.get(peopleNum_view, R.id.task_sex);
        ImageView mImageHead = ViewHolder.get(peopleNum_view, R.id.img_grab_head);
        TextView ageText = ViewHolder.get(peopleNum_view, R.id.task_age);

        ageText.setText(DateFormat.getAge(getGrabTaskUser.getBirthday()) + "");
        ageText.setText(DateFormat.getAge(getGrabTaskUser.getBirthday()) + "");

        // Sex code 2 gives the pink woman badge and 0 hides the badge. Any other value, such as 1,
        // falls to the blue man badge.
        if (getGrabTaskUser.getSex() == 2) {
            mSexImage.setBackgroundResource(R.drawable.main_pink_background);
            mSexImage.setImageResource(R.drawable.woman);
        } else if (getGrabTaskUser.getSex() == 0) {
            mSexImage.setVisibility(View.GONE);
        } else {
            mSexImage.setBackgroundResource(R.drawable.main_blue_background);
            mSexImage.setImageResource(R.drawable.man);
        }


        // With an empty or null head image URL nothing is loaded, and the layout's own image
        // stays.
        if (!TextUtils.isEmpty(getGrabTaskUser.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(getGrabTaskUser.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());

        }
        LinearLayout cbLayout = ViewHolder.get(peopleNum_view, R.id.people_num_cb_layout);
        TextView mTextDistance = ViewHolder.get(peopleNum_view, R.id.txt_graber_num);


        TextView txtName = ViewHolder.get(peopleNum_view, R.id.txt_grab_name);
        TextView txtTime = ViewHolder.get(peopleNum_view, R.id.txt_grab_time);
        TextView txtMemo = ViewHolder.get(peopleNum_view, R.id.txt_grab_memo);
        txtName.setText(getGrabTaskUser.getNickname());
        // Milliseconds since the user grabbed the task. For example, a grab 90,000 ms ago passes
        // 90000 to DateFormat.formatDuring.
        long time = System.currentTimeMillis() - getGrabTaskUser.getGradtasktime();
        txtTime.setText(DateFormat.formatDuring(time));

        GridView imgGridView = ViewHolder.get(peopleNum_view, R.id.grid_grabuser_imgs);

        if (typeFlag) {
            imgGridView.setNumColumns(4);
        } else {
            imgGridView.setNumColumns(3);
        }
        txtMemo.setText(getGrabTaskUser.getMemo());

        final int distance = getGrabTaskUser.getDistance();

        // Distance is in metres. 850 shows as "850米", while 2,600 goes through integer division
        // and shows "2公里", dropping the remainder.
        if (distance < 1000) {
            mTextDistance.setText(distance + "米  ");
        } else {
            mTextDistance.setText(distance / 1000 + "公里  ");
        }

        if (typeFlag) {
            cbLayout.setVisibility(View.GONE);
            count = 4; //默认每行显示的数量
        } else {
            cbLayout.setVisibility(View.VISIBLE);
        }
        final ImageView imgCb = ViewHolder.get(peopleNum_view, R.id.people_num_cb);

        // Redrawing the selected row writes its ids into TargetPeopleNumPage's static fields, so
        // after notifyDataSetChanged those fields follow whichever row imgTag names.
        if (imgTag == position) {
            imgCb.setImageResource(R.drawable.radio_checked);
            TargetPeopleNumPage.grabid = getGrabTaskUserList.get(position).getAppgrabtasksid();
            TargetPeopleNumPage.taskGrabId = getGrabTaskUserList.get(position).getApptaskinfoid();
        } else {
            imgCb.setImageResource(R.drawable.radio);
        }

        peopleNum_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In typeFlag mode a tap never selects. With getIscloseshop() equal to 1 it opens
                // TaskCenterSelfGoodsDisplay with the user, task id and taskNum; otherwise the
                // page's alert shows.
                if (typeFlag) {
                    if(getGrabTaskUser.getIscloseshop()==1){

                        context.startActivity(new Intent(context, TaskCenterSelfGoodsDisplay.class)
                                .putExtra("getGrabTaskUser", getGrabTaskUser)
                                .putExtra("taskid",getGrabTaskUser.getApptaskinfoid())
                                .putExtra("taskNum",taskNum));
                    }else{
                        TargetPeopleNumPage.instance.alert();
                    }


                } else {
                    if(getGrabTaskUser.getIscloseshop()==1){
                        // The ids are written at once here. Then imgTag and the refresh move the
                        // checked radio image to this row, and getView writes the same ids again.
                        if (imgCb.getVisibility() == View.VISIBLE) {
                            TargetPeopleNumPage.grabid = getGrabTaskUserList.get(position).getAppgrabtasksid();
                            TargetPeopleNumPage.taskGrabId = getGrabTaskUserList.get(position).getApptaskinfoid();
                        }
                        imgTag = position;
                        TargetPeopleNumAdapter.this.notifyDataSetChanged();
                    }else{
                        TargetPeopleNumPage.instance.alert();
                    }

                }

            }
        });


        LinearLayout imgLayout = ViewHolder.get(peopleNum_view, R.id.layout_grid_grabuser);
        LogTool.i("typeflag" + typeFlag);

        // Like the row tap, this handler only updates the selection outside typeFlag mode and when
        // getIscloseshop() is 1.
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int gridPosition, long id) {


                if (typeFlag) {
                    if(getGrabTaskUser.getIscloseshop()==1){
                        context.startActivity(new Intent(context, TaskCenterSelfGoodsDisplay.class)
                                .putExtra("getGrabTaskUser", getGrabTaskUser)
                                .putExtra("taskid",getGrabTaskUser.getApptaskinfoid())

                                .putExtra("taskNum",taskNum));
                    }else{
                        TargetPeopleNumPage.instance.alert();
                    }

                } else if(getGrabTaskUser.getIscloseshop()==1){
                    if (imgCb.getVisibility() == View.VISIBLE) {
                        TargetPeopleNumPage.grabid = getGrabTaskUserList.get(position).getAppgrabtasksid();
                        TargetPeopleNumPage.taskGrabId = getGrabTaskUserList.get(position).getApptaskinfoid();
                    }
                    imgTag = position;
                    TargetPeopleNumAdapter.this.notifyDataSetChanged();
                }else{
                    TargetPeopleNumPage.instance.alert();
                }
            }
        });

        // The nested grid gets this row's goods, the mode flag, count and the row's images. Its
        // column count was set above to 4 or 3 by mode.
        imgGridView.setAdapter(new GridGrabUserAdapter(getGrabTaskUserList.get(position).getGoods(), typeFlag, context,  count, imgList));

        return peopleNum_view;
    }

}
