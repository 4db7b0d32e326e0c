/*
 * Adapts a two-level category list for an expandable list view and routes a tapped sub-category to
 * a search screen. Group rows take their title from category but their count from list, so the two
 * must line up by index. Each child name holds a display name and an id joined by a comma. The tap
 * handler splits it and passes the id, through static getInstance() accessors, to the first screen
 * whose flag is true, then finishes the MyStroeSelfGodsSearch instance.
 */
package com.caltevex.comehelpme.ui.home.mystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.ui.home.mystore.ExpandarBallItem;
import com.caltevex.comehelpme.ui.home.mystore.FrangMentSearch;
import com.caltevex.comehelpme.ui.home.mystore.MyStoreGoodsSearch;
import com.caltevex.comehelpme.ui.home.mystore.MyStroeSelfGodsSearch;
import com.caltevex.comehelpme.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.comehelpme.ui.home.task.PublicTaskRobGoodsSearch;
import com.caltevex.comehelpme.utils.LogTool;

import java.util.ArrayList;
import java.util.List;

public class ExpandarBallAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<List<ExpandarBallItem>> list;
	private LayoutInflater inflater;
	private boolean isAnimation = false;
	private boolean serchall;
	private boolean robgods;
	private boolean businesShop;
	private boolean isStoreShop;
	private String name;
	private boolean mainserch;
	private boolean mystore;
	/**
	 * Holds the name of the child bound most recently by getChildView, not a selection.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Replaces the child lists only. The list view is not notified here, and category must still
	 * line up with the new lists.
	 */
	public void setMlist(List<List<ExpandarBallItem>> mlist) {
		list = mlist;
	}

	//一级分类(大类)
	List<ExpandarBallItem> category = new ArrayList<ExpandarBallItem>();

	public ExpandarBallAdapter(Context context, List<List<ExpandarBallItem>> list, List<ExpandarBallItem> category,boolean serchall,boolean robgods,boolean mainserch,boolean mystore,boolean businesShopk,boolean isStoreShop) {
		super();
		this.context = context;
		this.serchall = serchall;
		this.list = list;
		this.category = category;
		 this.robgods=robgods;
		 this.businesShop=businesShop;
		 this.isStoreShop=isStoreShop;
		 this.mainserch=mainserch;
		this.mystore=mystore;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The group count follows list, so category needs at least list.size() entries, or
	 * getGroupView fails on a missing index.
	 */
	public int getGroupCount() {
		return list.size();
	}

	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).size();
	}

	public List<ExpandarBallItem> getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	public ExpandarBallItem getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids are only the position inside the group, so they repeat across groups; hasStableIds
	 * returning false keeps the list from relying on them.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.expandaball_group, null);
		}
		// The holder is rebuilt on every bind and never stored as a tag, so each call looks the
		// views up again.
		GroupViewHolder holder = new GroupViewHolder();
		holder.tv_name_lie = (TextView) convertView.findViewById(R.id.tv_name_lie);
		holder.drop_img=(ImageView) convertView.findViewById(R.id.drop_img);
		holder.tv_name_lie.setText(category.get(groupPosition).getName());
		holder.drop_img.setVisibility(View.VISIBLE);
		// A group whose flag is set shows no arrow. Otherwise the arrow uses big_up when the group
		// is expanded and big_drop when it is collapsed.
		if (category.get(groupPosition).isFlag()) {
			holder.drop_img.setVisibility(View.GONE);
		}
		if (isExpanded) {
			holder.drop_img.setBackgroundResource(R.drawable.big_up);

		} else {
			holder.drop_img.setBackgroundResource(R.drawable.big_drop);
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.expandaball_child, null);
		}
		ChildViewHolder holder = new ChildViewHolder();
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// 子项名称格式为 "名称,id"
		final int index = getChild(groupPosition, childPosition).getName().indexOf(",");
		// For "Shoes,12", index is 5, the label becomes "Shoes" and a tap sends the id "12". A
		// name with no comma gives an index of -1, and substring(0, -1) throws.
		setName(getChild(groupPosition, childPosition).getName().substring(0, index));
		 holder.tv_name.setText(name);
		
		// index, groupPosition and childPosition are captured on each bind, so a recycled row gets
		// a new listener that matches its current child.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String childName = getChild(groupPosition, childPosition).getName().substring(0, index);
				String id = getChild(groupPosition, childPosition).getName().substring(index+1);
				 // Only the first true flag counts, checked in this order: serchall, robgods,
				 // mainserch, mystore, isStoreShop. With none set, the last branch runs.
				 if(serchall){
					 MyStroeSelfGodsSearch.getInstance().setSerchAll(id, "");
				 }else if (robgods) {
					 // The rob-goods screen gets the id as its category, then its adapter is
					 // cleared, refreshed and reloaded, in that order.
					 PublicTaskRobGoodsSearch.getInstance().classifyid = id;
					 PublicTaskRobGoodsSearch.getInstance().clearAdapter();
					 PublicTaskRobGoodsSearch.getInstance().notifys();
					 PublicTaskRobGoodsSearch.getInstance().intData();
				 }else if(mainserch){
					 MainGoodsSearch.getInstance().intData(childName, id);
				 }else if(mystore){
					 LogTool.i("goodsid::"+MyStroeSelfGodsSearch.getInstance().goodsId);
					 // The goods id held by MyStroeSelfGodsSearch is forwarded together with the
					 // category id and name.
					 MyStoreGoodsSearch.getInstance().setGoodsByClassifyData(MyStroeSelfGodsSearch.getInstance().goodsId,id,childName);
				 }else if(isStoreShop){
					 FrangMentSearch.getinstance().setProxySort("1", "", "", "", id, "", "", "", "", "", 1);
				 }else{
					 FrangMentSearch.getinstance().setProxySort("1","","","",id,"","", "", "", "", 1);
				 }
				LogTool.i("id:"+id);
				LogTool.i("isserch"+serchall+"rob"+robgods+"main"+mainserch+"mystore"+mystore);
				 // Runs after every branch, whichever screen received the id.
				 MyStroeSelfGodsSearch.getInstance().finishi();
			} 
		});

		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
private class GroupViewHolder{
	TextView tv_name_lie;
	ImageView drop_img;
}
private class ChildViewHolder{
	TextView tv_name;
	TextView tv_wugong;
	ImageView imv;
}
}
