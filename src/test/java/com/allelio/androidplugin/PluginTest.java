/*
 * Runs every test once for each plug-in package and calls the plug-in classes by name through
 * reflection, so both packages are held to the same behaviour for ads, analytics, Play Games,
 * alarm notifications and social links. The game activity always comes from this package's
 * launch(), so both packages work against the same CustomNativeActivity and
 * UnityPlayer.currentActivity. Tests whose result depends on a first call null the named static
 * fields beforehand. Results are read back from logs, the view tree, the alarm and notification
 * shadows, and started intents.
 */
package com.allelio.androidplugin;

import static com.allelio.androidplugin.GameActivityTest.launch;
import static com.allelio.androidplugin.GameActivityTest.logged;
import static com.allelio.androidplugin.GameActivityTest.signInButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garnetra.DessertHouse.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

/** The jobs that both plug-in packages hold, each called by name as a Unity script calls it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PluginTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> packages() {
		// Each inner array becomes the one constructor argument, and the name pattern labels each
		// run by its package.
		return Arrays.asList(new Object[][] { { "com.allelio.androidplugin" }, { "com.garnetra.androidplugin" } });
	}

	private final String mPackage;

	public PluginTest(String pkg) {
		mPackage = pkg;
	}

	/** Calls a public static method by its name, as Unity's AndroidJavaClass.CallStatic does. */
	private void unity(String className, String name, Object... args) throws Exception {
		// The method is matched by name alone, taking the first hit from getMethods, so the
		// arguments given must fit that method. invoke unboxes values such as 3 and 1200L into
		// primitive parameters.
		for (Method method : Class.forName(mPackage + "." + className).getMethods()) {
			if (method.getName().equals(name)) {
				// The receiver is null because every target is static.
				method.invoke(null, args);
				return;
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** The plug-ins keep static fields, which outlive a test's activity. */
	private void clear(String className, String... names) throws Exception {
		for (String name : names) {
			// getDeclaredField also finds private fields, and setAccessible lets set write them.
			// Writing null resets reference fields only.
			Field field = Class.forName(mPackage + "." + className).getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	private View banner(ViewGroup content, int children) {
		// showAd must have added exactly one child to the content view, and the banner is the
		// first child of that new container. For example, 2 children before showAd must become 3,
		// and the banner is child 0 of child 2.
		assertEquals(children + 1, content.getChildCount());
		return ((ViewGroup) content.getChildAt(children)).getChildAt(0);
	}

	@Test
	public void showAdBuildsOneBannerAtTheBottomCentreOnce() throws Exception {
		clear("AdMobManager", "sAdView");
		ViewGroup content = launch().findViewById(android.R.id.content);
		int children = content.getChildCount();
		unity("AdMobManager", "showAd", "ad-unit-1");
		// A second showAd with another id must build and load nothing new: banner() fails on an
		// extra child, and no load may be logged for ad-unit-2.
		unity("AdMobManager", "showAd", "ad-unit-2");
		int[] rules = ((RelativeLayout.LayoutParams) banner(content, children).getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertTrue(logged("AdView", "load ad for ad-unit-1"));
		assertFalse(logged("AdView", "load ad for ad-unit-2"));
	}

	@Test
	public void setAdVisibleHidesAndShowsTheBannerAndIsIgnoredBeforeShowAd() throws Exception {
		clear("AdMobManager", "sAdView");
		ViewGroup content = launch().findViewById(android.R.id.content);
		int children = content.getChildCount();
		// This call comes before any banner exists, so it must do nothing and not throw, and the
		// banner built next starts visible.
		unity("AdMobManager", "setAdVisible", false);
		unity("AdMobManager", "showAd", "ad-unit");
		View banner = banner(content, children);
		assertEquals(View.VISIBLE, banner.getVisibility());
		unity("AdMobManager", "setAdVisible", false);
		// The banner is hidden as INVISIBLE, not GONE, so it keeps its place in the layout.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		unity("AdMobManager", "setAdVisible", true);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void sendFlurryEventLogsTheKeyWithItsValue() throws Exception {
		unity("FlurryHelper", "sendFlurryEvent", "level_clear", "3");
		// FlurryAgent.logEvent prints the parameter map, so {Value=3} shows the value is passed
		// under the key "Value".
		assertTrue(logged("FlurryAgent", "event level_clear {Value=3}"));
	}

	@Test
	public void signInSignsInToPlayGames() throws Exception {
		CustomNativeActivity game = launch();
		assertFalse(game.isSignedIn());
		unity("GameServicesManager", "signIn");
		assertTrue(game.isSignedIn());
	}

	@Test
	public void submitScoreGoesToTheLevelsLeaderboardOrIsDropped() throws Exception {
		launch();
		unity("GameServicesManager", "signIn");
		unity("GameServicesManager", "submitScore", 3, 1200L);
		unity("GameServicesManager", "submitScore", 9, 50L);
		assertEquals(1, ShadowLog.getLogsForTag("GamesClient").size());
		// Level 3 goes to leaderboard_level3, while level 9 produces no log line at all, so
		// exactly one submit reaches the client.
		assertTrue(logged("GamesClient", "submit score 1200 to leaderboard leaderboard_level3"));
	}

	@Test
	public void showLeaderboardSignsInFirstThenOpensAllLeaderboards() throws Exception {
		CustomNativeActivity game = launch();
		unity("GameServicesManager", "showLeaderboard");
		assertTrue(game.isSignedIn());
		// While signed out, the first call only signs in and starts no screen. The second call,
		// now signed in, opens the leaderboards for a result.
		assertNull(shadowOf(game).getNextStartedActivity());
		unity("GameServicesManager", "showLeaderboard");
		IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(5001, opened.requestCode);
		// Only the action is compared, because each getAllLeaderboardsIntent call builds a new
		// Intent.
		assertEquals(game.getGamesClient().getAllLeaderboardsIntent().getAction(), opened.intent.getAction());
	}

	@Test
	public void showSignInButtonShowsAndHidesItUntilSignedIn() throws Exception {
		CustomNativeActivity game = launch();
		assertTrue(signInButton(game).isEmpty());
		unity("GameServicesManager", "showSignInButton", true);
		assertEquals(1, signInButton(game).size());
		unity("GameServicesManager", "showSignInButton", false);
		assertTrue(signInButton(game).isEmpty());
		unity("GameServicesManager", "showSignInButton", true);
		// The click runs beginUserInitiatedSignIn, which hides the button. After that, asking to
		// show it again must keep it hidden.
		signInButton(game).get(0).performClick();
		assertTrue(game.isSignedIn());
		assertTrue(signInButton(game).isEmpty());
		unity("GameServicesManager", "showSignInButton", true);
		assertTrue(signInButton(game).isEmpty());
	}

	private static ShadowAlarmManager alarms(Context context) {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void startNotificationSetsOneAlarmAfterTheGivenSeconds() throws Exception {
		clear("NotificationHelper", "sManager", "sPendingIntent");
		CustomNativeActivity game = launch();
		unity("NotificationHelper", "startNotification", 60f);
		// The second start replaces the first, so one alarm remains, set 2.7 s, that is 2700 ms,
		// after now.
		unity("NotificationHelper", "startNotification", 2.7f);
		assertEquals(1, alarms(game).getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms(game).peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		// This assertion depends on the clock not moving between scheduling and this line.
		assertEquals(SystemClock.elapsedRealtime() + 2700, alarm.triggerAtTime);
	}

	@Test
	public void cancelAllNotificationRemovesTheAlarmAndIsIgnoredBeforeAStart() throws Exception {
		clear("NotificationHelper", "sManager", "sPendingIntent");
		CustomNativeActivity game = launch();
		// A cancel before any start must be a no-op and must not throw.
		unity("NotificationHelper", "cancelAllNotification");
		unity("NotificationHelper", "startNotification", 1f);
		unity("NotificationHelper", "cancelAllNotification");
		assertNull(alarms(game).peekNextScheduledAlarm());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theAlarmStartsTheServiceThatPostsTheNotification() throws Exception {
		clear("NotificationHelper", "sManager", "sPendingIntent");
		CustomNativeActivity game = launch();
		unity("NotificationHelper", "startNotification", 1f);
		// Firing sends the alarm's pending intent, which must start the NotificationService of the
		// same package.
		alarms(game).fireAlarm(alarms(game).peekNextScheduledAlarm());
		Intent started = shadowOf(game.getApplication()).getNextStartedService();
		Class<? extends Service> service = (Class<? extends Service>) Class.forName(mPackage + ".NotificationService");
		assertEquals(service.getName(), started.getComponent().getClassName());
		// The shadow only records the start, so the test creates and starts the service itself,
		// with flags 0 and start id 1.
		Robolectric.buildService(service, started).create().startCommand(0, 1);

		// The notification is looked up under id 0, the id the service must post it with.
		Notification notification = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(game.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(game.getString(R.string.notification), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.app_icon, notification.icon);
		assertEquals(Uri.parse("android.resource://com.garnetra.DessertHouse/raw/refill_bonus"), notification.sound);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// Tapping the notification opens the launcher, which in turn starts the game activity.
		assertEquals(CustomProxyActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void socialPagesOpenTheAppOrTheWebPageWhenNoAppHandlesIt() throws Exception {
		CustomNativeActivity game = launch();
		String[] links = { "fb://page/100000000000001", "twitter://user?screen_name=ExampleStudio",
				"https://www.facebook.com/ExampleStudio", "https://twitter.com/ExampleStudio" };
		unity("SocialHelper", "openFacebookPage");
		unity("SocialHelper", "openTwitterPage");
		// Before this line, the app-scheme links start without any check. From here on, an intent
		// that no activity resolves throws, so the helpers must fall back to their web links.
		shadowOf(game.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		for (int i = 2; i < 4; ++i) {
			// The browser is registered only for the two web links, at indexes 2 and 3.
			shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(links[i])), browser);
		}
		unity("SocialHelper", "openFacebookPage");
		unity("SocialHelper", "openTwitterPage");
		// The most recent start comes first.
		for (int i = 3; i >= 0; --i) {
			// Read back newest first, the starts come out as the Twitter web link, the Facebook
			// web link, the Twitter app link and then the Facebook app link.
			assertEquals(links[i], shadowOf(game).getNextStartedActivity().getDataString());
		}
	}
}
