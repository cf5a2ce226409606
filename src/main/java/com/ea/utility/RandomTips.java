/*
 * Returns one entry, picked uniformly at random, from a fixed array of five tip strings, creating
 * a new Random on each call.
 */
package com.ea.utility;

import java.util.Random;

public final class RandomTips {

	private static final String[] TIPS = {
			"养成每笔记账习惯，花钱心里才有数！",
			"坚持每一笔，否则你永远不知道自己有多会过日子！",
			"过有规律的日子，花值得的钱！",
			"等着月底，看看自己到底多么能省！",
			"记账是一种态度，也是一种挑战，更是改善生活的一种方式！"
	};
	
	public static String randomTip() {
		Random rand = new Random();
		// nextInt(TIPS.length) yields 0 to 4, so the index is always in range.
		int index = rand.nextInt(TIPS.length);
		return TIPS[index];
	}
	
}
