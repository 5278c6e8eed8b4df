/*
 * Turns one pending mesh annotation request into overlay markers. A caller queues a task with
 * addRendererTask, which accepts only one at a time, and supplies palettes with setPalette. It
 * then calls createAnnotationTask, which updates the draw palette's layer, converts the task's
 * note groups, marks and decorations into marker sets, bitmap markers and shifted point markers,
 * and clears the task slot. The draw palette supplies per-code paints and the current palette
 * supplies the anchor sizes from its images. Palettes, task and ratio are shared state guarded by
 * the instance lock, and text is drawn into new bitmaps with Canvas.
 */
package com.sysazo.components.map3.render.manager.annotation.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import com.sysazo.components.map3.geo.MeshKey;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationDecoration;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationMark;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationNote;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationNoteGroup;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationRootData;
import com.sysazo.components.map3.render.overlay.marker.AnchoredPointMarker;
import com.sysazo.components.map3.render.overlay.marker.BitmapMarker;
import com.sysazo.components.map3.render.overlay.marker.IconMarker;
import com.sysazo.components.map3.render.overlay.marker.MarkerSet;
import com.sysazo.components.map3.render.overlay.marker.ShiftedPointMarker;
import com.sysazo.components.map3.render.texture.BitmapHelper;
import com.sysazo.components.map3.render.manager.annotation.type.NTMapAnnotationObjects;
import com.sysazo.components.map3.render.manager.annotation.type.NTMapAnnotationObjectsData;
import com.sysazo.components.map3.render.ndk.NTNvMesh;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteAnnotationPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteIconPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteMarkPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteMatPaint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NTMapAnnotationRenderer {
	/**
	 * Sentinel coordinate value; checkIconPos treats a palette icon position using it on either
	 * axis as unusable.
	 */
	private static final int	INVALID_ICON_POS	= 0xFFFF;
	private static final int	MINUS_ICON_POS		= -1;

	private NTNvPalette 		mCurrentPalette;
	private NTNvPalette 		mDrawPalette;
	private NTMapAnnotationRendererTask mRendererTask = null;

	private float mRatio = 1.0f;

	private Typeface mExternalCharTypeface;

	/**
	 * Returns true when the position must be skipped, that is when either coordinate equals 0xFFFF
	 * or is negative; for example (3, -1) gives true and (0, 5) gives false.
	 */
	private boolean checkIconPos(Point iconPos) {
		boolean result = false;
		if ((iconPos.x == INVALID_ICON_POS) || (iconPos.y == INVALID_ICON_POS) 
				|| (iconPos.x <= MINUS_ICON_POS) || (iconPos.y <= MINUS_ICON_POS)) {
			result = true;
		}
		
		return result;
	}
	
	/** マークオブジェクトリスト生成 */
	private List<BitmapMarker> createMarkAnnotationObjectList(final List<NTMapAnnotationMark> markList) {
		// A null or empty input gives a new empty list, so callers never receive null.
		if (markList == null || markList.isEmpty()) return new ArrayList<BitmapMarker>();

		List<BitmapMarker> resultList = new LinkedList<BitmapMarker>();

		for (NTMapAnnotationMark mark : markList) {
			// The lock is taken per mark so setPalette or destroy can run between marks; if the
			// palettes were cleared meanwhile, everything built so far is dropped and an empty
			// list returned.
			synchronized (this) {
				if (mCurrentPalette == null || mDrawPalette == null) {
					return new ArrayList<BitmapMarker>();
				}

				NTNvPaletteMarkPaint paint = mDrawPalette.getMarkPaint(mark.getNtjCode());
				// Marks whose paint is invalid or whose icon position fails checkIconPos are left
				// out rather than ending the loop.
				if (!paint.isValid() || checkIconPos(paint.getIconPos())) continue;

				BitmapMarker annotation = new BitmapMarker.BitmapMarkerBuilder()
						.setBitmap(createMarkTextBitmap(paint, mark.getAppearance()))
						.setPosition(paint.getOffset())
						.setPixel(paint.getIconPos())
						.setAnchorX(mCurrentPalette.getMarkImage().getOneWidth())
						.setAnchorY(mCurrentPalette.getMarkImage().getOneHeight())
						.setScale(paint.getScale())
						.setAnnotationData(mark)
						.build();
				// Duplicates, as judged by BitmapMarker's equals, are kept only once.
				if (!resultList.contains(annotation)) {
					resultList.add(annotation);
				}
			}
		}

		return resultList;
	}

	/** マークオブジェクトBitmap生成 */
	private Bitmap createMarkTextBitmap(NTNvPaletteMarkPaint paint, String appearance) {

		// 線幅無視の描画
		Paint drawTextPaint = new Paint();
		drawTextPaint.setAntiAlias(true);
		drawTextPaint.setStyle(Paint.Style.FILL);
		drawTextPaint.setTextSize(paint.getFontSize());
		drawTextPaint.setColor(paint.getColor());

		// Bitmapに書いてみる
		Canvas canvas = new Canvas();
		Paint.FontMetrics metrics = drawTextPaint.getFontMetrics();
		// Height spans the font's full top-to-bottom extent, rounded up, so ascenders and
		// descenders fit; width is the measured text width, also rounded up.
		int fontHeight = (int)Math.ceil(metrics.bottom - metrics.top);

		Bitmap bitmap = Bitmap.createBitmap(
				(int)Math.ceil(drawTextPaint.measureText(appearance)), 
				fontHeight,
				BitmapHelper.pixelConfig);
		canvas.setBitmap(bitmap);
		
		// The baseline is placed at y equal to the font size.
		canvas.drawText(appearance, 0, paint.getFontSize(), drawTextPaint);
		
		return bitmap;
	}

	/** 注記オブジェクトリスト生成 */
	private List<MarkerSet> createNoteAnnotationObjectList(
			int meshScale, List<NTMapAnnotationNoteGroup> groupList) {
		if (groupList == null || groupList.isEmpty()) return new ArrayList<MarkerSet>();
		List<MarkerSet> rootObjectList = new LinkedList<MarkerSet>();
		for (NTMapAnnotationNoteGroup group : groupList) {
			MarkerSet markerSet = new MarkerSet();
			// Every group yields exactly one MarkerSet named by its grouping id, even when it has
			// no notes.
			markerSet.setName(group.getGroupingId());

			final List<NTMapAnnotationNote> noteList = group.getGroupList();
			if (noteList == null || noteList.isEmpty()) {
				rootObjectList.add(markerSet);
				continue;
			}

			List<IconMarker> iconList = new LinkedList<IconMarker>();
			List<AnchoredPointMarker> pinList = new LinkedList<AnchoredPointMarker>();

			for (NTMapAnnotationNote note : noteList) {

				// Only the "text" and "icon" types produce markers; notes of any other type are
				// ignored.
				if (note.getType().equals("text")) {
					final long ntj = note.getNtjCode();
					
					synchronized (this) {
						if (mCurrentPalette == null || mDrawPalette == null) {
							return new ArrayList<MarkerSet>();
						}

						// A special typeface is passed only for mesh scale 4; otherwise null goes
						// to the palette.
						final Typeface face = getExternalCharTypeface(meshScale);
						NTNvPaletteAnnotationPaint paint
							= mDrawPalette.getAnnotationPaint(ntj, mRatio, face);
						// Here continue leaves the synchronized block and moves on to the next
						// note.
						if (!paint.isValid()) continue;

						NTNvPaletteMatPaint mat = mDrawPalette.getMatPaint(note.getNtjCode());
						Bitmap bitmap = createTextBitmap(paint, mat, note);

						iconList.add(
								new IconMarker.IconMarkerBuilder()
								.setBitmap(bitmap)
								.setPosition(paint.getOffset())
								.setZOrder(paint.getOrigin())
								.setVisible(paint.isBullet())
								.setClickable(paint.isForce())
								.setAnnotationData(note)
								.build());
					}

				} else if (note.getType().equals("icon")) {
					synchronized (this) {
						if (mDrawPalette == null) {
							return new ArrayList<MarkerSet>();
						}

						final NTNvPaletteIconPaint paint = mDrawPalette.getIconPaint(note.getNtjCode());
						if (!paint.isValid() || checkIconPos(paint.getIconPos())) continue;

						AnchoredPointMarker marker = 
								new AnchoredPointMarker.AnchoredPointMarkerBuilder()
								.setPosition(paint.getOffset())
								.setPixel(paint.getIconPos())
								.setAnchorX(mCurrentPalette.getSymbolImage().getOneWidth())
								.setAnchorY(mCurrentPalette.getSymbolImage().getOneHeight())
								.setScale(paint.getScale())
								.setAnnotationData(note)
								.build();
						pinList.add(marker);
					}
				}
			}

			// Text notes become bitmap markers and icon notes become point markers within the same
			// set.
			markerSet.setBitmapMarkers(iconList);
			markerSet.setPointMarkers(pinList);
			rootObjectList.add(markerSet);
		}

		return rootObjectList;

	}

	/** 注記オブジェクトBitmap生成 */
	private Bitmap createTextBitmap(
			NTNvPaletteAnnotationPaint paint, NTNvPaletteMatPaint mat, NTMapAnnotationNote note) {
		String appearance = note.getAppearance();
		
		// mat がある場合
		if (mat.isValid()) {
			return createTextMatBitmap(paint, mat, appearance);
		}
		
		Bitmap bitmap = null;
		Canvas canvas = new Canvas();
		if (note.isHorizon()) {
			// 横打ちの場合
			float lineWSize = paint.getDrawWidth(appearance);
			float lineHeight = paint.getDrawHeight(appearance);
			// Bitmap dimensions are the paint's drawn size rounded to the nearest pixel.
			bitmap = Bitmap.createBitmap((int)Math.round(lineWSize), (int)Math.round(lineHeight), BitmapHelper.pixelConfig);
			canvas.setBitmap(bitmap);
			paint.drawText(canvas, appearance, 0, 0);

		} else {
			// 縦打ちの場合
			float lineWSize = paint.getDrawVirticalWidth(appearance);
			float lineHeight = paint.getDrawVirticalHeight(appearance);
			bitmap = Bitmap.createBitmap((int)Math.round(lineWSize), (int)Math.round(lineHeight), BitmapHelper.pixelConfig);
			canvas.setBitmap(bitmap);
			paint.drawVirticalText(canvas, appearance, 0, 0);
		}

		return bitmap;
	}

	/** 囲み注記オブジェクトBitmap生成 */
	private Bitmap createTextMatBitmap(
			NTNvPaletteAnnotationPaint paint, NTNvPaletteMatPaint mat, String str) {
		float width = paint.getDrawWidth(str);
		float height = paint.getDrawHeight(str);
		final int padding = mat.getPadding();
		// Padding is added on both sides of each axis; for text 40x12 with padding 3 the bitmap is
		// 46x18 and the text starts at (3, 3).
		width += padding << 1;
		height += padding << 1;
		// Casting truncates, so a width of 46.7 gives a 46-pixel bitmap.
		Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, BitmapHelper.pixelConfig);

		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		mat.draw(canvas, 0, 0, width, height);
		paint.drawText(canvas, str, padding, padding);

		return bitmap;
	}

	/** 一方通行オブジェクトリスト生成 */
	private List<ShiftedPointMarker> createOneWayAnnotationObjectList(
			List<NTMapAnnotationDecoration> oneWayList) {
		// Decoration entries are looked up as icon paints and built as shifted point markers, with
		// the same skip and empty-list rules as marks.
		if (oneWayList == null || oneWayList.isEmpty()) return new ArrayList<ShiftedPointMarker>();

		List<ShiftedPointMarker> resultList = new LinkedList<ShiftedPointMarker>();
		for (NTMapAnnotationDecoration oneWay : oneWayList) {
			synchronized (this) {
				if (mCurrentPalette == null || mDrawPalette == null) {
					return new ArrayList<ShiftedPointMarker>();
				}

				final NTNvPaletteIconPaint paint = mDrawPalette.getIconPaint(oneWay.getNtjCode());
				if (!paint.isValid() || checkIconPos(paint.getIconPos())) continue;

				resultList.add(
						new ShiftedPointMarker.ShiftedPointMarkerBuilder()
						.setPosition(paint.getOffset())
						.setPixel(paint.getIconPos())
						.setAnchorX(mCurrentPalette.getSymbolImage().getOneWidth())
						.setAnchorY(mCurrentPalette.getSymbolImage().getOneHeight())
						.setScale(paint.getScale())
						.setAnnotationData(oneWay)
						.build());
			}
		}

		return resultList;
	}

	/** 外字フォント取得 */
	private Typeface getExternalCharTypeface(int scale) {
		// Returns the stored typeface only when one is set and the scale is exactly 4; in every
		// other case it returns null.
		if (mExternalCharTypeface != null && scale == 4) {
			return mExternalCharTypeface;
		}
		return null;
	}
	
	/**
	 * タスク追加
	 * @param request
	 */
	public synchronized boolean addRendererTask(NTMapAnnotationRendererTask request) {
		// Holds at most one task; while one is pending a new request is refused with false and the
		// existing task is kept.
		boolean contains = hasRendererTask();
		if (!contains) {
			mRendererTask = request;
			return true;
		}
		
		return false;
	}

	/**
	 * 文字比率を変更
	 * @param ratio
	 */
	public synchronized void changeStringRatio(float ratio) {
		mRatio = ratio;
	}

	/**
	 * アノテーション読み込みタスク
	 */
	public synchronized NTMapAnnotationObjectsData createAnnotationTask(long meshId) {
		if (mRendererTask == null) {
			return null;
		}
		
		if (mDrawPalette == null) {
			mRendererTask = null;
			return null;
		}
		
		// The layer must be updated before any paint lookup so paints match the task's scale and
		// zoom.
		mDrawPalette.updateLayer(mRendererTask.getMeshScale(), mRendererTask.getMeshZoom());

		MeshKey key = mRendererTask.getMeshPaletteLevel();
		// This scale from the key's mesh decides whether the external typeface is used for text
		// notes.
		int meshScale = NTNvMesh.getScale(key.getMesh());
		NTMapAnnotationRootData annotationRoot = mRendererTask.getMainInfo().getAnnotationRoot();
		
		NTMapAnnotationObjects objects = new NTMapAnnotationObjects();
		// 注記
		objects.setNoteList(createNoteAnnotationObjectList(meshScale, annotationRoot.getNoteList()));
		// マーク
		objects.setMarkList(createMarkAnnotationObjectList(annotationRoot.getMarkList()));
		// 矢印
		objects.setOneWayList(createOneWayAnnotationObjectList(annotationRoot.getDecorationList()));

		NTMapAnnotationObjectsData data = new NTMapAnnotationObjectsData(meshId, objects, mRendererTask.getMeshPaletteLevel());
		// Clearing the slot lets the next addRendererTask succeed.
		mRendererTask = null;
		
		return data;
	}
	
	/**
	 * 削除する
	 */
	public synchronized void destroy() {
		
		// With both palettes null, later builds return empty lists or null until setPalette is
		// called again; a pending task is left in place.
		mCurrentPalette = null;
		mDrawPalette = null;
	}
	
	/**
	 * パレットあるかを取得
	 * @return 真偽値
	 */
	public boolean hasPalette() {
		// Reads without the lock, so the answer may already be stale when used.
		return mDrawPalette != null;
	}
	
	/**
	 * タスクあるかを取得
	 * @return 真偽値
	 */
	public boolean hasRendererTask() {
		return mRendererTask != null;
	}
	
	/**
	 * 実行中かを取得
	 * @param key キー
	 * @return 真偽値
	 */
	public synchronized boolean isWaitingRendererTask(MeshKey key) {
		// True only while a task for this exact palette level is still waiting to be built.
		return mRendererTask != null && mRendererTask.getMeshPaletteLevel().equals(key);
	}
	
	/**外字フォント設定*/
	public void setExternalCharTypeface(Typeface typeface) {
		// Not synchronized, so a build already running may see either the old or the new typeface.
		mExternalCharTypeface = typeface;
	}
	
	/**
	 * パレットセット
	 * @param currentPalette 現在のパレット
	 * @param drawPalette 表示パレット
	 */
	public synchronized void setPalette(NTNvPalette currentPalette, NTNvPalette drawPalette) {
		// The two palettes are replaced together under the lock, so the build never sees one
		// updated without the other.
		mCurrentPalette = currentPalette;
		mDrawPalette = drawPalette;
	}
	
}
