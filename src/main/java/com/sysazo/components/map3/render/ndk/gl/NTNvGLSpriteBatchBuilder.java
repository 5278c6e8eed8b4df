/*
 * Wraps a native sprite batch builder sized by a maximum sprite count, a view size and an origin.
 * Callers supply per-sprite angle, location, scale and texture-coordinate arrays through chainable
 * setters. build then passes the camera handle and the position and size arrays to native code and
 * returns its int result. destroy frees the native instance and zeroes the handle.
 */
package com.sysazo.components.map3.render.ndk.gl;

/**
 * スプライトビルダクラス.
 */
public class NTNvGLSpriteBatchBuilder {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    private long mInstance;

    public NTNvGLSpriteBatchBuilder(int maxSpriteCount, boolean isEnableReductor,
            float viewSizeX, float viewSizeY, float originX, float originY) {
        // The reductor flag given here can be changed later with setReductorEnable.
        mInstance = ndkCreate(maxSpriteCount, isEnableReductor, viewSizeX, viewSizeY, originX, originY);
    }

    private static native int ndkBuild(long instance, long pCamera, float[] objPosition, float[] objSize);

    private static native long ndkCreate(int maxSpriteCount, boolean isEnableReductor,
            float viewSizeX, float viewSizeY, float originX, float originY);

    private static native boolean ndkDestroy(long instance);

    private static native boolean ndkSetAngleArray(long instance, float[] objAngle);

    private static native boolean ndkSetLocationArray(long instance, int[] objLocationX, int[] objLocationY);

    private static native boolean ndkSetReductorEnable(long instance, boolean isEnable);

    private static native boolean ndkSetScaleArray(long instance, float[] objScale);

    private static native boolean ndkSetTexArray(long instance, int[] objTexX, int[] objTexY);

    /**
     * 配列の要素をまとめビルドに設定し、出来た配列をセットして返します。
     */
    public int build(NTNvGLCamera camera, float[] position, float[] size) {
        // Any setter arrays must be supplied before this call, because build hands the accumulated
        // native state the camera plus the position and size arrays.
        return ndkBuild(mInstance, camera.getNative(), position, size);
    }

    /**
     * 破棄させる.
     */
    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * アイコンの角度の配列をセットします。
     */
    public NTNvGLSpriteBatchBuilder setAngleArray(float[] angle) {
        // Every setter returns this so that calls chain, for example setLocationArray(x,
        // y).setAngleArray(a).build(camera, pos, size); the native boolean result is dropped.
        ndkSetAngleArray(mInstance, angle);
        return this;
    }

    /**
     * アイコンの表示位置の配列をセットします。
     */
    public NTNvGLSpriteBatchBuilder setLocationArray(int[] locationX, int[] locationY) {
        // X and Y values travel in two parallel arrays, and setTexArray takes its coordinates the
        // same way.
        ndkSetLocationArray(mInstance, locationX, locationY);
        return this;
    }

    /**
     * 縮小機能の有効/無効を設定します。
     */
    public NTNvGLSpriteBatchBuilder setReductorEnable(boolean isEnable) {
        ndkSetReductorEnable(mInstance, isEnable);
        return this;
    }

    /**
     * アイコンの拡大縮小率の配列をセットします。
     */
    public NTNvGLSpriteBatchBuilder setScaleArray(float[] scale) {
        ndkSetScaleArray(mInstance, scale);
        return this;
    }

    /**
     * アイコン画像上の位置の配列をセットします。
     */
    public NTNvGLSpriteBatchBuilder setTexArray(int[] texX, int[] texY) {
        ndkSetTexArray(mInstance, texX, texY);
        return this;
    }
}
