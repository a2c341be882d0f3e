/*
 * Drives the forum screens end to end under Robolectric, starting each test from openForum, which
 * logs in, opens the forum from the home grid and waits until a known post is shown. Assertions
 * read either the rendered text or the CommunityShare items behind the list adapter (through row).
 * Some tests also query the in-memory store on TestApp.platform directly, to prove that a refused
 * action wrote nothing. The photo test must register the nested Pictures provider before any pick,
 * because pickFromAlbum hands back a content URI that only that provider can resolve to the temp
 * file's path. tapAddCell and pickFromAlbum expect the send-post screen to be showing.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.brirolor.phone.u9.uhome.entity.CommunityShare;
import com.brirolor.phone.u9.uhome.fragment.communityshare.CommunityShareFragment;
import com.brirolor.phone.u9.uhome.fragment.communityshare.MyPostFragment;
import com.brirolor.phone.u9.uhome.fragment.communityshare.PostDetailsFragment;
import com.brirolor.phone.u9.uhome.fragment.communityshare.SendPostFragment;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;

/** The community forum from the home grid: browse, filter, details and replies, my posts and delete, new post. */
public class ForumTest extends ShareTestBase {

	/**
	 * Gives each test its own folder for the PNG files that pickFromAlbum writes, and removes it
	 * after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Waiting for a known title means the first page has loaded before any test counts rows or
	 * taps.
	 */
	private void openForum() {
		startLoggedIn("zhangming", "123456");
		tapItem("社区交流");
		waitForText("楼下新开了一家早餐店");
	}

	/**
	 * Reads the title from the adapter item rather than from a row view, so it also works for rows
	 * scrolled off screen.
	 */
	private String row(int i) {
		return ((CommunityShare) ((ListView) activity.findViewById(R.id.lv_integral_record)).getItemAtPosition(i)).getBBS_Title();
	}

	@Test
	public void browsesPostsTwentyAPageAndTheHotOnes() {
		openForum();
		waitForText("我的帖子(6)");
		// The first page holds 20 posts; after the pull-up the list holds 23, so the second page
		// is appended with 3 more.
		assertEquals(20, count(R.id.lv_integral_record));
		assertNotNull(find("回复：2"));
		((ListView) activity.findViewById(R.id.lv_integral_record)).setSelection(5);
		assertNotNull(waitForText("***")); // an anonymous author
		pullUp((PullToRefreshLayout) activity.findViewById(R.id.refresh_view));
		waitFor("page 2", () -> count(R.id.lv_integral_record) == 23);
		assertEquals("五一出游拼车", row(22));

		tap("热门帖子");
		waitForText("全部帖子");
		// The hot list replaces the rows rather than appending to them: it still holds 20 rows,
		// but the first one changes. Waiting on both conditions keeps the test from reading
		// leftover rows of the all-posts list.
		waitFor("hot list", () -> count(R.id.lv_integral_record) == 20 && "寻找走失的橘猫".equals(row(0)));
		assertEquals("广场舞音量能小一点吗", row(1));
	}

	@Test
	public void postTypeListsPageWithoutRepeats() {
		// Adds 20 types, IDs 6 to 25, so that together with the seeded ones there are 25, more
		// than one page of 20.
		for (int i = 6; i <= 25; i++) {
			TestApp.platform.store.add("BBSType", Map.of("ID", "" + i, "Name", "类型" + i));
		}
		openForum();
		tapSearchButton();
		ListView types = (ListView) activity.findViewById(R.id.pullableListView);
		// More than 20 rather than 20, because the search header is counted among the list rows.
		waitFor("page 1", () -> types.getCount() > 20);
		// Recording the first page's size lets page 2 wait for growth; the exact 26 at the end
		// then proves that no type from page 1 was repeated.
		int shown = types.getCount();
		pullUp((PullToRefreshLayout) activity.findViewById(R.id.refresh_view));
		waitFor("page 2", () -> types.getCount() > shown);
		assertEquals(26, types.getCount()); // with the search header

		// Back on the forum list, the send-post tab's type chooser pages the same 25 types, this
		// time without a search header, so it expects 20 and then 25.
		activity.onBackPressed();
		tap(R.id.ll_tab_my_send_post);
		tap(R.id.rl_post_type);
		ListView choices = (ListView) activity.findViewById(R.id.pullableListView);
		waitFor("page 1", () -> choices.getCount() >= 20);
		int first = choices.getCount();
		pullUp((PullToRefreshLayout) activity.findViewById(R.id.refresh_view));
		waitFor("page 2", () -> choices.getCount() > first);
		assertEquals(25, choices.getCount());
	}

