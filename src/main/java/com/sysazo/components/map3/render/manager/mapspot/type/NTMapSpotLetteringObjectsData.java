/*
 * Carries one request's lettering objects for a mesh and converts them into LetteringItem labels
 * in time-bounded slices. convertObjectToLabel resumes at mCreatingIndex, stops once the current
 * slice has run past its budget and returns false so the caller calls it again, and returns true
 * once every object is converted. Created labels accumulate in the same order as the objects.
 */
package com.sysazo.components.map3.render.manager.mapspot.type;

import android.content.Context;

import com.sysazo.components.map3.render.lettering.LetteringItem;
import com.sysazo.components.map3.render.texture.TextureCache;
import com.sysazo.components.map3.render.texture.TextureSprite;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTMapSpotLetteringObjectsData {

    /**
     * Compared against System.nanoTime differences, so 3.0 * 1000 * 1000 nanoseconds gives a 3 ms
     * budget per call.
     */
    private static final float TEXTURE_CREATE_TIME = 3.0f * 1000f * 1000f;

    private final long mRequestId;
    private final String mMesh;
    private final List<NTMapSpotLetteringObject> mMapSpotLetteringObjectList;
    private final List<LetteringItem> mMapSpotLetteringLabelList;
    /**
     * Index of the next object to convert; it equals the list size once conversion has finished.
     */
    private int mCreatingIndex;

    public NTMapSpotLetteringObjectsData(final long requestId,
                                         final String mesh,
                                         final List<NTMapSpotLetteringObject> mapSpotLetteringObjectList) {
        mRequestId = requestId;
        mMesh = mesh;
        mCreatingIndex = 0;
        mMapSpotLetteringObjectList = mapSpotLetteringObjectList;
        mMapSpotLetteringLabelList = new ArrayList<>(mapSpotLetteringObjectList.size());
    }

    public boolean convertObjectToLabel(final GL11 gl,
                                        final Context context,
                                        final TextureSprite textureSprite,
                                        final TextureCache textureCache) {
        // Returns true at once when everything is already converted, which is also the case at the
        // start for an empty list.
        if (mCreatingIndex == mMapSpotLetteringObjectList.size()) {
            return true;
        }

        final long startTime = System.nanoTime();
        for (int i = mCreatingIndex; i < mMapSpotLetteringObjectList.size(); i++) {
            // The budget is checked before each item, so the first item of a slice always runs and
            // a slow item can overrun; with items of 2 ms each, items at 0 ms and 2 ms run, and
            // the check at 4 ms returns false with the index at 2.
            long diffTime = System.nanoTime() - startTime;
            if (diffTime > TEXTURE_CREATE_TIME) {
                return false;
            }
            // The index is advanced before the item is created, so an item whose creation throws
            // is not retried on the next call.
            mCreatingIndex++;

            LetteringItem letteringItem = LetteringItem.create(gl, mMapSpotLetteringObjectList.get(i), context, textureSprite, textureCache);
            mMapSpotLetteringLabelList.add(letteringItem);
        }
        return true;
    }

    public List<LetteringItem> getCreatedLabelList() {
        return mMapSpotLetteringLabelList;
    }

    public String getMesh() {
        return mMesh;
    }

    public List<NTMapSpotLetteringObject> getOriginalObjectList() {
        return mMapSpotLetteringObjectList;
    }

    public long getRequestId() {
        return mRequestId;
    }

}
