package com.sysazo.components.map3.render.manager.mapspot;

/**
 * マップスポットについて、スタイル情報を動的に変更する時に使用する。
 */
public class NTMapSpotLetteringStyleInfoModifier {

    private boolean mIsVisible = true;
    private float mScale = 1f;
    private int mPriority = 0;

    /**
     * マップスポットの優先順位の加算値を取得する。
     * @return 加算値。設定されていないなら0。
     */
    public int getPriority() {
        return mPriority;
    }

    /**
     * マップスポットのスケールを取得する。
     * @return 元々のサイズとの比較から変更されるスケール比が返す。例えば2倍に変更するなら、2が返る。
     *          設定されていないなら1。
     */
    public float getScale() {
        return mScale;
    }

    /**
     * マップスポットの表示状態を取得する。
     * @return trueなら表示状態。
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * 表示状態を設定する。
     *
     * @param isVisible true なら表示状態。
     */
    public void setIsVisible(boolean isVisible) {
        if (mIsVisible == isVisible) {
            return;
        }
        mIsVisible = isVisible;
    }

    /**
     * 優先順位を設定する。
     *
     * @param priority 優先順位。
     */
    public void setPriority(int priority) {
        mPriority = priority;
    }

    /**
     * マップスポットのスケールを設定する。
     *
     * @param scale 元々のサイズとの比較から変更されるスケール比が返す。例えば2倍に変更するなら、2が返る。
     */
    public void setScale(float scale) {
        mScale = scale;
    }
}
