package com.caltevex.comehelpme.zxCustomPackge.ViewFragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.zxCustomPackge.Adapter.MoodSendRecyclerAdapter;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.comehelpme.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.comehelpme.zxCustomPackge.PhotoTwo.model.ImageItem;
import com.caltevex.comehelpme.zxCustomPackge.customview.DividerItemDecoration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MoodSend_Fragment extends BaseActivity implements TextWatcher, View.OnClickListener {
    private SharedPreferences sp;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String text = s.toString().trim();
            int len = text.length();
            tvnub.setText(len + "/400");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    public static Activity activity;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    public static MoodSend_Fragment instance;
    private LinearLayout mBaseBackz;//返回键
    private MoodSendRecyclerAdapter moodSendRecyclerAdapter;
    private TextView title_right_tv;
    private EditText mEditChat;
    private String datas = "";
    private BGARefreshLayout mRefreshLayout;
    private TextView tvnub;
    private ProgressDialog pd;
    private List<ImageItem> mDataList;

    private String[] dataArr2,dataArr3;

    // 处理740发布接口的返回结果
    clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticeLoadView(String sFunNumber) {

        }

        @Override
        public void funThreadNoticNowData(String sFunNumber, boolean bTrue, String[] sArrTmpData) {
            try {
                if (pd != null)
                    pd.dismiss();
                if (bTrue) {
                    if ("740".equals(sFunNumber)) {
                        if (sArrTmpData != null && sArrTmpData.length > 1 && "1".equals(sArrTmpData[0])) {
                            String[] sArrs = clsBase.funSplitBychar(sArrTmpData[1], 1);
                            try {
                                if ("1".equals(sArrs[0])) {
                                    ToastUtils.makeText(MoodSend_Fragment.this, sArrs[1]);
                                    MoodSend_Fragment.this.finish();
                                } else {
                                    if (title_right_tv != null)
                                        title_right_tv.setEnabled(true);
                                    ToastUtils.makeText(MoodSend_Fragment.this, sArrs[1]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (title_right_tv != null) {
                            title_right_tv.setEnabled(true);
                        }
                    }
                } else {
                    if (sArrTmpData.length > 0)
                        ToastUtils.makeText(MoodSend_Fragment.this, sArrTmpData[0]);
                    if ("740".equals(sFunNumber) && title_right_tv != null)
                        title_right_tv.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticImagview(String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticTextview(TextView textView, String sTagId, String sPicType, String sPicNm) {

        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsCb) {

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.moodsend_layout);
        App.getInstance().addActivity(this);
        try{
            sp=getSharedPreferences("myApp", Context.MODE_PRIVATE);
            String whoo = getIntent().getStringExtra("whoo");
            if (!"".equals(whoo) && whoo != null) {
                if("ImageBucketChooseActivity".equals(whoo)){

                }
            }else{//清空缓存的图片列表
                SharedPreferences.Editor edite = sp.edit();
                String prefStr="";
                edite.putString("pref_temp_images", prefStr).commit();
            }
            instance = this;
            dataArr2 = new String[1];
            dataArr2[0]="";
            analysis530();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 初始化界面控件
     */
    private void analysis530() throws Exception {
        try {
            mBaseBackz= (LinearLayout)findViewById(R.id.title_back);
            mBaseBackz.setOnClickListener(this);
            title_right_tv=(TextView)findViewById(R.id.title_right_tv);
            title_right_tv.setOnClickListener(this);
            title_right_tv.setEnabled(true);
            recyclerView = (RecyclerView) this.findViewById(R.id.gd_shop_cart);
            layoutManager = new GridLayoutManager(this, 3);//3 为列数
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, 5));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 5));
            moodSendRecyclerAdapter = new MoodSendRecyclerAdapter(this, dataArr2);
            recyclerView.setAdapter(moodSendRecyclerAdapter);
            //文字描述
            mEditChat= (EditText)findViewById(R.id.editmoodsend);
            mEditChat.setOnClickListener(this);
            mEditChat.addTextChangedListener(this);
            tvnub = (TextView)findViewById(R.id.tvnub);
            String who = getIntent().getStringExtra("who");
            if (!"".equals(who) && who != null) {//走删除后的数据
                initData2(who);
            }
            datas = getIntent().getStringExtra("image");
            if (!"".equals(datas) && datas != null) {//第一步走数据处理
                initData(datas);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: {
                SharedPreferences.Editor edite = sp.edit();
                String prefStr="";
                edite.putString("pref_temp_images", prefStr).commit();
                MoodSend_Fragment.this.finish();
                break;
            }
            case R.id.title_right_tv://晒晒发布
                try {
                    title_right_tv.setEnabled(false);
                    String wenz=mEditChat.getText().toString();
                    if(wenz!=null&&!"".equals(wenz)){
                        pd = new ProgressDialog(this);
                        pd.setMessage("请稍等...");
                        pd.setCancelable(true);
                        pd.show();
                        String tpS="";
                        for(int i=0;i<dataArr2.length;i++){
                            if(i!= dataArr2.length-1){
                                if(i==(dataArr2.length-2)){
                                    tpS+=Bitmap2StrByBase64(dataArr2[i]);
                                }else{
                                    tpS+=Bitmap2StrByBase64(dataArr2[i])+",";
                                }
                            }

                        }

                        new clsChildThread().funCurrentDataThreadStart(this,Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("740"), "740",wenz+(char)1+tpS);
                        String prefStr="";
                        if(sp!=null){
                            SharedPreferences.Editor edite = sp.edit();
                            edite.putString("pref_temp_images", prefStr).commit();
                        }
                    }else {
                        ToastUtils.makeText(this, "请输入文字内容");
                        title_right_tv.setEnabled(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null)
                        pd.dismiss();
                    title_right_tv.setEnabled(true);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    if (this != null) {
                        Uri uri = null;
                        if (data != null && data.getData() != null) {
                            uri = data.getData();
                        }else if(photoUri!=null){
                            uri =photoUri;
                        }
                        datas = "0\6" + uri + (char) 1;
                        initData(datas);
                    }
                } else if (requestCode == 11) {
                    if (this != null) {
                        datas = data.getStringExtra("image");
                        initData(datas);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * 暂停时保存当前已选的图片
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(dataArr2.length!=1){
            try {
                saveTempToPref();
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    public static Uri photoUri;

    public void saveTempToPref() throws Exception {
        ArrayList<ImageItem> tempImages = new ArrayList<ImageItem>();
        for (int i = 0; i < dataArr2.length; i++) {
            ImageItem imageItem = new ImageItem();
            imageItem.sourcePath  = dataArr2[i];
            tempImages.add(imageItem);
        }
        String prefStr = JSON.toJSONString(tempImages);
        SharedPreferences.Editor edite = sp.edit();
        edite.putString("pref_temp_images", prefStr).commit();
    }



    private void getTempFromPref() throws Exception {
        String prefStr = getSharedPreferences("myApp", Context.MODE_PRIVATE).getString("pref_temp_images", null);
        if (!TextUtils.isEmpty(prefStr)) {
            List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
            try {
                dataArr2=listToArr((ArrayList<ImageItem>)tempImages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
//根据传递过来的图片地址，转化为字符类型
    public String Bitmap2StrByBase64(String url) throws Exception {

        String sPath=url.replace("0\u0006file://", "");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize=4;
        decodeImage(sPath, options);
        int width2 = options.outWidth;
        int outHeight = options.outHeight;
        if(width2<400) //压缩比例
        {
            options.inSampleSize = 1;
            decodeImage(sPath, options);
        }
        options.inJustDecodeBounds = false;
        Bitmap bit = decodeImage(sPath, options);//解出一个压缩的bitmap来。可以用了。
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
    private Bitmap decodeImage(String sPath, BitmapFactory.Options options) throws Exception {
        if (sPath.startsWith("0\u0006content://")) {
            InputStream in = getContentResolver().openInputStream(Uri.parse(sPath.substring(2)));
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) in.close();
            }
        }
        return BitmapFactory.decodeFile(sPath, options);
    }
    public int getTempFromPrefNub() throws Exception {
        String[] dataArr=null;
        String prefStr = getSharedPreferences("myApp", Context.MODE_PRIVATE).getString("pref_temp_images", null);
        if (!TextUtils.isEmpty(prefStr)) {
            List<ImageItem> tempImages = JSON.parseArray(prefStr, ImageItem.class);
            try {
                dataArr=listToArr((ArrayList<ImageItem>)tempImages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int i=0;
        if(dataArr!=null){
            i=dataArr.length;
        }
        return i;
    }
    private void removeTempFromPref() throws Exception {
        SharedPreferences sp = getSharedPreferences("myApp", Context.MODE_PRIVATE);
        sp.edit().remove("pref_temp_images").commit();
    }
    private String[] listToArr(ArrayList<ImageItem> imageItems) throws Exception {
        String[] SimageItems=new String[imageItems.size()];//创建一个对等的数组来。
        for(int i=0;i<imageItems.size();i++){
            SimageItems[i]=imageItems.get(i).sourcePath;
        }
        return SimageItems;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            SharedPreferences.Editor edite = sp.edit();
            String prefStr="";
            edite.putString("pref_temp_images", prefStr).commit();
            MoodSend_Fragment.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 用传入的图片列表替换当前数据
     * @param datas
     */
    private void initData2(String datas) throws Exception {
        if (datas != null && !"".equals(datas)) {
            String[] dataArr1 = clsBase.funSplitBychar(datas, 1);
            dataArr2 = dataArr1;
            moodSendRecyclerAdapter.setDataArr(dataArr2);
        }
    }

    private void initData(String datas) throws Exception {
        getTempFromPref();//把刚才的数据重新补进来。再跟现在的数据进行拼接
        if (datas != null && !"".equals(datas)) {
            String[] dataArr1 = clsBase.funSplitBychar(datas, 1);
            int nub=0;
            if(dataArr2==null||dataArr2.length==0){
                dataArr2 = new String[1];
                dataArr2[0]="";
            }
            if(dataArr2.length==1){
                nub=dataArr1.length;
            }else{
                nub=dataArr1.length+dataArr2.length-1;
            }
            dataArr3=new String[nub];
            if(dataArr2.length!=1){
                for(int i=0;i<dataArr2.length;i++){
                    if(i!=dataArr2.length-1){
                        dataArr3[i]=dataArr2[i];
                    }
                }
            }
            for(int i=dataArr2.length-1;i<(nub);i++ ){
                dataArr3[i]=dataArr1[i-(dataArr2.length-1)];
            }
            dataArr2 = dataArr3;
        }else{

            dataArr2 = new String[1];
            dataArr2[0]="";
        }
        moodSendRecyclerAdapter.setDataArr(dataArr2);
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this)
            instance = null;
    }

    private void notifyDataChanged() throws Exception {
        moodSendRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * 删除指定位置的图片并保存
     *
     * @param nub
     * @throws Exception
     */
    public void selectOne(String nub) throws Exception {
        if (dataArr2 != null) {
            String[] funs = new String[dataArr2.length-1];
            if(Integer.valueOf(nub) ==dataArr2.length-1){ // 当前删除的为最后一个。原有长度减一，
                for(int i=0;i<funs.length;i++){
                    funs[i]=dataArr2[i];
                }
                dataArr2=funs;
            }else{
                if(funs.length>0){
                    for(int i=0;i<dataArr2.length;i++){
                        if(Integer.valueOf(nub)<i){
                            funs[i-1]=dataArr2[i];
                        }else{
                            funs[i]=dataArr2[i];
                        }
                    }
                    dataArr2=funs;
                }else if(funs.length==0){
                    dataArr2=funs;
                }
            }
            saveTempToPref();
        }
    }




}
