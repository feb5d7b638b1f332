/*
 * Runs the search page against StandInServer. The left menu's first item opens the page, a keyword
 * typed into searchText is submitted with goButton, and the test checks the request, the results
 * grid, the first result's name and its fetched GIF. A second keyword with more results than fit
 * on one page then checks that dragging up at the end of the grid loads the next page into the
 * same adapter. Every step settles so the server's answers are applied before the assertions.
 */
package cn.evnefen.msmf.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.constant.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import stubs.server.StandInServer;

/** Search: a keyword finds the expressions named so; the first one is fetched and shown; pulling up pages. */
@RunWith(AppTestRunner.class)
public class NewSearchFragmentTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.startForSetting();
		StartProgram.device();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void keywordFindsExpressions() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		((ListView) main.findViewById(R.id.left_list_view)).performItemClick(null, 0, 0);
		StartProgram.settle(server);
		((EditText) main.findViewById(R.id.searchText)).setText("你好");
		main.findViewById(R.id.goButton).performClick();
		StartProgram.settle(server);

		// The server records each request by path, and the first search call must carry the typed
		// keyword as its keyword parameter.
		assertEquals("你好", server.received("/msmfci/getKeywordApperanceList").get(0).params().get("keyword"));
		GridView results = ((PullToRefreshGridView) main.findViewById(R.id.pull_gridview)).getRefreshableView();
		// Two expressions in the server's data are named 你好.
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("你好", ((TextView) main.findViewById(R.id.animalName)).getText().toString());
		// 熊猫日常's 你好, fetched to play
		assertTrue(new File(Path.getGifPlayPath("102", "10201")).exists());

		// 猫 finds 7, a page of 4 first; pulling up at the end asks for the rest
		((EditText) main.findViewById(R.id.searchText)).setText("猫");
		main.findViewById(R.id.goButton).performClick();
		StartProgram.settle(server);
		PullToRefreshGridView grid = (PullToRefreshGridView) main.findViewById(R.id.pull_gridview);
		// Only the first page of 4 is loaded before paging.
		assertEquals(4, grid.getRefreshableView().getAdapter().getCount());
		// The drag starts 10 px above the bottom and moves 200 px up, which is a pull-up at the
		// end of the grid.
		StartProgram.drag(grid, grid.getHeight() - 10, grid.getHeight() - 210);
		StartProgram.settle(server);
		// Page two adds the remaining 3 results, for 7 in all.
		assertEquals(7, grid.getRefreshableView().getAdapter().getCount());
	}
}
