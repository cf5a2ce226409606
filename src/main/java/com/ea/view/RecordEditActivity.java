// SKELETON: compile-only, to be written in full by its issue
package com.ea.view;
import android.content.res.ColorStateList;
import android.widget.EditText;
import com.ea.ledger.ui.TagIconAdapter;
import com.ea.wrapper.ActivityWrapper;
public class RecordEditActivity extends ActivityWrapper {
	String amountBuffer = "";
	int tagIconSize;
	int iconPadding;
	ColorStateList selectedTextColor;
	EditText amountEdit;
	String recordType;
	TagIconAdapter tagAdapter;
	final void filterTagsByType() { }
	static void openTagManageAdd(RecordEditActivity activity) { }
}
