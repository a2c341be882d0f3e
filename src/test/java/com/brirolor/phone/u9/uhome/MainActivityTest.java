/*
 * Starts the activity without a login and checks the home page: its grid, the top bar texts, both
 * sliding menu fragments and their frames. It also checks that, still logged out, the menu button
 * opens no secondary menu and the scan button starts no activity.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import com.brirolor.phone.u9.uhome.fragment.FunctionFragment;
import com.brirolor.phone.u9.uhome.fragment.HomeFragment;
import com.brirolor.phone.u9.uhome.fragment.MainMenuFragment;

import android.widget.GridView;

/** The app starts on the home screen: its grid, the top bar and both sliding menus. */
public class MainActivityTest extends AppTestBase {

	@Test
	public void startsOnTheHomeScreen() {
		start();
		assertTrue(page() instanceof HomeFragment);
		GridView grid = (GridView) activity.findViewById(R.id.grid_home);
		// The home grid's adapter offers 7 entries.
		assertEquals(7, grid.getAdapter().getCount());
		waitForText("智能互动");
		assertNotNull(find("U家"));
		// Both menu fragments are registered under their class names as tags.
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(MainMenuFragment.class.getName()));
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(FunctionFragment.class.getName()));
		assertNotNull(activity.findViewById(R.id.menu_frame));
		assertNotNull(activity.findViewById(R.id.secondarymenu_frame));
	}

	@Test
	public void menuAndScanWaitForALogin() {
		start();
		tap("菜单");
		assertFalse(activity.menu.isSecondaryMenuShowing());
		tap("扫一扫");
		// No started intent means the scan tap launched nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
