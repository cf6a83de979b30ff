/*
 * Covers loyalty from sign-up through points and redeeming to the stamp card and registration.
 * signUp drives the Loyalty tab's sign-up screen to the loyalty card and waits until its balance
 * reads 0 and no dialog is showing. passcode then fills and submits the AddLoyaltyDialog that
 * serves adding points, redeeming and stamping. Balances are read back from the screen after each
 * service call, and member and registration records from what SalonService kept. addPoints posts
 * points straight to the service, so a card screen built afterwards loads them. The last tests
 * vary ContactInfo's reset points to check how many boxes the card builds and fills.
 */
package com.dalneria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableRow;

import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.activity.HomeTabActivity;
import com.dalneria.app.ui.activity.LoyaltyCardActivity;
import com.dalneria.app.ui.activity.NewLoyaltyCardActivity;
import com.dalneria.app.ui.activity.RegistrationActivity;
import com.dalneria.app.ui.activity.SignUpLoyaltyActivity;
import com.dalneria.app.ui.dialogs.AddLoyaltyDialog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import salon.SalonService;

/** The Loyalty tab, sign-up, the stamp card and registration. */
public class LoyaltyTest extends AppRun {

	/** Opens the passcode dialog with the button of that text, sends it and returns it. */
	private static AddLoyaltyDialog passcode(Activity screen, String button, String code, String amount) {
		// The dialog's fields are set directly; callers leave the amount empty for Redeem and
		// Stamp.
		click(screen.getWindow().getDecorView(), button);
		AddLoyaltyDialog dialog = (AddLoyaltyDialog) ShadowDialog.getLatestDialog();
		dialog.mCode.setText(code);
		dialog.mAmount.setText(amount);
		dialog.stampButton.performClick();
		return dialog;
	}

	/** Signs a new member up from the Loyalty tab and returns the tab. */
	private static NewLoyaltyCardActivity signUp() throws Exception {
		HomeTabActivity host = start();
		// With no member stored, tab 1 sends the user to sign-up.
		host.getTabHost().setCurrentTab(1);
		SignUpLoyaltyActivity signUp = next(SignUpLoyaltyActivity.class);
		fill(signUp, R.id.evName, "Ava");
		fill(signUp, R.id.evMobile, "0412345678");
		fill(signUp, R.id.evEmail, "ava@mail.example");
		click(signUp.getWindow().getDecorView(), "Sign Up");
		idleUntil(() -> shownMessage() != null && shownMessage().startsWith("You are registered for our loyalty deals."));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		Activity loyalty = tab(next(HomeTabActivity.class));
		// Waiting until no dialog is showing keeps later clicks from landing on a dialog that is
		// still open.
		idleUntil(() -> text(loyalty, R.id.rewardTextView).equals("0") && !ShadowDialog.getLatestDialog().isShowing());
		return (NewLoyaltyCardActivity) loyalty;
	}

