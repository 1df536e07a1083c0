/*
 * Checks that the launcher intent opens HomeActivity and that its list shows four titled rows,
 * each of which starts its own screen when clicked.
 */
package com.rallaren.bls.international;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
	@Test
	public void launcherShowsFourRowsThatOpenTheirScreens() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		ListView list = home.findViewById(R.id.blsHome_listView);
		// The list gets its adapter after setup, so rows are read only once it is set.
		Wait.until(() -> list.getAdapter() != null);

		String[] titles = { "About BLS", "What We Do", "BLS Track", "Send your query" };
		Class<?>[] screens = { AboutActivity.class, WhatwedoActivity.class, TrackActivity.class, ApplyActivity.class };
		ListAdapter adapter = list.getAdapter();
		assertEquals(titles.length, adapter.getCount());
		for (int i = 0; i < titles.length; i++)
		{
			// A null convertView makes the adapter inflate a fresh row, and that row's root is the
			// TextView itself.
			TextView row = (TextView) adapter.getView(i, null, list);
			assertEquals(titles[i], row.getText().toString());
			list.performItemClick(row, i, i);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// screen its own click started.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
