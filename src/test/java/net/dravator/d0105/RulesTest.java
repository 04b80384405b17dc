/*
 * Checks NewsModelAction paging, the way ConventAdapter packs models two to a row, and how
 * NMNewsModleAdapter binds views, all on the application context with no activity. load() is the
 * shared driver: it sets a listener, runs the action and waits for onPostExecute before it reads
 * getData, so each call sees one finished request.
 */
package net.dravator.d0105;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.main.adapter.ConventAdapter;
import net.dravator.main.adapter.NMNewsModleAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.GsonTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rules the screens rest on: news paging, two-per-row module rows, news row binding. */
public class RulesTest extends AppTest {
	/**
	 * The application context from Robolectric serves both the action and the adapters.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void newsPagingKeepsItsPage() {
		NewsModelAction a = new NewsModelAction(app);
		a.setRequestParams(params("101"));
		// A refresh loads page one, 15 rows from id 1001, and a full page means a next page is
		// expected.
		List<NewsModel> page = load(a, true);
		assertEquals(1001, page.get(0).getId());
		assertTrue(a.hasNextPage(page.size()));
		a.setRequestParams(params("999")); // unknown module: the load fails
		// A failed load leaves the data null.
		assertNull(load(a, false));
		a.setRequestParams(params("101"));
		// The test requires that the failed load left the page counter alone: this load still
		// fetches page 2, which starts at 1016, 15 past 1001.
		page = load(a, false);
		assertEquals(1016, page.get(0).getId()); // still page 2
		// Page 2 holds fewer than 15 rows, so no further page is expected.
		assertFalse(a.hasNextPage(page.size()));
		assertNull(load(a, false)); // an empty page: none
		// A refresh starts over at page one.
		assertEquals(1001, load(a, true).get(0).getId());
	}

	@Test
	public void conventAdapterPairsRows() {
		ConventAdapter ad = new ConventAdapter(app);
		assertEquals(0, ad.getCount());
		// Five models make three rows, because 5 / 2 rounded up is 3, and the last row holds only
		// m4.
		ad.addAll(models(5), true);
		assertEquals(3, ad.getCount());
		View row = ad.getView(2, null, null);
		assertEquals("m4", text(row, R.id.ivConventItemTitleOne));
		// The second slot of the odd last row is INVISIBLE, not GONE, so the left cell keeps its
		// width.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.ivConventItemTwo).getVisibility());
		row = ad.getView(0, row, null); // the odd tail's row reused for a full pair
		// The reused row must make the second slot visible again, so binding has to set visibility
		// both ways.
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivConventItemTwo).getVisibility());
		assertEquals("m1", text(row, R.id.ivConventItemTitleTwo));
		// addAll with true replaces the list (4 models make 2 rows); with false it appends (5
		// models make 3 rows).
		ad.addAll(models(4), true);
		assertEquals(2, ad.getCount());
		ad.addAll(models(1), false);
		assertEquals(3, ad.getCount());
	}

	@Test
	public void newsRowsShowVideoMarkAndSummary() {
		// View ids and field names pair by index: imgUrl to ivNewsImg, title to tvNewsTxt,
		// newsType to videoPlay, description to tvNewssummary.
		NMNewsModleAdapter ad = new NMNewsModleAdapter(app, R.layout.nm_news_txt_item_layout,
				new int[] { R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay, R.id.tvNewssummary }, NewsModel.class,
				new String[] { "imgUrl", "title", "newsType", "description" });
		ArrayList<NewsModel> news = new ArrayList<NewsModel>();
		// newsType 100002 with text in description must show the video mark and the summary;
		// newsType 2 with a blank description must hide both.
		news.add(GsonTools.getObject("{title:'a',newsType:100002,description:'d'}", NewsModel.class));
		news.add(GsonTools.getObject("{title:'b',newsType:2,description:''}", NewsModel.class));
		ad.addAll(news, true);
		View row = ad.getView(0, null, null);
		assertEquals("a", text(row, R.id.tvNewsTxt));
		assertEquals("d", text(row, R.id.tvNewssummary));
		assertEquals(View.VISIBLE, row.findViewById(R.id.videoPlay).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tvNewssummary).getVisibility());
		// Binding row 1 into the reused view checks that both views get hidden again.
		row = ad.getView(1, row, null);
		assertEquals("b", text(row, R.id.tvNewsTxt));
		assertEquals(View.GONE, row.findViewById(R.id.videoPlay).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tvNewssummary).getVisibility());
	}

	private static HashMap<String, Object> params(String mid) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("action", "News/getnewslist");
		// The page size goes in as the string "15", the size the paging checks count against.
		p.put("pageSize", "15");
		p.put("mid", mid);
		return p;
	}

	@SuppressWarnings("unchecked")
	private static List<NewsModel> load(NewsModelAction a, boolean refresh) {
		// A one-element array lets the listener set the flag, which the waitFor lambda then reads.
		boolean[] done = { false };
		a.setTaskListener(new BaseAction.TaskListener() {
			public void onPreExecute() {
			}

			public void onPostExecute() {
				done[0] = true;
			}
		});
		// true restarts at page one; false asks for the next page.
		a.execute(refresh);
		waitFor(() -> done[0]);
		return (List<NewsModel>) a.getData();
	}

	private static ArrayList<ShowLinkedModel> models(int n) {
		ArrayList<ShowLinkedModel> out = new ArrayList<ShowLinkedModel>();
		for (int i = 0; i < n; i++) {
			// Models get ids 0 to n-1 and titles m0 to m(n-1).
			out.add(GsonTools.getObject("{id:" + i + ",title:'m" + i + "'}", ShowLinkedModel.class));
		}
		return out;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
