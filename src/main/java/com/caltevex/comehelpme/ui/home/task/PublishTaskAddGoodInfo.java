/*
 * Collects a shopping item's name, brand, description, quantity and up to three photos, then hands
 * them back to the calling screen as result extras. Earlier values can arrive in a TaskInputData
 * extra and prefill the form. The photo list paths and the File list files are kept parallel,
 * index for index, and the grid adapter is built over paths. Tapping a grid slot that holds a
 * photo opens PreviewPictureActivity, which can report a deletion; an empty slot opens
 * ImageViewPick. Both answers return through onActivityResult, which edits the lists and redraws
 * the grid, while the plus and minus images step the quantity.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.TaskInputData;
import com.caltevex.comehelpme.ui.imagepick.ImageResultData;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;
import com.caltevex.comehelpme.ui.order.PreviewPictureActivity;
import com.caltevex.comehelpme.ui.order.adapter.UploadAdapter;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.TextWatcherUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能:添加购物类型服务
 */
public class PublishTaskAddGoodInfo extends BaseActivity implements View.OnClickListener {

    private ExpandGridView mGridView;
    /**
     * Request code for the preview screen; its result may carry a delete_index naming the photo to
     * drop.
     */
    private final int DELETE_IMAGE = 200;
    private TextView mTxtNum, mTextLimits;
    private EditText  mEdtBrand, mEdtDiscript, mEdtName;
    /**
     * Quantity shown in mTxtChangeNumber; the minus image never lets it go below 1, and the plus
     * image has no upper bound.
     */
    private int number = 1;
    private TextView mTxtChangeNumber;
    private ImageView mImageBig, mImgeSmall;
    //带参数的图片路径
    private ArrayList<String> paths;
    //上传图片的路径
    private ArrayList<File> files;
    //删除图片的路径
    private ArrayList<String> deletepaths;
    /**
     * Request code for ImageViewPick, whose result holds an ArrayList of ImageResultData under the
     * key data.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private UploadAdapter adapter;
    private TextView taskAddOk;
    private TaskInputData taskInputData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_good);

        initTitle();
        setBaseTitle("购物商品");
        setHideMenu();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        // Null when the screen opens for a new item; otherwise its values prefill the form below.
        taskInputData = getIntent().getParcelableExtra("taskData");
        mTextLimits = (TextView) findViewById(R.id.txt_publish_goods_limits);
        mEdtBrand = (EditText) findViewById(R.id.task_goods_edt_brand);
        mEdtDiscript = (EditText) findViewById(R.id.task_goods_edt_discript);
        // Attaches TextWatcherUtils to the description box, passing it the value 200 and the
        // mTextLimits label.
        mEdtDiscript.addTextChangedListener(new TextWatcherUtils(this, 200, mEdtDiscript, mTextLimits));
        mEdtName = (EditText) findViewById(R.id.task_goods_edt_name);
        mTxtChangeNumber = (TextView) findViewById(R.id.task_goods_txt_number);
        mTxtNum = (TextView) findViewById(R.id.task_goods_txt_num);
        mImageBig = (ImageView) findViewById(R.id.task_goods_iv_big);
        mImgeSmall = (ImageView) findViewById(R.id.task_goods_iv_small);
        mGridView = (ExpandGridView) findViewById(R.id.goods_imgshow);
        taskAddOk = (TextView)findViewById(R.id.task_good_ok);
        paths = new ArrayList<String>();

        if (taskInputData!=null){
            mEdtName.setText(taskInputData.getName());
            mEdtBrand.setText(taskInputData.getBrand());
            mEdtDiscript.setText(taskInputData.getDiscription());
            mTxtChangeNumber.setText(taskInputData.getNum());
            // The stored count must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise; it seeds the plus and minus counter.
            number = Integer.parseInt(taskInputData.getNum());
            // Swaps the empty list for the saved one, so the grid and the files list built below
            // start from the earlier photos.
            paths = taskInputData.getPaths();
        }
        mImageBig.setOnClickListener(this);
        mImgeSmall.setOnClickListener(this);
        files = new ArrayList<File>();
        // Builds files from paths so both lists line up index for index; the slot clicks and the
        // delete handler rely on that.
        for (String path : paths) {
            files.add(new File(path));
        }
        deletepaths = new ArrayList<String>();
        taskAddOk.setOnClickListener(this);

        // Created only after paths has its final value, whether empty or loaded from
        // taskInputData.
        adapter = new UploadAdapter(this, paths);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 are the three photo slots, and a slot counts as filled when
                // files has an entry at that index. Example: with one photo held, tapping position
                // 1 finds files.size() equal to 1, not above 1, so the picker opens instead of the
                // preview.
                switch (position) {
                    case 0:
                        if (files.size() > 0 && files.get(0) != null) {
                            startActivityForResult(
                                    new Intent(PublishTaskAddGoodInfo.this, PreviewPictureActivity.class)
                                            .putStringArrayListExtra("images", paths)
                                            .putExtra("index", position), DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(PublishTaskAddGoodInfo.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 1:
                        if (files.size() > 1 && files.get(1) != null) {
                            startActivityForResult(
                                    new Intent(PublishTaskAddGoodInfo.this, PreviewPictureActivity.class)
                                            .putStringArrayListExtra("images", paths)
                                            .putExtra("index", position), DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(PublishTaskAddGoodInfo.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 2:
                        // The third slot counts as filled only when exactly three photos are held.
                        if (files.size() == 3 && files.get(2) != null) {
                            startActivityForResult(
                                    new Intent(PublishTaskAddGoodInfo.this, PreviewPictureActivity.class)
                                            .putStringArrayListExtra("images", paths)
                                            .putExtra("index", position), DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(PublishTaskAddGoodInfo.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_good_ok:
                // The name is checked first, then the quantity text; the result is built only when
                // both are non-empty.
                if (TextUtils.isEmpty(mEdtName.getText().toString())){
                    ToastUtils.makeText(this,"任务名称不能为空");
                }else {
                    if (TextUtils.isEmpty(mTxtChangeNumber.getText().toString())){
                        ToastUtils.makeText(this,"商品数量为空");
                    }else {
                        // Result extras are name, brand, memo, the quantity as text under number,
                        // every current path under file, and under deletefile the paths picked on
                        // this screen.
                        Bundle bundle = new Bundle();
                        bundle.putString("name",mEdtName.getText().toString());
                        bundle.putString("brand",mEdtBrand.getText().toString());
                        bundle.putString("memo",mEdtDiscript.getText().toString());
                        bundle.putString("number",mTxtChangeNumber.getText().toString());
                        bundle.putStringArrayList("file",paths);
                        bundle.putStringArrayList("deletefile",deletepaths);
                        setResult(RESULT_OK,new Intent().putExtras(bundle));
                        finish();
                    }
                }
                break;
            case R.id.task_goods_iv_small:
                number--;
                // Clamps at 1: pressing minus at 1 gives 0, which is reset to 1, so the label
                // keeps showing 1.
                if (number<=1){
                    number = 1;
                }
                mTxtChangeNumber.setText(number + "");
                break;
            case R.id.task_goods_iv_big:
                number++;
                mTxtChangeNumber.setText(number + "");
                break;

            default:
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results leave the form unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == DELETE_IMAGE) {
                if (data != null) {
                    // Falls back to index 0 when the extra is absent; files and paths drop the
                    // same index so they stay parallel.
                    int index = data.getIntExtra("delete_index", 0);
                    files.remove(index);
                    paths.remove(index);
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                ArrayList<File> filess = new ArrayList<File>();
                ArrayList<ImageResultData> photos = data.getParcelableArrayListExtra("data");
                for (ImageResultData photo : photos) {
                    LogTool.i("photo---->" + photo.getPhotoPath());
                    // Checked before each add, so once three photos are held the rest are dropped
                    // with a toast and the loop stops. Example: with two held and three returned,
                    // the first is added, the second finds size 3 and returns, and the third is
                    // never read.
                    if (paths.size() >= 3) {
                        ToastUtils.makeText(this, "只能选择3张照片");
                        return;
                    }
                    paths.add(photo.getPhotoPath());
                    // Only photos added here go into deletepaths; paths loaded from taskInputData
                    // are not recorded there.
                    deletepaths.add(photo.getPhotoPath());
                    files.add(new File(photo.getPhotoPath()));
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }
}
