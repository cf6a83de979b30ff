/*
 * Walks the catalogue side of the app: the Services tab down to a service's detail pages, then the
 * Specials and More tabs, reviews and notifications. The helpers hide the waiting: row and page
 * poll until a list or the page strip is built, so assertions never read a half-loaded screen.
 * nails follows tab 3, category 3 and a service position into the detail screen, where the pages,
 * the arrows and GlobalVar's service index are checked to move together. fromMore reaches a More
 * item the same way for reviews and notifications.
 */
package com.dalneria.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.activity.AboutUsActivity;
import com.dalneria.app.ui.activity.BookActivity;
import com.dalneria.app.ui.activity.HomeTabActivity;
import com.dalneria.app.ui.activity.PushNotificationActivity;
import com.dalneria.app.ui.activity.RegistrationActivity;
import com.dalneria.app.ui.activity.ReviewActivity;
import com.dalneria.app.ui.activity.ServiceDetailActivity;
import com.dalneria.app.ui.activity.SubCategoryListActivity;

import org.junit.Test;

/** Services, specials, the More tab, reviews, notifications and about. */
public class CatalogueTest extends AppRun {

	/** The texts of a list's row at that position, once the list has that many rows. */
	private static String row(ListView list, int count, int position) {
		// Lists load asynchronously, so waiting for the exact row count makes sure the data has
		// arrived and that the position exists. The row view is built fresh from the adapter, with
		// no recycled view.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return texts(list.getAdapter().getView(position, null, list));
	}

	private static Activity fromMore(int position, Class<? extends Activity> screen) throws Exception {
		HomeTabActivity host = start();
		// Tab 4 is More.
		host.getTabHost().setCurrentTab(4);
		clickItem(((ListActivity) tab(host)).getListView(), position);
		return next(screen);
	}

	/** The service page at that position, once the pages are built. */
	private static View page(Activity detail, int position) {
		LinearLayout layer = (LinearLayout) detail.findViewById(R.id.layer);
		idleUntil(() -> layer.getChildCount() == 1);
		// The layer holds a single scroller. Its first child holds one page per service, in list
		// order.
		return ((ViewGroup) ((ViewGroup) layer.getChildAt(0)).getChildAt(0)).getChildAt(position);
	}

	private static String arrows(Activity detail) {
		// Joins the two visibility codes; for example "4,0" means the left arrow is INVISIBLE and
		// the right is VISIBLE.
		return detail.findViewById(R.id.img_Left).getVisibility() + "," + detail.findViewById(R.id.img_Right).getVisibility();
	}

	/** Follows the Services tab to the page of the Nails service at that position. */
	private static ServiceDetailActivity nails(int position) throws Exception {
		HomeTabActivity host = start();
		host.getTabHost().setCurrentTab(3);
		ListView categories = (ListView) tab(host).findViewById(R.id.serviceListView);
		// Five categories with Nails fourth. Each text in a row is followed by a newline.
		assertEquals("Nails\n", row(categories, 5, 3));
		clickItem(categories, 3);
		ListView services = (ListView) next(SubCategoryListActivity.class).findViewById(R.id.serviceListView);
		assertEquals("OPI Gel Polish\n", row(services, 3, 0));
		clickItem(services, position);
		return next(ServiceDetailActivity.class);
	}

