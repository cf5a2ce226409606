/*
 * Renders each date picker cell from the activity's dayLabels, lunarLabels and dateKeys arrays,
 * which fillMonth must fill first. A cell shows its day and lunar label on two lines. It is dimmed
 * when the date lies outside the shown month, highlighted when it is the selected day, and marked
 * when it is today.
 */
package com.ea.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 日期网格的数据适配器
 */
final class DateGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	final DateSelectionActivity activity;

	public DateGridAdapter(final DateSelectionActivity activity, final Context context) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// One cell per dayLabels entry; lunarLabels and dateKeys share the same positions.
		return this.activity.dayLabels.length;
	}

	@Override
	public final Object getItem(final int index) {
		return index;
	}

	@Override
	public final long getItemId(final int index) {
		return index;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		DateViewHolder holder;
		// Recycled views carry their holder as the tag, so child lookups happen only when a cell
		// is first inflated.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.date_selection_item, null);
			
			holder = new DateViewHolder(this);
			holder.dayText = (TextView) convertView.findViewById(R.id.date_selection_item_text);
			holder.background = convertView.findViewById(R.id.date_selection_item_background);
			holder.markView = convertView.findViewById(R.id.date_selection_item_today_mark_imageview);
			
			convertView.setTag(holder);
		} else {
			holder = (DateViewHolder) convertView.getTag();
		}

		final String dayLabel = this.activity.dayLabels[position];
		final String dateKey = this.activity.dateKeys[position];
		// The pressed state is added first because a StateListDrawable uses the first matching
		// state, and the empty default state added below matches every state.
		final StateListDrawable backgroundDrawable = new StateListDrawable();
		backgroundDrawable.addState(new int[]{ android.R.attr.state_pressed },
				this.activity.getResources().getDrawable(R.drawable.reminder_selection_button));
		
		holder.dayText.setText(dayLabel + "\n" + this.activity.lunarLabels[position]);
		// The first six key characters tell days of the shown month (opaque black) from spill-over
		// days (black at 0x33 alpha).
		if (dateKey.substring(0, 6).compareTo(this.activity.shownMonthKey) == 0) {
			holder.dayText.setTextColor(0xff000000);
		} else {
			holder.dayText.setTextColor(0x33000000);
		}

		if (dateKey.compareTo(this.activity.selectedDayKey) == 0) {
			holder.dayText.setTextColor(0xffffffff);
			backgroundDrawable.addState(new int[0], this.activity.getResources().getDrawable(R.drawable.reminder_selection_button));
		} else {
			backgroundDrawable.addState(new int[0], new ColorDrawable(0xffffffff));
		}
		
		if (dateKey.compareTo(this.activity.todayKey) == 0) {
			holder.markView.setVisibility(View.VISIBLE);
		} else {
			holder.markView.setVisibility(View.GONE);
		}

		holder.background.setBackgroundDrawable(backgroundDrawable);

		return convertView;
	}

	@Override
	public final boolean isEnabled(final int position) {
		return super.isEnabled(position);
	}
	
}
