/*
 * Shows the subcategories under one parent category, identified by the "pid" extra, as a
 * drag-sortable list with editable names. getClassify fetches the list asynchronously, and its
 * success callback calls initView. initView packs each entry into a MatrixCursor row of the form
 * name,goodsnum.id, which MAdapter and rowId split apart again. The edit button toggles edit mode;
 * saving sends the row ids in display order plus the renamed entries. Adding and deleting go
 * through DialogActivity and come back in onActivityResult. Every request handles server state 100
 * as success, 120 by calling App.getKey, and 101 by toasting the parsed error; add, delete and
 * rename refetch on success, rebuilding the list.
 */
package com.caltevex.comehelpme.ui.home.mystore;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.app.App;
import com.caltevex.comehelpme.app.Urls;
import com.caltevex.comehelpme.customview.draglistview.DragSortListView;
import com.caltevex.comehelpme.customview.draglistview.SimpleDragSortCursorAdapter;
import com.caltevex.comehelpme.entity.GetClassify;
import com.caltevex.comehelpme.entity.GetClassifyList;
import com.caltevex.comehelpme.http.Http;
import com.caltevex.comehelpme.jsonparse.ErrorParser;
import com.caltevex.comehelpme.jsonparse.GetClassifyDao;
import com.caltevex.comehelpme.jsonparse.StateParser;
import com.caltevex.comehelpme.utils.LogTool;
import com.caltevex.comehelpme.utils.PrefUtils;
import com.caltevex.comehelpme.utils.ToastUtils;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class MyStoreClassifyChild extends BaseActivity  implements View.OnClickListener {
	
	private TextView mTextNoclassifyNum;
	private TextView fenleiEdt;
	public static Button bt;//edt删除
	public static View vs;//edt箭头
	private ImageView mImageRight;
	private String sunName;
	private DragSortListView dslv;
	private SimpleDragSortCursorAdapter adapter;
	/**
	 * List position of the row whose delete toggle was tapped last; it is the key used to find and
	 * reset that row's views in map, map1 and map2.
	 */
	int btnPosition;
	private String pId;
	public static int fenlei_del;
	public static PopupWindow delpopupWindow;
	private GetClassifyList getClassify;
	private List<GetClassify> getClassifyList;
	/**
	 * Comma-joined row ids in display order, with a trailing comma, built when edit mode is saved
	 * and posted by updateClassify.
	 */
	private String ids;
	int backFlag;
	/**
	 * True while in edit mode; MAdapter.getView reads it on every redraw to show the drag and
	 * delete controls and to make names editable.
	 */
	private boolean isSortEdt = false;
	private boolean isShowDel = false;
	/**
	 * Keyed by list position, filled as delete toggles are tapped: map holds the sort_del_btn
	 * view, map1 the click_remove view and map2 the drag_handle view of that row.
	 */
	private Map<Integer, Object> map = new HashMap<Integer, Object>();
	private Map<Integer, Object> map1 = new HashMap<Integer, Object>();
	private Map<Integer, Object> map2 = new HashMap<Integer, Object>();
	/**
	 * Request codes that onActivityResult uses to tell the add dialog's result from the delete
	 * confirmation's result.
	 */
	private final int ADD_CLASSIFY = 0x001;
	private final int DELET_CLASSIFY = 0x002;
	public List<String> sunListId = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystore_classify_child_layout);
		initTitle();
		// getExtras() must be non-null, with "name" and "pid" supplied by the caller; pId scopes
		// every fetch and add to this parent.
		String pName = getIntent().getExtras().getString("name");
		pId = getIntent().getExtras().getString("pid");
		setBaseTitle(pName);
		setHideMenu();
		// The views, the adapter and dslv are assigned only in initView, which runs from this
		// request's success callback.
		getClassify();
		instance = this;
	}
	private static MyStoreClassifyChild instance;
	/**
	 * Returns null until onCreate has run at least once.
	 */
	public static MyStoreClassifyChild getInstance() {
		return instance;
	}
	/**
	 * Extracts the id from the packed row text: it takes what follows the first '.' after the
	 * first ','. For "Drinks,12.345", the comma is at 6, the dot at 9, and the result is "345"; a
	 * dot inside the name is skipped because the search starts at the comma.
	 */
	private String rowId(int position) {
		String row = ((Cursor) adapter.getItem(position)).getString(1);
		return row.substring(row.indexOf(".", row.indexOf(",")) + 1);
	}
	/**
	 * Runs after each successful fetch, so it replaces the adapter and cursor every time rather
	 * than updating them.
	 */
	private void initView(){
		mTextNoclassifyNum = (TextView) findViewById(R.id.txt_noclassfiynum);
		mTextNoclassifyNum.setText(getClassify.getNotclassifynum()+"件商品");
		mImageRight = (ImageView) findViewById(R.id.img_sub_right);
		mImageRight.setVisibility(View.GONE);
		fenleiEdt = (TextView) findViewById(R.id.fenlei_edt);
		fenleiEdt.setOnClickListener(this);
		Button filterAddChildBtn = (Button) findViewById(R.id.filter_add_child_btn);
		filterAddChildBtn.setOnClickListener(this);
		String[] cols = { "name" };
		int[] ids = { R.id.text };
		// Created with a null cursor; the populated cursor is swapped in at the end of this
		// method.
		adapter = new MAdapter(this, R.layout.mystore_classify_list_item, null, cols, ids, 0);
		dslv = (DragSortListView) findViewById(android.R.id.list);
		dslv.setAdapter(adapter);
		// _id takes the list index; name holds the packed string that getView and rowId parse.
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name" });
		// Entries with an empty class name are removed from the list itself, so cursor positions
		// match the filtered list.
		Iterator<GetClassify> iterator = getClassifyList.iterator();
		while (iterator.hasNext()) {  
	    GetClassify getClassify = iterator.next();  
		    if (TextUtils.isEmpty(getClassify.getClassname())) {  
		    	iterator.remove();  
		    }  
		}
		String[] s = new String[getClassifyList.size()];
		for (int i = 0; i < getClassifyList.size(); i++) {
			// Packs an entry as name + "," + goodsnum + "." + id; for example, name "Tea", 5 goods
			// and id 88 give "Tea,5.88". Parsing splits at the first comma, so updateName refuses
			// names containing ','.
			s[i] = getClassifyList.get(i).getClassname()+","+getClassifyList.get(i).getGoodsnum()+"."+getClassifyList.get(i).getAppproductclassid();
		}
		String[] artistNames = s;
		for (int i = 0; i < artistNames.length; i++) {
			cursor.newRow().add(i).add(artistNames[i]);
		}
		adapter.changeCursor(cursor);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fenlei_edt:
			if (!isSortEdt) {
				isSortEdt = true;
				fenleiEdt.setText("保存");
				// Cleared on entering edit mode so that redraws refill it from scratch.
				CursorDSLV.getInstance().mListId.clear();
			}else{
				isSortEdt = false;
				fenleiEdt.setText("编辑");
				CursorDSLV.getInstance().mListId.clear();
				// Rebuilds the id list from the adapter in display order, which reflects any
				// drags, rather than relying on draw order.
				for (int i = 0; i < adapter.getCount(); i++) {
					CursorDSLV.getInstance().mListId.add(rowId(i));
				}
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < CursorDSLV.getInstance().mListId.size(); i++) {
					sb.append(CursorDSLV.getInstance().mListId.get(i)+",");
				}
				ids = sb.toString();
				LogTool.i("ids::" + ids);
				if (!TextUtils.isEmpty(sb.toString())) {
					// updateName reads mListId by position, so it has to run before the list is
					// cleared below. Both requests are sent without waiting for each other.
					updateName();
					updateClassify();
				}
				CursorDSLV.getInstance().mListId.clear();
			}
			// Redraws every row so getView applies the new edit state.
			adapter.notifyDataSetChanged();
			break;
		case R.id.filter_add_child_btn:
			// The dialog returns the entered name as the "nickname" extra under ADD_CLASSIFY.
			startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "添加子分类").putExtra("isEdit", true).putExtra("isMsg", false).putExtra("isAddchild", true), ADD_CLASSIFY);
			break;
		}	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled dialogs are ignored. An empty name only shows a toast; the "cid" for a delete
		// comes from the row's sortDelBtn listener.
		if (resultCode == RESULT_OK) {
			if (requestCode == ADD_CLASSIFY) {
				sunName = data.getExtras().getString("nickname");
				if (!TextUtils.isEmpty(sunName)) {
					addSubClassify();
				}else{
					ToastUtils.makeText(this, "输入不能为空");
				}
			}
			if (requestCode == DELET_CLASSIFY) {
				String cid = data.getExtras().getString("cid");
				deleteClassify(cid);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while editing leaves edit mode without sending names or order; otherwise it closes
		// the screen. It returns false for every key and does not call super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isSortEdt){
				isSortEdt = false;
				adapter.notifyDataSetChanged();
				fenleiEdt.setText("编辑");
			}else{
				finish();
			}
		}
		return false;
	}
	/**
	 * Posts the shop id from PrefUtils, the parent pId and the name from the dialog; on success it
	 * refetches so that the new row appears.
	 */
	public void addSubClassify(){
		RequestParams params = new RequestParams();
		params.put("shopid", ""+PrefUtils.getInstance().getAppshopid());
		params.put("superid", pId);
		params.put("subclass", sunName);
		Http.post(this, Urls.ADD_SUB_CLASSIFY, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("新增子分类" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						LogTool.i("新增子分类成功");
						getClassify();
					} else if (state == 120) {
						App.getInstance().getKey();
					} else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(MyStoreClassifyChild.this, error.parseJSON(data));
					} else {
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}
	/**
	 * Fetches this parent's subcategories for the current shop. On state 100 it parses the
	 * response into getClassify and its list, then rebuilds the screen through initView.
	 */
	public void getClassify(){
		RequestParams params = new RequestParams();
		params.put("myshopid", ""+PrefUtils.getInstance().getAppshopid());
		params.put("parentclassid", pId);
		Http.post(this, Urls.GET_CLASSIFY, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("获取子分类列表" + data);
				StateParser parser = new StateParser();
				GetClassifyDao dao = new GetClassifyDao();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						getClassify = dao.parseJSON(data);
						getClassifyList = getClassify.getClassifylist();
						initView();
					} else if (state == 120) {
						App.getInstance().getKey();
					} else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(MyStoreClassifyChild.this, error.parseJSON(data));
					} else {
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}
	/**
	 * Deletes by id alone; on success it refetches so that the row disappears.
	 */
	public void deleteClassify(String cid){
		RequestParams params = new RequestParams();
		params.put("appproductclassid", cid);
		Http.post(this, Urls.DELET_SUBCLASSIFY, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("删除子分类" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						LogTool.i("删除成功");
						getClassify();
					} else if (state == 120) {
						App.getInstance().getKey();
					} else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(MyStoreClassifyChild.this, error.parseJSON(data));
					} else {
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}
	/**
	 * Sends the order built on save with isparent "1". State 100 triggers no refetch, so the list
	 * stays as the user arranged it.
	 */
	public void updateClassify(){
		RequestParams params = new RequestParams();
		params.put("classifyid", ids);
		params.put("isparent", "1");
		Http.post(this, Urls.UPDATE_CLASSIFY_SORT, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("更新列表" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
					} else if (state == 120) {
						App.getInstance().getKey();
					} else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(MyStoreClassifyChild.this, error.parseJSON(data));
					} else {
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}
	/**
	 * Builds "id=name" pairs joined by commas from the rows currently laid out in dslv only. Each
	 * child is matched to the id in mListId at its list position. For ids 345 and 88 with names
	 * Tea and Cake, it sends "345=Tea,88=Cake".
	 */
	public void updateName(){
		StringBuffer updateName = new StringBuffer();
		boolean runall = true;
		for (int i = 0; i < dslv.getChildCount(); i++) {
			// This pairs each visible child view with the id at its list position in mListId.
			int pos = dslv.getFirstVisiblePosition() + i - dslv.getHeaderViewsCount();
			EditText name = (EditText) (dslv.getChildAt(i).findViewById(R.id.Cursor_edt));
			LogTool.i("name" + name.getText().toString());
			// ',' and '=' are the payload separators, so any name containing one aborts the whole
			// rename and nothing is sent.
			if (name.getText().toString().contains(",")||name.getText().toString().contains("=")) {
				runall = false;
				break;
			}
			updateName.append(CursorDSLV.getInstance().mListId.get(pos)+"="+name.getText().toString()+",");
		}
		if (runall) {
			// Drops the trailing comma left by the loop.
			updateClassfiyName(updateName.toString().substring(0, updateName.length() - 1));
		}else{
			ToastUtils.makeText(this, "不能输入,或=");
		}
	}
	/**
	 * Posts the packed id=name list; on success it refetches to show the stored names.
	 */
	public void updateClassfiyName(String classifylist){
		RequestParams params = new RequestParams();
		params.put("classifylist", classifylist);
		Http.post(this, Urls.UPDATE_CLASSIFY_NAME, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String data = new String(responseBody);
				LogTool.i("修改名称" + data);
				StateParser parser = new StateParser();
				try {
					Integer state = parser.parseJSON(data);
					if (state == 100) {
						getClassify();
					} else if (state == 120) {
						App.getInstance().getKey();
					} else if (state == 101) {
						ErrorParser error = new ErrorParser();
						ToastUtils.makeText(MyStoreClassifyChild.this, error.parseJSON(data));
					} else {
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}
	private class MAdapter extends SimpleDragSortCursorAdapter{
		private Context mContext;
        public MAdapter(Context ctxt, int rmid, Cursor c,
                String[] from, int[] to, int ddmid) {
            super(ctxt, rmid, c, from, to, ddmid);
            mContext = ctxt;
        }
        @SuppressWarnings("deprecation")
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			view = LayoutInflater.from(mContext).inflate(R.layout.mystore_classify_list_item, null);
			View delete = view.findViewById(R.id.click_remove);//删除button
			View dragHandle = view.findViewById(R.id.drag_handle);//拖拽
			View fenleiRight = view.findViewById(R.id.fenlei_right);
			fenleiRight.setVisibility(View.GONE);
			EditText CursorEdt = ViewHolder.get(view, R.id.Cursor_edt);
			View sortDelBtn = view.findViewById(R.id.sort_del_btn);//编辑状态中的x
			TextView cursor_type = ViewHolder.get(view, R.id.cursor_type);
			MatrixCursor cursor = (MatrixCursor) getItem(position);
			int index = cursor.getString(1).indexOf(",");
			String classifyName = cursor.getString(1).substring(0, index);
			if (TextUtils.isEmpty(classifyName)) {
				// Rows with an empty name are hidden; initView already filters these out before
				// building the cursor.
				view.setVisibility(View.GONE);
			}
			int index2 = cursor.getString(1).indexOf(".", index);
			String goodsNum = cursor.getString(1).substring(index+1,index2);
			final String id = cursor.getString(1).substring(index2+1);
			// Every getView call appends this row's id to CursorDSLV's mListId. That list is
			// cleared on entering and leaving edit mode, so it holds ids in the order rows were
			// last drawn. Save rebuilds it from the adapter in display order before using it.
			CursorDSLV.getInstance().mListId.add(id);
			CursorEdt.setText(classifyName);
			cursor_type.setText(goodsNum+"件商品");
			// Edit mode shows the delete toggle and the drag handle and lets the name field take
			// focus; otherwise the name is read-only.
			if (isSortEdt) {
				delete.setVisibility(View.VISIBLE);
				dragHandle.setVisibility(View.VISIBLE);
				CursorEdt.setFocusable(true);
				CursorEdt.setClickable(true);
			}else{
				CursorEdt.setFocusable(false);
				CursorEdt.setClickable(false);
				delete.setVisibility(View.GONE);
				dragHandle.setVisibility(View.GONE);
			}
			// Toggles this row's sort_del_btn, first closing the one opened last, and stores this
			// row's views in the maps.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (map.size() > 0) {
						if (btnPosition != position) {
							isShowDel = false;
						}
						// hide the delete button previously opened on another row
						((View) map2.get(btnPosition)).setVisibility(View.VISIBLE);
						((View) map.get(btnPosition)).setVisibility(View.GONE);
						((View) map.get(btnPosition)).setAnimation(AnimationUtils.loadAnimation(MyStoreClassifyChild.this, R.anim.menu_exit));
						((View) map1.get(btnPosition)).clearAnimation();
					}
					map.put(position, sortDelBtn);
					map1.put(position, delete);
					map2.put(position, dragHandle);
					btnPosition = position;
					// isShowDel is one flag shared by all rows; a tap on another row than the open
					// one opens the tapped row.
					if (isShowDel) {
						isShowDel = false;
						((View) map2.get(position)).setVisibility(View.VISIBLE);
					}else{
						// Turns the delete icon 90 degrees about its centre over 500 ms and keeps
						// the final angle.
						RotateAnimation animation = new RotateAnimation(0f, 90f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(500);// 设置动画持续时间  
						animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态  
						animation.setRepeatCount(0);//设置重复次数
						isShowDel = true;
						((View) map2.get(position)).setVisibility(View.GONE);
						((View) map.get(position)).setVisibility(View.VISIBLE);
						((View) map.get(position)).setAnimation(AnimationUtils.loadAnimation(MyStoreClassifyChild.this, R.anim.menu_in));
						((View) map1.get(position)).setAnimation(animation);
					}
				}
			});
			sortDelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Opens a confirmation dialog that carries this row's id as "cid"; when it
					// returns OK, onActivityResult calls deleteClassify with it.
					startActivityForResult(new Intent(MyStoreClassifyChild.this, DialogActivity.class).putExtra("title", "").putExtra("msg", "该分类下还有子分类与商品，删除后商品会放到未分类？").putExtra("cid", id), DELET_CLASSIFY);
				}
			});
            return view;
        }
        
    }
}
