// SKELETON: compile-only, to be written in full by its issue
package com.ea.resource;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;
public final class IconRepository {
	public static IconRepository getInstance(Context context) { return new IconRepository(); }
	public List<String> getIcons() { return new ArrayList<>(); }
}