	@Test
	public void filtersByTypeThenByTitle() {
		openForum();
		tapSearchButton();
		tapItem("宠物天地");
		// Waiting on the fragment type as well makes sure the count is read from the forum list
		// and not from the search screen's list.
		waitFor("type 3", () -> page() instanceof CommunityShareFragment && count(R.id.lv_integral_record) == 4);
		assertNotNull(waitForText("寻找走失的橘猫"));
		assertNull(find("楼下新开了一家早餐店"));

		tapSearchButton();
		type(R.id.et_search, "猫");
		tap(R.id.tv_search);
		// The title search keeps the type chosen before it, so only 2 of that type's 4 posts
		// match.
		waitFor("title in type 3", () -> count(R.id.lv_integral_record) == 2);
		assertEquals("寻找走失的橘猫", row(0));
		assertEquals("猫粮团购", row(1));

		tapSearchButton();
		type(R.id.et_search, "无此标题");
		tap(R.id.tv_search);
		// A title that matches nothing empties the list and shows the no-data text rather than
		// keeping the earlier rows.
		waitForText("暂无数据");
		assertNull(find("猫粮团购"));
	}

	@Test
	public void showsAPostWithItsRepliesAndTakesReplies() {
		openForum();
		tapItem("楼下新开了一家早餐店");
		waitForText("李华：早上七点就开门了。");
		assertNotNull(find("明天早上去试试。"));
		waitForText("浏览次数：37");

		// the reply dialog: deleting a character leaves it open, the back key closes it
		tap(R.id.send_txt);
		// Tapping the input field opens the reply dialog, and the latest shown dialog is that one.
		Dialog reply = ShadowDialog.getLatestDialog();
		reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertTrue(reply.isShowing());
		reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!reply.isShowing());

		// Once the dialog is closed, typing goes straight into the same input field of the details
		// page.
		type(R.id.send_txt, "我也常去。");
		tap(R.id.tv_send);
		ListView replies = (ListView) activity.findViewById(R.id.lv_newzx);
		// The post's 2 seeded replies plus the new one make 3.
		waitFor("3 replies", () -> replies.getAdapter().getCount() == 3);
		assertEquals("评论成功", toast());
		// Scrolls so that the third reply's row is rendered before its text is looked for.
		replies.setSelection(2);
		waitForText("我也常去。");

