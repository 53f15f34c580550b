package com.fentanex.cool3d.wallpapers;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

public abstract class AndromoActivity extends Activity {

	/**
	 * A parent screen is reachable when one of the classes the activity names as its parents
	 * exists in the app.
	 */
	public static class ParentChecker {
		public boolean isReachable(AndromoActivity activity, String style)
		{
			for (String className : activity.getParentClassNamesArray())
			{
				try {
					Class.forName(className);
					return true;
				}
				catch (ClassNotFoundException cnfe) {}
			}

			return false;
		}
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView();

		ActionBar actionBar = getActionBar();
		if (actionBar != null)
		{
			if (!isToolbarEnabled())
			{
				actionBar.hide();
			}
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	/**
	 * Called when an ad that was held back may load now. The activity loads its own ads.
	 */
	public void onDelayedAdLoad() {
	}

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}
}
