package com.sysazo.components.map3.render.ndk.palette;

public class NTNvPLIcon {

	@SuppressWarnings("unused")
	private static final String TAG = "NTNvPLIcon";

	private long mInstance = 0;

	/**
	 * コンストラクタ.
	 *
	 * @param instance ネイティブオブジェクト
	 */
	public NTNvPLIcon(long instance) {
		mInstance = instance;
	}

	/**
	 * 横の分割数を取得する.
	 *
	 * @return 横の分割数
	 */
	public int getXNum() {
		return ndkGetXNum(mInstance);
	}

	/**
	 * 横の分割数を取得する.
	 *
	 * @param instance ネイティブオブジェクト
	 * @return 横の分割数
	 */
	private native int ndkGetXNum(long instance);

	/**
	 * 縦の分割数を取得する.
	 *
	 * @return 縦の分割数
	 */
	public int getYNum() {
		return ndkGetYNum(mInstance);
	}

	/**
	 * 縦の分割数を取得する.
	 *
	 * @param instance ネイティブオブジェクト
	 * @return 縦の分割数
	 */
	private native int ndkGetYNum(long instance);
}