	private static void addPoints(String userId, int points) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("ClientId", "1048");
		parameters.put("Password", "4321");
		parameters.put("TokenId", "");
		parameters.put("Amount", String.valueOf(points));
		parameters.put("UserId", userId);
		new JSONParser().getStringObject("AddLoyaltyPointsByUser", "http://tempuri.org/AddLoyaltyPointsByUser", parameters);
	}

	@Test
	public void signUpThenAddAndRedeemPoints() throws Exception {
		NewLoyaltyCardActivity loyalty = signUp();
		String userId = GlobalVar.getMyStringPref(loyalty, "UserID");
		// Member ids start at 1001, so id 1001 is index 0 of the kept users.
		Map<String, String> member = SalonService.kept("users").get(Integer.parseInt(userId) - 1001);
		assertEquals("ava@mail.example", member.get("Email"));

		// 4321 is the passcode these tests use with success. Points are 8% of the bill, so $25
		// gives 2.
		passcode(loyalty, "Add Points", "4321", "25");
		idleUntil(() -> text(loyalty, R.id.rewardTextView).equals("2"));
		passcode(loyalty, "Add Points", "9999", "25");
		// A wrong passcode is reported by the service, which is why the test waits.
		idleUntil(() -> "Passcode does not matched".equals(shownMessage()));
		passcode(loyalty, "Add Points", "4321", "7");
		// A bill under $8 and an empty amount are both refused at once, with no waiting.
		assertEquals("Bill amount should be >= $8 for reward.", shownMessage());
		passcode(loyalty, "Add Points", "4321", "");
		assertEquals("Please Enter Amout", shownMessage());
		passcode(loyalty, "Add Points", "4321", "200");
		// $200 adds 16 to the 2 already held.
		idleUntil(() -> text(loyalty, R.id.rewardTextView).equals("18"));

		touch(loyalty.findViewById(R.id.rewardEditText));
		// The first option fills both the reward text and the points to redeem, here 10.
		shadowOf(pickList("Select Points")).clickOnItem(0);
		assertEquals("$10 off any service", text(loyalty, R.id.rewardEditText));
		assertEquals("10", text(loyalty, R.id.redeemEditText));
		passcode(loyalty, "Redeem", "4321", "");
		// 18 − 10 leaves 8, and the redeem fields clear.
		idleUntil(() -> text(loyalty, R.id.rewardTextView).equals("8") && text(loyalty, R.id.redeemEditText).isEmpty());
		assertEquals("Redumption Applied.", shownMessage());
		assertEquals("", text(loyalty, R.id.rewardEditText));

		loyalty.findViewById(R.id.layoutInstruction).performClick();
		assertTrue(shownMessage().startsWith("Reward points awarded for every purchase bill >=$8"));
	}

	@Test
	public void pointsAreEightPercentOfTheBillRounded() throws Exception {
		NewLoyaltyCardActivity loyalty = signUp();
		// Points add up across bills, and 8% of each bill is rounded to the nearest point: $8
		// gives 0.64, so 1; $31 gives 2.48, so 2 (total 3); $32 gives 2.56, so 3 (total 6); $25.50
		// gives 2.04, so 2 (total 8).
		String[][] bills = { { "8", "1" }, { "31", "3" }, { "32", "6" }, { "25.50", "8" } };
		for (String[] bill : bills) {
			passcode(loyalty, "Add Points", "4321", bill[0]);
			idleUntil(() -> text(loyalty, R.id.rewardTextView).equals(bill[1]));
		}
	}

	@Test
	public void redeemIsCheckedBeforeItIsSent() throws Exception {
		NewLoyaltyCardActivity loyalty = signUp();
		// The checks run in this order, each asserted straight after the click: a redeem amount, a
		// password, the right password, then a balance that covers the redeem. A new member holds
		// 0, so 10 is refused.
		passcode(loyalty, "Redeem", "4321", "");
		assertEquals("Please Enter Valid Redeem Point you want", shownMessage());
		fill(loyalty, R.id.redeemEditText, "10");
		passcode(loyalty, "Redeem", "", "");
		assertEquals("Please Enter Password", shownMessage());
		passcode(loyalty, "Redeem", "1234", "");
		assertEquals("Password Not Match", shownMessage());
		passcode(loyalty, "Redeem", "4321", "");
		assertEquals("You can not get redeem greater then your reward points.", shownMessage());
	}

	@Test
	public void signUpChecksItsFieldsResetsAndGoesBackHome() throws Exception {
		SignUpLoyaltyActivity signUp = Robolectric.buildActivity(SignUpLoyaltyActivity.class).setup().get();
		String[] messages = { "Please enter name", "Please enter mobile", "Please enter email", "Please enter valid email" };
		int[] fields = { R.id.evName, R.id.evMobile, R.id.evEmail };
		// Each pass clicks Sign Up, expects the message for the first missing field, and then
		// fills that field. "x" in the email field draws the fourth message.
		for (int i = 0; i < messages.length; i++) {
			click(signUp.getWindow().getDecorView(), "Sign Up");
			assertEquals(messages[i], shownMessage());
			if (i < fields.length)
				fill(signUp, fields[i], "x");
		}
		fill(signUp, R.id.evEmail, "ava@mail.example");
		// The wait ends when the message differs from the last validation message, since that
		// message is still the latest shown until the failure arrives.
		withoutService(() -> {
			click(signUp.getWindow().getDecorView(), "Sign Up");
			idleUntil(() -> !"Please enter valid email".equals(shownMessage()));
		});
		assertEquals("No internet connection. Please check your connection and try again.", shownMessage());
		// A failed sign-up stores no member id.
		assertEquals("", GlobalVar.getMyStringPref(signUp, "UserID"));
		click(signUp.getWindow().getDecorView(), "Reset");
		assertEquals("", text(signUp, R.id.evName) + text(signUp, R.id.evMobile) + text(signUp, R.id.evEmail));

		// Back from sign-up with tab index 1 resets the index to 0 and starts the tab host.
		GlobalVar.setTabIndex(1);
		signUp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, GlobalVar.getTabIndex());
		assertEquals(HomeTabActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registrationLeadsToTheStampCard() throws Exception {
		// Without a stored member the stamp card closes at once, as a later test shows.
		GlobalVar.setMyStringPref(app(), "UserID", "2001");
		HomeTabActivity host = start();
		host.getTabHost().setCurrentTab(4);
		clickItem(((ListActivity) tab(host)).getListView(), 3);
		RegistrationActivity registration = next(RegistrationActivity.class);
		// An empty email and an invalid one draw the same message, so six messages cover six
		// fields.
		String[] messages = { "Please enter name", "Please enter mobile", "Please enter address", "Please enter city.",
				"Please enter zipcode.", "Please enter valid email" };
		int[] fields = { R.id.evName, R.id.evMobile, R.id.evAddress, R.id.evCity, R.id.evZipCode, R.id.evEmail };
		for (int i = 0; i < messages.length; i++) {
			click(registration.getWindow().getDecorView(), "Register");
			assertEquals(messages[i], shownMessage());
			fill(registration, fields[i], i == fields.length - 1 ? "mia@mail.example" : "x");
		}
		click(registration.getWindow().getDecorView(), "Register");
		idleUntil(() -> "Thank you for your request, we will get in touch with you soon".equals(shownMessage()));
		Map<String, String> kept = SalonService.kept("registrations").get(SalonService.kept("registrations").size() - 1);
		assertEquals("mia@mail.example", kept.get("Email"));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");

		LoyaltyCardActivity card = next(LoyaltyCardActivity.class);
		TableRow first = (TableRow) card.findViewById(R.id.tblFirstRow), second = (TableRow) card.findViewById(R.id.tblSecondRow);
		// The reset points loaded at start are 8, laid out four per row.
		assertEquals(4, first.getChildCount());
		assertEquals(4, second.getChildCount());
		idleUntil(() -> text(card, R.id.lastDateTextView).equals("Last Stamp Date:-"));
		// The stamp dialog hides its amount field.
		assertEquals(View.GONE, passcode(card, "Stamp", "4321", "").mAmount.getVisibility());
		idleUntil(() -> text(card, R.id.lastDateTextView).matches("Last Stamp Date:-\\d\\d/\\d\\d/\\d{4}"));
		// One stamp on eight boxes: 100 / 8 is 12 in integer arithmetic, so one box gives 12.
		assertEquals(12, ((SeekBar) card.findViewById(R.id.seekBar1)).getProgress());
		passcode(card, "Stamp", "0000", "");
		idleUntil(() -> "Your Password is wrong".equals(shownMessage()));

		// The registration screen is still there underneath the card.
		click(registration.getWindow().getDecorView(), "Reset");
		assertEquals("", text(registration, R.id.evName) + text(registration, R.id.evEmail));
	}

	@Test
	public void stampCardWithoutAMemberOpensSignUpAndCloses() {
		LoyaltyCardActivity card = Robolectric.buildActivity(LoyaltyCardActivity.class).setup().get();
		// With no member stored, the card finishes and opens sign-up instead.
		assertTrue(card.isFinishing());
		assertEquals(SignUpLoyaltyActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stickersFillAsManyBoxesAsPoints() {
		GlobalVar.setMyStringPref(app(), "UserID", "3001");
		ContactInfo.setLoyaltyResetPoints(8);
		// Each entry is points added, boxes expected to be filled, and bar progress. 3 points fill
		// 3 of the 8 boxes and give 36, which is 3 × 12. The second pass adds 7 to the same
		// member; with 10 points all 8 boxes fill and the bar reads 100.
		for (int[] points : new int[][] { { 3, 3, 36 }, { 7, 8, 100 } }) {
			addPoints("3001", points[0]);
			LoyaltyCardActivity card = Robolectric.buildActivity(LoyaltyCardActivity.class).setup().get();
			idleUntil(() -> !text(card, R.id.lastDateTextView).isEmpty());
			int filled = 0;
			for (TableRow row : new TableRow[] { (TableRow) card.findViewById(R.id.tblFirstRow), (TableRow) card.findViewById(R.id.tblSecondRow) })
				for (int i = 0; i < row.getChildCount(); i++) {
					ImageView box = (ImageView) ((android.view.ViewGroup) row.getChildAt(i)).getChildAt(0);
					filled += shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.white_box_yes ? 1 : 0;
				}
			assertEquals(points[1], filled);
			assertEquals(points[2], ((SeekBar) card.findViewById(R.id.seekBar1)).getProgress());
		}
	}

	@Test
	public void boxesSplitOverTwoRows() {
		GlobalVar.setMyStringPref(app(), "UserID", "4001");
		// With no network, the counts read straight after setup are the ones built from the reset
		// points set just before.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Each entry is reset points, first-row count and second-row count. Up to 3 boxes share
		// one row; from 5 on the first row takes the larger half, so 7 splits into 4 and 3; 11
		// builds no boxes.
		int[][] splits = { { 1, 1, 0 }, { 3, 3, 0 }, { 5, 3, 2 }, { 6, 3, 3 }, { 7, 4, 3 }, { 8, 4, 4 }, { 9, 5, 4 }, { 10, 5, 5 }, { 11, 0, 0 } };
		for (int[] split : splits) {
			ContactInfo.setLoyaltyResetPoints(split[0]);
			LoyaltyCardActivity card = Robolectric.buildActivity(LoyaltyCardActivity.class).setup().get();
			assertEquals("first row of " + split[0], split[1], ((TableRow) card.findViewById(R.id.tblFirstRow)).getChildCount());
			assertEquals("second row of " + split[0], split[2], ((TableRow) card.findViewById(R.id.tblSecondRow)).getChildCount());
		}
	}
}
