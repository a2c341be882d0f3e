/*
 * Drives the government affairs screens from the home grid after a login: the paged information
 * list, one item's details, the list of one information type, and the letters pager. The pager
 * holds one GovernmentLetterListFragment per area as child fragments of the current page, told
 * apart by their "areaID" argument. The letters helper finds them there and titles reads their
 * adapters. Titles comes back empty while a page has no adapter, so pages that have not loaded yet
 * can be checked without failing.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.brirolor.phone.u9.uhome.entity.GTypeInfo;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.entity.UserMailInfo;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentInformationTypeListFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentLetterListFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.InformationDetailsFragment;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

/** Government affairs from the home grid: the information of the user's province, its details and types; the letters of each area. */
public class GovernmentAffairsTest extends ShareTestBase {

	private void openGovernmentAffairs() {
		startLoggedIn("zhangming", "123456");
		tapItem("政务公开");
		waitForText("广东省物业服务收费管理办法");
	}

	@Test
	public void listsInformationWithDetailsAndTypes() {
		openGovernmentAffairs();
		// The first page holds 10 items; a pull-up appends the remaining 2, making 12.
		assertEquals(10, count(R.id.lv_government_affairs));
		pullUp((PullToRefreshLayout) activity.findViewById(R.id.refresh_view));
		waitFor("page 2", () -> count(R.id.lv_government_affairs) == 12);
		ListView list = (ListView) activity.findViewById(R.id.lv_government_affairs);
		// the whole province, districts too; the withdrawn item is left out
		assertEquals("荔湾区", ((GaInfo) list.getItemAtPosition(7)).getAR_Name());
		assertEquals("天河区停水通知", ((GaInfo) list.getItemAtPosition(11)).getG_zxtitle());
		list.setSelection(0);
		settle();

		tap("广东省物业服务收费管理办法");
		waitForText("【政策法规】广东省物业服务收费管理办法");
		assertTrue(page() instanceof InformationDetailsFragment);
		waitForText("浏览次数：14");
		// The number shown on the details page matches the stored G_zxclicks value of item 1.
		assertEquals("14", TestApp.platform.store.find("GovInfo", "G_zxid", "1").get("G_zxclicks"));
		// The details page also lists the latest items of the same area, 4 here.
		waitFor("the latest of the area", () -> count(R.id.lv_newzx) == 4);

		activity.onBackPressed();
		// Tapping the bracketed type label on the list opens that type's own list.
		tap("【政策法规】");
		waitFor("the type's list", () -> page() instanceof GovernmentInformationTypeListFragment
				&& count(R.id.lv_integral_record) == 3);
		ListView types = (ListView) activity.findViewById(R.id.lv_integral_record);
		assertEquals("广东省居民医疗保险新政策解读", ((GTypeInfo) types.getItemAtPosition(1)).getG_zxtitle());
	}

	/**
	 * Returns the first child fragment of the current page that is a letter list for the given
	 * area, or null if none is. Null entries, which the support fragment list can hold, fail the
	 * instanceof check.
	 */
	private GovernmentLetterListFragment letters(String areaId) {
		for (Fragment f : ((Fragment) page()).getChildFragmentManager().getFragments()) {
			if (f instanceof GovernmentLetterListFragment && areaId.equals(f.getArguments().getString("areaID"))) {
				return (GovernmentLetterListFragment) f;
			}
		}
		return null;
	}

	/**
	 * Reads the letter titles from the page's adapter; the loop stops at once while no adapter is
	 * set.
	 */
	private List<String> titles(GovernmentLetterListFragment f) {
		ListView list = (ListView) f.getView().findViewById(R.id.lv_integral_record);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((UserMailInfo) list.getItemAtPosition(i)).getG_UMTitle());
		}
		return titles;
	}

	@Test
	public void showsThePublicLettersOfEachArea() {
		openGovernmentAffairs();
		tap(R.id.rl_government_letter);
		waitForText("关于异地医保报销的咨询");
		// the other areas' pages load their letters when they are first shown
		assertTrue(titles(letters("4401")).isEmpty() && titles(letters("440106")).isEmpty());
		assertEquals(List.of("关于异地医保报销的咨询", "建议增加高速服务区充电桩"), titles(letters("44")));

		tap("市政府");
		// The city page loads its 3 letters only after its tab is tapped.
		waitFor("the city's page", () -> titles(letters("4401")).size() == 3);
		tap("区政府");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpagerLayout);
		// Waits for the pager to reach the third page before the district's fragment is read.
		waitFor("the district's page", () -> pager.getCurrentItem() == 2);
		GovernmentLetterListFragment district = letters("440106");
		waitFor("the district's first page", () -> titles(district).size() == 10);
		waitForText("建议增设社区公交站");
		pullUp((PullToRefreshLayout) district.getView().findViewById(R.id.refresh_view));
		waitFor("page 2", () -> titles(district).size() == 12);
		assertEquals("违章搭建举报", titles(district).get(11));
		// The private letter is neither in the district's adapter nor in any rendered view.
		assertTrue(titles(district).indexOf("个人隐私信件") < 0);
		assertNull(find("个人隐私信件"));
	}
}