		// a follow-up to the second reply
		replies.setSelection(1);
		// Lets the list lay out after setSelection, so getFirstVisiblePosition below is current.
		settle();
		// getChildAt counts only the visible children, so the adapter position is shifted by the
		// first visible one: if position 1 is first on screen, the reply's row is child 0.
		replies.getChildAt(1 - replies.getFirstVisiblePosition()).findViewById(R.id.tv_show_send).performClick();
		type(R.id.send_txt, "谢谢推荐");
		tap(R.id.tv_send);
		waitForText("张明：谢谢推荐");
		// A follow-up is shown inside the reply it answers, as name and text, so the number of
		// top-level replies stays 3.
		assertEquals(3, replies.getAdapter().getCount());
	}

	@Test
	public void deletesOwnPostFromMyPosts() {
		openForum();
		tap(R.id.ll_tab_my_post);
		waitForText("晨跑约伴");
		// Only the user's own 6 posts are listed, the same number as the forum tab's counter, so
		// other authors' posts are absent.
		assertEquals(6, count(R.id.lv_integral_record));
		assertNull(find("楼下新开了一家早餐店"));
		tapItem("晨跑约伴");
		// The delete button is only checked once the details page is up and the button is visible,
		// which the test expects for the user's own post.
		waitFor("delete button", () -> page() instanceof PostDetailsFragment
				&& activity.findViewById(R.id.iv_post_delete).isShown());
		tap(R.id.iv_post_delete);
		// After the delete the app returns to the user's posts, with one row fewer (6 to 5).
		waitFor("my posts again", () -> page() instanceof MyPostFragment && count(R.id.lv_integral_record) == 5);
		assertEquals("删除成功", toast());
		assertNull(find("晨跑约伴"));
		activity.onBackPressed();
		// The counter on the forum tab reflects the delete once the user goes back.
		waitForText("我的帖子(5)");
	}

	/** Hands the album pick's file path back through a content provider, as the gallery does. */
	public static class Pictures extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores projection, selection and order and returns a one-row cursor with a single DATA
		 * column holding the URI's path parameter. A URI without that parameter yields a row whose
		 * value is null.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			c.addRow(new Object[] { uri.getQueryParameter("path") });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * Writes do nothing here: insert gives no URI, and delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The add cell is the grid's last cell. The code clicks it by position and uses that same
	 * index as the child index, which holds only while the grid shows from its first cell. With
	 * three pictures the count is 4, so plus is 3. Idling the main looper lets the chooser that
	 * the click opens appear.
	 */
	private void tapAddCell() {
		GridView grid = (GridView) activity.findViewById(R.id.gv_send_post);
		int plus = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getChildAt(plus), plus, plus);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Writes a 40 by 30 PNG whose top-left pixel takes the given colour, then picks it through the
	 * album option. It checks that the app asked for a result with ACTION_GET_CONTENT and answers
	 * RESULT_OK with a pictures.test content URI carrying the file's path. The answer can only be
	 * resolved once Pictures is registered under that authority.
	 */
	private void pickFromAlbum(int rgb) throws Exception {
		File file = tmp.newFile();
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, rgb);
		ImageIO.write(img, "png", file);
		tapAddCell();
		tap("从相册选择");
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://pictures.test/p?path=" + file.getPath())));
		settle();
	}

	@Test
	public void sendsANewPostWithTypeTextAndThreePictures() throws Exception {
		// Must run before the first pick, or the returned URI resolves to nothing.
		Robolectric.setupContentProvider(Pictures.class, "pictures.test");
		openForum();
		tap(R.id.ll_tab_my_send_post);
		tap(R.id.rl_post_type);
		tapItem("亲子乐园");
		waitFor("type chosen", () -> page() instanceof SendPostFragment && "亲子乐园".equals(text(R.id.tv_post_type)));
		type(R.id.et_post_title, "周末亲子烘焙课");
		type(R.id.et_post_content, "会所周六下午有烘焙课，欢迎带孩子参加。");
		for (int i = 0; i < 3; i++) {
			// The shifts by 0, 8 and 16 bits give 0xFF0000, 0x00FF00 and 0x0000FF, a different
			// colour in each picture.
			pickFromAlbum(0xFF0000 >> (8 * i));
		}
		// Three pictures plus the add cell make 4 cells.
		assertEquals(4, count(R.id.gv_send_post));
		// A fourth pick is refused with a toast about the limit of three pictures, before any
		// chooser is used.
		tapAddCell();
		waitForToast("最多只能添加三张图片");

		tap(R.id.btnAddPost);
		// After sending, the app goes back to the post list and reloads its first page of 20, with
		// the new post at the top.
		waitFor("back on the list with the new post", () -> page() instanceof CommunityShareFragment
				&& count(R.id.lv_integral_record) == 20 && "周末亲子烘焙课".equals(row(0)));
		assertEquals("发帖成功", toast());
		waitForText("我的帖子(7)");
		CommunityShare post = (CommunityShare) ((ListView) activity.findViewById(R.id.lv_integral_record)).getItemAtPosition(0);
		assertEquals(4, post.getBBS_Type());
		assertEquals(3, post.getFileSrc().size());
		// The stored pictures are http URLs as the server returns them, not the local temp paths.
		assertTrue(post.getFileSrc().get(0).startsWith("http://"));
	}

	/**
	 * Checks the send-post rules in their order: type first, then title, then content. Each
	 * refusal is shown as a toast before the next field is filled. Comparing against the 23 posts
	 * seen when browsing proves nothing was written.
	 */
	@Test
	public void newPostAndReplyAreCheckedBeforeSending() {
		openForum();
		tap(R.id.ll_tab_my_send_post);
		tap(R.id.btnAddPost);
		waitForToast("请选择帖子类型");
		tap(R.id.rl_post_type);
		tapItem("邻里互助");
		waitFor("type chosen", () -> page() instanceof SendPostFragment);
		tap(R.id.btnAddPost);
		waitForToast("帖子标题不能为空");
		type(R.id.et_post_title, "借梯子");
		tap(R.id.btnAddPost);
		waitForToast("帖子内容不能为空");
		assertEquals(23, TestApp.platform.store.table("BBS").size());

		activity.onBackPressed();
		tapItem("楼下新开了一家早餐店");
		waitForText("明天早上去试试。");
		// A reply made only of spaces is refused like an empty one, and post 1 keeps its 2 stored
		// replies.
		type(R.id.send_txt, "   ");
		tap(R.id.tv_send);
		waitForText("请输入内容");
		assertEquals(2, TestApp.platform.store.where("BBSReply", "T_BBSID", "1").size());
	}
}
