package com.sysazo.local.sharecycle.presentation.forceupdate;

/**
 * 強制アップデートダイアログの操作を受けるビュー.
 */
public interface ForceUpdateView {

    /** アップデート(ストアのアプリページを開く) */
    void openShareCycle();

    /** 閉じる */
    void onCloseClick();

    /** ダイアログが閉じられた */
    void onDialogDismissed();
}
