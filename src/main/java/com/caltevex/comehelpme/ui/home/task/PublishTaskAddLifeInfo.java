/*
 * Collects a life-service task's name, memo and photos and hands them back to the calling screen
 * as result extras. An optional TaskInputData extra prefills name and memo only, so the photo
 * lists always start empty. Tapping an empty grid slot opens a dialog offering camera or gallery,
 * while a filled slot opens PreviewPictureActivity, which can report a deletion. Camera, gallery
 * and preview results all arrive in onActivityResult, which appends to or removes from the
 * parallel files and paths lists and redraws the grid. The camera's target file is held in
 * imageFile and saved across recreation.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.entity.TaskInputData;
import com.caltevex.comehelpme.ui.order.PreviewPictureActivity;
import com.caltevex.comehelpme.ui.order.adapter.UploadAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:添加生活类型服务
 */
public class PublishTaskAddLifeInfo extends BaseActivity implements View.OnClickListener{
    private TextView mTextTaskName,mTextTaskMemo ;
    private ExpandGridView mGridView;
    private final int DELETE_IMAGE = 200;
    private List<File> files;
    /**
     * MIME filter for the pre-KitKat ACTION_GET_CONTENT gallery request.
     */
    private final String IMAGE_TYPE = "image/*";
    /**
     * Request codes: IMAGE_CODE for the gallery, CAMERA_CODE for the camera, DELETE_IMAGE for the
     * preview screen.
     */
    private final int IMAGE_CODE = 0;
    private final int CAMERA_CODE = 1;
    private UploadAdapter adapter;
    /**
     * Target file of the pending camera capture; it is set just before the camera is launched and
     * read when that result returns.
     */
    private File imageFile;
    private ArrayList<String> paths;
    private ArrayList<String> deletepaths;
    /**
     * Current photo-source dialog. The camera and album handlers in onClick dismiss it, so
     * showDialog must have created it before either option can be tapped.
     */
    private AlertDialog builder;
    private TextView taskAddOk;
    private TaskInputData taskInputData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_life);

        initTitle();
        setBaseTitle("生活服务");
        setHideMenu();
        init();
        // Restores the camera target after init, so a capture result that arrives after the
        // activity was recreated still finds its file.
        if (savedInstanceState != null) {
            String imagePath = savedInstanceState.getString("imageFile");
            if (imagePath != null) {
                imageFile = new File(imagePath);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path under the key that onCreate reads back.
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }

    private void init() {
        taskInputData = getIntent().getParcelableExtra("taskData");
        mTextTaskName = (TextView)findViewById(R.id.task_life_name);
        mTextTaskMemo = (TextView)findViewById(R.id.txt_task_life_memo);
        taskAddOk = (TextView)findViewById(R.id.task_life_ok);
        taskAddOk.setOnClickListener(this);

        files = new ArrayList<File>();
        paths = new ArrayList<String>();
        deletepaths = new ArrayList<String>();
        // Only name and memo are prefilled; saved photo paths are not loaded on this screen.
        if (taskInputData!=null){
            mTextTaskName.setText(taskInputData.getName());
            mTextTaskMemo.setText(taskInputData.getDiscription());
        }
        mGridView = (ExpandGridView) findViewById(R.id.life_showimage);
        adapter = new UploadAdapter(this, paths);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same slot rule as the shopping screen: a slot is filled when files has an entry
                // at its index, and position 2 counts as filled only with exactly three files; any
                // empty slot opens the source dialog.
                switch (position) {
                    case 0:
                        if (files.size() > 0 && files.get(0) != null) {
                            startActivityForResult(
                                    new Intent(PublishTaskAddLifeInfo.this, PreviewPictureActivity.class)
                                            .putStringArrayListExtra("images", paths)
                                            .putExtra("index", position), DELETE_IMAGE);
                        } else {
                            showDialog();
                        }
                        break;
                    case 1:
                        if (files.size() > 1 && files.get(1) != null) {
                            startActivityForResult(
                                    new Intent(PublishTaskAddLifeInfo.this, PreviewPictureActivity.class)
                                            .putStringArrayListExtra("images", paths)
                                            .putExtra("index", position), DELETE_IMAGE);
                        } else {
                            showDialog();
                        }
                        break;
                    case 2:
                        if (files.size() == 3 && files.get(2) != null) {
                            startActivityForResult(
                                    new Intent(PublishTaskAddLifeInfo.this, PreviewPictureActivity.class)
                                            .putStringArrayListExtra("images", paths)
                                            .putExtra("index", position), DELETE_IMAGE);
                        } else {
                            showDialog();
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.task_life_ok:
                // Both name and memo must be non-empty before the result is built.
                if (TextUtils.isEmpty(mTextTaskName.getText())){
                    ToastUtils.makeText(this,"任务名称不能为空");
                }else {
                    if (TextUtils.isEmpty(mTextTaskMemo.getText())){
                        ToastUtils.makeText(this,"备注不能为空");
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("name",mTextTaskName.getText().toString());
                        bundle.putString("memo",mTextTaskMemo.getText().toString());
                        // deletefile carries only camera captures; gallery picks appear under file
                        // alone.
                        bundle.putStringArrayList("file",paths);
                        bundle.putStringArrayList("deletefile",deletepaths);
                        setResult(RESULT_OK,new Intent().putExtras(bundle));
                        finish();
                    }
                }
                break;
            case R.id.select_camera:
                builder.dismiss();
                // The capture is written to a timestamped jpg in the external storage root.
                // Uri.fromFile passes that location to the camera app through EXTRA_OUTPUT, so the
                // image is read from imageFile rather than from the result intent.
                if (CommonUtils.isExitsSdcard()) {
                    imageFile = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis()+".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(imageFile));
                    startActivityForResult(intent,CAMERA_CODE);
                } else {
                    ToastUtils.makeText(this, this.getString(R.string.not_sd_camera));
                }
                break;
            case R.id.select_album:
                builder.dismiss();
                Intent getAlbum;
                // Before KitKat the generic content chooser, filtered to images, is used; from
                // KitKat on, ACTION_PICK runs against the MediaStore external images collection.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                    getAlbum.setType(IMAGE_TYPE);
                } else {
                    getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(getAlbum, IMAGE_CODE);
                break;
            default:
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_CODE) {
                Uri originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the returned content Uri to a file path through the MediaStore DATA
                // column; managedQuery leaves the cursor's lifetime to the activity.
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                if (cursor!=null){
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // The first row is the single picked image.
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    files.add(new File(path));
                    paths.add(path);
                    adapter.notifyDataSetChanged();
                }else {
                    // With no cursor, the Uri's own path is taken as the file path.
                    files.add(new File(originalUri.getPath()));
                    paths.add(originalUri.getPath());
                    adapter.notifyDataSetChanged();
                }

            }else if (requestCode==CAMERA_CODE){
                // imageFile is the path set when the camera was launched, or the one restored in
                // onCreate.
                files.add(imageFile);
                paths.add(imageFile.getAbsolutePath());
                deletepaths.add(imageFile.getAbsolutePath());
                adapter.notifyDataSetChanged();
            }else if (requestCode==DELETE_IMAGE){
                if (data!=null){
                    // Falls back to index 0 when the extra is absent; both lists drop the same
                    // index to stay parallel.
                    int index = data.getIntExtra("delete_index", 0);
                    files.remove(index);
                    paths.remove(index);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }
    private void showDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.photo_dialog, null, false);
        // The window is sized and given its content after show(), once the dialog window exists;
        // its width is 80 percent of App.screenW.
        builder = new AlertDialog.Builder(this).create();
        builder.show();
        builder.getWindow().setLayout((int) (App.screenW * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.getWindow().setContentView(layout);
        builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView album = (TextView) layout.findViewById(R.id.select_album);
        TextView camera = (TextView) layout.findViewById(R.id.select_camera);
        // Both options route to this activity's onClick through their select_album and
        // select_camera ids, where the dialog is dismissed before the chosen source starts.
        album.setOnClickListener(this);
        camera.setOnClickListener(this);
    }
}
