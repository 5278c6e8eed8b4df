/*
 * Builds bitmaps for textures: it decodes a resource into a square of a given size, renders text
 * with an optional outline paint, and draws a dotted grid as a placeholder when decoding fails.
 * The static helpers need no instance. Only obtain and clearCache go through the singleton; they
 * share the static width-then-height cache and lock on that single instance. obtain hands out one
 * blank power-of-two bitmap per size, and clearCache empties the cache.
 */
package com.sysazo.components.map3.render.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.SparseArray;

/**
 * ビットマップヘルパ.
 */
public class BitmapHelper {

	/**
	 * The constructor is private, so getInstance returns this one object, and it is the lock for
	 * the synchronized cache methods.
	 */
	private final static BitmapHelper instance = new BitmapHelper();

	/** ドットの形式 */
	public final static Bitmap.Config pixelConfig = Bitmap.Config.ARGB_8888;

	// ビットマップキャッシュ
	private final static SparseArray<SparseArray<Bitmap>> cache = new SparseArray<SparseArray<Bitmap>>();

	private BitmapHelper() {
	}

	/**
	 * 次の2のべき乗数を取得.
	 * 
	 * @param size
	 *            サイズ
	 * @return 2のべき乗数
	 */
	public static int nextPowerOfTwo(int size) {
		// Starting at 2 makes the result at least 2, even for a size of 0 or 1. For example, 100
		// doubles 2→4→…→128, and 64 stops at 64.
		int n = 2;
		while (n < size) {
			n <<= 1;
		}
		return n;
	}

	public static Bitmap loadBitmap(Context context, int size, int resourceId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);

		// decodeResource returns null when the resource can't be decoded, so a grid placeholder of
		// the requested size takes its place.
		if (bitmap == null) {
			return BitmapHelper.createPlaceholder(size);
		} else if (size != bitmap.getWidth() || size != bitmap.getHeight()) {
			// Scales to exactly size×size without filtering, so a non-square image loses its
			// aspect ratio.
			return Bitmap.createScaledBitmap(bitmap, size, size, false);
		}
		return bitmap;
	}

	public static Bitmap createTextBitmap(String text, Paint paint, Paint strokePaint) {
		final float textOffsetY;
		final int textureX;
		final int textureY;
		if (null != strokePaint) {
			final Paint.FontMetrics metrix = strokePaint.getFontMetrics();
			// The baseline goes at the absolute ascent, so the tallest glyphs start at the top
			// row, and top-to-bottom metrics give the height.
			textOffsetY = Math.abs(metrix.ascent);
			// The stroke width is truncated before doubling, so a width of 2.5 adds 4 pixels.
			textureX = (int) strokePaint.measureText(text) + (int) strokePaint.getStrokeWidth() * 2;
			textureY = (int) Math.ceil(metrix.bottom - metrix.top) + (int) strokePaint.getStrokeWidth() * 2;
		} else {
			final Paint.FontMetrics metrix = paint.getFontMetrics();
			textOffsetY = Math.abs(metrix.ascent);
			textureX = (int) paint.measureText(text);
			textureY = (int) Math.ceil(metrix.bottom - metrix.top);
		}
		// Both sides are rounded up to even, e.g. 37×15 becomes 38×16.
		final Bitmap mutableBitmap = Bitmap.createBitmap(BitmapHelper.roundUpEven(textureX), BitmapHelper.roundUpEven(textureY),
				BitmapHelper.pixelConfig);
		final Canvas canvas = new Canvas(mutableBitmap);
		if (null != strokePaint) {
			// The outline is drawn first so that the fill paint covers its inner half.
			canvas.drawText(text, 0, textOffsetY, strokePaint);
		}
		canvas.drawText(text, 0, textOffsetY, paint);
		return mutableBitmap;
	}

	/**
	 * シングルトン取得.
	 * 
	 * @return インスタンス
	 */
	public static BitmapHelper getInstance() {
		return instance;
	}

	/**
	 * プレースホルダを構築.
	 * 
	 * @param size
	 *            サイズ
	 * @return ビットマップ
	 */
	public static Bitmap createPlaceholder(int size) {
		// A placeholder is always split into 16 cells on each axis.
		return BitmapHelper.createGridBitmap(size, 16);
	}

	/**
	 * 格子状のビットマップを構築.
	 * 
	 * @param size
	 *            サイズ
	 * @param num
	 *            分割数
	 * @return ビットマップ
	 */
	public static Bitmap createGridBitmap(int size, int num) {
		Bitmap bitmap = Bitmap.createBitmap(size, size, pixelConfig);
		Canvas canvas = new Canvas(bitmap);
		// Fills the whole bitmap with the light background before the darker dotted lines go over
		// it.
		canvas.drawColor(0xffded7d6);

		// 点線の設定
		Paint dottedPaint = new Paint();
		dottedPaint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));
		dottedPaint.setStyle(Paint.Style.STROKE);
		dottedPaint.setStrokeWidth(1);
		dottedPaint.setColor(0xffc6bebd);

		// 格子の模様描画
		int cell = size / num;
		for (int i = 0; i < num; i++) {
			int s = cell * i;
			// Each cell gets lines on its first and last pixel, e.g. cells 0–15 and 16–31, so
			// neighbouring cells show a double line.
			int e = cell * (i + 1) - 1;
			// Lines run from -1 to size+1 so the dashes reach both edges.
			canvas.drawLine(-1, s, size + 1, s, dottedPaint);
			canvas.drawLine(-1, e, size + 1, e, dottedPaint);
			canvas.drawLine(s, -1, s, size + 1, dottedPaint);
			canvas.drawLine(e, -1, e, size + 1, dottedPaint);
		}
		return bitmap;
	}

	public static int roundUpEven(int number) {
		return (number % 2 != 0) ? number + 1 : number;
	}

	/**
	 * 構築.
	 * 
	 * @param width
	 *            横
	 * @param height
	 *            縦
	 * @return ビットマップ
	 */
	public synchronized Bitmap obtain(int width, int height) {
		// Both sides are rounded to powers of two, e.g. 100×30 becomes 128×32. Every request that
		// rounds to the same size gets the same Bitmap, so callers share its pixels.
		width = nextPowerOfTwo(width);
		height = nextPowerOfTwo(height);
		SparseArray<Bitmap> data = cache.get(width);
		if (data != null) {
			Bitmap found = data.get(height);
			if (found != null) {
				return found;
			}
		} else {
			// A width seen for the first time gets its own height table before the new bitmap is
			// stored in it.
			data = new SparseArray<Bitmap>();
			cache.put(width, data);
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, pixelConfig);
		data.put(height, bitmap);
		return bitmap;
	}

	/**
	 * キャッシュクリア.
	 */
	public synchronized void clearCache() {
		if (cache.size() == 0) {
			return;
		}
		// Only drops the cached references; the bitmaps are not recycled here.
		cache.clear();
	}
}
