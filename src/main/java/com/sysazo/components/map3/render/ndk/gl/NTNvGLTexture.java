/*
 * Wraps one OpenGL ES 2D texture whose sides are powers of two at least as large as a bitmap, so a
 * bitmap of any size can be uploaded. The constructor rounds the bitmap's size up with
 * calcTextureSize, allocates a texture of that size from a blank bitmap through createTextureName,
 * then copies the real bitmap into its top-left corner with subImage. Draw size keeps the bitmap's
 * own size and texture size the rounded one. All GL calls must run on the GL thread.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * OpenGL ESテクスチャの管理を行います。※OpenGL描画スレッドのみで動作させます。
 * ※2次元描画専用
 */
public class NTNvGLTexture {

    private int mTexWidth;
    private int mTexHeight;
    private int mDrawWidth;
    private int mDrawHeight;
    private int mTexName;

    public NTNvGLTexture(GL11 gl, Bitmap initBitmap) {
        this(gl, initBitmap, GL10.GL_LINEAR, GL10.GL_LINEAR);
    }

    public NTNvGLTexture(GL11 gl, Bitmap initBitmap, int min, int mag) {
        mDrawWidth = initBitmap.getWidth();
        mDrawHeight = initBitmap.getHeight();
        // Example: a 100x300 bitmap gives a 128x512 texture, while the draw width and height stay
        // 100 and 300.
        mTexWidth = calcTextureSize(mDrawWidth);
        mTexHeight = calcTextureSize(mDrawHeight);
        // 事前に2のべき乗サイズの空テクスチャを生成します。
        Bitmap emptyBitmap = Bitmap.createBitmap(mTexWidth, mTexHeight, Bitmap.Config.ARGB_8888);
        mTexName = createTextureName(gl, emptyBitmap, min, mag);
        // The blank bitmap only sizes the allocation; once uploaded it is no longer needed, so it
        // is recycled.
        emptyBitmap.recycle();
        // Writes the bitmap at offset 0,0; texels beyond its width and height keep the blank
        // upload.
        subImage(gl, mTexName, initBitmap);
    }

    /**
     * ビットマップのサイズから適切な2のべき乗の数値を算出します。
     */
    public static int calcTextureSize(int arg) {
        // Starts at 2, so zero, negative and tiny inputs all give 2; otherwise it doubles to the
        // smallest power of two not below arg, e.g. 5 gives 8 and 64 stays 64.
        int result = 2;
        while (result < arg) {
            result <<= 1;
        }
        return result;
    }

    /**
     * テクスチャとして設定できるようなビットマップからテクスチャを生成します。 OpenGL描画スレッドから呼び出すようにしてください。
     */
    public static int createTextureName(GL11 gl, Bitmap bitmap) {
        return createTextureName(gl, bitmap, GL10.GL_LINEAR, GL10.GL_LINEAR);
    }

    /**
     * テクスチャとして設定できるようなビットマップからテクスチャを生成します。 OpenGL描画スレッドから呼び出すようにしてください。
     */
    public static int createTextureName(GL11 gl, Bitmap bitmap, int min, int mag) {
        // テクスチャ作成
        int[] texName = new int[1];
        gl.glGenTextures(1, texName, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texName[0]);
        // Level 0 takes the bitmap's own size, so the constructor passes the power-of-two blank
        // bitmap here.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // Clamping stops sampling at one edge from picking up texels of the opposite edge.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, min);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, mag);
        // Unbinding keeps later texture calls from changing this texture by accident.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        return texName[0];
    }

    /**
     * 指定されたテクスチャを解放します。 OpenGL描画処理中に呼び出すようにしてください。
     */
    public static void deleteTextureName(GL11 gl, int texName) {
        gl.glDeleteTextures(1, new int[]{ texName }, 0);
    }

    /**
     * 既存のテクスチャに対し、ビットマップを描画します。 OpenGL描画スレッドから呼び出すようにしてください。
     */
    public static void subImage(GL11 gl, int texName, Bitmap bitmap) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texName);
        GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
    }

    /**
     * テクスチャを解放します。
     */
    public void dispose(GL11 gl) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        gl.glDeleteTextures(1, new int[]{ mTexName }, 0);
        // Zeroed so getTextureName reports no texture afterwards; GL ignores a later delete of
        // name 0.
        mTexName = 0;
    }

    public int getDrawHeight() {
        return mDrawHeight;
    }

    public int getDrawWidth() {
        return mDrawWidth;
    }

    public int getTextureHeight() {
        return mTexHeight;
    }

    public int getTextureName() {
        return mTexName;
    }

    public int getTextureWidth() {
        return mTexWidth;
    }
}
