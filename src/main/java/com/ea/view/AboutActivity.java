/*
 * About screen: shows a version label, opens this app's store page, starts a feedback e-mail
 * through a chooser, and fills a table of products. onCreate posts AboutLoader to a new background
 * HandlerThread. addProductRows builds the table from product maps, each read for its "icon" and
 * "name" keys and bound to its own click listener.
 */
package com.ea.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ea.utility.AsyncImageLoader;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.wrapper.ActivityWrapper;

import java.util.List;

public class AboutActivity extends ActivityWrapper implements View.OnClickListener {

	View backButton;

	private TextView versionText;

	private View marketButton;

	private View feedbackButton;

	View headerView;

	TableLayout productTable;

	// lays the products out three to a row
	static void addProductRows(AboutActivity activity, List<EAMap> list) {
		// Starts null. Index 0 always satisfies i % 3 == 0, so a row exists before the first
		// addView, and an empty list adds nothing.
		TableRow row = null;
		for (int i = 0; i < list.size(); i++) {
			EAMap product = list.get(i);
			// A new row begins at every index divisible by three: seven products give rows holding
			// 3, 3 and 1 items.
			if (i % 3 == 0) {
				row = new TableRow(activity);
				row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// The row joins the table as soon as it is created, so items added to it later
				// appear in place.
				activity.productTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT));
			}
			View itemView = LayoutInflater.from(activity).inflate(R.layout.about_product_item, null);
			ImageView iconView = (ImageView) itemView.findViewById(R.id.product_icon);
			// If starting the icon load throws, the icon is cleared, and the product still gets
			// its name and click listener.
			try {
				AsyncImageLoader.loadBitmap(product.getString("icon"), new AboutImageCallback(activity, iconView));
			} catch (Exception e) {
				iconView.setImageBitmap(null);
			}
			itemView.findViewById(R.id.product_item).setOnClickListener(new AboutLinkClickListener(activity, product));
			((TextView) itemView.findViewById(R.id.product_name)).setText(product.getString("name"));
			row.addView(itemView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_market:
			try {
				// Builds a store URI from this app's package name. When no activity can handle it,
				// startActivity throws and a message is shown instead.
				Uri uri = Uri.parse(String.format("market://details?id=%s", getApplicationContext().getPackageName()));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
				DialogUtils.showMessage(this, "没有找到相关的应用市场");
			}
			break;
		case R.id.button_feedback:
			// ACTION_SEND with the recipient array in EXTRA_EMAIL and a fixed subject.
			// createChooser makes the user pick the sending app each time.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			String[] tos = { "feedback@mail.example" };
			intent.putExtra(Intent.EXTRA_EMAIL, tos);
			intent.putExtra(Intent.EXTRA_CC, "");
			String subject = "关于'轻账本'的建议";
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(intent, "发送邮件给'轻账本'"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_item);
		backButton = findViewById(R.id.button_back);
		versionText = (TextView) findViewById(R.id.text_version);
		marketButton = findViewById(R.id.button_market);
		feedbackButton = findViewById(R.id.button_feedback);
		headerView = findViewById(R.id.layout_legoid_market);
		productTable = (TableLayout) findViewById(R.id.table_products);

		backButton.setOnClickListener(this);
		marketButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
		// The version label is a fixed string, not read from the package info.
		versionText.setText("V 1.6");
		
		// The AboutLoader runnable runs on this thread's looper, off the main thread.
		HandlerThread thread = new HandlerThread("loadProducts");
		thread.start();
		new Handler(thread.getLooper()).post(new AboutLoader(this));
	}
}
