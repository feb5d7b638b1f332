/*
 * Checks the text-emoticon page that the main screen's emoticon header button opens. A long press
 * on the first cell must put that cell's text on the system clipboard and show a copy toast. The
 * page's filter list is then driven through tap(), which clicks a button found by its label inside
 * a given row. After each tap the adapter's total count is read, and the second count shows that
 * filters add up rather than replace each other.
 */
package cn.evnefen.msmf.main;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnefen.msmf.StartProgram;
import cn.evnefen.msmf.activity.FragActivity;
import cn.evnefen.msmf.adapter.EmoticonFilterAdapter;
import cn.evnefen.msmf.util.SymbolItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import com.dalretra.dm.emoji.AppTestRunner;
import com.dalretra.dm.emoji.R;

import stubs.server.StandInServer;

/** Text emoticons: a long press on one copies it; the filter buttons narrow the list. */
@RunWith(AppTestRunner.class)
public class EmoticonsTableFragmentTest {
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
	public void longPressCopiesTheEmoticon() throws Exception {
		FragActivity main = StartProgram.openMain(server);
		main.findViewById(R.id.head_emoticon_btn).performClick();
		StartProgram.settle(server);
		View page = main.getSupportFragmentManager().findFragmentById(R.id.frag_detail).getView();
		View cell = page.findViewById(R.id.first_item);
		// Read before the long press, so the clipboard can be compared with exactly what the cell
		// showed.
		String emoticon = ((TextView) cell.findViewById(R.id.content1)).getText().toString();

		cell.performLongClick();
		StartProgram.settle(server);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(emoticon, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());

		// the filter page: 开心 shows the happy ones, then 小狗 the dogs with them
		View filter = page.findViewById(R.id.moodlayout);
		// moodlayout sits somewhere inside the filter ListView, so walking up its parents finds
		// the list itself.
		while (!(filter instanceof ListView)) {
			filter = (View) filter.getParent();
		}
		// The ListView has header views, so its adapter is a HeaderViewListAdapter that wraps the
		// EmoticonFilterAdapter whose count is checked.
		EmoticonFilterAdapter list = (EmoticonFilterAdapter) ((HeaderViewListAdapter) ((ListView) filter).getAdapter()).getWrappedAdapter();
		tap(filter, R.id.moodlayout, "开心");
		// With only 开心 chosen, the count equals the number of happy symbols.
		assertEquals(SymbolItem.symbolHappy.length, list.getTotleCount());
		tap(filter, R.id.animallayout, "小狗");
		// Choosing 小狗 keeps 开心 selected, so the count is the sum of the two arrays.
		assertEquals(SymbolItem.symbolDog.length + SymbolItem.symbolHappy.length, list.getTotleCount());
	}

	private void tap(View list, int row, String name) throws Exception {
		ArrayList<View> found = new ArrayList<View>();
		// The search is limited to the given row, so the same label in another row is never
		// picked; found.get(0) fails if the label is absent.
		list.findViewById(row).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// Settles after each tap so the adapter has refiltered before its count is read.
		StartProgram.settle(server);
	}
}
