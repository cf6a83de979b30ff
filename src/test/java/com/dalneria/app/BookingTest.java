/*
 * Drives the booking, contact, map and web screens through Robolectric, using the inherited AppRun
 * helpers and checking results both on screen and in what SalonService kept. A booking is filled
 * field by field through its pick lists and its date and time dialogs, then submitted, and the
 * stored order is read back to compare formats. Other tests take away the network or the service
 * to check the connection message, walk the submit checks in order, and probe trading hours with a
 * table of picks. The contact test follows one path from the salon's details to the map, its web
 * page, and an offline attempt.
 */
package com.dalneria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.ui.activity.BookActivity;
import com.dalneria.app.ui.activity.ContactActivity;
import com.dalneria.app.ui.activity.HomeTabActivity;
import com.dalneria.app.ui.activity.MapViewActivity;
import com.dalneria.app.ui.activity.WebViewActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import salon.SalonService;

/** Booking, contact, map and the web page. */
public class BookingTest extends AppRun {

	/**
	 * Touching the date field opens the picker. As in DatePickerDialog the month is zero-based, so
	 * 0 means January. Idling the main looper lets the work posted by the click finish before the
	 * caller reads the field.
	 */
	private static void pickDate(Activity book, int year, int month, int day) {
		touch(book.findViewById(R.id.dateEditText));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Same flow for the time field. The hour is on the 24-hour clock, so 14 shows as 2 PM.
	 */
	private static void pickTime(Activity book, int hour, int minute) {
		touch(book.findViewById(R.id.timeEditText));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bookingSendsTheOrderAndConfirmsIt() throws Exception {
		Activity home = tab(start());
		home.findViewById(R.id.request_image).performClick();
		BookActivity book = next(BookActivity.class);

		touch(book.findViewById(R.id.categoryEditText));
		// Item 3 of the category list is Nails. The service list opened next depends on this
		// choice, which is why the category is picked first.
		shadowOf(pickList("Select Category")).clickOnItem(3);
		assertEquals("Nails", text(book, R.id.categoryEditText));
		touch(book.findViewById(R.id.serviceEditText));
		AlertDialog services = pickList("Select Services");
		assertEquals(3, services.getListView().getAdapter().getCount());
		shadowOf(services).clickOnItem(2);
		assertEquals("OPI Gel Polish", text(book, R.id.serviceEditText));
		// The field shows the day first, so 4 January 2027 reads 04/01/2027.
		pickDate(book, 2027, 0, 4);
		assertEquals("04/01/2027", text(book, R.id.dateEditText));
		pickTime(book, 14, 5);
		assertEquals("2:05 PM", text(book, R.id.timeEditText));
		fill(book, R.id.firstnameEditText, "Ava");
		fill(book, R.id.lastnameEditText, "Stone");
		fill(book, R.id.contactnumberEditText, "0412345678");
		fill(book, R.id.emailaddressEditText, "ava@mail.example");
		book.findViewById(R.id.submitButton).performClick();

		// Submitting finishes asynchronously, so the test waits for the success message before
		// reading the order.
		idleUntil(() -> "Order Booked Successfully".equals(shownMessage()));
		// The newest order is the last one kept. Its date is month first, so the same 4 January
		// reads 01/04/2027, followed by the shown time.
		Map<String, String> order = SalonService.kept("orders").get(SalonService.kept("orders").size() - 1);
		assertEquals("01/04/2027 2:05 PM", order.get("Date"));
		// 43 is the id behind OPI Gel Polish; the service page test sees the same value as
		// DetailId.
		assertEquals("43", order.get("Serviceid"));
		assertEquals("Ava Stone", order.get("UserName"));
		assertEquals(GlobalVar.getTokenId(), order.get("androidtokenid"));
		assertTrue(GlobalVar.getTokenId().startsWith("APA91"));
		// Confirming the dialog leads back to the tab host.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		next(HomeTabActivity.class);
	}

	@Test
	public void pickListsOpenAgainWhenLeftOfflineEmptyOrFailed() throws Exception {
		BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
		View category = book.findViewById(R.id.categoryEditText), service = book.findViewById(R.id.serviceEditText);
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after the offline touch.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network this touch must not leave the field stuck; the later touches show
		// that it still opens.
		touch(category);
		shadowOf(connectivity).setActiveNetworkInfo(online);
		touch(category);
		pickList("Select Category").dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// The service field is touched before any category is chosen, and settle lets whatever
		// that starts finish.
		touch(service);
		settle();
		touch(category);
		shadowOf(pickList("Select Category")).clickOnItem(3);
		// Inside withoutService the list fetch fails, which shows the connection message instead
		// of the list.
		withoutService(() -> {
			touch(service);
			idleUntil(() -> shownMessage() != null);
		});
		assertEquals("No internet connection. Please check your connection and try again.", shownMessage());
		// After the failure the same field opens the full three-row Nails list.
		touch(service);
		assertEquals(3, pickList("Select Services").getListView().getAdapter().getCount());
	}

	@Test
	public void submitNamesTheFirstMissingField() {
		BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
		String[] messages = { "Please Select Category", "Please Select Service", "Please Select Date", "Please Select Time",
				"Enter your first name", "Enter your last name", "Enter your mobile number", "Enter your email address",
				"Enter valid email address" };
		int[] fields = { R.id.categoryEditText, R.id.serviceEditText, R.id.dateEditText, R.id.timeEditText, R.id.firstnameEditText,
				R.id.lastnameEditText, R.id.contactnumberEditText, R.id.emailaddressEditText };
		// Each pass submits, expects the message for the first field still empty, then fills that
		// field. Plain "x" is enough for date and time, as the next message shows. The email gets
		// "not-an-email", which draws the ninth message; on that last pass no field is left to
		// fill.
		for (int i = 0; i < messages.length; i++) {
			book.findViewById(R.id.submitButton).performClick();
			assertEquals(messages[i], shownMessage());
			if (i < fields.length)
				fill(book, fields[i], i == fields.length - 1 ? "not-an-email" : "x");
		}
	}

	@Test
	public void timesOutsideTradingHoursAreRefused() {
		BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
		// { day, hour, minute, accepted } on Sun 3, Mon 4, Tue 5 and Sat 9 January 2027
		int[][] picks = { { 3, 10, 0, 0 }, { 9, 7, 59, 0 }, { 9, 8, 0, 1 }, { 4, 8, 59, 0 }, { 4, 9, 0, 1 }, { 4, 0, 30, 0 },
				{ 4, 12, 15, 1 }, { 4, 21, 0, 1 }, { 4, 21, 1, 0 }, { 4, 17, 30, 1 }, { 5, 17, 0, 1 }, { 5, 17, 1, 0 }, { 9, 17, 1, 0 } };
		for (int[] pick : picks) {
			// Cleared each round because the assertions read only whether the fields are
			// non-empty, and a time kept from an earlier accepted pick would pass for this one.
			fill(book, R.id.timeEditText, "");
			pickDate(book, 2027, 0, pick[0]);
			pickTime(book, pick[1], pick[2]);
			String where = "day " + pick[0] + " at " + pick[1] + ":" + pick[2];
			// A refused pick leaves both time and date empty. From the table: Saturday opens at
			// 8:00 (7:59 refused) and Monday at 9:00 (8:59 refused); Monday takes 21:00 but not
			// 21:01; Tuesday and Saturday stop at 17:00; Sunday takes nothing.
			assertEquals(where, pick[3] == 1, !text(book, R.id.timeEditText).isEmpty());
			assertEquals(where, pick[3] == 1, !text(book, R.id.dateEditText).isEmpty());
		}
	}

	@Test
	public void serverDatesAreMonthFirst() {
		// Swaps the first two parts of a slash date; a dash date comes back unchanged.
		assertEquals("03/05/2027", GeneralFunction.ConvertDateToMM("05/03/2027"));
		assertEquals("2027-03-05", GeneralFunction.ConvertDateToMM("2027-03-05"));
	}

	@Test
	public void contactShowsTheSalonAndOpensTheMap() throws Exception {
		Activity home = tab(start());
		home.findViewById(R.id.location_image).performClick();
		ContactActivity contact = next(ContactActivity.class);
		assertEquals("12 Harbour Street, Brighton VIC 3186", text(contact, R.id.tvAddress));
		assertTrue(text(contact, R.id.tvOpenHours).startsWith("Mon, Wed-Fri 9:00 AM"));
		assertEquals("Phone :0395550123", text(contact, R.id.tvPhone));
		assertEquals("http://www.glowbeauty.example", text(contact, R.id.tvWebSite));
		// Phone and website each carry exactly one link, and drawing that link turns the underline
		// off even when the paint had it on.
		for (int id : new int[] { R.id.tvPhone, R.id.tvWebSite }) {
			Spanned shown = (Spanned) ((TextView) contact.findViewById(id)).getText();
			URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
			assertEquals(1, links.length);
			TextPaint paint = new TextPaint();
			paint.setUnderlineText(true);
			links[0].updateDrawState(paint);
			assertFalse(paint.isUnderlineText());
		}

		click(contact.getWindow().getDecorView(), "Map");
		MapViewActivity map = next(MapViewActivity.class);
		GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(1, googleMap.markers.size());
		Marker marker = googleMap.markers.get(0);
		// The marker sits at the salon's coordinates, titled with its name and using the address
		// as snippet, with the camera at zoom 10.
		assertEquals(-37.9061, marker.getPosition().latitude, 1e-9);
		assertEquals(144.9870, marker.getPosition().longitude, 1e-9);
		assertEquals("Glow Beauty Studio", marker.getTitle());
		assertEquals("12 Harbour Street, Brighton VIC 3186", marker.getSnippet());
		assertEquals(10f, googleMap.camera.zoom, 0f);

		click(map.getWindow().getDecorView(), "View");
		WebViewActivity page = next(WebViewActivity.class);
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// The address is URL-encoded into the query: spaces become %20 and the comma becomes %2C.
		assertEquals("https://maps.google.com/?q=12%20Harbour%20Street%2C%20Brighton%20VIC%203186", shadowOf(web).getLastLoadedUrl());
		// Close finishes the map screen.
		click(map.getWindow().getDecorView(), "Close");
		assertTrue(map.isFinishing());

		// Offline, the Map button shows the connection message and starts nothing.
		shadowOf((ConnectivityManager) contact.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(contact.getWindow().getDecorView(), "Map");
		assertEquals("No internet connection. Please check your connection and try again.", shownMessage());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
