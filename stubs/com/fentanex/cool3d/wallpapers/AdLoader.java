package com.fentanex.cool3d.wallpapers;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which is not rebuilt here: it fills the ad slot with one plain
 * placeholder.
 */
public final class AdLoader {
	public static void loadAd(Context context, LinearLayout adLayout) {
		adLayout.removeAllViews();
		TextView placeholder = new TextView(context);
		placeholder.setText("Ad");
		adLayout.addView(placeholder);
	}
}
