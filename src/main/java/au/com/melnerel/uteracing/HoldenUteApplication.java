/*
 * Sets up one analytics tracker when the application process starts and sends page views and
 * events through it from static methods, so onCreate must run before either sender is used.
 */
package au.com.melnerel.uteracing;

import android.app.Application;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class HoldenUteApplication extends Application {
	
	private static GoogleAnalytics mGaInstance;
    private static Tracker mGaTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mGaInstance = GoogleAnalytics.getInstance(this);
        mGaTracker = mGaInstance.getTracker("UA-00000000-0");
    }

    public static void trackingGAPageView(String pageUrl){
    	mGaTracker.sendView(pageUrl);
    }
    
    /**
     * The int value is widened to long because the tracker's event call takes a long.
     */
    public static void trackingGAEvent(String eventName, String action, String label, int aValue){
    	mGaTracker.sendEvent(eventName, action, label, (long)aValue);
    }
}
