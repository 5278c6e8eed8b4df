/*
 * Holds one decoded ARGB_8888 bitmap treated as a grid of equal cells, with column and row counts
 * taken from the supplied NTNvPLIcon, and draws single cells onto a Canvas centred on a point,
 * optionally rotated. Cell size is fixed at construction, and after destroy, draw returns false.
 */
package com.sysazo.components.map3.render.ndk.palette;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class NTNvConcatImage {

	private Bitmap mBitmap;

	private final NTNvPLIcon mPLIcon;

	private final int mOneWidth;
	private int mOneHeight;

	public NTNvConcatImage(String fileName, NTNvPLIcon plIcon) {
		mPLIcon = plIcon;

        FileInputStream fis = null;
        try {
			fis = new FileInputStream(new File(fileName));
		} catch (FileNotFoundException e) {
		}

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        mBitmap = BitmapFactory.decodeStream(fis, new Rect(), opt);

        // Integer division drops any remainder: a 300-pixel-wide bitmap in 4 columns gives
        // 75-pixel cells, and so does 302 pixels. A bitmap that fails to decode leaves both sizes
        // at 0.
        mOneWidth  = mBitmap != null ? mBitmap.getWidth() / mPLIcon.getXNum() : 0;
        mOneHeight = mBitmap != null ? mBitmap.getHeight() / mPLIcon.getYNum() : 0;
	}

	public NTNvConcatImage(byte[] buffer, NTNvPLIcon plIcon) {
		mPLIcon = plIcon;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        mBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opt);

        mOneWidth  = mBitmap != null ? mBitmap.getWidth() / mPLIcon.getXNum() : 0;
        mOneHeight = mBitmap != null ? mBitmap.getHeight() / mPLIcon.getYNum() : 0;
	}

	public void destroy() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = null;
	}

	public boolean draw(Canvas canvas, int xIndex, int yIndex, float x, float y, float width, float height, int direction) {
		boolean result = true;

		if (mBitmap != null && mPLIcon != null && xIndex < mPLIcon.getXNum() && yIndex < mPLIcon.getYNum()) {

			// For 75x50 cells, index (2, 1) selects x 150..225 and y 50..100.
			Rect src = new Rect(xIndex * mOneWidth, yIndex * mOneHeight, 
					xIndex * mOneWidth + mOneWidth, yIndex * mOneHeight + mOneHeight);

			// The destination is centred on (x, y), so width and height are the full drawn size.
			float left   = x - width  / 2.0f;
			float top    = y - height / 2.0f;
			float right  = left + width;
			float bottom = top  + height;
			RectF dst = new RectF(left, top, right, bottom);

			if (direction == 0) {
				canvas.drawBitmap(mBitmap, src, dst, null);
			} else {
				canvas.save();
				// Rotates by -direction degrees about the centre, and save/restore keeps the
				// rotation off later drawing.
				canvas.rotate(-direction, x, y);
				canvas.drawBitmap(mBitmap, src, dst, null);
				canvas.restore();
			}
		} else {
			result = false;
		}

		return result;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getImageHeigth(){
		return getOneHeight() * getYNum();
	}

	/**
	 * Because cell sizes were truncated, this can be smaller than the bitmap's real width.
	 */
	public int getImageWidth(){
		return getOneWidth() * getXNum();
	}

	public int getOneHeight() {
		return mOneHeight;
	}
	public int getOneWidth() {
		return mOneWidth;
	}
	public int getXNum() {
		return mPLIcon.getXNum();
	}
	public int getYNum() {
		return mPLIcon.getYNum();
	}
}
