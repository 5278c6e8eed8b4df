package com.sysazo.local.sharecycle.presentation.spotsearch;

import static com.sysazo.local.sharecycle.AppStart.await;
import static com.sysazo.local.sharecycle.AppStart.findText;
import static com.sysazo.local.sharecycle.AppStart.page;
import static com.sysazo.local.sharecycle.AppStart.rowOf;
import static com.sysazo.local.sharecycle.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sysazo.local.sharecycle.AppStart;
import com.sysazo.local.sharecycle.AtRootPage;
import com.sysazo.local.sharecycle.R;
import com.sysazo.local.sharecycle.domain.repository.local.ApplicationPrefs;
import com.sysazo.local.sharecycle.presentation.portdetail.PortDetailFragment;
import com.sysazo.local.sharecycle.presentation.spotlist.SpotListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From MapActivity's start (terms agreed, server MOCHA = the API stand-in): the free-word box opens spot
 * search; typing a word shows the stand-in's autocomplete candidates; the search lists the matching ports nearest
 * first (and is kept in the history); choosing one opens its port detail. A word without hits shows the empty
 * result, a failing network a toast; the history lists the last 20 words newest first and a row searches again.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotSearchFromMapTest extends AtRootPage {

    /** ApplicationPrefs is process-wide: each test begins without history. */
    @Before
    public void clearHistory() {
        // JUnit runs this after AtRootPage.setUp, so the activity has already started. Each test
        // opens the search page only afterwards.
        ApplicationPrefs.instance.setHistoryFreeWord("");
    }

    @Test
    public void wordShowsCandidatesThenNearestPortsThenPortDetail() {
        activity.findViewById(R.id.top_menu_bar_freeword_search).performClick();
        await("the spot search page", () -> page(activity) instanceof SpotSearchFragment && page(activity).getView() != null);

        EditText input = activity.findViewById(R.id.input_edittext);
        input.setText("銀座");
        // autocomplete: the ports whose name starts with the word, nearest first (the screen holds the first two)
        await("candidates " + texts(page(activity).getView()), () -> texts(page(activity).getView()).containsAll(
                List.of("銀座一丁目", "銀座四丁目")));
        List<String> candidates = texts(page(activity).getView());
        // Candidates are nearest first, so the closer port must come earlier.
        assertTrue(candidates.toString(), candidates.indexOf("銀座一丁目") < candidates.indexOf("銀座四丁目"));
        assertFalse(candidates.contains("丸の内一丁目"));

        // IME_ACTION_SEARCH is the keyboard's search key, which runs the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the spot list", () -> page(activity) instanceof SpotListFragment && rows().size() >= 2);
        // from the start position (Tokyo station): 銀座一丁目 ~0.8 km, 銀座四丁目 ~1.1 km, 銀座八丁目 ~1.6 km
        assertEquals(List.of("銀座一丁目", "銀座四丁目"), rowNames().subList(0, 2));
        assertFalse(rowNames().contains("八重洲二丁目"));
        // History stores each word URL-encoded, so the Japanese word is kept percent-encoded.
        assertEquals(android.net.Uri.encode("銀座"), ApplicationPrefs.instance.getHistoryFreeWord()); // the search history

        rows().get(0).performClick();
        await("the port detail of 銀座一丁目", () -> page(activity) instanceof PortDetailFragment && page(activity).getView() != null
                && texts(page(activity).getView()).contains("銀座一丁目"));
        await("its company in the sheet " + texts(page(activity).getView()),
                () -> texts(page(activity).getView()).contains("HELLO CYCLING"));
        // the sheet is up (not hidden) with the port
        await("the sheet shown, state " + AppStart.sheetState(page(activity).getView()),
                () -> AppStart.sheetState(page(activity).getView()) != BottomSheetBehavior.STATE_HIDDEN);
    }

    @Test
    public void noHitShowsTheEmptyResultAndANetworkErrorAToast() throws Exception {
        ApplicationPrefs.instance.setHistoryFreeWord(Uri.encode("丸の内"));
        SpotSearchFragment search = openSearch();
        EditText input = activity.findViewById(R.id.input_edittext);
        input.setText("該当なしの語");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With the empty result shown, no history rows are listed.
        await("the empty result", () -> search.binding.vNoHit.getVisibility() == View.VISIBLE);
        assertTrue(search.binding.getSpotSearchViewModel().getEmptyResult().get());
        assertNull("no history rows with the empty result", findText(search.getView(), "丸の内"));
        assertNull(ShadowToast.getLatestToast());

        // Searched while the server is down. The failure shows a toast and the page stays on the
        // search.
        AppStart.withApiServerDown(() -> {
            input.setText("銀座");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            await("the network error toast", () -> ShadowToast.getLatestToast() != null);
        });
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertSame(search, page(activity)); // no spot list: still the search
    }

    /** The carrier's name goes in a request header; a Japanese one is plain input and the search still reaches the server. */
    @Test
    public void japaneseCarrierNameStillGetsCandidates() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperatorName("ドコモ");
        openSearch();
        ((EditText) activity.findViewById(R.id.input_edittext)).setText("銀座");
        await("candidates " + texts(page(activity).getView()), () -> texts(page(activity).getView()).contains("銀座一丁目"));
    }

    @Test
    public void historyNewestFirstAtMost20AndItsRowsAndTheFooterSearch() {
        // 20 words is the maximum, so one more new word pushes w1 out. Index 18 is 銀座, which makes
        // it the second newest row.
        List<String> stored = new ArrayList<>(); // oldest first: w1 .. w18, 銀座, w20
        for (int i = 1; i <= 20; i++) {
            stored.add(i == 19 ? Uri.encode("銀座") : "w" + i);
        }
        ApplicationPrefs.instance.setHistoryFreeWord(String.join(",", stored));
        openSearch();
        await("the history rows", () -> rows().size() >= 3);
        assertEquals(List.of("w20", "銀座", "w18"), List.of(firstText(0), firstText(1), firstText(2)));

        rows().get(1).performClick(); // 銀座 again: the list, and 銀座 becomes the newest
        await("the spot list of 銀座", () -> page(activity) instanceof SpotListFragment && rowNames().size() >= 2);
        assertEquals("銀座一丁目", rowNames().get(0));
        // Searching 銀座 again moves it to the end instead of adding a duplicate, so the count stays
        // 20.
        stored.remove(18);
        stored.add(Uri.encode("銀座"));
        assertEquals(String.join(",", stored), ApplicationPrefs.instance.getHistoryFreeWord());

        activity.onBackPressed();
        // Back from the spot list returns to the search page, not the map.
        SpotSearchFragment search = openedSearch();
        EditText input = activity.findViewById(R.id.input_edittext);
        input.setText("丸の内");
        String footer = activity.getString(R.string.search_word_text, "丸の内");
        await("the footer " + footer, () -> findText(search.getView(), footer) != null);
        // While a word is typed, the page shows the footer instead of the history rows.
        assertNull("no history rows while typing", findText(search.getView(), "w20"));
        rowOf(findText(search.getView(), footer)).performClick();
        await("the spot list of 丸の内", () -> page(activity) instanceof SpotListFragment && !rows().isEmpty());
        stored.remove(0); // at most 20: the oldest goes
        stored.add(Uri.encode("丸の内"));
        assertEquals(String.join(",", stored), ApplicationPrefs.instance.getHistoryFreeWord());
    }

    private SpotSearchFragment openSearch() {
        activity.findViewById(R.id.top_menu_bar_freeword_search).performClick();
        return openedSearch();
    }

    private SpotSearchFragment openedSearch() {
        await("the spot search page", () -> page(activity) instanceof SpotSearchFragment && page(activity).getView() != null);
        return (SpotSearchFragment) page(activity);
    }

    private String firstText(int row) {
        return texts(rows().get(row)).get(0);
    }

    private List<View> rows() {
        return AppStart.rows(page(activity).getView());
    }

    private List<String> rowNames() {
        List<String> names = new ArrayList<>();
        for (View row : rows()) {
            for (String text : texts(row)) {
                // Only texts starting with 銀座 count as names; other texts in a row are skipped.
                // rowNames therefore fits only searches whose results start with 銀座.
                if (text.startsWith("銀座")) {
                    names.add(text);
                }
            }
        }
        return names;
    }
}
