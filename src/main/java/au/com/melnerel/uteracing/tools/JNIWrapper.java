/*
 * Bridges calls from the Unity player to Android features: video and share intents, analytics
 * forwarding, dialogs, toasts and a short-lived progress dialog. Callers get one shared instance
 * from getInst, and the static block loads the native library when the class is first used. The UI
 * and tracking methods do nothing unless UnityPlayer.currentActivity is set, and otherwise post
 * their work to that activity's UI thread.
 */
package au.com.melnerel.uteracing.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import au.com.melnerel.uteracing.HoldenUteApplication;

import com.unity3d.player.UnityPlayer;

public class JNIWrapper
{
	public native int sampleFunction(int param);

	static 
	{
		System.loadLibrary("MobilePlugin");
	}
	
	static private JNIWrapper _inst = null;
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	static public JNIWrapper getInst()
	{
		if(_inst == null)
			_inst = new JNIWrapper();
		return _inst;
	}
	
	public void startFullscreenVideo(final String videoUrl, final boolean onYouTube)
	{
		if (UnityPlayer.currentActivity != null)
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (onYouTube)
						intent.setData(Uri.parse(videoUrl));
					else
						intent.setDataAndType(Uri.parse(videoUrl), "video/*");
					UnityPlayer.currentActivity.startActivity(intent);
			    }
			});
		}
	}
	
	public void startFacebookShare(final String url, final String title, final String text, final String imageUrl)
	{
		if (UnityPlayer.currentActivity != null)
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					// Each argument goes in as an encoded query parameter, and the resulting https
					// link opens in whatever app handles web links.
					Uri sharer = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
							.appendQueryParameter("s", "100")
							.appendQueryParameter("p[url]", url)
							.appendQueryParameter("p[title]", title)
							.appendQueryParameter("p[summary]", text)
							.appendQueryParameter("p[images][0]", imageUrl)
							.build();
					UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, sharer));
			    }
			});
		}
	}
	
	public void trackingGAPageView(String pageUrl)
	{
		if (UnityPlayer.currentActivity != null)
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					HoldenUteApplication.trackingGAPageView(pageUrl);
			    }
			});
		}
	}
	
	public void trackingGAEvent(String eventName, String action, String label, int aValue)
	{
		if (UnityPlayer.currentActivity != null)
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					HoldenUteApplication.trackingGAEvent(eventName, action, label, aValue);
			    }
			});
		}
	}
	
	public void showConfirmDialog(final String title, final String message, final String confirmButtonText)
	{
		if (UnityPlayer.currentActivity != null)
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					// The positive button's listener is empty because an AlertDialog closes itself
					// on a button click; setCancelable(false) keeps the back key from dismissing
					// it.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							UnityPlayer.currentActivity);
			 
						// set title
						alertDialogBuilder.setTitle(title);
			 
						// set dialog message
						alertDialogBuilder
							.setMessage(message)
							.setCancelable(false)
							.setPositiveButton(confirmButtonText,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
								}
							});
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
			    }
			});
		}
	}
	
	public void showMessage(final String message)
	{
		if (UnityPlayer.currentActivity != null)
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast toast = Toast.makeText(UnityPlayer.currentActivity, message, Toast.LENGTH_SHORT);
					// Centers the toast on screen with no offset.
					toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER, 0,  0);
					toast.show();
			    }
			});
		}
	}
	
	/**
	 * Null whenever no progress dialog is up; it is only read or written while the class monitor
	 * is held.
	 */
	static Dialog progress = null;
	public void showLoadingBar(final int show)
	{
		if (UnityPlayer.currentActivity != null)
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
					// Any nonzero value shows the dialog and zero hides it. Showing again while a
					// dialog is up does nothing. The lock keeps hideLoadingBar() on another thread out.
					synchronized (JNIWrapper.class)
					{
						if (show != 0)
						{
							if(progress == null) 
							{
								progress = ProgressDialog.show(UnityPlayer.currentActivity, "", "Please wait...");
								// Created on the UI thread, so the delayed message is handled on
								// that same thread's looper.
								Handler handler = new Handler() {
									public void handleMessage(Message msg) {
										synchronized (JNIWrapper.class)
										{
											// the dialog may already have been hidden, or replaced by a newer one
											if (progress == msg.obj)
											{
												progress.dismiss();
												progress = null;
											}
										}
									}
								};
								Message msg = new Message();
								// Tags the message with this dialog so the delayed dismissal can
								// tell whether it is still current. For example, if the dialog is
								// hidden and a new one is shown within 200 ms, the old message
								// finds a different object and leaves the new dialog alone.
								msg.obj = progress;
								// Dismisses this dialog automatically after 200 ms.
								handler.sendMessageDelayed(msg, 200);
							}
						}
						else
						{
							if (progress != null)
							{
								progress.dismiss();
								progress = null;
							}
						}
					}
			    }
			});
		}
	}
	
	/**
	 * Dismisses directly on the calling thread rather than posting to the UI thread.
	 */
	public static synchronized void hideLoadingBar()
	{
		if (progress != null)
		{
			progress.dismiss();
			progress = null;
		}
	}
}
