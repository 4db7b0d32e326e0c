/*
 * Binds an array of string rows to a list of people. Each row shows a photo, name, sex-tinted age
 * badge and distance text, plus buttons to chat, open details and pick the person for payment.
 * Rows are read by column index, so every row needs at least seven cells. Only one row can be
 * picked at a time: the picked position and its button view persist across getView calls. Each
 * pick or unpick re-checks the entered amount on the current QuickPayActivity instance to select
 * or clear its buy button. Data can be replaced, cleared or grown by appending rows.
 */
package com.caltevex.comehelpme.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.CircleImageView;
import com.caltevex.comehelpme.ui.friend.ChatActivity;
import com.caltevex.comehelpme.ui.home.PeopleDetailsActivity;
import com.caltevex.comehelpme.ui.home.QuickPayActivity;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class QuickPayAdapter extends BaseAdapter {
    /**
     * Scratch list used only inside addMore to hold the current rows during a merge; a successful
     * merge empties it again.
     */
    private List<String[][]> sArrL = new ArrayList<>();
    /**
     * Row data: column 0 is parsed as an integer id for the details screen, 2 is the name, 3 the
     * age, 4 the sex code, 5 the distance text and 6 the id sent to chat.
     */
    private String[][] sArr910;
    private Context mContext;
    private double distance = 0.00;
    /**
     * Position of the picked row, or -1 when none is picked.
     */
    private int currentPos = -1;
    /**
     * Button of the picked row, kept so that a pick on another row can clear its selected state.
     */
    private View vView;
    private clsHandler Handler;
    /**
     * Passed unchanged to PeopleDetailsActivity as an extra.
     */
    private int isQuickPay;
    /**
     * 构造方法
     * @param context 上下文
     * @param sArr910 数据
     * @param handler handler
     * @param isQuickPay isQuickPay
     */
    public QuickPayAdapter(Context context, String[][] sArr910, clsHandler handler , int isQuickPay) {
        this.mContext = context;
        this.sArr910 = sArr910;
        this.Handler = handler;
        this.isQuickPay = isQuickPay;
    }
    @Override
    public int getCount() {
        // A null array, as left by clear, shows as an empty list.
        return (sArr910 != null ? sArr910.length : 0);
    }

    @Override
    public Object getItem(int position) {
        return (sArr910 != null ? sArr910[position] : 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * listview item 点击事件
     */
    private ListItemBtnClickListener listItemBtnClickListener = null;

    public void setListItemBtnClickListener(ListItemBtnClickListener listItemBtnClickListener) {
        this.listItemBtnClickListener = listItemBtnClickListener;
    }

    public interface ListItemBtnClickListener {
        void onClick(int p, View v, ViewGroup parent);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MyViewHolder myViewHolder;
        // New rows are inflated and tagged with their holder, and recycled rows reuse that tag, so
        // every field below is rewritten on each bind.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.quick_pay_item, null);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
            /*AutoLayout*/
            AutoUtils.autoSize(convertView);
        }else{
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        //加载头像
        clsDataBase clsDateBase = new clsDataBase();
        clsDateBase.funLoadImage(mContext,myViewHolder.mQuick_list_user_photo,Handler.mUIHandler,"","",sArr910[position][1],sArr910[position][0]);

        //加载名字
        myViewHolder.mQuick_list_user_name.setText(sArr910[position][2]);

        //加载性别和年龄
        if("2".equals(sArr910[position][4])){  //女
            // setBounds is required because setCompoundDrawables draws with the bounds it is
            // given. A sex code other than "1" or "2" sets neither icon nor background, so a
            // recycled row keeps the previous row's badge.
            Drawable woman = mContext.getResources().getDrawable(R.drawable.woman);
            Drawable backGroud = mContext.getResources().getDrawable(R.drawable.main_fenred_background);
            woman.setBounds(0 , 0 , woman.getMinimumWidth() , woman.getMinimumHeight());
            myViewHolder.mAge_sex_text.setCompoundDrawables(woman , null , null , null);
            myViewHolder.mAge_sex_text.setBackground(backGroud);
        }else if("1".equals(sArr910[position][4])){  //男
            Drawable backGroud = mContext.getResources().getDrawable(R.drawable.main_blue_background);
            Drawable man = mContext.getResources().getDrawable(R.drawable.man);
            man.setBounds(0 , 0 , man.getMinimumWidth() , man.getMinimumHeight());
            myViewHolder.mAge_sex_text.setCompoundDrawables(man , null , null , null);
            myViewHolder.mAge_sex_text.setBackground(backGroud);
        }
        //加载年龄
        myViewHolder.mAge_sex_text.setText(sArr910[position][3]);
        //加载距离
        String dis = sArr910[position][5];
        myViewHolder.mQuick_list_dis.setText(dis);

        //加载点击事件
        myViewHolder.mQuick_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are reattached on every bind so the captured position matches the row
                // now shown. Activities are started through the QuickPayActivity instance, which
                // must exist when the button is tapped.
                QuickPayActivity.getInstance().startActivity(new Intent(mContext, ChatActivity.class).
                        putExtra("userId", sArr910[position][6]));
            }
        });

        myViewHolder.mQuick_list_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = sArr910[position][0];
                // Column 0 must hold an integer or this throws NumberFormatException; the value
                // goes out as an int extra.
                int userId = Integer.parseInt(s);
               QuickPayActivity.getInstance().startActivity(new Intent(mContext, PeopleDetailsActivity.class).
                       putExtra("userid",userId).putExtra("isQuickPay" ,isQuickPay));
            }
        });
        //判断立即支持按钮是否选中
        if(currentPos == position){
            // Selection is restored from currentPos because a recycled button keeps the state of
            // the row it showed last; the picked button is re-captured so vView follows it after
            // scrolling.
            myViewHolder.mQuick_pay_people.setSelected(true);
            vView = myViewHolder.mQuick_pay_people;
        }else{
            myViewHolder.mQuick_pay_people.setSelected(false);
        }

        //给立即支持按钮添加点击事件
        myViewHolder.mQuick_pay_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outside listener runs before the selection changes and always receives a
                // null view.
                if(listItemBtnClickListener != null){
                    listItemBtnClickListener.onClick(position,null,parent);
                }
                // 将上一个状态设置为非选中状态
                if(vView != null){
                    // The previous pick is cleared only when a different row is tapped; tapping
                    // the picked row falls through to the toggle-off branch below.
                    if( currentPos != position ){
                        vView.setSelected(false);
                    }
                }
                // Example: with row 2 picked, tapping row 4 clears row 2, selects row 4 and sets
                // currentPos to 4; tapping row 4 again clears it and resets currentPos to -1.
                if (currentPos != position) {
                    v.setSelected(true);
                    vView = v;
                    currentPos = position;
                    isBtnSelected(true);
                }else {
                    v.setSelected(false);
                    currentPos = -1;
                    isBtnSelected(false);
                }
            }
        });

        return convertView;
    }

    /**
     * 根据输入金额是否在门槛范围内更新购买按钮的选中状态
     * @param isBtnSelected
     */
    public void isBtnSelected(boolean isBtnSelected){
        // Does nothing while QuickPayActivity has no arrData900 entry. Otherwise the buy button is
        // selected only when the flag is true and the entered amount lies between 9999999.99 and
        // the minimum, both inclusive. The minimum is read from cell 10 of the first row of the
        // first entry. Example: with minimum 10, input "5" clears it, "20" follows the flag, and
        // "" or "abc" clears it.
        String temp ;
        temp = QuickPayActivity.getInstance().mQuick_input_money.getText().toString();
        if(!QuickPayActivity.getInstance().arrData900.isEmpty()){
            Double limitmMixMoney = Double.valueOf(QuickPayActivity.getInstance().arrData900.get(0)[0][10]);
            Double limitmMaxMoney = Double.valueOf("9999999.99");
            String.format("" , limitmMixMoney , limitmMaxMoney);
            if("".equals(temp.trim())){
                QuickPayActivity.getInstance().mQuick_buy_btn.setSelected(false);
            }else{
                // Non-numeric input leaves the buy button unselected.
                Double mMoney;
                try{
                    mMoney = Double.valueOf(temp);
                }catch (NumberFormatException e){
                    QuickPayActivity.getInstance().mQuick_buy_btn.setSelected(false);
                    return;
                }
                if(mMoney < limitmMixMoney){
                    QuickPayActivity.getInstance().mQuick_buy_btn.setSelected(false);
                }else{
                    if(mMoney > limitmMaxMoney){
                        QuickPayActivity.getInstance().mQuick_buy_btn.setSelected(false);
                    }else{
                        QuickPayActivity.getInstance().mQuick_buy_btn.setSelected(isBtnSelected);
                    }
                }
            }
        }
    }

    class MyViewHolder{
        private CircleImageView mQuick_list_user_photo;
        private TextView mAge_sex_text , mQuick_list_dis , mQuick_list_user_name;
        private Button mQuick_chat,mQuick_pay_people;
        MyViewHolder(View view){
            mQuick_list_user_photo = (CircleImageView) view.findViewById(R.id.quick_list_user_photo);
            mAge_sex_text = (TextView) view.findViewById(R.id.age_sex_text);
            mQuick_list_dis = (TextView) view.findViewById(R.id.quick_list_dis);
            mQuick_chat = (Button) view.findViewById(R.id.quick_chat);
            mQuick_pay_people = (Button) view.findViewById(R.id.quick_pay_people);
            mQuick_list_user_name = (TextView) view.findViewById(R.id.quick_list_user_name);
        }
    }
    /**
     * 数组清空
     * @throws Exception
     */
    public void clear() throws Exception{
        // getCount then returns 0 until new data is set.
        sArr910 = (String[][])null;
    }
    /**
     * 数组添加，动态再用
     * @param fun
     */
    public void addMore(String[][] fun){

        // Appends fun below the current rows. The new array has old plus new rows and fun's column
        // count, and old rows are copied using their own column count. Example: 3 rows of 7 plus 2
        // rows of 7 gives a 5 by 7 array. Any exception, such as an empty fun, is printed and
        // sArr910 keeps its earlier value.
        try{
            if (null != sArr910 ){
                sArrL.add(sArr910);
                int iSize = sArrL.get(0).length + fun.length;
                int [] cSize={iSize,fun[0].length};
                String[][] t = (String[][]) Array.newInstance(String.class, cSize);
                for (int i = 0 ;i < sArrL.get(0).length ;i++){

                    for (int j =0;j < sArrL.get(0)[0].length ;j++){
                        t[i][j] = sArrL.get(0)[i][j];
                    }
                }
                for (int i = sArrL.get(0).length ;i < sArrL.get(0).length + fun.length ;i++){

                    for (int j =0;j < fun[0].length ;j++){
                        t[i][j] = fun[i - sArrL.get(0).length][j];
                    }
                }
                sArr910 =t;
                sArrL.clear();
            }else{
                // With no current data, fun itself becomes the data without copying.
                sArr910 =fun;
                sArrL.clear();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接返回当前数据
     * @return
     */
    public String[][] funGetSArr910(){
        // Returns the live array, not a copy.
        return sArr910;
    }
    /**
     * 设置数据
     * @param sArr910Tmp
     */
    public void funSetSArr910(String[][] sArr910Tmp){
        sArr910 = sArr910Tmp;
    }

    public void funSetChooseHelpSirPostion(){
        // Pre-picks the first row; the list is not refreshed here, so the button shows selected on
        // the next bind of row 0.
        currentPos = 0;
    }

    public int funGetChooseHelpSirPostion(){
        return currentPos;
    }
}
