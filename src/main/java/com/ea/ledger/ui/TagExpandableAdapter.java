/*
 * Feeds an expandable list of tags grouped by tag type. Each group EAMap holds a "tagTypeName"
 * title and a "tagItems" array of tag maps, which are shown as child rows. setTags replaces the
 * list, the accessors read it by position, and the view methods bind cached holders to those maps.
 */
package com.ea.ledger.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.utility.EAMap;
import com.ea.view.R;

import java.util.ArrayList;
import java.util.List;

public final class TagExpandableAdapter extends BaseExpandableListAdapter {
	private List<EAMap> tags = new ArrayList<EAMap>();
	private Context context;
	
	public TagExpandableAdapter(Context context) {
		this.context = context;
	}
	
	public void setTags(List<EAMap> tags) {
		// Stores the list as given, without copying or notifying. A null list is accepted and
		// gives zero groups.
		this.tags = tags;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A null list or a null or empty group gives null; otherwise the tag at childPosition of
		// "tagItems" is returned.
		if (tags == null) {
			return null;
		} else {
			EAMap typeGroup = tags.get(groupPosition);
			if (typeGroup == null || typeGroup.isEmpty())
				return null;
			List<EAMap> items = typeGroup.getArray("tagItems");
			return items.get(childPosition);	
		}		
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// All ids are the constant 0, which matches hasStableIds returning false.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TagChildHolder holder;
		if (convertView == null) {
			holder = new TagChildHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.tag_child_item, null);
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon_image_view);
			holder.nameText = (TextView)convertView.findViewById(R.id.name_text);
			holder.commentText = (TextView)convertView.findViewById(R.id.comment_text);
			holder.customText = (TextView)convertView.findViewById(R.id.custom_text_view);
			convertView.setTag(holder);
		} else
			holder = (TagChildHolder)convertView.getTag();
		// Tag data comes through getChild, so the group and index rules there apply.
		EAMap tag = (EAMap)getChild(groupPosition, childPosition);
		String name = tag.getString("tagName");
		String icon = tag.getString("tagIcon");
		String comment = tag.getString("tagComment");
		holder.nameText.setText(name);
		holder.commentText.setText(comment);
		// Turns the "tagIcon" name into a drawable id in the com.ea.view package at run time; an
		// unknown name gives 0.
		int resId = context.getResources().getIdentifier(icon, "drawable", "com.ea.view");
		holder.iconView.setImageResource(resId);
		// Tags whose icon name contains "zidy" repeat the tag name in the overlay text. The else
		// branch hides it again on reused rows.
		if (!TextUtils.isEmpty(icon) && icon.contains("zidy")) {
			holder.customText.setVisibility(View.VISIBLE);
			holder.customText.setText(name);
		} else {
			holder.customText.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (tags == null) {
			return 0;
		} else {
			EAMap typeGroup = tags.get(groupPosition);
			if (typeGroup == null || typeGroup.isEmpty())
				return 0;
			List<EAMap> items = typeGroup.getArray("tagItems");
			// A group without a "tagItems" array counts as having no children.
			if (items == null)
				return 0;
			else
				return items.size();	
		}
		
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (tags == null) {
			return null;
		} else {
			EAMap typeGroup = tags.get(groupPosition);
			// Treats an empty group map like a null one.
			return typeGroup == null || typeGroup.isEmpty() ? null : typeGroup;
		}
	}

	@Override
	public int getGroupCount() {
		return tags == null ? 0 : tags.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TagGroupHolder holder;
		if (convertView == null) {
			holder = new TagGroupHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.tag_group_item, null);
			holder.titleText = (TextView)convertView.findViewById(R.id.title_text);
			convertView.setTag(holder);
		} else {
			holder = (TagGroupHolder)convertView.getTag();
		}
		EAMap typeGroup = (EAMap)getGroup(groupPosition);
		// The group header shows only the "tagTypeName" value.
		String typeName = typeGroup.getString("tagTypeName");
		holder.titleText.setText(typeName);
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are always selectable, so tag clicks are delivered.
		return true;
	}
}
