/*
 * Feeds an expandable list of ledger records grouped by date. Each group EAMap carries the day's
 * totals and count, plus a "recordItems" array whose entries become child rows. setRecords swaps
 * in the whole list, and the group and child accessors read it by position. The two view methods
 * bind cached holders to those maps, drawing record type "1" in the expense colour and every other
 * type as income.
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

import com.ea.utility.DateUtils;
import com.ea.utility.EAMap;
import com.ea.view.R;

import java.util.ArrayList;
import java.util.List;

public final class RecordExpandableAdapter extends BaseExpandableListAdapter {
	private List<EAMap> records = new ArrayList<EAMap>();
	private Context context;
	
	public RecordExpandableAdapter(Context context) {
		this.context = context;
	}
	
	public void setRecords(List<EAMap> records) {
		// Stores the list as given, without copying, and sends no change notification. A null list
		// is accepted and makes every count 0.
		this.records = records;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A null list or a null or empty group map gives null. Otherwise the entry at
		// childPosition of that group's "recordItems" array is returned.
		if (records == null) {
			return null;
		} else {
			EAMap group = records.get(groupPosition);
			if (group == null || group.isEmpty())
				return null;
			List<EAMap> items = group.getArray("recordItems");
			return items.get(childPosition);	
		}		
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every id is 0 and hasStableIds returns false, so rows are tracked by position only.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		RecordChildHolder holder;
		if (convertView == null) {
			holder = new RecordChildHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.record_child_item, null);
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon_image_view);
			// this id is the add screen's type toggle too, so its name would mislead here
			holder.nameText = (TextView)convertView.findViewById(2131165269);
			holder.amountText = (TextView)convertView.findViewById(R.id.amount_text);
			holder.typeText = (TextView)convertView.findViewById(R.id.type_text);
			holder.customText = (TextView)convertView.findViewById(R.id.custom_name_text);
			holder.timeText = (TextView)convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (RecordChildHolder)convertView.getTag();
		}
		// Reads the data through getChild, so the same group and index rules apply here.
		EAMap item = (EAMap)getChild(groupPosition, childPosition);
		String icon = item.getString("tagIcon");
		String name = item.getString("tagName");
		String amount = item.getString("recordAmount");
		String recordType = item.getString("recordType");
		String recordTime = item.getString("recordTime");
		// Resolves the stored "tagIcon" name to a drawable id in the com.ea.view package at run
		// time; a name with no match gives 0.
		int resId = context.getResources().getIdentifier(icon, "drawable", "com.ea.view");
		holder.iconView.setImageResource(resId);
		holder.amountText.setText(amount);
		// Type "1" picks the expense colour for both the amount and type texts. Any other value,
		// including null, picks the income colour.
		holder.amountText.setTextColor("1".equals(recordType) ? context.getResources().getColor(R.color.expense) : context.getResources().getColor(R.color.income)) ;
		holder.typeText.setTextColor("1".equals(recordType) ? context.getResources().getColor(R.color.expense) : context.getResources().getColor(R.color.income)) ;
		holder.nameText.setText(name);
		// Example: recordTime "12:30" with type "1" shows "12:30 支出", and with type "2" shows
		// "12:30 收入".
		holder.timeText.setText(String.format("%s %s", recordTime, "1".equals(recordType) ? "支出" : "收入"));
		// Only icon names containing "zidy" show the record name in the extra text view. Both
		// branches set the visibility because a reused row may still carry the previous state.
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
		// Uses the same guards as getChild, and a group that has no "recordItems" array counts as
		// having no children.
		if (records == null) {
			return 0;
		} else {
			EAMap group = records.get(groupPosition);
			if (group == null || group.isEmpty())
				return 0;
			List<EAMap> items = group.getArray("recordItems");
			if (items == null)
				return 0;
			else
				return items.size();	
		}
		
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (records == null) {
			return null;
		} else {
			EAMap group = records.get(groupPosition);
			// An empty group map is reported as null, the same as a null entry.
			return group == null || group.isEmpty() ? null : group;
		}
	}

	@Override
	public int getGroupCount() {
		// Counts every entry in the list, including null or empty maps.
		return records == null ? 0 : records.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		RecordGroupHolder holder;
		if (convertView == null) {
			holder = new RecordGroupHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.record_group_item, null);
			holder.dateText = (TextView)convertView.findViewById(R.id.date_text);
			holder.countText = (TextView)convertView.findViewById(R.id.count_text);
			holder.incomeText = (TextView)convertView.findViewById(R.id.income_text);
			holder.expenseText = (TextView)convertView.findViewById(R.id.expense_text);
			convertView.setTag(holder);
		} else {
			holder = (RecordGroupHolder)convertView.getTag();
		}
		EAMap item = (EAMap)getGroup(groupPosition);
		String date = item.getString("recordDate");
		String income = item.getString("recordIncomeSum");
		// Reads the day's expense total from "recordExpandSum"; it sits beside "recordIncomeSum"
		// in the same group map.
		String expense = item.getString("recordExpandSum");
		String count = item.getString("recordCount");
		// The raw "recordDate" string goes through DateUtils.formatChineseDate before it is shown.
		holder.dateText.setText(DateUtils.formatChineseDate(date));
		holder.countText.setText(String.format("记录数 %s", count));
		// A total that is empty or exactly "0" hides its line; a value such as "0.00" does not
		// match and is still shown. Example: income "120" shows 收入总额, then the currency_sign
		// string, then 120.
		if(TextUtils.isEmpty(income)||"0".equals(income)){
			holder.incomeText.setVisibility(View.GONE);
		}else{
			holder.incomeText.setVisibility(View.VISIBLE);
			holder.incomeText.setText(String.format("收入总额 %s%s", context.getResources().getString(R.string.currency_sign), income));
		}
		if(TextUtils.isEmpty(expense)||"0".equals(expense)){
			holder.expenseText.setVisibility(View.GONE);
		}else{
			holder.expenseText.setVisibility(View.VISIBLE);
			holder.expenseText.setText(String.format("支出总额 %s%s", context.getResources().getString(R.string.currency_sign), expense));
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False agrees with the constant 0 ids returned by getGroupId and getChildId.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is selectable, so child clicks reach the list's listeners.
		return true;
	}

}
