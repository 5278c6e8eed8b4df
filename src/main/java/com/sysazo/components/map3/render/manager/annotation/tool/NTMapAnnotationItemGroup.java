/*
 * Holds three lists of map annotation items for drawing (note labels, marks and one-way sprites)
 * together with a refresh flag. The add methods append to the lists, the getters hand out the same
 * lists, and dispose releases the GL resources of labels and marks with the given GL11 before
 * emptying all three lists. The flag is only stored and returned here.
 */
package com.sysazo.components.map3.render.manager.annotation.tool;

import com.sysazo.components.map3.render.annotation.collision.AnnotationItem;
import com.sysazo.components.map3.render.annotation.marker.ClickableAnnotation;
import com.sysazo.components.map3.render.overlay.marker.IconMarker;
import com.sysazo.components.map3.render.sprite.SpriteItem;
import com.sysazo.components.map3.render.texture.TextureSprite;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/************************************************************************
 * アノテーション描画用データセットオブジェクト
 * public state
 * null
 * 
 * protected State
 * null
 * 
 * private state
 * mNoteLabelList : 注記リスト
 * mMarkItemList : マークアイテムリスト
 * mOnewayItemList : 一方通行アイテムリスト
 * 
 ************************************************************************/
public class NTMapAnnotationItemGroup {
	/** 注記リスト */
	private LinkedList<ClickableAnnotation> mNoteLabelList = new LinkedList<ClickableAnnotation>();
	/** マークリスト */
	private LinkedList<AnnotationItem> mMarkItemList = new LinkedList<AnnotationItem>();
	/** 一方通行リスト */
	private LinkedList<SpriteItem> mOnewayItemList = new LinkedList<SpriteItem>();
	/** update判定 */
	private boolean mIsRefresh = false;
	
	/**
	 * マークを追加
	 * @param list マークアイテムリスト
	 */
	public void addMarkItemList(final List<AnnotationItem> list) {
		// Appends in the given order and keeps duplicates; a null list throws
		// NullPointerException.
		mMarkItemList.addAll(list);
	}
	
	/**
	 * 注記を追加
	 * @param list 注記リスト
	 */
	public void addNoteLabelList(final List<ClickableAnnotation> list) {
		mNoteLabelList.addAll(list);
	}
	
	/**
	 * 矢印を追加
	 * @param list 一方向リスト
	 */
	public void addOneWayItemList(final List<SpriteItem> list) {
		mOnewayItemList.addAll(list);
	}
	
	/**
	 * 削除する
	 * @param gl
	 */
	public void dispose(GL11 gl) {
		for (ClickableAnnotation annotation : mNoteLabelList) {
			// When the annotation's item is an IconMarker, its texture is released first, unless
			// it is null, and then the annotation itself.
			if (annotation.getItem() instanceof IconMarker) {
				IconMarker go = (IconMarker) annotation.getItem();
				TextureSprite texture = go.getTexture(); 
				if (texture != null) {
					texture.release(gl);
				}
			}
			annotation.release(gl);
		}
		// Cleared after the loop, since removing entries inside the for-each would throw
		// ConcurrentModificationException.
		mNoteLabelList.clear();
		
		for (AnnotationItem item : mMarkItemList) {
			item.release(gl);
		}
		mMarkItemList.clear();
		
		// One-way sprites get no release call; they are only dropped from the list.
		mOnewayItemList.clear();
	}
	
	/**
	 * マークリスト取得
	 * @return リスト
	 */
	public LinkedList<AnnotationItem> getMarkItemList() {
		// Returns the live list rather than a copy, so a caller's changes affect what dispose
		// later releases.
		return mMarkItemList;
	}
	
	/**
	 * 注記リストを取得
	 * @return リスト
	 */
	public LinkedList<ClickableAnnotation> getNoteLabelList() {
		return mNoteLabelList;
	}
	
	/**
	 * 一方向リストを取得
	 * @return リスト
	 */
	public LinkedList<SpriteItem> getOnewayItemList() {
		return mOnewayItemList;
	}
	
	/**
	 * 描画かを取得
	 * @return
	 */
	public boolean isRefresh() {
		return mIsRefresh;
	}
	
	/**
	 * 描画
	 * @param bool
	 */
	public void setIsRefresh(boolean bool) {
		mIsRefresh = bool;
	}
	
}
