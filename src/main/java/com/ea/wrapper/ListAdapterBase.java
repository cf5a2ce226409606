/*
 * Holds a context, its LayoutInflater and a list of items that can be replaced, with getView left
 * to subclasses. setItems swaps the list and notifies observers so views refresh.
 */
package com.ea.wrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items of one type.
 */
public abstract class ListAdapterBase<T> extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private List<T> items;

	public ListAdapterBase(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no list set the count is 0, so nothing is drawn.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// Positions must be below getCount; with no list set, get on null throws.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list changes.
		return position;
	}
}
