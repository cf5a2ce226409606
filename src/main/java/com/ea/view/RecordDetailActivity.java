// SKELETON: compile-only, to be written in full by its issue
package com.ea.view;
import com.ea.storage.DBHelper;
import com.ea.utility.EAMap;
import com.ea.wrapper.ActivityWrapper;
public class RecordDetailActivity extends ActivityWrapper {
	DBHelper dbHelper;
	EAMap record;
	static void onRecordDeleted() { }
}
