package com.sysazo.components.map3.render.manager.annotation.tool;

import com.sysazo.components.map3.geo.MeshKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.request.NTMapAnnotationMainRequestResult;

/*********************************************************************************
 * アノテーション描画用タスクオブジェクト
 * public state
 * null
 * 
 * protected State
 * null
 * 
 * private state
 * mMeshPaletteLevel : lv２タイル用キー
 * mResult : lv２タイル用レスポンスデータ
 * mMeshScale : スケール
 * mMeshZoom : ズーム
 *******************************************************************************/
public class NTMapAnnotationRendererTask {
	/** lv２タイル用キー オブジェクト内での変更不要 */
	private MeshKey 					mMeshPaletteLevel;
	/** レスポンスデータ オブジェクト内での変更不要 */
	private NTMapAnnotationMainRequestResult mResult;
	/** スケール オブジェクト内での変更不要 */
	private int mMeshScale;
	/** ズーム オブジェクト内での変更不要 */
	private float mMeshZoom;
	
	/**************************************************************************
	 * タスクオブジェクトコンストラクタ
	 * @param level lv２タイル用キー
	 * @param result メインレスポンスデータ
	 * @param meshScale メッシュスケール
	 * @param meshZoom メッシュズーム
	 **************************************************************************/
	public NTMapAnnotationRendererTask(final MeshKey level, 
			final NTMapAnnotationMainRequestResult result,
			final int meshScale,
			final float meshZoom) {
		mMeshPaletteLevel 	= level;
		mResult 			= result;
		mMeshScale			= meshScale;
		mMeshZoom			= meshZoom;
	}
	
	/**
	 * アノテーションのメイン情報を取得する
	 * @return アノテーションのメイン情報
	 */
	public NTMapAnnotationMainInfo getMainInfo() {
		return mResult.getMainInfo();
	}
	
	/**
	 * メッシュレベルのキーを取得
	 * @return メッシュキー
	 */
	public MeshKey getMeshPaletteLevel() {
		return mMeshPaletteLevel;
	}
	
	/**
	 * メッシュスケールを取得
	 * @return スケール
	 */
	public int getMeshScale() {
		return mMeshScale;
	}
	
	/**
	 * メッシュズームを取得
	 * @return ズーム
	 */
	public float getMeshZoom() {
		return mMeshZoom;
	}
	
}