	@Test
	public void servicesLeadToAPageThatBooksItsOwnService() throws Exception {
		ServiceDetailActivity detail = nails(1);
		// Opening position 1 shows that page, sets the service index to 1 and sets the screen
		// background to that drawable.
		assertEquals("Classic Manicure\nShape, cuticle care and polish.\nPrice :$35\nCall\nBook\n", texts(page(detail, 1)));
		assertEquals(R.drawable.shine_minicure, shadowOf(detail.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());
		assertEquals(1, GlobalVar.getSerIndex());

		// Book on page 0 opens booking with page 0's service filled in, not the service that was
		// opened.
		click(page(detail, 0), "Book");
		BookActivity book = next(BookActivity.class);
		assertEquals("Nails", text(book, R.id.categoryEditText));
		assertEquals("OPI Gel Polish", text(book, R.id.serviceEditText));
		assertEquals("43", book.getIntent().getStringExtra("DetailId"));
		// The page keeps showing its own price, $40 for OPI Gel Polish.
		assertEquals("Price :$40", ((TextView) page(detail, 0).findViewById(R.id.txt_price)).getText().toString());

		// Call needs a ready SIM, and it dials the salon's first phone number.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		click(page(detail, 2), "Call");
		assertEquals("tel:" + ContactInfo.getPhone1(), shadowOf(app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void arrowsAndSwipesMoveOnePageAndHideAtEitherEnd() throws Exception {
		ServiceDetailActivity detail = nails(0);
		page(detail, 0);
		// On page 0 only the right arrow shows; on the last of the three pages only the left arrow
		// shows.
		assertEquals(View.INVISIBLE + "," + View.VISIBLE, arrows(detail));
		detail.findViewById(R.id.img_Right).performClick();
		assertEquals(View.VISIBLE + "," + View.VISIBLE, arrows(detail));
		detail.findViewById(R.id.img_Right).performClick();
		assertEquals(View.VISIBLE + "," + View.INVISIBLE, arrows(detail));
		assertEquals(2, GlobalVar.getSerIndex());
		detail.findViewById(R.id.img_Left).performClick();
		detail.findViewById(R.id.img_Left).performClick();
		assertEquals(View.INVISIBLE + "," + View.VISIBLE, arrows(detail));

		HorizontalScrollView pages = (HorizontalScrollView) ((ViewGroup) detail.findViewById(R.id.layer)).getChildAt(0);
		int width = page(detail, 0).getWidth();
		// Scrolling two thirds past page 1 and lifting the finger settles on page 2; scrolling a
		// third into page 0 settles back on 0. With a width of 300 these positions are 500 and
		// 100.
		pages.scrollTo(width + width * 2 / 3, 0);
		// The UP event is what makes the strip settle on a page.
		pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(2, GlobalVar.getSerIndex());
		assertEquals(View.VISIBLE + "," + View.INVISIBLE, arrows(detail));
		pages.scrollTo(width / 3, 0);
		pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(0, GlobalVar.getSerIndex());
		assertEquals(View.INVISIBLE + "," + View.VISIBLE, arrows(detail));
	}

	@Test
	public void specialsListTheDeals() throws Exception {
		HomeTabActivity host = start();
		host.getTabHost().setCurrentTab(2);
		ListView deals = (ListView) tab(host).findViewById(R.id.dealsview_list_view);
		assertEquals("Midweek Massage\n20% off any massage, Tuesday to Thursday.\n", row(deals, 2, 0));
		// Back from a tab returns to tab 0.
		tab(host).onBackPressed();
		assertEquals(0, host.getTabHost().getCurrentTab());
	}

	@Test
	public void moreOpensTheOtherScreens() throws Exception {
		HomeTabActivity host = start();
		host.getTabHost().setCurrentTab(4);
		ListView more = ((ListActivity) tab(host)).getListView();
		Class<?>[] screens = { AboutUsActivity.class, ReviewActivity.class, PushNotificationActivity.class, RegistrationActivity.class };
		for (int i = 0; i < screens.length; i++) {
			clickItem(more, i);
			// More's items open About, Reviews, Notifications and Registration, in that order.
			Activity screen = next(screens[i].asSubclass(Activity.class));
			if (i == 0)
				assertEquals(ContactInfo.getAboutUs(), text(screen, R.id.txtaboutus));
		}
		tab(host).onBackPressed();
		assertEquals(0, host.getTabHost().getCurrentTab());
	}

	@Test
	public void reviewsListWhatCustomersWrote() throws Exception {
		Activity reviews = fromMore(1, ReviewActivity.class);
		assertEquals("Mia\nLovely facial and very friendly staff.\n02/11/2026\n", row((ListView) reviews.findViewById(R.id.list_review), 2, 0));
	}

	@Test
	public void notificationsListWhatWasSent() throws Exception {
		// Notifications are fetched for a member, so an id is stored first.
		GlobalVar.setMyStringPref(app(), "UserID", "1001");
		Activity notifications = fromMore(2, PushNotificationActivity.class);
		assertEquals("01/12/2026\nOur summer hours start on 1 December.\n", row((ListView) notifications.findViewById(R.id.dealsview_list_view), 1, 0));
	}
}
