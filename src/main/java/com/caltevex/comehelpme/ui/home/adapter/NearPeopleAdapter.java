/*
 * Binds a list of User records to list rows, filling each row with nickname, signature, distance,
 * age, sex icon, avatar and a goods or shop thumbnail. Each row gets two click handlers. The
 * thumbnail opens goods details, a store page or a store-settings page, depending on whether the
 * row is the signed-in user, the shop-closed flag and the goods id. The whole row opens the
 * signed-in user's own info, a store page or a profile page. The adapter keeps the caller's list
 * and changes it in place through clear and addMore; neither method calls notifyDataSetChanged, so
 * the list view shows the change only once the caller does.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.customview.RoundRectImageView;
import com.caltevex.comehelpme.entity.GetNearUserInfo;
import com.caltevex.comehelpme.entity.User;
import com.caltevex.comehelpme.ui.center.UserInfoActivity;
import com.caltevex.comehelpme.ui.goods.GoodsDetailsActivity;
import com.caltevex.comehelpme.ui.home.MainActivity;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.comehelpme.utils.DateFormat;
import com.caltevex.comehelpme.utils.DistanceUtils;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.UIUtils;
import com.caltevex.comehelpme.utils.ViewHolder;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;

import java.util.Iterator;
import java.util.List;

public class NearPeopleAdapter extends BaseAdapter {
    private Context context;
    private List<User> users;
    private double distance;
    /**
     * When true, every row's background is replaced with the gray-bordered white drawable;
     * otherwise the layout's own background stays.
     */
    private  boolean isNearPeople = false;

    /**
     * Stores a reference to the caller's list rather than a copy, so clear and addMore modify that
     * same list.
     */
    public NearPeopleAdapter(Context context, List<User> users, boolean isNearPeople) {
        this.context = context;
        this.users = users;
       this.isNearPeople = isNearPeople;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the User, so callers that need the record must
        // index users themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // The convertView argument is ignored and a fresh row is inflated on every call.
            // Because of this, visibility changes made for one user never carry over to another
            // row, and the code only needs to set views that differ from the layout defaults.
            convertView = View.inflate(context, R.layout.near_people_item, null);
            final User user = users.get(position);

           TextView mTextHelpsir = (TextView) ViewHolder.get(convertView, R.id.near_people_helpsir);
           RelativeLayout layoutBackground = (RelativeLayout)ViewHolder.get(convertView,R.id.layout_near_people);
           if(isNearPeople){
               layoutBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_line_gray_bg_white));
           }
            final CircleImageView mImageHead = (CircleImageView) ViewHolder.get(convertView, R.id.near_people_head);
            ImageView mSexImage = (ImageView) ViewHolder.get(convertView, R.id.near_people_sex_img);
            TextView mTextAge = (TextView) ViewHolder.get(convertView, R.id.near_people_age);
            TextView mTextName = (TextView) ViewHolder.get(convertView, R.id.near_people_name);
            TextView mTextContent = (TextView) ViewHolder.get(convertView, R.id.near_people_content);
            TextView mTextService = (TextView) ViewHolder.get(convertView, R.id.near_people_service);
            TextView mTextRun = (TextView) ViewHolder.get(convertView, R.id.near_people_run);
            TextView mTextTime = (TextView) ViewHolder.get(convertView, R.id.near_people_time);
            final RoundRectImageView mRoundRectImageView = (RoundRectImageView) ViewHolder.get(convertView, R.id.iv_near_people_goods);
            // Users with ishaveshop == 1 get no thumbnail. For the others, iscloseshop "1" shows
            // the goods image if there is one, default_square when a goods id exists but has no
            // image, and near_open when there is no goods id. Any other value, including null,
            // shows near_close. For example, iscloseshop "1" with an empty goodsid shows
            // near_open. A null user hides the thumbnail.
            if (user != null && user.getIshaveshop() == 1) {
                mRoundRectImageView.setVisibility(View.GONE);
            }
            else {
                if (user != null) {
                    // The helpsir label appears for every non-null user whose ishaveshop is not 1.
                    mTextHelpsir.setVisibility(View.VISIBLE);
                    if (user.getIscloseshop() != null) {
                        if (user.getIscloseshop().equals("1")) {

                            if (!TextUtils.isEmpty(user.getGoodsid())) {
                                if (!TextUtils.isEmpty(user.getGoodsimg())) {
                                    App.getInstance().getImageLoader().displayImage(user.getGoodsimg(), mRoundRectImageView, UIUtils.getDisplayImageSquare());
                                } else {
                                    mRoundRectImageView.setImageResource(R.drawable.default_square);
                                }
                            } else {
                                mRoundRectImageView.setImageResource(R.drawable.near_open);
                            }
                        } else {
                            mRoundRectImageView.setVisibility(View.VISIBLE);
                            mRoundRectImageView.setImageResource(R.drawable.near_close);
                        }
                    } else {
                        mRoundRectImageView.setVisibility(View.VISIBLE);
                        mRoundRectImageView.setImageResource(R.drawable.near_close);
                    }
                }
                else
                mRoundRectImageView.setVisibility(View.GONE);
            }
            mRoundRectImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For the signed-in user's own row, the settings page opens only when both
                    // App.isKuanJia and App.isHelpVity are set; otherwise the click does nothing.
                    if (PrefUtils.getInstance().getUserId() == user.getId()) {
                        if (App.isKuanJia && App.isHelpVity) {
                            // The same six-element array goes to clsChildThread's cache thread and
                            // to PageActivity under the bundle key sArrPageData.
                            String[] sArrData = {"510", "0", "1", "", "店铺设置", ""};
                            new clsChildThread().funLocalCacheThreadStart(context, MainActivity.getInstance().mUIHandler, App.getInstance(), "", "", sArrData);
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("sArrPageData", sArrData);
                            context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                        }
                    } else {
                        // When there is a goods id, goods details open only if iscloseshop is "1";
                        // any other flag makes the click do nothing.
                        if (!TextUtils.isEmpty(user.getGoodsid())) {
                            if ("1".equals(users.get(position).getIscloseshop())) {
                                GetNearUserInfo getNearUserInfo = new GetNearUserInfo();
                                getNearUserInfo.setId(user.getId());
                                getNearUserInfo.setNickname(user.getNickname());
                                getNearUserInfo.setHxaccount(user.getHxaccount());
                                getNearUserInfo.setHeadimg(user.getHeadimg());
                                if (user.getAppmyshopid() != null) {
                                    // When appmyshopid is not null, it must hold a decimal
                                    // integer, because parseInt throws NumberFormatException
                                    // otherwise.
                                    getNearUserInfo.setAppmyshopid(Integer.parseInt(user.getAppmyshopid()));
                                }
                                Log.i("textuserid", "userid" + users.get(position).getId());
                                int userid=users.get(position).getId();
                                String goodsid=users.get(position).getGoodsid();
                                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "1").putExtra("goodsid",goodsid
                                ).putExtra("isorder", true).putExtra("user", getNearUserInfo).putExtra("userid",userid));
                            }
                        } else {
                            // Without a goods id, a shop-open flag of "1" leads to the store page
                            // for this user and shop id.
                            if(user.getIscloseshop()!=null&&user.getIscloseshop().equals("1")) {
                                context.startActivity(new Intent(context, MyStoreSelfDetail.class).putExtra("userid", user.getId())
                                        .putExtra("appmyshopid", users.get(position).getAppmyshopid()).putExtra("flag",false));
                            }else{
                                // Before any further navigation, the user's shop id is saved in
                                // preferences as the current people-shop id.
                                PrefUtils.getInstance().setPeopleShopid(user.getAppmyshopid());
                                if(PrefUtils.getInstance().getUserId()==user.getId()){
                                    context.startActivity(new Intent(context,UserInfoActivity.class));
                                }else {
                                    if ("1".equals(users.get(position).getIscloseshop())) {
                                        context.startActivity(new Intent(context, PeopleDetailsActivity.class).putExtra("userid", user.getId()).
                                                putExtra("isHaveShop", user.getIshaveshop()).putExtra("hxacount",user.getHxaccount()));
                                    }
                                }

                            }

                        }
                    }

                }
            });
            mTextName.setText(user.getNickname());
            if(user.getSignature()!=null){
                // The signature may carry the HTML entity &hellip;, which is swapped for a real
                // ellipsis character. A null signature reaches setText unchanged.
                mTextContent.setText(user.getSignature().replace("&hellip;","…"));
            }else {
                mTextContent.setText(user.getSignature());
            }
            // The formatted distance is shown in the view named near_people_time.
            String distime = DistanceUtils.setKm(user.getDistance(), 0);
            mTextTime.setText(distime);

            // Only the value 2 reveals the run and service labels; any other value leaves their
            // layout visibility unchanged.
            if (user.getIsrun() == 2) {
                mTextRun.setVisibility(View.VISIBLE);
            }
            if (user.getIsservice() == 2) {
                mTextService.setVisibility(View.VISIBLE);
            }
            int sex = user.getSex();
            // Adding "" turns the int age into a String, because setText(int) would treat the
            // number as a string resource id.
            mTextAge.setText(DateFormat.getAge(user.getBirthday()) + "");
            // Sex 2 gets the pink background and the woman icon, and 0 hides the icon; any other
            // value keeps the layout's default icon.
            if (sex == 2) {
                mSexImage.setBackgroundResource(R.drawable.main_pink_background);
                mSexImage.setImageResource(R.drawable.woman);
            } else if (sex == 0) {
                mSexImage.setVisibility(View.GONE);
            }
            // A null or empty avatar URL uses the bundled default_head image and skips the image
            // loader.
            if(!TextUtils.isEmpty(user.getHeadimg())){
                App.getInstance().getImageLoader().displayImage(user.getHeadimg(),mImageHead,UIUtils.getDisplayImageHead());
            }else {
                mImageHead.setImageResource(R.drawable.default_head);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        GetNearUserInfo getNearUserInfo = new GetNearUserInfo();
                        getNearUserInfo.setId(user.getId());
                        getNearUserInfo.setNickname(user.getNickname());
                        getNearUserInfo.setHxaccount(user.getHxaccount());
                        getNearUserInfo.setHeadimg(user.getHeadimg());
                        // The shop id goes both into the GetNearUserInfo passed to the store page
                        // and into preferences, and only when it is not null.
                        if(user.getAppmyshopid()!=null){
                            getNearUserInfo.setAppmyshopid(Integer.parseInt(user.getAppmyshopid()));
                            PrefUtils.getInstance().setPeopleShopid(user.getAppmyshopid());
                        }
                        String string = "";
                        if (distance < 1000) {
                            string = distance + "米  ";
                        } else {
                            string = distance + "米  ";
                        }
                        // The own row opens UserInfoActivity. For other users, iscloseshop "1"
                        // opens the store page with the GetNearUserInfo, and anything else,
                        // including null, opens PeopleDetailsActivity. "1".equals avoids a null
                        // check.
                        if(PrefUtils.getInstance().getUserId()==user.getId()){
                            context.startActivity(new Intent(context,UserInfoActivity.class));
                        }else {
                            if ("1".equals(user.getIscloseshop())) {
                                context.startActivity(new Intent(context, MyStoreSelfDetail.class).putExtra("userid", user.getId())
                                        .putExtra("appmyshopid", user.getAppmyshopid()).putExtra("flag", false).putExtra("user", getNearUserInfo));
                            } else {
                                context.startActivity(new Intent(context, PeopleDetailsActivity.class).putExtra("userid", user.getId()).
                                        putExtra("isHaveShop", user.getIshaveshop()).putExtra("hxacount", user.getHxaccount()));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            // An exception during binding is only printed, and the partly filled row is still
            // returned. For example, a null user fails at the nickname and yields a row with no
            // click handlers, but the list keeps drawing.
            e.printStackTrace();
        }

        return convertView;
    }
    /**
     * Empties the shared list in place.
     */
    public void clear() {
        users.clear();
    }

    /**
     * For each incoming user, every existing entry with the same id is removed before the new one
     * is appended, so a re-sent user moves to the end with the newer data. For example, [A(1),
     * B(2)] plus [B'(2), C(3)] gives [A, B', C]. Duplicates inside mMore resolve the same way, so
     * the last one wins. Ids are compared through their string forms.
     */
    public void addMore(List<User> mMore) throws Exception {
        for (User user : mMore) {
            if(users.size()!=0){
                // drop any existing entry for the same user before adding the new one
                Iterator<User> iterator = users.iterator();
                while (iterator.hasNext()) {
                    User user1 = iterator.next();
                    if ((""+user.getId()).equals(""+user1.getId())){
                        iterator.remove();
                    }
                }
            }
            users.add(user);
        }
    }
}
