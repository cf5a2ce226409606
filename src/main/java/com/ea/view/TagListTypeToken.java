/*
 * Named Gson TypeToken subclass; Gson reads List<Map<String, Object>> from its generic superclass,
 * so JSON parses into that shape.
 */
package com.ea.view;

import java.util.List;
import java.util.Map;

/**
 * 解析List<Map<String, Object>>时使用的类型Token
 */
final class TagListTypeToken extends
		com.google.gson.reflect.TypeToken<List<Map<String, Object>>> {
	
	final ParseCategoriesRunnable parser;
	
	TagListTypeToken(final ParseCategoriesRunnable parser) {
		super();
		this.parser = parser;
	}
}
