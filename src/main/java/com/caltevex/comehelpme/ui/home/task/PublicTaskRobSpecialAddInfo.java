/*
 * Lets a user grab a task, adding a note and photos taken with the camera or picked from the
 * album, then uploads those photos. Tapping the grab button opens one progress dialog that stays
 * up through a chain of requests. First comes a validity check on the task id from the launching
 * intent. Then the grab request is sent, and after it one upload per photo, driven by the Handler.
 * files and paths are parallel lists that every add and remove changes together, so an index
 * returned by the preview screen points at the same photo in both. sort numbers the upload in
 * progress and picks the next Handler message.
 */
package com.caltevex.comehelpme.ui.home.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.ExpandGridView;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.ui.order.PreviewPictureActivity;
import com.caltevex.comehelpme.ui.order.adapter.UploadAdapter;
import com.caltevex.comehelpme.utils.CommonUtils;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.TextWatcherUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicTaskRobSpecialAddInfo extends BaseActivity implements View.OnClickListener{

    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera, album and
     * preview-delete results apart only by these, so they must stay distinct.
     */
    private final int DELETE_IMAGE = 200;//删除图片
    private final String IMAGE_TYPE = "image/*";
    private final int IMAGE_CODE = 0;   // 打开相册的请求码
    private final int CAMERA_CODE = 1;//启动相机
    private UploadAdapter adapter;//gridview适配器
    private ExpandGridView mGridView;
    private AlertDialog builder;
    /**
     * Photos to send, in the order they were added; the one at index 0 is uploaded with the
     * main-image flag.
     */
    private List<File> files;
    private Button specRobBtn;
    /**
     * Output file handed to the camera. It is saved and restored through the instance state
     * because onActivityResult reads it after the camera returns, possibly into a rebuilt
     * activity.
     */
    private File imageFile;
    private EditText addContent;
    private TextView textWatch;
    private int taskid;
    /**
     * Id taken from the grab response; every photo upload sends it under the taskid key.
     */
    private int grabid;
    /**
     * 1-based number of the photo being uploaded, also used as the next Handler message; it starts
     * at 1 and nothing in this class resets it.
     */
    private int sort = 1;
    private int ismainly = 1;
    private ProgressDialog pd;
    private boolean istaskvaild = false;
    /**
     * paths holds the path strings matching files and is the list the grid adapter shows;
     * deletepaths gets only camera photo paths.
     */
    private ArrayList<String> deletepaths,paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_task_special_add_target);
        initTitle();
        setHideMenu();
        // getExtras() must return a bundle here or this line throws; a bundle without taskid
        // yields 0.
        taskid = getIntent().getExtras().getInt("taskid");
        setBaseTitle("抢任务");
        intentView();
        // Restores the pending camera file so a camera result arriving after recreation still
        // finds its target.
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
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }

    private void intentView() {
        paths = new ArrayList<>();
        mGridView = (ExpandGridView) findViewById(R.id.rob_spec_imgshow);
        files = new ArrayList<>();
        deletepaths = new ArrayList<String>();
        // The adapter is given the paths list itself, so each change to paths is followed by
        // notifyDataSetChanged to redraw the grid.
        adapter = new UploadAdapter(this, paths);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The first three cells open the preview only when a photo sits at that index;
                // tapping an empty cell just returns. Case 2 checks for exactly three files.
                switch (position) {
                    case 0:
                        if (files.size() > 0 && files.get(0) != null) {
                            // The preview gets the whole path list plus the tapped index, and its
                            // answer comes back under DELETE_IMAGE.
                            startActivityForResult(new Intent(PublicTaskRobSpecialAddInfo.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {return;}
                        break;
                    case 1:
                        if (files.size() > 1 && files.get(1) != null) {
                            startActivityForResult(new Intent(PublicTaskRobSpecialAddInfo.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {return;}
                        break;
                    case 2:
                        if (files.size() == 3 && files.get(2) != null) {
                            startActivityForResult(new Intent(PublicTaskRobSpecialAddInfo.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {return;}
                        break;
                }
            }
        });
        specRobBtn = (Button) findViewById(R.id.spec_rob_btn);
        specRobBtn.setOnClickListener(this);
        addContent = (EditText)findViewById(R.id.special_add_content);
        textWatch = (TextView)findViewById(R.id.text_watch);
        // Watches the note with a limit of 200 and is handed the counter view and the grab button.
        addContent.addTextChangedListener(new TextWatcherUtils(this, 200, addContent, textWatch, specRobBtn, false, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.spec_rob_btn:
                // A new dialog on each tap; pd is shared by all the callbacks in the chain, which
                // dismiss it where the chain stops.
                pd = new ProgressDialog(this);
                pd.setMessage("正在抢任务请稍等..");
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                getIsTaskId(taskid);
                break;
            case R.id.select_camera:// 启动相机
                // Closes the source chooser dialog before launching the camera.
                builder.dismiss();
                if (CommonUtils.isExitsSdcard()) {
                    // Names the photo by the current time in milliseconds at the root of external
                    // storage, so each shot gets a new file.
                    imageFile = new File(android.os.Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                    Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                    startActivityForResult(getImageByCamera, CAMERA_CODE);
                } else {
                    ToastUtils.makeText(this, getString(R.string.not_sd_camera));
                }
                break;
            case R.id.select_album:// 启动相册
                builder.dismiss();
                Intent getAlbum;
                // Below KitKat the picker is a GET_CONTENT intent filtered to images; from KitKat
                // on it is a PICK on the external image store.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                    getAlbum.setType(IMAGE_TYPE);
                } else {
                    getAlbum = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(getAlbum, IMAGE_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results fall through untouched, so lists change only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IMAGE_CODE) {
                // For an album pick, the media store is queried for the DATA column to get a file
                // path. If the query returns no cursor, the URI's own path is used instead.
                Uri originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // 查询所选图片在媒体库中的路径
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                if (cursor != null) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    // 最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    // Appends to files and paths together to keep their indexes aligned.
                    files.add(new File(path));
                    paths.add(path);
                    adapter.notifyDataSetChanged();//更新适配器
                } else {
                    files.add(new File(originalUri.getPath()));
                    paths.add(originalUri.getPath());
                    adapter.notifyDataSetChanged();//更新适配器
                }
            } else if (requestCode == CAMERA_CODE) {// 点击的是拍照发送的图片
                // The camera wrote to imageFile through EXTRA_OUTPUT, so that file is what gets
                // added.
                files.add(imageFile);
                paths.add(imageFile.getAbsolutePath());//文件路径
                deletepaths.add(imageFile.getAbsolutePath());//文件路径
                adapter.notifyDataSetChanged();
            } else if (requestCode == DELETE_IMAGE && null != data) {
                //删除预览中选中的图片
                int index = data.getIntExtra("delete_index", 0);
                files.remove(index);
                paths.remove(index);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends the grab with an empty recommendgoods, the App's stored coordinates, the note, the
     * task id and the photo list under one key. In this class it is called from getIsTaskId once
     * the task is confirmed valid.
     */
    public void robSpecTask(){
        RequestParams params = new RequestParams();
        params.put("recommendgoods","");
        params.put("lon",""+App.lontitude);
        params.put("lat",""+App.latitude);
        params.put("memo",addContent.getText().toString());
        params.put("apptaskinfoid",""+taskid);
        try {
            params.put("files",files);
        }catch (Exception e){
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }

        // The user id from preferences is appended to the grab URL.
        Http.post(this, Urls.GRAB_TASK + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("抢任务"+data);
                StateParser state = new StateParser();
                try {
                    Integer i = state.parseJSON(data);
                    // On 100 the response's data field holds the grab's id; taskid stays the
                    // task's. The photo uploads post the grab's id, so it must be stored before
                    // message 1 is sent. With no photos the flow goes straight to the success
                    // screen.
                    if (i == 100){
                        JSONObject jsonObject = new JSONObject(data);
                        grabid = jsonObject.getInt("data");
                        LogTool.i("grabid::"+grabid);
                        if (files.size()>0){
                            handler.sendEmptyMessage(1);
                        }else {
                            pd.dismiss();
                            startActivity(new Intent(PublicTaskRobSpecialAddInfo.this, TaskRobSucesses.class));
                            finish();
                        }
                    }else if(i ==120){
                        pd.dismiss();
                        App.getInstance().getKey();
                    }else if (i == 101){
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(PublicTaskRobSpecialAddInfo.this,error.parseJSON(data));
                    }else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure ends the chain: the error is logged, the dialog closed and a
                // generic error shown.
                LogTool.i("ComeHelpMe", error.toString());
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    /**
     * Asks the server whether the task is still open; only a status of 100 with isvalid equal to 1
     * continues to robSpecTask.
     */
    public void getIsTaskId(int taskid){

        RequestParams params = new RequestParams();
        params.put("taskid",""+taskid);
        Http.post(this, Urls.IS_TASK_VAILD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("判断任务是否有效" + data);
                StateParser state = new StateParser();
                try {
                    Integer i = state.parseJSON(data);
                    if (i == 100) {
                        JSONObject js = new JSONObject(data);
                        JSONObject js2 = js.getJSONObject("data");
                        int vaild = js2.getInt("isvalid");
                        // Any isvalid other than 1 counts as invalid and opens DialogActivity with
                        // no title and a task-expired message.
                        istaskvaild = vaild == 1;
                        if (istaskvaild) {
                            robSpecTask();
                        } else {
                            pd.dismiss();
                            startActivity(new Intent(PublicTaskRobSpecialAddInfo.this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "任务已经失效"));
                        }
                    } else if (i == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (i == 101) {
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(PublicTaskRobSpecialAddInfo.this, error.parseJSON(data));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    /**
     * Uploads files.get(index) as image type 2 under the grab id. ismainly comes from the Handler
     * and hides the field of the same name. On success it moves sort forward and either sends the
     * next message or finishes.
     */
    public void upImage(int index,int ismainly) {
        // The dialog text shows sort, so the user sees which photo is being uploaded.
        pd.setMessage("正在上传第"+sort+"张图片");
        RequestParams params = new RequestParams();
        params.put("taskid",""+grabid);
        params.put("Imagetype","2");
        try {
            // An index past the end of files throws here; the dialog is closed and an error shown
            // instead of posting.
            params.put("file", files.get(index));
        } catch (Exception e1) {
            pd.dismiss();
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }
        params.put("ismainly",""+ismainly);//是否是主要图片
        params.put("sort",""+sort);//排序

        Http.post(this, Urls.ADD_TASKIMG, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String data = new String(responseBody);
                LogTool.i("发布任务图片"+data);
                StateParser state = new StateParser();
                try {
                    Integer i = state.parseJSON(data);
                    if (i == 100){
                        sort += 1;
                        // With two photos, message 1 uploads index 0 with sort 1. Success makes
                        // sort 2, and 2 >= 2 sends message 2 for index 1. Success then makes sort
                        // 3, and 2 >= 3 fails, so the success screen opens.
                        if (files.size() >= sort){
                            handler.sendEmptyMessage(sort);
                        }else {
                            pd.dismiss();
                            // After photos the flow opens TaskSendSucsess, while a grab with no
                            // photos opens TaskRobSucesses.
                            startActivity(new Intent(PublicTaskRobSpecialAddInfo.this,TaskSendSucsess.class));
                            finish();
                        }
                    }else if(i ==120){
                        pd.dismiss();
                        App.getInstance().getKey();
                    }else if (i == 101){
                        pd.dismiss();
                        ErrorParser error = new ErrorParser();
                        ToastUtils.makeText(PublicTaskRobSpecialAddInfo.this,error.parseJSON(data));
                    }else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Any upload failure stops the chain, so later photos are not sent.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 依次上传第1、2、3张图片
    private Handler handler = new Handler(){
        // Maps message number to photo index and main flag: message 1 sends index 0 as main (1),
        // and messages 2 and 3 send indexes 1 and 2 with flag 2. Other numbers do nothing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    upImage(0,1);
                    break;
                case 2:
                    upImage(1,2);
                    break;
                case 3:
                    upImage(2,2);
                    break;
            }
        }
    };
}
