/*
 * Reuses texture sprites from a queue instead of building new ones, with every method synchronized
 * on the pool so threads can share it.
 */
package com.sysazo.components.map3.render.texture;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.opengles.GL11;

/**
 * テクスチャのプール.
 */
public class TexturePool {

	// 再利用可能なスプライトを保持する
	private final Queue<TextureSprite> pool = new LinkedList<TextureSprite>();

	/**
	 * プールからスプライトを取得. 空の場合は新規に作成する.
	 * 
	 * @param bitmap
	 *            ビットマップ
	 * @return スプライト
	 */
	public synchronized TextureSprite obtain(GL11 gl, Bitmap bitmap, int minFilter, int maxFilter) {
		// poll returns null on an empty queue, so a new sprite is built with the given filters.
		TextureSprite tex = pool.poll();
		if (tex == null) {
			tex = new TextureSprite(gl, bitmap, minFilter, maxFilter);
		} else {
			// A reused sprite gets the new bitmap, but minFilter and maxFilter are not applied to
			// it.
			tex.updateBitmap(gl, bitmap);
			tex.updateBuffers();
		}
		return tex;
	}

	/**
	 * プールをクリアする
	 */
	public synchronized void clear() {
		pool.clear();
	}

	/**
	 * スプライトをプールに戻す
	 */
	public synchronized void recycle(TextureSprite sprite) {
		// Nothing stops the same sprite from being queued twice.
		pool.add(sprite);
	}
}
