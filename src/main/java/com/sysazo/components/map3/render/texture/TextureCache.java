/*
 * Keeps reference-counted texture records keyed by integer resource id in a SparseArray. add
 * inserts an entry with one use already counted, acquire adds a use, and release removes one use
 * and drops the entry once none remain. clear and clearAll both empty the map regardless of
 * outstanding uses.
 */
package com.sysazo.components.map3.render.texture;

import android.util.SparseArray;

/**
 * テクスチャのキャッシュ.
 */
public class TextureCache {

	/** テクスチャのキャッシュ */
	public SparseArray<CachedTile> tiles = new SparseArray<CachedTile>();

	/**
	 * キャッシュクリア.
	 */
	public void clear() {
		tiles.clear();
	}

	/**
	 * 追加.
	 * 
	 * @param id
	 *            テクスチャリソースID
	 * @param info
	 *            テクスチャ情報
	 */
	public boolean add(int id, TextureInfo info) {
		// A duplicate id is rejected without changing the existing entry's count.
		if (contains(id)) {
			return false;
		}

		final CachedTile cach = new CachedTile(info);
		tiles.put(id, cach);
		// The caller of add holds the first reference, so a single release afterwards removes the
		// entry.
		cach.acquire();

		return true;
	}

	/**
	 * リソースの取得.
	 * 
	 * @param id
	 *            テクスチャリソースID
	 * @return テクスチャ情報
	 */
	public TextureInfo acquire(int id) {
		// An unknown id returns null and creates no entry.
		if (!contains(id)) {
			return null;
		}

		final CachedTile cach = tiles.get(id);
		return cach.acquire();
	}

	/**
	 * すべて削除.
	 */
	public void clearAll() {
		tiles.clear();
	}

	/**
	 * リソースの解放.
	 * 
	 * @param id
	 *            テクスチャリソースID
	 * @return キャッシュから削除された場合 true
	 */
	public boolean release(int id) {
		if (!contains(id)) {
			return false;
		}

		final CachedTile cach = tiles.get(id);
		cach.release();

		// Other holders remain, so the entry stays cached; for example, add then acquire gives a
		// count of 2, the first release returns false and the second removes it.
		if (cach.isInUse()) {
			return false;
		}

		tiles.remove(id);
		return true;
	}

	/**
	 * テクスチャの持つIDが含まれるかどうかの判定.
	 * 
	 * @param id
	 *            ID
	 * @return 含まれる
	 */
	public boolean contains(int id) {
		// Works because only non-null CachedTile objects are ever stored.
		return tiles.get(id) != null;
	}

	/**
	 * テクスチャキャッシュ.
	 */
	public static class CachedTile {

		// テクスチャ情報
		private TextureInfo info;

		// 使用回数
		private int refCount;

		/**
		 * コンストラクタ.
		 * 
		 * @param info
		 *            キャッシュ
		 */
		public CachedTile(TextureInfo info) {
			this.info = info;
		}

		/**
		 * 取り出す.
		 * 
		 * @return テクスチャ
		 */
		public TextureInfo acquire() {
			refCount++;
			return info;
		}

		/**
		 * リソースの解放.
		 * 
		 * @return 使用回数を減らした場合 true
		 */
		public boolean release() {
			// Keeps the count from going below zero on extra releases.
			if (refCount <= 0) {
				return false;
			}
			refCount--;
			return true;
		}

		/**
		 * 使用中判定.
		 * 
		 * @return 使用中
		 */
		public boolean isInUse() {
			return refCount > 0;
		}
	}

	/**
	 * テクスチャ情報.
	 */
	public static class TextureInfo {
		public final float width;
		public final float height;
		public final float allocWidth;
		public final float allocHeight;
		public final float scaleU;
		public final float scaleV;
		public int textureId;

		public TextureInfo(int textureId, float width, float height, float allocWidth, float allocHeight, float scaleU,
				float scaleV) {
			this.textureId = textureId;
			this.width = width;
			this.height = height;
			this.allocWidth = allocWidth;
			this.allocHeight = allocHeight;
			this.scaleU = scaleU;
			this.scaleV = scaleV;
		}
	}
}
