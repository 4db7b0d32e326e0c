/*
 * Binds a list of GetNearRecuitMent entries to list rows, filling logo and notice images, name,
 * title, goods, elapsed time and distance, and opens RecruitmentDetails on a click. When
 * App.isKuanJia and App.isRedPackback are both true, the constructor starts a timer that ticks
 * once a second on HelperMainActivity's UI thread. Each tick rewrites the countdown text of rows
 * that getView registered in four parallel lists: txs, ims, times and getNearRecuitMentListCope,
 * which share one index. When a countdown expires, the tick loads the red-packet image and marks
 * the entry red in both the copy list and the main list. Those lists are only ever appended to, so
 * the timer has nothing to update until getView has registered a row.
 */
package com.caltevex.comehelpme.ui.home.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.entity.GetNearRecuitMent;
import com.caltevex.comehelpme.ui.home.adapter.NearClockData;
import com.caltevex.comehelpme.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.ViewHolder;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HelPerMainListAdapter extends BaseAdapter {
    private TextView mTextNum;
    private Context context;
    /**
     * When true, the elapsed-time text is hidden in every row.
     */
    private Boolean falg;
    private List<GetNearRecuitMent> getNearRecuitMentList;
    /**
     * Entries with a running countdown, kept in step with times, txs and ims, so index i names the
     * same row in all four lists.
     */
    private List<GetNearRecuitMent> getNearRecuitMentListCope = new ArrayList<>();
    private final RequestOptions options;
    private final RequestOptions options2;
    /**
     * Absolute grant times in epoch milliseconds, parsed from getRedPacketGrant.
     */
    List<Long> times = new ArrayList<>();
    List<TextView> txs = new ArrayList<>();
    List<ImageView> ims = new ArrayList<>();
    private boolean isSerch;
    private List<NearClockData> nearClockDatas;

    public HelPerMainListAdapter(List<NearClockData> nearClockDatas, TextView mTextNum, boolean isSerch, Context context, Boolean falg, List<GetNearRecuitMent> getNearRecuitMentList) {
        this.context = context;
        this.falg = falg;
        this.isSerch = isSerch;
        this.mTextNum = mTextNum;
        this.getNearRecuitMentList = getNearRecuitMentList;
        this.nearClockDatas = nearClockDatas;
        // The logo uses the shop placeholder and the notice image uses the rectangle placeholder;
        // both cache all data on disk.
        this.options = new RequestOptions().placeholder(R.drawable.default_shop).diskCacheStrategy(DiskCacheStrategy.ALL);
        this.options2 = new RequestOptions().placeholder(R.drawable.default_rectangle).diskCacheStrategy(DiskCacheStrategy.ALL);
        // The timer is created only when both flags are set; otherwise the timer field stays null.
        if (App.isKuanJia && App.isRedPackback) {
            // Refreshes the red packet countdowns once a second
            TimerTask task = new TimerTask() {
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the text and image updates are
                    // posted to the activity's UI thread.
                    HelperMainActivity.getInstance().runOnUiThread(new Runnable() {
                        public void run() {
                            if (txs.size() != 0) {
                                for (int i = 0; i < txs.size(); i++) {
                                    // The remaining time is recomputed from the stored grant time
                                    // on every tick, so a missed tick does not make the countdown
                                    // drift.
                                    txs.get(i).setText(getDate(times.get(i) - System.currentTimeMillis()));
                                    // On the first tick where the remaining time is zero or below,
                                    // the red-packet image is loaded and the matching list item is
                                    // marked red.
                                    if (times.get(i) - System.currentTimeMillis() <= 0 && !getNearRecuitMentListCope.get(i).isRed()) {
                                        getNearRecuitMentListCope.get(i).setRed(true);
                                        new clsDataBase().funLoadImage(HelperMainActivity.getInstance(), ims.get(i),
                                                HelperMainActivity.getInstance().mUIHandler, "", "",
                                                getNearRecuitMentListCope.get(i).getHB_type(), getNearRecuitMentListCope.get(i).getHB_id());
                                        // Positions in the copy list do not match positions in the
                                        // main list, so the main entry is found by comparing ids.
                                        for (int j = 0; j < getNearRecuitMentList.size(); j++) {
                                            if (getNearRecuitMentList.get(j).getId() == getNearRecuitMentListCope.get(i).getId()) {
                                                getNearRecuitMentList.get(j).setRed(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            };
            // A daemon timer whose first run comes after 1 s and which then repeats every 1 s.
            this.timer = new Timer(true);
            this.timer.schedule(task, 1000, 1000);
        }
    }

    public int getCount() {
        return this.getNearRecuitMentList.size();
    }

    /**
     * Returns the boxed position, not the entry; use getList() to reach the entries.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(final int position) {
        return (long) position;
    }

    /**
     * Inflates a new row on every call and ignores convertView. It reads nearClockDatas at the
     * same position, so that list needs at least as many entries as getNearRecuitMentList.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        NearClockData data = this.nearClockDatas.get(position);
        final GetNearRecuitMent getNearRecuitMent = this.getNearRecuitMentList.get(position);
        convertView = View.inflate(this.context, R.layout.activity_helper_main_list_adapter, null);
        // Every bind overwrites the shared counter view, so it shows the search count of the last
        // row bound.
        this.mTextNum.setText(getNearRecuitMent.getSearchnum() + "");
        LinearLayout mLayoutBorder = (LinearLayout) ViewHolder.get(convertView, R.id.layout_border_proxy);
        // The top border is hidden only on the first row.
        if (position == 0) {
            mLayoutBorder.setVisibility(View.GONE);
        }
        LinearLayout mLayoutBotom = (LinearLayout) ViewHolder.get(convertView, R.id.layout_botom_border_proxy);
        // The bottom border is shown only on the last row.
        if (position == getCount() - 1) {
            mLayoutBotom.setVisibility(View.VISIBLE);
        }
        TextView mTextTimeClock = (TextView) ViewHolder.get(convertView, R.id.txt_near_shop_time);
        ImageView mImageLogo = (ImageView) ViewHolder.get(convertView, R.id.img_helper_main_logo);
        ImageView mImageNotice = (ImageView) ViewHolder.get(convertView, R.id.img_helper_main_notice);
        ImageView mImageHb = (ImageView) ViewHolder.get(convertView, R.id.img_hongbao);
        TextView mTextName = (TextView) ViewHolder.get(convertView, R.id.txt_helper_main_name);
        TextView mTextTitle = (TextView) ViewHolder.get(convertView, R.id.txt_helper_main_title);
        TextView mTextTime = (TextView) ViewHolder.get(convertView, R.id.txt_helper_main_time);
        TextView mTextClassify = (TextView) ViewHolder.get(convertView, R.id.txt_helper_main_classify);
        TextView mTextDistance = (TextView) convertView.findViewById(R.id.txt_helper_main_distance);
        Glide.with(this.context).load(getNearRecuitMent.getLogo()).apply(this.options).into(mImageLogo);
        Glide.with(this.context).load(getNearRecuitMent.getImg()).apply(this.options2).into(mImageNotice);
        // The width is the screen width minus 20dp and the height is 3/5 of the screen width minus
        // 10dp; for example, with screenW 1080 and density 3 this gives 1020 by 618.
        mImageNotice.setLayoutParams(new FrameLayout.LayoutParams(App.screenW - CommonUtils.dip2px(this.context, 20.0f), ((App.screenW * 3) / 5) - CommonUtils.dip2px(this.context, 10.0f)));
        mTextName.setText(getNearRecuitMent.getName());
        mTextTitle.setText(getNearRecuitMent.getTitle());
        mTextClassify.setText("商品 " + getNearRecuitMent.getGoods());
        long elapsed = System.currentTimeMillis() - getNearRecuitMent.getCreatetime();
        mTextTime.setText(DateFormat.formatDuring(elapsed) + ",发布了新的兼职");
        double distance = getNearRecuitMent.getDistance();
        // Below 1000 the distance is truncated to whole metres, so 742.9 shows as "742米"; 2500 is
        // passed as 2.5 to getDouble and followed by "公里".
        if (distance < 1000.0d) {
            mTextDistance.setText(((int) distance) + "米  ");
        } else {
            mTextDistance.setText(CommonUtils.getDouble(Double.valueOf(distance / 1000.0d)) + "公里");
        }
        if (this.falg.booleanValue()) {
            mTextTime.setVisibility(View.GONE);
        } else {
            mTextTime.setVisibility(View.VISIBLE);
        }
        // The red flag is reset on each bind and set again below only for a packet already
        // granted. The click listener reads the flag at click time, so later timer updates reach
        // the extras.
        this.getNearRecuitMentList.get(position).setRed(false);
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HelPerMainListAdapter.this.context.startActivity(new Intent(HelPerMainListAdapter.this.context, RecruitmentDetails.class).putExtra("isred", HelPerMainListAdapter.this.getNearRecuitMentList.get(position).isRed()).putExtra("recruitmentId", HelPerMainListAdapter.this.getNearRecuitMentList.get(position).getId()).putExtra("isSerch", HelPerMainListAdapter.this.isSerch).putExtra("shopid", HelPerMainListAdapter.this.getNearRecuitMentList.get(position).getShopid()));
            }
        });
        try {
            // The block runs only with both app flags true and both strings non-null. A grant
            // string that is not numeric makes Long.valueOf throw, which the catch absorbs,
            // leaving the row with no countdown.
            if (!(!App.isKuanJia || getNearRecuitMent.getRedPacketGrant() == null || getNearRecuitMent.getIsRedPacket() == null || !App.isRedPackback)) {
                long redPacketGrant = Long.valueOf(getNearRecuitMent.getRedPacketGrant().trim()).longValue();
                long remaining = redPacketGrant - System.currentTimeMillis();
                // A packet already granted shows its image at once and marks the entry red, with
                // no countdown.
                if (getNearRecuitMent.getIsRedPacket().trim().equals("1") && remaining <= 0) {
                    new clsDataBase().funLoadImage(HelperMainActivity.getInstance(), mImageHb,
                            HelperMainActivity.getInstance().mUIHandler, "", "", getNearRecuitMent.getHB_type(), getNearRecuitMent.getHB_id());
                    this.getNearRecuitMentList.get(position).setRed(true);
                }
                if (getNearRecuitMent.getIsRedPacket().trim().equals("1")) {
                    LogTool.d("00000" + System.currentTimeMillis());
                }
                // Only rows whose packet is still in the future go on to register with the timer.
                if (remaining <= 0 || !getNearRecuitMent.getIsRedPacket().trim().equals("1")) {
                    return convertView;
                }
                mTextTimeClock.setVisibility(View.VISIBLE);
                mTextTimeClock.setTag(Integer.valueOf(position));
                // All four lists are appended to in the same order to keep the shared index
                // aligned. Binding the same position again appends another set, each pointing at
                // that row's own views.
                this.txs.add(mTextTimeClock);
                this.ims.add(mImageHb);
                this.getNearRecuitMentListCope.add(getNearRecuitMent);
                this.times.add(Long.valueOf(redPacketGrant));
                mTextTimeClock.setText(getDate(remaining));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Empties the list passed to the constructor; nearClockDatas and the countdown lists are left
     * untouched.
     */
    public void clear() {
        this.getNearRecuitMentList.clear();
    }

    /**
     * Appends the new entries and updates isSerch, which the click listeners read when clicked.
     */
    public void addMore(List<GetNearRecuitMent> newList, boolean isSerch) {
        this.isSerch = isSerch;
        for (GetNearRecuitMent getNearRecuitMent : newList) {
            this.getNearRecuitMentList.add(getNearRecuitMent);
        }
    }

    public List<GetNearRecuitMent> getList() {
        return this.getNearRecuitMentList;
    }

    public Timer timer;

    /**
     * Splits the milliseconds into days, hours, minutes and seconds by division and modulo. For
     * example, 90061000 gives day 1, hour 25 % 24 = 1, minute 1501 % 60 = 1 and second 90061 % 60
     * = 1, which yields "1天1小时1分1秒".
     */
    public String getDate(long millisSeconds) {
        long diff = millisSeconds;
        long second = (diff / 1000) % 60;
        long minute = (diff / 60000) % 60;
        long hour = (diff / 3600000) % 24;
        long day = diff / 86400000;
        // The string round trip through parseInt narrows each long part to an int.
        int days = Integer.parseInt(day + "");
        int minuts = Integer.parseInt(minute + "");
        int hours = Integer.parseInt(hour + "");
        int secondes = Integer.parseInt(second + "");
        return "红包倒计时：" + days + "天" + hours + "小时" + minuts + "分" + secondes + "秒";
    }
}
