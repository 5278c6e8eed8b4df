/*
 * Wraps an OpenGL ES 1.1 texture that is drawn in screen pixels through the OES draw-texture
 * extension. A texture is built either from an Android resource, through a TextureCache that
 * shares one GL texture per resource id, or directly from a Bitmap, which this instance alone
 * owns. Uploading allocates a GL buffer sized by BitmapHelper, writes the bitmap into its top-left
 * corner and records the used fraction as scaleU and scaleV. Drawing crops to the bitmap area and
 * turns a top-origin y into GL's bottom-origin y; release frees the GL name, asking the cache
 * first for resource textures.
 */
package com.sysazo.components.map3.render.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * テクスチャ.
 */
public class GlTexture {

	/**
	 * Integer.MIN_VALUE marks a texture made from a Bitmap; release uses it to choose between
	 * asking the cache and deleting directly.
	 */
	private int resourceId = Integer.MIN_VALUE;
	/**
	 * Zero means no GL texture is held; release resets it to zero in every branch.
	 */
	private int textureId = 0;
	/**
	 * Size of the allocated GL buffer, which can be larger than textureWidth and textureHeight.
	 */
	private int allocWidth;
	private int allocHeight;
	private int textureWidth;
	private int textureHeight;
	/**
	 * Fraction of the allocated buffer that the bitmap fills, as computed by computeScale.
	 */
	private float scaleU;
	private float scaleV;

	/**
	 * Colour and alpha passed to glColor4f before each draw; white and opaque by default.
	 */
	private float red = 1f;
	private float green = 1f;
	private float blue = 1f;
	private float alpha = 1f;

	private TextureCache handler;

	/**
	 * コンストラクタ.
	 * 
	 * @param context
	 *            コンテキスト
	 * @param resourceId
	 *            リソースID
	 * @param resourceHandler
	 *            ハンドラ
	 */
	public GlTexture(Context context, GL11 gl, int resourceId, TextureCache resourceHandler) {
		this(context, gl, resourceId, resourceHandler, GL11.GL_NEAREST, GL11.GL_NEAREST);
	}

	public GlTexture(Context context, GL11 gl, int resourceId, TextureCache resourceHandler, int minFilter, int maxFilter) {
		// The cache is required here because loadResource and release both call it.
		if (resourceHandler == null) {
			throw new RuntimeException("Unsupport TextureHandler subImage");
		}
		handler = resourceHandler;
		this.loadResource(context, gl, resourceId, minFilter, maxFilter);
	}

	public GlTexture(GL11 gl, Bitmap bitmap) {
		this(gl, bitmap, GL11.GL_NEAREST, GL11.GL_NEAREST);
	}

	public GlTexture(GL11 gl, Bitmap bitmap, int minFilter, int maxFilter) {
		this.uploadBitmap(gl, bitmap, minFilter, maxFilter);
	}

	/**
	 * Returns src/alloc, less 0.001 whenever the result is not exactly one: 100 in 128 gives
	 * 0.78125 - 0.001 = 0.78025, while 128 in 128 stays 1.0.
	 */
	private static float computeScale(int src, int alloc) {
		float scale = (float) src / alloc;
		if (1.0f != scale) {
			scale = scale - 0.001f;
		}
		return scale;
	}

	private void loadResource(Context context, GL11 gl, int id, int minFilter, int maxFilter) {
		resourceId = id;

		// On a cache hit the stored GL name and sizes are copied instead of decoding the resource
		// again.
		if (handler.contains(id)) {
			TextureCache.TextureInfo info = handler.acquire(id);
			textureId = info.textureId;
			textureWidth = (int) info.width;
			textureHeight = (int) info.height;
			allocWidth = (int) info.allocWidth;
			allocHeight = (int) info.allocHeight;
			scaleU = info.scaleU;
			scaleV = info.scaleV;

		} else {
			// If decoding returns null, uploadBitmap does nothing, so the cache entry records
			// texture id 0 and zero sizes.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
			uploadBitmap(gl, bitmap, minFilter, maxFilter);

			if (bitmap != null) {
				// The pixels are already in GL after uploadBitmap, so the decoded bitmap is
				// recycled.
				bitmap.recycle();
			}

			// ハンドラに保存
			TextureCache.TextureInfo info = new TextureCache.TextureInfo(textureId, textureWidth, textureHeight, allocWidth, allocHeight, scaleU,
					scaleV);
			handler.add(id, info);
		}
	}

