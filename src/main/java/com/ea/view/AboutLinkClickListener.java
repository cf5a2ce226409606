/*
 * Click listener for one link on the about screen: it parses the item's "url" entry and starts an
 * ACTION_VIEW activity for that URI from the owning activity.
 */
package com.ea.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ea.utility.EAMap;

/**
 * 关于页面的链接点击监听
 */
final class AboutLinkClickListener implements View.OnClickListener {
	
	final AboutActivity activity;

	private final EAMap item;

	AboutLinkClickListener(final AboutActivity activity, final EAMap item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(final View v) {
		final Uri uri = Uri.parse(this.item.getString("url"));
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.activity.startActivity(intent);
	}
}
