/*
 * Shows the tags in two expandable groups, income and expense, with a button that opens the tag
 * add screen. Every onResume starts LoadTagsRunnable on a new thread. That runnable fills
 * tagGroups and posts UpdateTagsRunnable, which builds a new adapter and opens every group. Group
 * header clicks are blocked, and tapping a tag opens its detail screen.
 */
package com.ea.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ea.ledger.ui.TagExpandableAdapter;
import com.ea.control.FloatingGroupExpandable.FloatingGroupExpandableListView;
import com.ea.storage.DBHelper;
import com.ea.utility.EAMap;
import com.ea.wrapper.TabPage;

import java.util.List;

public final class TagManageFragment extends TabPage
		implements View.OnClickListener {
	private View addTagButton;
	DBHelper dbHelper;
	FloatingGroupExpandableListView tagList;
	TagExpandableAdapter tagAdapter;
	/**
	 * Written on the loader thread and read by UpdateTagsRunnable, expandAllGroups and
	 * TagItemClickListener.
	 */
	List<EAMap> tagGroups;
	private View rootView;
	private ExpandableListView.OnChildClickListener childClickListener = new TagItemClickListener(
			this);

	@Override
	protected final View getContentView() {
		return this.rootView;
	}

	@Override
	public final View createTabView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.tagmanage_fragment, null, false);
	}

	/**
	 * Both groups are opened, because header clicks are blocked and the user cannot open them.
	 */
	public final void expandAllGroups() {
		try {
			if (this.tagList != null)
				for (int i = 0; i < this.tagGroups.size(); i++)
					this.tagList.expandGroup(i);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		super.onResume();
	}

	public final void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_addtag:
			intent = new Intent(getHostContext(),
					TagManageAddActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * No tags are loaded here. Loading waits for onResume, so the list is empty until the first
	 * resume.
	 */
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(
				R.layout.tagmanage, null);
		this.dbHelper = DBHelper.getInstance(getHostContext());
		this.addTagButton = findView(R.id.btn_addtag);
		this.addTagButton.setOnClickListener(this);
		this.tagList = ((FloatingGroupExpandableListView) findView(R.id.taglist));
		this.tagList.setOnChildClickListener(this.childClickListener);
		this.tagList.setOnGroupClickListener(new TagGroupClickBlocker(
				this));
		return this.rootView;
	}

	public final void onResume() {
		// Reloading on every resume shows tags added or changed on the add or detail screens once
		// the user comes back.
		new Thread(new LoadTagsRunnable(this)).start();
		super.onResume();
	}
}
