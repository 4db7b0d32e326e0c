/*
 * Lets the user fill in a task's name and memo (prefilled from the "taskData" extra) and attach
 * pictures from the gallery or the camera, then returns everything to the caller. Tapping an empty
 * grid slot opens a chooser dialog, and tapping a filled slot opens a preview that can send back
 * an index to delete. Each returned picture is appended to files and paths together, so the two
 * lists stay index-aligned. The camera target file is saved across instance state so a camera
 * result can still be recorded if the activity is recreated.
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
import android.widget.EditText;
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
import com.caltevex.comehelpme.utils.TextWatcherUtils;
import com.caltevex.comehelpme.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishTaskAddSpecialInfo extends BaseActivity implements
		View.OnClickListener {

	private TextView taskAddOk;
	private TextView mTextTaskName;
	private TextView mTextLimits;
	private EditText mTextTaskMemo;
	/**
	 * Request code for the preview screen, whose result carries "delete_index"; it is also handed
	 * to TextWatcherUtils.
	 */
	private final int DELETE_IMAGE = 200;
	private final String IMAGE_TYPE = "image/*";
	private final int IMAGE_CODE = 0;
	private final int CAMERA_CODE = 1;
	private ExpandGridView mGridView;
	private UploadAdapter adapter;
	/**
	 * Parallel to paths: entry k of each list is the same picture, and every add and remove
	 * touches both.
	 */
	private List<File> files;
	/**
	 * The adapter is built on this list object, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<String> paths;
	/**
	 * Gets an entry only for camera shots, and is returned to the caller as "deletefile".
	 */
	private ArrayList<String> deletepaths;
	/**
	 * The album and camera options live only inside this dialog, so it is always created before
	 * their clicks reach onClick, which dismisses it.
	 */
	private AlertDialog builder;
	/**
	 * Set just before the camera starts and read when its result comes back to record the captured
	 * picture.
	 */
	private File imageFile;
	private TaskInputData taskInputData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_special);
		initTitle();
		setBaseTitle("个性需求");
		setHideMenu();
		init();
		// Runs after init so a restored camera target is available before any pending camera
		// result arrives.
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

	private void init() {
		taskInputData = getIntent().getParcelableExtra("taskData");
		mTextLimits = (TextView) findViewById(R.id.txt_publish_goods_limits);
		mTextTaskName = (TextView) findViewById(R.id.txt_task_spec_name);
		mTextTaskMemo = (EditText) findViewById(R.id.txt_task_spec_memo);
		mTextTaskMemo.addTextChangedListener(new TextWatcherUtils(this,
				DELETE_IMAGE, mTextTaskMemo, mTextLimits));
		taskAddOk = (TextView) findViewById(R.id.task_speicil_ok);
		taskAddOk.setOnClickListener(this);
		if (taskInputData != null) {
			mTextTaskName.setText(taskInputData.getName());
			mTextTaskMemo.setText(taskInputData.getDiscription());
			mTextLimits.setText(taskInputData.getNum());
		}
		files = new ArrayList<File>();
		paths = new ArrayList<String>();
		deletepaths = new ArrayList<String>();
		mGridView = (ExpandGridView) findViewById(R.id.special_showimage);
		adapter = new UploadAdapter(this, paths);
		mGridView.setAdapter(adapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Slot k counts as filled when files has more than k entries. Example: with one
				// picture, tapping 0 opens the preview at index 0, while tapping 1 or 2 opens the
				// chooser dialog.
				switch (position) {
				case 0:
					if (files.size() > 0 && files.get(0) != null) {
						startActivityForResult(
								new Intent(PublishTaskAddSpecialInfo.this, PreviewPictureActivity.class)
										.putStringArrayListExtra("images", paths)
										.putExtra("index", position), DELETE_IMAGE);
					} else {
						showDialog();
					}
					break;
				case 1:
					if (files.size() > 1 && files.get(1) != null) {
						startActivityForResult(
								new Intent(PublishTaskAddSpecialInfo.this, PreviewPictureActivity.class)
										.putStringArrayListExtra("images", paths)
										.putExtra("index", position), DELETE_IMAGE);
					} else {
						showDialog();
					}
					break;
				case 2:
					if (files.size() == 3 && files.get(2) != null) {
						startActivityForResult(
								new Intent(PublishTaskAddSpecialInfo.this, PreviewPictureActivity.class)
										.putStringArrayListExtra("images", paths)
										.putExtra("index", position), DELETE_IMAGE);
					} else {
						showDialog();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_album:
			builder.dismiss();
			Intent getAlbum;
            // Both branches return an image Uri through IMAGE_CODE; onActivityResult turns it into
            // a file path.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			    getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
			    getAlbum.setType(IMAGE_TYPE);
            } else {
                getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(getAlbum, IMAGE_CODE);
			break;
		case R.id.select_camera:
			builder.dismiss();
			// 判断存储卡是否可以用，可用进行存储
			if (CommonUtils.isExitsSdcard()) { // 有SD卡
                // The name is the current millisecond count, for example 12345.jpg, in the root of
                // external storage.
                imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()+".jpg");
				Intent getImageByCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(imageFile));
				startActivityForResult(getImageByCamera, CAMERA_CODE);
			} else {
				ToastUtils.makeText(this, getString(R.string.not_sd_camera));
			}
			break;
		case R.id.task_speicil_ok:
			// Name is checked before memo, and only the first empty field is reported; pictures
			// are optional.
			if (TextUtils.isEmpty(mTextTaskName.getText())) {
				ToastUtils.makeText(this, "任务名称不能为空");
			} else if (TextUtils.isEmpty(mTextTaskMemo.getText())) {
				ToastUtils.makeText(this, "备注不能为空");
			} else {
				Bundle bundle =  new Bundle();
				bundle.putString("name", mTextTaskName.getText().toString());
				bundle.putString("memo", mTextTaskMemo.getText().toString());
				bundle.putStringArrayList("file",paths);
				bundle.putStringArrayList("deletefile",deletepaths);
				setResult(RESULT_OK, new Intent().putExtras(bundle));
				finish();
			}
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
				Uri originalUri = data.getData(); // 获得图片的uri
				String[] proj = { MediaStore.Images.Media.DATA };
				// Looks up the DATA column to turn a content Uri into a file path.
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// Reads only the first row of the result.
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					files.add(new File(path));
					paths.add(path);
					adapter.notifyDataSetChanged();
				} else {
					files.add(new File(originalUri.getPath()));
					paths.add(originalUri.getPath());
					adapter.notifyDataSetChanged();
				}

			} else if (requestCode == CAMERA_CODE) {
				files.add(imageFile);
				paths.add(imageFile.getAbsolutePath());
				deletepaths.add(imageFile.getAbsolutePath());
				adapter.notifyDataSetChanged();
			} else if (requestCode == DELETE_IMAGE) {
				if (data != null) {
					// If the extra is missing this falls back to 0; the same index is removed from
					// both lists to keep them aligned.
					int index = data.getIntExtra("delete_index", 0);
					files.remove(index);
					paths.remove(index);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Builds a new dialog on each call and replaces builder. Its width is 80% of App.screenW, for
	 * example 864 px when that is 1080. Both options route to this activity's onClick.
	 */
	private void showDialog() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.photo_dialog,
				null, false);
		builder = new AlertDialog.Builder(this)
				.create();
		builder.show();
		builder.getWindow().setLayout((int) (App.screenW * 0.8),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		builder.getWindow().setContentView(view);
		builder.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		TextView mTextAlbum = (TextView) view.findViewById(R.id.select_album);
		TextView mTextCamera = (TextView) view
				.findViewById(R.id.select_camera);
		mTextAlbum.setOnClickListener(this);
		mTextCamera.setOnClickListener(this);
	}


}
