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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

/** Job 9: searching the forum by hot words and by a typed word, the search history and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchByHotWordAndTypedWordKeepsAndClearsHistory() throws Exception {
        MainActivity main = Forum.open(Forum.DOCTOR);
        View page = Forum.page(main, 0);
        Forum.list(page, 2);
        Forum.header(page).findViewById(R.id.et_search).performClick();
        Intent intent = Forum.started(main, SearchForLunTanActivity.class);
        assertEquals("Coronary", intent.getStringExtra("Type"));
        SearchForLunTanActivity search = Forum.start(SearchForLunTanActivity.class, intent);
        GridView hot = search.findViewById(R.id.gv_remen);
        Forum.waitFor(() -> hot.getAdapter().getCount() == 3);
        assertEquals("支架", ((ReSou) hot.getAdapter().getItem(0)).getKeyWord());

        hot.performItemClick(null, 0, 0);
        View root = search.getWindow().getDecorView();
        ListView found = Forum.list(root, 1);
        assertEquals("左主干分叉病变支架术式讨论", ((TieZi) found.getItemAtPosition(0)).getTitle());
        Forum.click(found, 0);
        Forum.started(search, TieZiDetailActivity.class);

        EditText word = search.findViewById(R.id.et_search);
        word.setText("");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Forum.waitToast("请输入搜索关键字");
        word.setText("逆向");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Forum.waitFor(() -> found.getCount() > 0 && "慢性闭塞病变逆向技术".equals(((TieZi) found.getItemAtPosition(0)).getTitle()));

        SearchForLunTanActivity again = Forum.start(SearchForLunTanActivity.class, intent);
        ListView history = again.findViewById(R.id.lv_lishi);
        Forum.waitFor(() -> history.getAdapter().getCount() >= 2);
        again.findViewById(R.id.tv_qingchu).performClick();
        Forum.waitFor(() -> history.getAdapter().getCount() == 0);
        for (com.google.gson.JsonObject o : Forum.backend.store().find("searches", "CustomerID", "1")) {
            assertTrue(!"Post".equals(Store.str(o, "GroupCode")));
        }
    }
}
