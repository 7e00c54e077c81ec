/*
 * Plays one race's worth of plugin calls against a Robolectric activity and prints the analytics
 * log lines, toast, dialogs and started intents a player would meet, rather than asserting on
 * them. The plugin's UI effects are read only after the main looper has run what the calls queued,
 * so each group of calls is followed by an idle before anything is printed. printStartedIntent
 * takes the next intent the activity started, so it is called once per launch and in launch order.
 */
package au.com.melnerel.uteracing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import au.com.melnerel.uteracing.tools.JNIWrapper;

import com.google.analytics.tracking.android.Tracker;
import com.unity3d.player.UnityPlayer;

/**
 * Does the Unity game's part: the engine's activity becomes UnityPlayer.currentActivity and the
 * game's scripts call JNIWrapper; prints what a player would see.
 * Run with: mvn test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample
{
	@Test
	public void play()
	{
		// setup() takes the activity through create, start and resume, so dialogs and toasts have
		// a running window to attach to.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		JNIWrapper plugin = JNIWrapper.getInst();
		Looper ui = Looper.getMainLooper();

		plugin.trackingGAPageView("main_menu");
		plugin.trackingGAEvent("race", "finished", "outback", 3);
		plugin.showMessage("Best lap: 1:02.4");
		plugin.showConfirmDialog("Race over", "You finished 3rd", "Continue");
		// A single idle runs everything the four calls queued; reading the log, toast or dialog
		// before it would find them missing.
		shadowOf(ui).idle();

		// Tracker writes each hit through Log.i under Tracker.TAG, and ShadowLog keeps those
		// lines, so this prints one line per hit in call order.
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag(Tracker.TAG))
			System.out.println("analytics hit: " + hit.msg);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("dialog: title '" + shadowOf(dialog).getTitle() + "', message '"
				+ shadowOf(dialog).getMessage() + "', button '"
				+ dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "'");
		// The click only queues the dismissal, so the looper is idled again before the dialog's
		// state is printed.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(ui).idle();
		System.out.println("dialog showing after its button: " + dialog.isShowing());

		plugin.showLoadingBar(1);
		shadowOf(ui).idle();
		AlertDialog loading = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("loading bar: '" + shadowOf(loading).getMessage() + "', showing " + loading.isShowing());
		// idleFor moves the paused looper's clock forward and runs the tasks that fall due, so the
		// bar's timed dismissal has run by the next line.
		shadowOf(ui).idleFor(Duration.ofMillis(200));
		System.out.println("loading bar after 200 ms: showing " + loading.isShowing());

		plugin.startFullscreenVideo("https://example.org/ute-trailer.mp4", false);
		shadowOf(ui).idle();
		printStartedIntent();
		// The ampersand in the summary checks that the share page's query parameters are encoded
		// and survive as one value.
		plugin.startFacebookShare("https://example.org/ute", "Ute racing", "I finished 3rd & set a lap record",
				"https://example.org/ute.png");
		shadowOf(ui).idle();
		printStartedIntent();

		// The tests expect sampleFunction to return its argument, so this prints 2026.
		int param = 2026;
		System.out.println("native sampleFunction(" + param + ") = " + plugin.sampleFunction(param));
	}

	private static void printStartedIntent()
	{
		Intent started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
		System.out.println("started: " + started.getAction() + " " + started.getData()
				+ (started.getType() == null ? "" : " type " + started.getType()));
	}
}
