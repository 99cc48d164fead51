/*
 * Checks forum search from the header of category page 0. Hot words are shown six to a page. The
 * first change of page shows the remaining five, and the second change returns to the first page.
 * A hot word or a typed word fills the result list, whose rows open a thread. A new search screen
 * then shows this group's history, and clearing it removes only this group's entries.
 */
package com.dortatix.jieruyixue.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.MainActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.SearchForLunTanActivity;
import com.dortatix.jieruyixue.activityForXueShuLunTan.TieZiDetailActivity;
import com.dortatix.jieruyixue.entity.ReSou;
import com.dortatix.jieruyixue.entity.TieZi;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Searching the forum by hot words (six a page, round again) and by a typed word, its own history, clearing it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Builds one record for collection coll from alternating keys and values; for example,
     * add("c", "ID", "1", "KeyWord", "x") adds {ID: "1", KeyWord: "x"}.
     */
    static void add(String coll, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        Forum.backend.store().list(coll).add(o);
    }

    @Test
    public void searchByHotWordAndTypedWordKeepsAndClearsHistory() throws Exception {
        MainActivity main = Forum.open(Forum.DOCTOR);
        // Adds eight hot words with IDs "900" to "907" to the Post group.
        for (int i = 0; i < 8; i++) add("hotwords", "ID", "90" + i, "KeyWord", "热词" + i, "GroupCode", "Post");
        // A history entry in another group, NewType, which must survive the clear below.
        add("searches", "ID", "900", "KeyWord", "逆向", "GroupCode", "NewType", "CustomerID", "1");
        View page = Forum.page(main, 0);
        Forum.list(page, 2);
        Forum.header(page).findViewById(R.id.et_search).performClick();
        Intent intent = Forum.started(main, SearchForLunTanActivity.class);
        // Page 0 passes "Coronary" as the search type.
        assertEquals("Coronary", intent.getStringExtra("Type"));
        SearchForLunTanActivity search = Forum.start(SearchForLunTanActivity.class, intent);
        GridView hot = search.findViewById(R.id.gv_remen);
        Forum.waitFor(() -> hot.getAdapter().getCount() == 6);
        assertEquals("支架", ((ReSou) hot.getAdapter().getItem(0)).getKeyWord());
        search.findViewById(R.id.tv_huanyihuan).performClick();
        // The next page holds 5, so 11 hot words exist in all: 6 on the first page and 5 on the
        // second.
        Forum.waitFor(() -> hot.getAdapter().getCount() == 5);
        search.findViewById(R.id.tv_huanyihuan).performClick();
        // A second change wraps back to the first page, with "支架" first again.
        Forum.waitFor(() -> hot.getAdapter().getCount() == 6 && "支架".equals(((ReSou) hot.getAdapter().getItem(0)).getKeyWord()));

        // Clicking a hot word searches for it and also records it in the history.
        hot.performItemClick(null, 0, 0);
        View root = search.getWindow().getDecorView();
        ListView found = Forum.list(root, 1);
        assertEquals("左主干分叉病变支架术式讨论", ((TieZi) found.getItemAtPosition(0)).getTitle());
        Forum.click(found, 0);
        Forum.started(search, TieZiDetailActivity.class);

        EditText word = search.findViewById(R.id.et_search);
        word.setText("");
        // An empty word triggers a toast instead of a search.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Forum.waitToast("请输入搜索关键字");
        word.setText("逆向");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The typed search replaces the results in the same list.
        Forum.waitFor(() -> found.getCount() > 0 && "慢性闭塞病变逆向技术".equals(((TieZi) found.getItemAtPosition(0)).getTitle()));

        SearchForLunTanActivity again = Forum.start(SearchForLunTanActivity.class, intent);
        ListView history = again.findViewById(R.id.lv_lishi);
        // The history holds both words from this session in the Post group, with the typed word
        // "逆向" first.
        Forum.waitFor(() -> history.getAdapter().getCount() == 2);
        assertEquals("逆向", ((ReSou) history.getAdapter().getItem(0)).getKeyWord());
        again.findViewById(R.id.tv_qingchu).performClick();
        Forum.waitFor(() -> history.getAdapter().getCount() == 0);
        // After clearing, customer 1 keeps no history entry in the Post group.
        for (JsonObject o : Forum.backend.store().find("searches", "CustomerID", "1")) {
            assertTrue(!"Post".equals(Store.str(o, "GroupCode")));
        }
        assertEquals(1, Forum.backend.store().find("searches", "KeyWord", "逆向").size()); // 新闻资讯's own stays
    }
}
