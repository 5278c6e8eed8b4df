/*
 * Extends the native camera with a draw area derived from the client rectangle and with a
 * projection update that is applied lazily. set copies another camera and marks the projection
 * dirty; when the tilt exceeds 45 degrees it also lowers the draw area's top edge. Each
 * setProjection method first flushes any pending update and then selects its projection natively.
 * calcDrawRectMeshArray hands the draw area to the base mesh calculation.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.RectF;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

public class NTNvGLCamera extends NTNvCamera {

    private static final float FILTER_TILT = 45.0f;
    /** 描画範囲. */
    private RectF mDrawArea = new RectF();

    /**
     * Set by set() and cleared once ndkUpdateProjection runs, so the native update happens once
     * per camera change.
     */
    private boolean mModify;

    /**
     * コンストラクタ.
     */
    public NTNvGLCamera() {
        super(ndkCreate());
    }

    private static native long ndkCreate();

    private native boolean ndkSetProjectionOrtho2D(long instance);

    private native boolean ndkSetProjectionPerspective(long instance);

    private native boolean ndkSetProjectionWorld(long instance);

    private native boolean ndkUpdateProjection(long instance);

    private void updateProjection() {
        if (!mModify) {
            return;
        }
        ndkUpdateProjection(super.getNative());
        mModify = false;
    }

    /**
     * 描画メッシュを計算しoffset配列を取得します.
     */
    public String[] calcDrawRectMeshArray() {
        return super.calcRectMeshArray(mDrawArea);
    }

    public RectF getDrawArea() {
        return mDrawArea;
    }

    @Override
    public void set(NTNvCamera camera) {
        super.set(camera);
        mModify = true;
        mDrawArea = super.getClientRect();
        if (super.getTilt() > FILTER_TILT) {
            double tiltR = Math.toRadians(90.0 - super.getTilt());
            double delta45R = Math.toRadians(45);
            double delta22R = Math.toRadians(22.5);
            double sinT = Math.sin(tiltR);
            double sin45 = Math.sin(delta45R);
            double cos = Math.cos(tiltR);
            double cos45 = Math.cos(delta45R);
            double tan = Math.tan(delta22R);
            double b = sin45 - sinT;
            double c = (cos - cos45) * tan;
            // With angles taken as 90 minus tilt, top becomes half the client height times
            // (b+c)/(sinT+b+c). At tilt 45, b and c are both 0, so top is 0, which matches the
            // threshold. At tilt 90, sinT is 0, the ratio is 1 and top is half the height.
            mDrawArea.top = (float) (super.getClientHeight() / 2f * ((b + c) / (sinT + b + c)));
        }
    }

    public void setProjectionOrtho2D() {
        updateProjection();
        ndkSetProjectionOrtho2D(super.getNative());
    }

    public void setProjectionPerspective() {
        updateProjection();
        ndkSetProjectionPerspective(super.getNative());
    }

    public void setProjectionWorld() {
        updateProjection();
        ndkSetProjectionWorld(super.getNative());
    }
}
