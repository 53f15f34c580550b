/*
 * Starts the given intent from the given activity, nothing more.
 */
package com.fentanex.cool3d.wallpapers;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
	public static void navigate(Activity from, Intent intent) {
		from.startActivity(intent);
	}
}
