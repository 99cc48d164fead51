/*
 * Tests SearchActivity against the news collection. Expected result counts come from matching, so
 * they follow whatever data the store holds. Hot words are paged through, searches from the
 * keyboard and from a hot word fill the results and the history, and clearing empties both the
 * history list and the searches collection. A section's GroupCode limits both history and results.
 * Video results ask a patient to get certified but open the video for the doctor.
 */
package com.dortatix.jieruyixue.news;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.SearchActivity;
import com.dortatix.jieruyixue.activity.ShiPingDetailActivity;
import com.dortatix.jieruyixue.activity.ZiXunDetailActivity;
import com.dortatix.jieruyixue.entity.ReSou;
import com.example.library_listview_pulltofresh.PullToRefreshListView;

import org.junit.Test;

/** Search with hot words, history and clearing it; results open their items. */
public class SearchTest extends NewsSupport {

    /** The stand-in's items holding the keyword, of the section when one is given. */
    int matching(String key, String group) {
        // Counts every news record whose BiaoTi joined with ZhaoYao contains the key; a match that
        // spans the join also counts. A null group counts all sections, otherwise GroupCode must
        // equal it. For example, a record in section "Post" whose title holds the key counts for
        // null but not for "NewType".
        int n = 0;
        for (com.google.gson.JsonObject o : backend.store().list("news")) {
            n += (str(o, "BiaoTi") + str(o, "ZhaoYao")).contains(key) && (group == null || group.equals(str(o, "GroupCode"))) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void hotWordsHistoryAndResults() {
        // the site-wide hot words of this area only: nine, shown six a page
        backend.store().list("hotwords").removeIf(o -> !java.util.Arrays.asList("", "NewType").contains(str(o, "GroupCode")));
        SearchActivity a = start(SearchActivity.class, intent());
        GridView hot = a.findViewById(R.id.gv_remen);
        ListView history = a.findViewById(R.id.lv_lishi);
        ListView results = ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        // Nine words shown six at a time: the first page has 6, the next has 3, and the one after
        // that wraps back to 6.
        waitFor(() -> hot.getCount() == 6);
        a.findViewById(R.id.tv_huanyihuan).performClick();
        waitFor(() -> hot.getCount() == 3);
        a.findViewById(R.id.tv_huanyihuan).performClick();
        waitFor(() -> hot.getCount() == 6);
        assertEquals(0, history.getCount());
        EditText et = a.findViewById(R.id.et_search);
        et.setText("支架");
        // IME_ACTION_SEARCH acts as the keyboard's search key.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getCount() == matching("支架", null));
        assertEquals(View.GONE, a.findViewById(R.id.rl_remen).getVisibility());
        // The search left one searches record for its keyword.
        assertEquals(1, find("searches", "KeyWord", "支架").size());
        clickItem(results, 0);
        next(a, ZiXunDetailActivity.class);
        // Clicking hot word 3 runs a search for it; its keyword is checked once the 10 rows
        // arrive.
        clickItem(hot, 3);
        waitFor(() -> results.getCount() == 10);
        assertEquals("介入", ((ReSou) hot.getAdapter().getItem(3)).getKeyWord());
        SearchActivity again = start(SearchActivity.class, intent());
        ListView history2 = again.findViewById(R.id.lv_lishi);
        // A new screen loads the history, which now holds both keywords searched above.
        waitFor(() -> history2.getCount() == 2);
        again.findViewById(R.id.tv_qingchu).performClick();
        waitFor(() -> history2.getCount() == 0);
        // Clearing removes the records from the store as well, not only from the list.
        assertEquals(0, find("searches", "KeyWord", "支架").size());
    }

    @Test
    public void sectionHistoryIsTheSectionsOwn() {
        // Two history records with the same keyword but different sections, both for customer 1.
        for (String[] s : new String[][] {{"901", "支架", "NewType"}, {"902", "支架", "Post"}}) {
            com.google.gson.JsonObject o = new com.google.gson.JsonObject();
            o.addProperty("ID", s[0]);
            o.addProperty("KeyWord", s[1]);
            o.addProperty("GroupCode", s[2]);
            o.addProperty("CustomerID", "1");
            backend.store().list("searches").add(o);
        }
        SearchActivity a = start(SearchActivity.class, intent("GroupCode", "NewType"));
        ListView history = a.findViewById(R.id.lv_lishi);
        // Only the NewType record is shown in that section.
        waitFor(() -> history.getCount() == 1);
        assertEquals("支架", ((ReSou) history.getItemAtPosition(0)).getKeyWord());
        // searching the word here keeps the forum's history of it
        ListView results = ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        EditText et = a.findViewById(R.id.et_search);
        et.setText("支架");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getCount() == matching("支架", "NewType"));
        // The count stays at 2: the Post record is kept, and the NewType one is not duplicated.
        assertEquals(2, find("searches", "KeyWord", "支架").size());
    }

    @Test
    public void videoResultsNeedCertification() {
        // The patient sees the results but is stopped at the item.
        login(PATIENT);
        SearchActivity a = start(SearchActivity.class, intent("GroupCode", "VideoLecturesMajor"));
        ListView results = ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        EditText et = a.findViewById(R.id.et_search);
        et.setText("介入");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getCount() == matching("介入", "VideoLecturesMajor"));
        clickItem(results, 0);
        waitFor(() -> findText(dialog(), "视屏教学目前只针对医生开放,是否立即认证？") != null);
        // Nothing was started; only the certification dialog appeared.
        assertEquals(null, org.robolectric.Shadows.shadowOf(a).getNextStartedActivity());
        // The screen is started again after the doctor logs in, so the new login is in effect.
        login(DOCTOR);
        SearchActivity b = start(SearchActivity.class, intent("GroupCode", "VideoLecturesMajor"));
        ListView r2 = ((PullToRefreshListView) b.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        ((EditText) b.findViewById(R.id.et_search)).setText("介入");
        ((EditText) b.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> r2.getCount() == matching("介入", "VideoLecturesMajor"));
        clickItem(r2, 0);
        // peekNextStartedActivity waits without removing the intent, so next can still take it and
        // check its class.
        waitFor(() -> org.robolectric.Shadows.shadowOf(b).peekNextStartedActivity() != null);
        next(b, ShiPingDetailActivity.class);
    }
}
