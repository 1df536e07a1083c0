/*
 * Drives the query form under Robolectric against the local service replacement, whose log of
 * received requests shows what was posted. The tests cover an online submit with its thanks screen
 * and both posts, the order of the form's checks, and two cases where the network or the service
 * is cut. In those two, the query must land in the local table, and a later HomeActivity start
 * must send every stored row and empty the table.
 */
package com.rallaren.bls.international;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Spinner;
import android.widget.TextView;

import database.DatabaseApply;
import database.HandlerApply;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServiceStub;

/** Send your query: online post, checks, offline store, and Home's later sending of the store. */
@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest
{
	@BeforeClass
	public static void startService() throws Exception
	{
		Service.start();
	}

	/**
	 * The nationality spinner gets its adapter only after setup returns, so filling or checking
	 * the form before that would find no choices.
	 */
	private static ApplyActivity loadedForm() throws Exception
	{
		ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
		Spinner nationality = apply.findViewById(R.id.apply_editNationality);
		Wait.until(() -> nationality.getAdapter() != null);
		return apply;
	}

	private static void fill(ApplyActivity apply, String fname, String lname, String mobile, String email, int nationality, String message)
	{
		((TextView) apply.findViewById(R.id.apply_editFName)).setText(fname);
		((TextView) apply.findViewById(R.id.apply_editLName)).setText(lname);
		((TextView) apply.findViewById(R.id.apply_editMobileNo)).setText(mobile);
		((TextView) apply.findViewById(R.id.apply_editEmail)).setText(email);
		((Spinner) apply.findViewById(R.id.apply_editNationality)).setSelection(nationality);
		((TextView) apply.findViewById(R.id.apply_editMessage)).setText(message);
	}

	/**
	 * Matches a logged request whose path is exactly the given one followed by a query, so /apply
	 * never matches /applyEmail, and whose text holds the expected encoded fields.
	 */
	private static boolean received(String path, String text)
	{
		for (String request : ServiceStub.received)
		{
			if (request.startsWith(path + "?") && request.contains(text))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void onlineQueryReachesServiceAndThanksScreen() throws Exception
	{
		ApplyActivity apply = loadedForm();
		Spinner nationality = apply.findViewById(R.id.apply_editNationality);
		assertEquals("Nationality", nationality.getAdapter().getItem(0));
		assertEquals(RawMaterial.countryName.length + 1, nationality.getAdapter().getCount());

		fill(apply, "Ann", "Lee", "0712345678", "ann.lee@mail.test", 9, "When is my visa ready?");
		apply.findViewById(R.id.applySubmit).performClick();
		Wait.until(() -> shadowOf(apply).peekNextStartedActivity() != null);

		Intent thanks = shadowOf(apply).getNextStartedActivity();
		assertEquals(ActivityThanks.class.getName(), thanks.getComponent().getClassName());
		assertEquals("Your data have been submitted.", thanks.getStringExtra("Status"));
		// Form encoding joins the first and last names with a space that becomes +, and turns @
		// into %40 and ? into %3F; position 9 is sent as the name India.
		String sent = "name=Ann+Lee&mobileNo=0712345678&email=ann.lee%40mail.test&nationality=India&message=When+is+my+visa+ready%3F";
		assertTrue(received("/apply", sent));
		assertTrue(received("/applyEmail", sent));
	}

	@Test
	public void checksToastTheFirstFailureInOrder() throws Exception
	{
		ApplyActivity apply = loadedForm();
		// Each row holds first name, mobile, email, nationality position, message and the expected
		// toast, with the last name left empty. Each row fails one check in the form's order, so
		// the toast shows which check comes first; a six-digit and a twelve-digit mobile are both
		// rejected.
		String[][] cases = {
			{ " ", "0712345678", "ann@mail.test", "1", "Hello", "Fill First name." },
			{ "Blank", "0712345678", "ann@mail.test", "1", "Hello", "Fill correct name." },
			{ "Ann", "071234", "ann@mail.test", "1", "Hello", "invalid mobile number." },
			{ "Ann", "639123456789", "ann@mail.test", "1", "Hello", "invalid mobile number." },
			{ "Ann", "0712345678", "", "1", "Hello", "Fill E-mail." },
			{ "Ann", "0712345678", "ann@mail", "1", "Hello", "invalid E-mail" },
			{ "Ann", "0712345678", "ann@mail.test", "0", "Hello", "Select Nationality." },
			{ "Ann", "0712345678", "ann@mail.test", "1", "blank", "Fill correct message." },
		};
		for (String[] c : cases)
		{
			fill(apply, c[0], "", c[1], c[2], Integer.parseInt(c[3]), c[4]);
			apply.findViewById(R.id.applySubmit).performClick();
			assertEquals(c[0] + " " + c[1] + " " + c[2], c[5], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(apply.isFinishing());

		apply.findViewById(R.id.btnReadMore).performClick();
		Intent browser = shadowOf(apply).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.travel-portal.example/", browser.getDataString());
	}

	@Test
	public void offlineQueryIsStoredThenHomeSendsIt() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Clearing the active network makes ConnectionDetector report offline; the saved network
		// is put back before Home runs.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		ApplyActivity apply = loadedForm();
		fill(apply, "Ravi", "", "0798765432", "ravi@mail.test", 24, "Passport renewal");
		apply.findViewById(R.id.applySubmit).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Success", shadowOf(alert).getTitle().toString());
		// Saving offline shows the same message as an online post, but in an alert instead of the
		// thanks screen.
		assertEquals("Your data have been submitted.", shadowOf(alert).getMessage().toString());

		DatabaseApply database = new DatabaseApply(context);
		List<HandlerApply> stored = database.Get_Apply();
		assertEquals(1, stored.size());
		assertEquals("Ravi", stored.get(0).getFname());
		// Spinner position 24 is stored as its country name.
		assertEquals("United Kingdom", stored.get(0).getNationality());
		// A second row added straight to the table checks that Home sends every stored row, not
		// only the one from the form.
		database.Add_Apply(new HandlerApply("Mia", "Chen", "0711111111", "mia@mail.test", "China", "Visa & fees"));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		Robolectric.buildActivity(HomeActivity.class).setup();
		// Waits for Home to empty the table; the asserts below then check that both rows reached
		// the service.
		Wait.until(() -> database.Get_Apply().isEmpty());
		// An empty last name leaves just the first name, with no trailing +.
		assertTrue(received("/apply", "name=Ravi&mobileNo=0798765432&email=ravi%40mail.test&nationality=United+Kingdom&message=Passport+renewal"));
		assertTrue(received("/apply", "name=Mia+Chen&"));
	}

	@Test
	public void failedPostsStayStoredUntilHomeSendsThem() throws Exception
	{
		DatabaseApply database = new DatabaseApply(RuntimeEnvironment.getApplication());
		// With the port closed, every post fails as it would on a network error.
		Service.stop();
		try
		{
			ApplyActivity apply = loadedForm();
			fill(apply, "Lena", "Berg", "0733333333", "lena@mail.test", 1, "Lost passport");
			apply.findViewById(R.id.applySubmit).performClick();
			Wait.until(() -> shadowOf(apply).peekNextStartedActivity() != null);
			assertEquals(1, database.Get_Apply().size());

			Robolectric.buildActivity(HomeActivity.class).setup();
			// Home's dialog closing marks its attempt as done; the row must still be there because
			// that post failed too.
			Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(1, database.Get_Apply().size());
		}
		finally
		{
			// Restarting in finally keeps the service up for the rest of the class even if an
			// assert above fails.
			Service.restart();
		}
		Robolectric.buildActivity(HomeActivity.class).setup();
		Wait.until(() -> database.Get_Apply().isEmpty());
		assertTrue(received("/apply", "name=Lena+Berg&"));
	}
}
