/*
 * Drives the tracking screen under Robolectric against the local service replacement. The tests
 * cover a full lookup that reaches the thanks screen, the order of the form's checks, the offline
 * alert and the help popups. Spinner choices take effect only after the main looper runs, and
 * lookups finish later than the click, so the helpers idle the looper and wait for the next
 * started activity.
 */
package com.rallaren.bls.international;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest
{
	@BeforeClass
	public static void startService() throws Exception
	{
		Service.start();
	}

	/**
	 * The country spinner is filled after setup returns, so the form is used only once it has an
	 * adapter.
	 */
	private static TrackActivity loadedTrack() throws Exception
	{
		TrackActivity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
		Spinner countries = track.findViewById(R.id.track_countrySelect);
		Wait.until(() -> countries.getAdapter() != null);
		return track;
	}

	private static void select(TrackActivity track, int spinner, int position) throws Exception
	{
		((Spinner) track.findViewById(spinner)).setSelection(position);
		// Spinner selection callbacks run from the main looper, so idling it applies the choice
		// before the next step reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(TextView view)
	{
		return view.getText().toString();
	}

	private static Intent trackAndWait(TrackActivity track) throws Exception
	{
		track.findViewById(R.id.track_trackBtn).performClick();
		Wait.until(() -> shadowOf(track).peekNextStartedActivity() != null);
		// Peeking waits without consuming the intent; getNextStartedActivity then takes it so it
		// is not seen again.
		return shadowOf(track).getNextStartedActivity();
	}

	@Test
	public void knownApplicationStatusReachesThanksScreen() throws Exception
	{
		TrackActivity track = loadedTrack();
		Spinner countries = track.findViewById(R.id.track_countrySelect);
		assertEquals(4, countries.getAdapter().getCount());
		assertEquals(4, ((Spinner) track.findViewById(R.id.track_editServiceType)).getAdapter().getCount());

		select(track, R.id.track_countrySelect, 1);
		// Choosing a country fills in its help phone and email.
		assertEquals("+91 11 4000 1000", text(track.findViewById(R.id.track_helpno)));
		assertEquals("help.india@service.example", text(track.findViewById(R.id.track_helpemail)));
		select(track, R.id.track_editServiceType, 1);
		((TextView) track.findViewById(R.id.track_editRefNumber)).setText("BLS 1001");

		track.findViewById(R.id.track_editDOB).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months here are zero-based, so 2 is March, which the field shows as 03 in year-month-day
		// form.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-03-05", text(track.findViewById(R.id.track_editDOB)));

		Intent thanksIntent = trackAndWait(track);
		assertEquals(ActivityThanks.class.getName(), thanksIntent.getComponent().getClassName());
		// A successful lookup finishes the tracking screen.
		assertTrue(track.isFinishing());

		// The thanks screen shows the status text it was started with.
		ActivityThanks thanks = Robolectric.buildActivity(ActivityThanks.class, thanksIntent).setup().get();
		assertEquals("Visa granted, passport ready for collection", ((TextView) thanks.findViewById(R.id.thankTxt)).getText().toString());
		thanks.findViewById(R.id.headBls_homeIcon).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(thanks).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checksToastTheFirstFailureInOrder() throws Exception
	{
		TrackActivity track = loadedTrack();
		// With nothing chosen, the first check, country, fails; each step below satisfies one more
		// check.
		track.findViewById(R.id.track_trackBtn).performClick();
		assertEquals("Select country.", ShadowToast.getTextOfLatestToast());

		select(track, R.id.track_countrySelect, 2);
		track.findViewById(R.id.track_trackBtn).performClick();
		assertEquals("Select Service Type.", ShadowToast.getTextOfLatestToast());

		select(track, R.id.track_editServiceType, 2);
		((TextView) track.findViewById(R.id.track_editRefNumber)).setText("  ");
		track.findViewById(R.id.track_trackBtn).performClick();
		// A reference of only spaces counts as empty.
		assertEquals("Fill Reference number.", ShadowToast.getTextOfLatestToast());

		((TextView) track.findViewById(R.id.track_editRefNumber)).setText("BLS1002");
		track.findViewById(R.id.track_trackBtn).performClick();
		// Either a date of birth or a passport number satisfies the last check.
		assertEquals("Fill DOB number or Passport number.", ShadowToast.getTextOfLatestToast());
		assertFalse(track.isFinishing());

		// The passport number alone is enough.
		((TextView) track.findViewById(R.id.track_editPassport)).setText("K7654321");
		assertEquals("Passport application under process", trackAndWait(track).getStringExtra("Status"));
	}

	@Test
	public void offlineShowsNoConnectionAlert() throws Exception
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network the alert shows as soon as the screen is set up, before any
		// click.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(TrackActivity.class).setup();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You don't have internet connection.", shadowOf(alert).getMessage().toString());
		assertEquals("No Internet Connection", shadowOf(alert).getTitle().toString());
	}

	@Test
	public void helpIconsShowTheirOwnTextInAPopup() throws Exception
	{
		TrackActivity track = loadedTrack();
		// Starting from an empty string, each help text must be non-empty and differ from the one
		// before it.
		String previous = "";
		for (int icon : new int[] { R.id.trackHelpRef, R.id.trackHelpDOB, R.id.trackHelpPassport })
		{
			track.findViewById(icon).performClick();
			Dialog popup = ShadowDialog.getLatestDialog();
			assertTrue(popup.isShowing());
			String help = text(popup.findViewById(R.id.helpTxt));
			assertFalse(help.isEmpty());
			assertNotEquals(previous, help);
			previous = help;
			popup.findViewById(R.id.popup_okBtn).performClick();
			// OK closes the popup, so the next icon's popup becomes the latest dialog.
			assertFalse(popup.isShowing());
		}
	}
}
