/*
 * Tests the plugin calls made from game scripts, one behaviour per test, against a fresh
 * Robolectric activity set as UnityPlayer.currentActivity. Each UI effect is read only after the
 * main looper is idled, because the calls queue their work on it. Analytics hits are read back
 * from ShadowLog under Tracker.TAG, launches from the activity's started intents, and dialogs and
 * toasts from the Robolectric shadows. tearDown clears the static loading bar and the current
 * activity so neither carries into the next test.
 */
package au.com.melnerel.uteracing.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.google.analytics.tracking.android.Tracker;
import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class JNIWrapperTest
{
	private Activity activity;
	/**
	 * JNIWrapper.progress is static, so a loading bar left showing by one test would still be set
	 * in the next; tearDown hides it for that reason.
	 */
	private final JNIWrapper wrapper = JNIWrapper.getInst();

	@Before
	public void setUp()
	{
		// A new activity each test means started intents from one test never reach another's
		// getNextStartedActivity.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
	}

	@After
	public void tearDown()
	{
		// Clears the static progress dialog even when a test fails before hiding it itself.
		JNIWrapper.hideLoadingBar();
		UnityPlayer.currentActivity = null;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String lastHit()
	{
		// ShadowLog records every Log call, and filtering by Tracker.TAG keeps only analytics
		// hits. The last entry is the newest, and null stands for no hit at all, which
		// uiCallsDoNothingWithoutACurrentActivity relies on.
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag(Tracker.TAG);
		return hits.isEmpty() ? null : hits.get(hits.size() - 1).msg;
	}

	@Test
	public void pageViewReachesTheApplicationsTracker()
	{
		wrapper.trackingGAPageView("garage");
		idle();
		// The expected text follows Tracker.sendView's format: the tracker's id, then " view: ",
		// then the screen name.
		assertEquals("UA-00000000-0 view: garage", lastHit());
	}

	@Test
	public void eventReachesTheTrackerWithItsValueWidened()
	{
		// The value goes in as an int while Tracker.sendEvent takes a Long, so -7 checks that the
		// sign survives the widening.
		wrapper.trackingGAEvent("race", "finish", "track 2", -7);
		idle();
		assertEquals("UA-00000000-0 event: race, finish, track 2, -7", lastHit());
	}

	@Test
	public void confirmDialogIsNotCancelableAndItsButtonClosesIt()
	{
		wrapper.showConfirmDialog("Race over", "You came first", "OK");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Race over", shadowOf(dialog).getTitle().toString());
		assertEquals("You came first", shadowOf(dialog).getMessage().toString());
		// A dialog that cannot be cancelled ignores back and outside touches, leaving the button
		// as its only way to close.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void messageIsAShortCentredToast()
	{
		wrapper.showMessage("New lap record");
		idle();
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("New lap record", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
		// Gravity.CENTER already includes the horizontal centring bits, so the expected value is
		// plain centred gravity.
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, toast.getGravity());
	}

	@Test
	public void loadingBarShowsOnceAndDismissesItselfAfter200Ms()
	{
		wrapper.showLoadingBar(1);
		idle();
		// A second non-zero call while the bar is up must reuse it; getShownDialogs would count
		// two if a new dialog were created.
		wrapper.showLoadingBar(2);
		idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Please wait...", shadowOf((AlertDialog) progress).getMessage().toString());
		// Advancing 199 ms and then 1 ms pins the self-dismissal delay at exactly 200 ms: the bar
		// must still show at 199 and be gone at 200.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
		assertTrue(progress.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(progress.isShowing());
		// progress is reset to null as well, so the next showLoadingBar builds a fresh dialog.
		assertNull(JNIWrapper.progress);
	}

	@Test
	public void loadingBarHidesOnZeroAndOnHideLoadingBar()
	{
		wrapper.showLoadingBar(1);
		idle();
		Dialog first = ShadowDialog.getLatestDialog();
		// An argument of 0 hides the bar that is showing.
		wrapper.showLoadingBar(0);
		idle();
		assertFalse(first.isShowing());

		wrapper.showLoadingBar(1);
		idle();
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second.isShowing());
		// No idle follows this call, so the test expects hideLoadingBar to dismiss the dialog at
		// once on the calling thread.
		JNIWrapper.hideLoadingBar();
		assertFalse(second.isShowing());
		assertNull(JNIWrapper.progress);
	}

	@Test
	public void fullscreenVideoOpensTheUrlOnYouTubeOrAsVideo()
	{
		// true takes the YouTube route: an ACTION_VIEW intent with no type, so the system picks
		// the app for the link.
		wrapper.startFullscreenVideo("https://youtu.be/ute", true);
		idle();
		Intent youTube = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, youTube.getAction());
		assertEquals(Uri.parse("https://youtu.be/ute"), youTube.getData());
		assertNull(youTube.getType());
		wrapper.startFullscreenVideo("https://example.org/intro.mp4", false);
		idle();
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals(Uri.parse("https://example.org/intro.mp4"), video.getData());
		assertEquals("video/*", video.getType());
	}

	@Test
	public void facebookShareOpensTheSharePageWithEncodedParameters()
	{
		// The '?' and '&' in the URL and the '&' in the title would split into extra parameters if
		// they were not encoded, and getQueryParameter would then return cut-off values.
		wrapper.startFacebookShare("https://example.org/race?id=1&lap=2", "Ute & me", "I won", "https://example.org/ute.png");
		idle();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		Uri page = share.getData();
		// Clearing the query compares only the share page itself, so parameter order cannot affect
		// the check.
		assertEquals("https://www.facebook.com/sharer/sharer.php", page.buildUpon().clearQuery().build().toString());
		assertEquals("100", page.getQueryParameter("s"));
		assertEquals("https://example.org/race?id=1&lap=2", page.getQueryParameter("p[url]"));
		assertEquals("Ute & me", page.getQueryParameter("p[title]"));
		assertEquals("I won", page.getQueryParameter("p[summary]"));
		assertEquals("https://example.org/ute.png", page.getQueryParameter("p[images][0]"));
	}

	@Test
	public void sampleFunctionAnswersFromTheNativeLibrary()
	{
		// One positive and one negative value check that the native result is the argument
		// unchanged.
		assertEquals(42, wrapper.sampleFunction(42));
		assertEquals(-3, wrapper.sampleFunction(-3));
	}

	@Test
	public void uiCallsDoNothingWithoutACurrentActivity()
	{
		// currentActivity is cleared only after setUp, so the activity still exists to be checked
		// for started intents.
		UnityPlayer.currentActivity = null;
		wrapper.trackingGAPageView("garage");
		wrapper.trackingGAEvent("race", "finish", "track 2", 1);
		wrapper.showConfirmDialog("Race over", "You came first", "OK");
		wrapper.showMessage("New lap record");
		wrapper.showLoadingBar(1);
		wrapper.startFullscreenVideo("https://youtu.be/ute", true);
		wrapper.startFacebookShare("https://example.org", "Ute", "I won", "https://example.org/ute.png");
		idle();
		// Each assertion covers one output channel (launches, hits, dialogs, toasts and the static
		// bar), so none of the seven calls may act.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(lastHit());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());
		assertNull(JNIWrapper.progress);
	}
}
