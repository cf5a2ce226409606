/*
 * Delete confirmation for a tag. On button id 1, it deletes the tag, then every record with its
 * tagId, signals the change and closes the detail page. Other ids do nothing.
 */
package com.ea.view;

import android.content.DialogInterface;

/**
 * 标签删除确认监听
 */
final class TagDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final TagManageDetailActivity activity;

	TagDeleteConfirmListener(final TagManageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (id == 1) {
			this.activity.dbHelper.deleteTag(this.activity.tagDetail);
			this.activity.dbHelper.deleteRecordsByTagId(this.activity.tagDetail.getString("tagId"));
			TagManageDetailActivity.notifyTagChanged();
			this.activity.finish();
		}
	}
}
