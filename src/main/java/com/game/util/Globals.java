/*
 * Static holder for one shared Progress, which is null until some code assigns it.
 */
package com.game.util;

import com.game.data.Progress;

public final class Globals {
	public static Progress progress;
}
