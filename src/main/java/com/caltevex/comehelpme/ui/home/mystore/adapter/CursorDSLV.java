/*
 * Shows categories in a drag-sort list whose rows switch between a browse mode and an edit mode,
 * filled from an in-memory cursor of fixed sample names. The edit button flips isSortEdt and
 * redraws every row. In edit mode each row shows a delete icon and a drag handle; otherwise it
 * shows a right-side area whose tap opens the child-category screen. Tapping a row's delete icon
 * rotates it and slides in that row's delete button, closing whichever row was opened before, and
 * that delete button opens a confirm dialog activity for a result.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.DialogActivity;
import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.draglistview.DragSortListView;
import com.caltevex.comehelpme.customview.draglistview.SimpleDragSortCursorAdapter;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreAddChild;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreClassifyChild;
import com.caltevex.comehelpme.utils.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class CursorDSLV extends BaseActivity implements View.OnClickListener{
    private SimpleDragSortCursorAdapter adapter;
    private TextView fenleiEdt;
    /**
     * Edit-mode flag read by every getView call, so a change only takes effect after
     * notifyDataSetChanged.
     */
    private boolean isSortEdt = false;
    public static Button bt;
    private boolean isShowDel = false;
    /**
     * Position of the row whose delete icon was last tapped; it starts at 0.
     */
    int btnPosition;
    private int backFlag = 0;
	public static int fenlei_del;
	/**
	 * The three maps are keyed by row position and hold, in order, that row's delete button, its
	 * rotating delete icon and its drag handle, so a later tap can close the row opened before.
	 */
	private Map<Integer, Object> map = new HashMap<Integer, Object>();
	private Map<Integer, Object> map1 = new HashMap<Integer, Object>();
	private Map<Integer, Object> map2 = new HashMap<Integer, Object>();
	public static PopupWindow delpopupWindow;
	public static View vs;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cursor_main);
        initTitle();
        setBaseTitle("分类管理");
        setHideMenu();
        // Maps the cursor's "name" column onto the row's R.id.text view.
        final String[] cols = new String[] { "name" };

        // From column names
        final int[] ids = new int[] { R.id.text };

        // Create the SimpleCursorAdapter backing for the data
        adapter = new MAdapter(this, R.layout.mystore_classify_list_item,
                null, cols, ids, 0);

        // Get a reference to, and setup, our DSLV
        DragSortListView dslv = (DragSortListView) findViewById(android.R.id.list);
        dslv.setAdapter(adapter);
        
        
        // Add a collection of items to the cursor
        final MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name" });
        String []artistNames = new String[]{"sd","sdl","sldf","sldf","lsdf"};
        for (int ix = 0; ix < artistNames.length; ix++) {
            cursor.newRow().add(ix).add(artistNames[ix]);
        }
        // Add the handy container cursor to the adapter
        adapter.changeCursor(cursor);
        initView();
    }
    
    private void initView() {
		fenleiEdt = (TextView) findViewById(R.id.fenlei_edt);
		fenleiEdt.setOnClickListener(this);
		Button magAddFenlBtn = (Button) findViewById(R.id.mag_add_fl_btn);
		magAddFenlBtn.setOnClickListener(this);
	}
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fenlei_edt:
			if (!isSortEdt) {
				isSortEdt = true;
				fenleiEdt.setText("保存");
			} else {
				isSortEdt = false;
				fenleiEdt.setText("编辑");
			}
			// Redraws the visible rows so that getView applies the new mode to each one.
			adapter.notifyDataSetChanged();
			break;
		case R.id.mag_add_fl_btn:
			startActivity(new Intent(this,MyStoreAddChild.class));
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//编辑状态下返回键只退出编辑
			if (isSortEdt) {
				isSortEdt = false;
				adapter.notifyDataSetChanged();
				fenleiEdt.setText("编辑");
			} else {
				finish();
			}
		}
		return false;
	}
	
	private class MAdapter extends SimpleDragSortCursorAdapter {
        private android.content.Context mContext;

        public MAdapter(final android.content.Context ctxt, final int layoutId, final Cursor c,
            final String[] cols, final int[] ids, final int flags) {
            super(ctxt, layoutId, c, cols, ids, flags);
            mContext = ctxt;
        }
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
        	// A fresh row view is inflated on every call and convertView is ignored. A redraw
        	// therefore drops any open delete button, and the maps keep the views captured at tap
        	// time.
        	View view = LayoutInflater.from(mContext).inflate(
    				R.layout.mystore_classify_list_item, null);
        	final View delete = view.findViewById(R.id.click_remove);
    		final View dragHandle = view.findViewById(R.id.drag_handle);
    		final View right = view.findViewById(R.id.fenlei_right);
    		final View sortDelBtn = view.findViewById(R.id.sort_del_btn);
    		EditText CursorEdt = ViewHolder.get(view,R.id.Cursor_edt);
    		LinearLayout toChildLayout = (LinearLayout) view.findViewById(R.id.to_child_layout);
    		TextView cursorType = ViewHolder.get(view, R.id.cursor_type);
    		//编辑状态
    		if (isSortEdt) {
    			delete.setVisibility(View.VISIBLE);	
    			dragHandle.setVisibility(View.VISIBLE);
    			right.setVisibility(View.GONE);
    			CursorEdt.setFocusable(true);
    			CursorEdt.setClickable(true);
			}else {
				delete.setVisibility(View.GONE);
				dragHandle.setVisibility(View.GONE);
    			right.setVisibility(View.VISIBLE);
    			CursorEdt.setFocusable(false);
    			CursorEdt.setClickable(false);
        		// The child-screen listener is attached only in browse mode. Edit-mode rows are
        		// new views without it, so taps there do nothing.
        		toChildLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(CursorDSLV.this,MyStoreClassifyChild.class));
					}
				});
			}
    		
    		
            delete.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0) {
    				// An empty map means no row has been opened yet. Otherwise the last opened row
    				// is closed first: its handle is shown, its delete button is hidden with the
    				// exit animation, and its icon rotation is cleared.
    				if(map.size()>0){
						((View)map2.get(btnPosition)).setVisibility(View.VISIBLE);
						((View)map.get(btnPosition)).setVisibility(View.GONE);
						((View)map.get(btnPosition)).setAnimation(AnimationUtils.loadAnimation(CursorDSLV.this, R.anim.menu_exit));
						((View)map1.get(btnPosition)).clearAnimation();
					}
    				
    				// Read before btnPosition is overwritten. Trace: tap row 3 and it opens; tap
    				// row 3 again and sameRow and isShowDel are both true, so it stays closed;
    				// then tap row 1 and sameRow is false, so row 1 opens.
    				boolean sameRow = btnPosition == position;
    				map.put(position, sortDelBtn);
    				map1.put(position, delete);
    				map2.put(position, dragHandle);
    				btnPosition=position;
    				// isShowDel is one flag shared by all rows, so it only closes this row when
    				// the last tap was on this same row.
    				if (isShowDel && sameRow) {
    					isShowDel = false;
    					((View)map2.get(position)).setVisibility(View.VISIBLE);
					}else {
						// Turns the icon 90 degrees about its centre over 500 ms and keeps the end
						// angle. Meanwhile the drag handle is hidden and the row's delete button
						// slides in.
						RotateAnimation animation = new RotateAnimation(0, 90,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f,
								RotateAnimation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(500);
						animation.setFillAfter(true);
						animation.setRepeatCount(0);
						isShowDel = true;
						((View)map2.get(position)).setVisibility(View.GONE);
						((View)map.get(position)).setVisibility(View.VISIBLE);
						((View)map.get(position)).setAnimation(AnimationUtils.loadAnimation(CursorDSLV.this, R.anim.menu_in));
						((View)map1.get(position)).setAnimation(animation);
					}
				}
			});
            // Request code 2 identifies this confirm dialog; its title extra is empty.
            sortDelBtn.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0) {
    				//删除分类弹窗
    				startActivityForResult(new Intent(CursorDSLV.this, DialogActivity.class)
    				.putExtra("title", "").putExtra("msg", "该分类下还有子分类与商品，删除后商品会放到未分类？"), 2);
    			}
    		});
            return view;
        }
    }

}
