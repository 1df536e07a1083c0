/*
 * Opens the About and What We Do screens under Robolectric, waits for their expandable list, and
 * checks each group's title, the single text it opens to and the home icon. The helpers build
 * group and child rows straight from the adapter with no recycled view, after expanding the group
 * through the list.
 */
package com.rallaren.bls.international;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About and What We Do: expandable groups, each opening to its own text. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest
{
	/**
	 * Both screens use the same expandable list id, so one helper serves both.
	 */
	private static ExpandableListAdapter loadedList(Activity screen) throws Exception
	{
		ExpandableListView list = screen.findViewById(R.id.about_expandableListView);
		Wait.until(() -> list.getExpandableListAdapter() != null);
		return list.getExpandableListAdapter();
	}

	private static String groupText(Activity screen, ExpandableListAdapter adapter, int group)
	{
		return ((TextView) adapter.getGroupView(group, false, null, screen.findViewById(R.id.about_expandableListView))).getText().toString();
	}

	private static String childText(Activity screen, ExpandableListAdapter adapter, int group)
	{
		ExpandableListView list = screen.findViewById(R.id.about_expandableListView);
		// expandGroup returns true only if the group was not already expanded, so each group is
		// opened once per test.
		assertTrue(list.expandGroup(group));
		// Each group has exactly one child, so child 0 holds the whole text.
		assertEquals(1, adapter.getChildrenCount(group));
		return ((TextView) adapter.getChildView(group, 0, true, null, list)).getText().toString();
	}

	@Test
	public void aboutSectionsOpenToTheirTextsAndHomeReturns() throws Exception
	{
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ExpandableListAdapter adapter = loadedList(about);

		String[] titles = { "Company Profile", "Vision & Mission", "Leadership Team", "Heritage & Values" };
		String[] texts = { RawMaterial.companyProfile, RawMaterial.visionMission, RawMaterial.LeadershipTeam, RawMaterial.heritageValues };
		assertEquals(titles.length, adapter.getGroupCount());
		for (int i = 0; i < titles.length; i++)
		{
			assertEquals(titles[i], groupText(about, adapter, i));
			assertEquals(texts[i], childText(about, adapter, i));
		}

		about.findViewById(R.id.headBls_homeIcon).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		// The home icon both starts Home and finishes the About screen.
		assertTrue(about.isFinishing());
	}

	@Test
	public void whatWeDoGroupsOpenToTheirOwnDescriptions() throws Exception
	{
		WhatwedoActivity whatwedo = Robolectric.buildActivity(WhatwedoActivity.class).setup().get();
		ExpandableListAdapter adapter = loadedList(whatwedo);

		String[] titles = { "Visa/Passport", "Attestation/Verification", "Consular Services", "Get Dubai", "Tourist Visa on Arrival", "Value-Added Services" };
		assertEquals(titles.length, adapter.getGroupCount());
		for (int i = 0; i < titles.length; i++)
		{
			assertEquals(titles[i], groupText(whatwedo, adapter, i));
		}
		// Get Dubai and Tourist Visa on Arrival share one child list, yet open to their own texts.
		String getDubai = childText(whatwedo, adapter, 3);
		assertEquals(whatwedo.getString(R.string.blsgetDubai), getDubai);
		// ExpandableWhatwedoAdapter picks the child text by group position rather than from the
		// shared map list, which is why these two differ.
		assertNotEquals(getDubai, childText(whatwedo, adapter, 4));
		// The last group joins nine descriptions with line breaks, so its text contains the last
		// of them.
		assertTrue(childText(whatwedo, adapter, 5).contains(whatwedo.getString(R.string.WVD_vATranSerDesc)));

		whatwedo.findViewById(R.id.headBls_homeIcon).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(whatwedo).getNextStartedActivity().getComponent().getClassName());
	}
}
