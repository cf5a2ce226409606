/*
 * Turns a JSON response listing apps into rows on the about screen, or hides the header when there
 * is nothing to show. The response is parsed twice. First it is read as an object. Then its
 * "jsonData" string is parsed as a list of maps. The app's own entry is dropped and the rest go to
 * AboutActivity.addProductRows.
 */
package com.ea.view;

import android.text.TextUtils;
import android.view.View;

import com.ea.utility.EAMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ParseCategoriesRunnable implements
		Runnable {
	private final String json;
	final AboutLoader loader;

	ParseCategoriesRunnable(AboutLoader loader, String response) {
		this.loader = loader;
		this.json = response;
	}

	public final void run() {
		if (TextUtils.isEmpty(this.json)) {
			this.loader.activity.headerView.setVisibility(View.GONE);
		} else {
			Gson gson = new Gson();
			Map responseMap = gson.fromJson(this.json, HashMap.class);
			// "jsonData" holds another JSON document as a string, which is why a second fromJson
			// call follows.
			String data = new EAMap(responseMap).getString("jsonData");
			if (!TextUtils.isEmpty(data)) {
				List<Map<String, Object>> entries = gson.fromJson(
						data, new TagListTypeToken(this).getType());
				List<EAMap> apps = new ArrayList<EAMap>();
				for (Map<String, Object> entry : entries) {
					EAMap app = new EAMap(entry);
					String name = app.getString("name");
					// The app's own entry is left out
					if (!TextUtils.isEmpty(name) && "轻账本".equals(name))
						continue;
					apps.add(app);
				}
				// The header is shown even if dropping the app's own entry leaves the list empty.
				this.loader.activity.headerView.setVisibility(View.VISIBLE);
				AboutActivity.addProductRows(this.loader.activity, apps);
				return;
			}
			this.loader.activity.headerView.setVisibility(View.GONE);
		}
	}
}
