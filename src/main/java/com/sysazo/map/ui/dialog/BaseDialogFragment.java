/*
 * Base dialog fragment that avoids stacking duplicates and replays a dismiss that could not
 * finish. Before adding itself, show checks whether a dialog with the same tag is already on
 * screen. dismiss sets a flag first, and onResume calls dismiss again while that flag is set.
 */
package com.sysazo.map.ui.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * ダイアログ表示実装の抽象クラス
 */
public abstract class BaseDialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * ダイアログが表示されているか
     *
     * @param fm  フラグメントマネージャー
     * @param tag タグ
     * @return ダイアログが表示されている場合はtrue
     */
    public static boolean isDialogShowing(FragmentManager fm, String tag) {
        // A null tag, a missing fragment, or a fragment without a dialog all count as not showing.
        if (tag == null) return false;
        // Assumes any fragment under this tag is a DialogFragment; any other fragment type makes
        // the cast throw.
        final androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag(tag);
        return !(fragment == null || fragment.getDialog() == null) && fragment.getDialog().isShowing();
    }

    protected boolean dismissed;

    @Override
    public void dismiss() {
        // The flag is set before the early returns, so a dismiss that finds no fragment manager or
        // throws is tried again in onResume.
        dismissed = true;
        if (getFragmentManager() == null) return;
        try {
            super.onDismiss(getDialog());
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once dismissed is set it is never cleared, so every later resume calls dismiss again.
        if (dismissed) dismiss();
    }

    /**
     * ダイアログを表示する
     *
     * @param fm  フラグメントマネージャー
     * @param tag タグ
     */
    @Override
    public void show(FragmentManager fm, String tag) {
        // When a dialog under this tag is already visible, this instance is not added and is
        // marked not to show as a dialog.
        if (BaseDialogFragment.isDialogShowing(fm, tag)) {
            setShowsDialog(false);
            return;
        }
        setShowsDialog(true);
        FragmentTransaction trans = fm.beginTransaction();
        trans.add(this, tag);
        // Commits even after the host's state was saved, so showing from a late callback does not
        // throw; the add can be lost if state is restored.
        trans.commitAllowingStateLoss();
    }
}