	private void uploadBitmap(GL11 gl, Bitmap bitmap, int minFilter, int maxFilter) {
		if (bitmap == null) {
			return;
		}
		// ビットマップの大きさ
		textureWidth = bitmap.getWidth();
		textureHeight = bitmap.getHeight();

		// 実際に確保されるバッファの大きさ
		Bitmap allocBitmap = BitmapHelper.getInstance().obtain(textureWidth, textureHeight);
		allocWidth = allocBitmap.getWidth();
		allocHeight = allocBitmap.getHeight();

		// スケール設定
		scaleU = computeScale(textureWidth, allocWidth);
		scaleV = computeScale(textureHeight, allocHeight);

		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		// texImage2D allocates the buffer at allocation size, then texSubImage2D writes the real
		// bitmap at (0, 0).
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, allocBitmap, 0);
		GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, maxFilter);
		// Unbinding keeps later GL calls from changing this texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setColor(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public void draw(GL11 gl, NTNvCamera camera, float x, float y) {
		draw(gl, camera, x, y, false);
	}

	public void drawTexture(GL11 gl, NTNvCamera camera, float offsetX, float offsetY, float width, float height, float x, float y, float scaleX,
			float scaleY, boolean center) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		// The crop starts at the bottom row with a negative height, which flips the image
		// vertically; a whole 64x32 texture gives {0, 32, 64, -32}.
		int[] param = new int[] { (int) offsetX, (int) (offsetY + height), (int) width, -(int) height };
		gl.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, param, 0);

		// X は中心を指定している為、中心合わせをするかを判定。
		if (center) {
			x = x - scaleX / 2f;
		}

		// OrthoMode　ではbottomから指定がされている為中心合わせをするかを判定。
		y = camera.getClientHeight() - y - scaleY;
		if (center) {
			y = y + (scaleY / 2f);
		}

		gl.glColor4f(red, green, blue, alpha);
		((GL11Ext) gl).glDrawTexfOES(x, y, 0f, scaleX, scaleY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	}

	public void draw(GL11 gl, NTNvCamera camera, float x, float y, boolean center) {
		// Draws the whole bitmap at its own pixel size.
		drawTexture(gl, camera, 0f, 0f, textureWidth, textureHeight, x, y, textureWidth, textureHeight, center);
	}

	public boolean updateBitmap(GL11 gl, Bitmap bitmap) {
		// Cache-shared textures cannot be rewritten here; only Bitmap-made textures can.
		if (handler != null) {
			throw new RuntimeException("Unsupport TextureHandler subImage");
		}
		if (bitmap == null) {
			return false;
		}

		// A larger bitmap needs a new buffer: the current filters are read back, the texture is
		// released, and a new GL name is uploaded with the same filters.
		if (allocWidth < bitmap.getWidth() || allocHeight < bitmap.getHeight()) {
			int[] minFilter = new int[1];
			int[] maxFilter = new int[1];

			gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureId());
			gl.glGetTexParameteriv(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter, 0);
			gl.glGetTexParameteriv(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, maxFilter, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

			// update
			release(gl);
			this.uploadBitmap(gl, bitmap, minFilter[0], maxFilter[0]);
		} else {
			// 元データとサイズが違う場合は、再計算
			if (textureWidth != bitmap.getWidth() || textureHeight != bitmap.getHeight()) {
				textureWidth = bitmap.getWidth();
				textureHeight = bitmap.getHeight();

				// スケール設定
				scaleU = computeScale(bitmap.getWidth(), allocWidth);
				scaleV = computeScale(bitmap.getHeight(), allocHeight);
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureId());
			GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		}
		return true;
	}

	public void release(GL11 gl) {
		// With no GL context, nothing is freed and textureId is kept.
		if (gl == null) {
			return;
		}

		if (resourceId != Integer.MIN_VALUE) {
			// The cache decides whether this was the last user; if it was not, the GL name stays
			// alive and this instance just forgets it.
			if (handler.release(resourceId)) {
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
				int[] textures = new int[1];
				textures[0] = textureId;
				gl.glDeleteTextures(1, textures, 0);
				textureId = 0;
			} else {
				textureId = 0;
				return;
			}
		} else {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			int[] textures = new int[1];
			textures[0] = textureId;
			gl.glDeleteTextures(1, textures, 0);
			textureId = 0;
		}
	}

	public int getTextureWidth() {
		return textureWidth;
	}

	public int getTextureHeight() {
		return textureHeight;
	}

	/**
	 * Allocation sizes, as opposed to the bitmap sizes returned above.
	 */
	public int getAllocWidth() {
		return allocWidth;
	}

	public int getAllocHeight() {
		return allocHeight;
	}

	public float getScaleU() {
		return scaleU;
	}

	public float getScaleV() {
		return scaleV;
	}

	public int getTextureId() {
		return textureId;
	}

	public float getRed() {
		return red;
	}

	public float getGreen() {
		return green;
	}

	public float getBlue() {
		return blue;
	}

	public float getAlpha() {
		return alpha;
	}
}
