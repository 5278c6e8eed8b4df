package com.sysazo.map.ui.dialog;

import android.app.Activity;

import androidx.e.a.i;
import androidx.e.a.n;

/**
 * ダイアログ表示実装の抽象クラス
 */
public abstract class BaseDialogFragment extends androidx.e.a.c_2 {
    /**
     * ダイアログが表示されているか
     *
     * @param fm  フラグメントマネージャー
     * @param tag タグ
     * @return ダイアログが表示されている場合はtrue
     */
    public static boolean isDialogShowing(i fm, String tag) {
        if (tag == null) return false;
        final androidx.e.a.c_2 fragment = (androidx.e.a.c_2) fm.a(tag);
        return !(fragment == null || fragment.getDialog() == null) && fragment.getDialog().isShowing();
    }

    protected boolean dismissed;

    @Override
    public void dismiss() {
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
        if (dismissed) dismiss();
    }

    /**
     * ダイアログを表示する
     *
     * @param fm  フラグメントマネージャー
     * @param tag タグ
     */
    @Override
    public void show(i fm, String tag) {
        if (BaseDialogFragment.isDialogShowing(fm, tag)) {
            setShowsDialog(false);
            return;
        }
        setShowsDialog(true);
        n trans = fm.a();
        trans.a(this, tag);
        trans.d();
    }
}
