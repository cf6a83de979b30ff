/*
 * Base for Robolectric tests that drive the app from start to finish. Each test's start and end
 * reset and drain shared state. Static helpers start the app, advance time until a condition
 * holds, run any services the app queued, follow activity starts, and read or click what is on
 * screen. idleUntil is the loop everything waits through, and next, pickList and settle are built
 * on it.
 */
package com.dalneria.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.ui.activity.HomeTabActivity;
import com.dalneria.app.ui.activity.SplashActivity;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import salon.SalonService;

/**
 * Runs the app under Robolectric as Android would: from SplashActivity, creating each activity the
 * app starts and each service it starts, against the salon service's replacement.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

	/** Each test starts as a new process of the app would, with the salon's service running. */
	@Before
	public void freshProcess() throws Exception {
		SalonService.start();
		// Otherwise GlobalVar's statics would carry a previous test's tab, token or message into
		// this one.
		GlobalVar.setTabIndex(0);
		GlobalVar.setTokenId("");
		GlobalVar.setNotificationMsg("");
	}

	/** Lets the app's web calls finish, so none of them lands in the next test. */
	@After
	public void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits until no AsyncTask work is running or queued and the main looper has nothing due.
		idleUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, its clock and the app's background work until the condition holds. */
	public static void idleUntil(BooleanSupplier condition) {
		// The deadline is in real time, while each pass below advances the looper's clock by 100
		// ms, so waiting for an event due in 1 s takes about ten passes.
		long end = System.currentTimeMillis() + 30000;
		// The condition is tested before any pass, so a condition already true returns at once.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the app did not get there in 30 s");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// The short real sleep lets background threads, such as AsyncTask workers, make
				// progress between passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Services the app asked for are run on every pass, so their work happens while
			// waiting.
			runServices();
		}
	}

	/** Runs a step with the salon's service out of reach: the app's proxy port is a closed one. */
	public static void withoutService(Runnable step) throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Port 0 asks for any free port, and closing the socket leaves nothing listening there, so
		// connections through it are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			step.run();
		} finally {
			// The port is restored in finally, so a step that throws still leaves the proxy as it
			// was.
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Waits for the app to start an activity of that type, and creates it. */
	public static <T extends Activity> T next(Class<T> type) {
		idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
		// Only the first queued start is checked and created; later ones stay queued for the next
		// call.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start, postCreate and resume, then makes the activity visible, all
		// with the intent that started it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the app from SplashActivity and follows it to HomeTabActivity. */
	public static HomeTabActivity start() throws Exception {
		// Starts queued by earlier steps are dropped, so next sees only what SplashActivity
		// starts.
		shadowOf(app()).clearNextStartedActivities();
		Robolectric.buildActivity(SplashActivity.class).setup();
		return next(HomeTabActivity.class);
	}

	/** The activity of the tab that HomeTabActivity shows. */
	public static Activity tab(HomeTabActivity host) {
		return host.getLocalActivityManager().getCurrentActivity();
	}

	@SuppressWarnings("unchecked")
	public static void runServices() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			try {
				// The class must be on the test classpath, or the test fails with an
				// AssertionError.
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				// startCommand passes flags 0 and start id 1 to the service.
				Robolectric.buildService(type, intent).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The message of the message box shown last that still shows, or null. */
	public static String shownMessage() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Goes newest first and passes over dismissed dialogs and those without a dialogMessage
		// view.
		for (int i = shown.size() - 1; i >= 0; i--) {
			TextView message = (TextView) shown.get(i).findViewById(R.id.dialogMessage);
			if (message != null && shown.get(i).isShowing())
				return message.getText().toString();
		}
		return null;
	}

	/** Taps the entry at that position of a list. */
	public static void clickItem(ListView list, int position) {
		// The row passed in is built fresh from the adapter, so this works even when the list has
		// not laid out its rows.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	public static void fill(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks the view that shows this text. */
	public static void click(View root, String text) {
		View view = withText(root, text);
		if (view == null)
			throw new AssertionError("nothing shows " + text);
		view.performClick();
	}

	private static View withText(View view, String text) {
		// Searches depth-first in child order and matches the whole text exactly; the first match
		// wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Touches a view, as a finger would. */
	public static void touch(View view) {
		// Only ACTION_DOWN is sent, with no matching up event.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Waits for the app to show a pick list with this title. */
	public static AlertDialog pickList(String title) {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(list).getTitle().toString());
		return list;
	}

	/** Every text a view shows, in order, one per line. */
	public static String texts(View view) {
		StringBuilder all = new StringBuilder();
		// A view that is not VISIBLE hides its whole subtree, since its children are reached only
		// through it.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// Buttons are TextViews too, so their labels are included, while empty texts add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			all.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}
}
