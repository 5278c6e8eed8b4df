package com.sysazo.local.sharecycle.presentation.spotsearch;

import static com.sysazo.local.sharecycle.AppStart.await;
import static com.sysazo.local.sharecycle.AppStart.page;
import static com.sysazo.local.sharecycle.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 12 from MapActivity's start (terms agreed, server MOCHA = the API stand-in): the free-word box opens spot
 * search; typing a word shows the stand-in's autocomplete candidates; the search lists the matching ports nearest
 * first (and is kept in the history); choosing one opens its port detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotSearchFromMapTest extends AtRootPage {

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
        assertTrue(candidates.toString(), candidates.indexOf("銀座一丁目") < candidates.indexOf("銀座四丁目"));
        assertFalse(candidates.contains("丸の内一丁目"));

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the spot list", () -> page(activity) instanceof SpotListFragment && rows().size() >= 2);
        // from the start position (Tokyo station): 銀座一丁目 ~0.8 km, 銀座四丁目 ~1.1 km, 銀座八丁目 ~1.6 km
        assertEquals(List.of("銀座一丁目", "銀座四丁目"), rowNames().subList(0, 2));
        assertFalse(rowNames().contains("八重洲二丁目"));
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

    private List<View> rows() {
        return AppStart.rows(page(activity).getView());
    }

    private List<String> rowNames() {
        List<String> names = new ArrayList<>();
        for (View row : rows()) {
            for (String text : texts(row)) {
                if (text.startsWith("銀座")) {
                    names.add(text);
                }
            }
        }
        return names;
    }
}
