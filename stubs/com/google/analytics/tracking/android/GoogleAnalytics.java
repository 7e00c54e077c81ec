/*
 * Stand-in for the Google Analytics v2 SDK's GoogleAnalytics, which no registry serves: it hands
 * out trackers that write their hits to android.util.Log instead of sending them.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics
{
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker getTracker(String trackingId)
	{
		return new Tracker(trackingId);
	}
}
