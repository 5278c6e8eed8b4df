/*
 * Keeps a list of non-overlapping rectangles. Each tryAdd scans every held rectangle, adds the new
 * one only when none intersects it, and returns whether it did; clear empties the list.
 */
package com.sysazo.components.map3.support;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class RectRegistry {

	private final List<Item> rects;
	
	public RectRegistry(int capacity) {
		rects = new ArrayList<Item>(capacity);
	}
	
	public void clear() {
		rects.clear();
	}
	
	public boolean tryAdd(float l, float t, float r, float b) {
		return tryAdd(l, t, r, b, null);
	}
	
	public boolean tryAdd(float l, float t, float r, float b, Object tag) {
		for (Item item : rects) {
			if (item.intersects(l, t, r, b)) {
				return false;
			}
		}
		// The float form stores a new RectF, while the RectF form keeps the caller's object, so
		// later changes to that object move the registered area.
		rects.add(new Item(tag, new RectF(l, t, r, b)));
		return true;
	}
	
	public boolean tryAdd(RectF rect) {
		return tryAdd(rect, null);
	}
	
	public boolean tryAdd(RectF rect, Object tag) {
		for (Item item : rects) {
			// RectF.intersects needs a positive overlap, so two rectangles that only share an edge
			// are both accepted.
			if (item.intersects(rect)) {
				return false;
			}
		}
		rects.add(new Item(tag, rect));
		return true;
	}
	
	public boolean contains(Object tag) {
		// Items added without a tag never match.
		if (tag == null) {
			return false;
		}
		for (Item item : rects) {
			if (tag.equals(item.tag)) {
				return true;
			}
		}
		return false;
	}
	
	private class Item {
		
		Item(Object tag, RectF rect) {
			this.tag = tag;
			this.rect = rect;
		}
		
		boolean intersects(float l, float t, float r, float b) {
			return rect.intersects(l, t, r, b);
		}
		
		boolean intersects(RectF rect) {
			return RectF.intersects(this.rect, rect);
		}

		Object tag;
		
		RectF rect;
	}
}
