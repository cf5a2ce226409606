// SKELETON: compile-only, to be written in full by its issue
package com.ea.net;
public final class HttpFetcher {
	public static String fetch(String url) { return ""; }
}
