/*
 * Records one-way placements for later drawing instead of drawing them. Each drawOneWay appends an
 * NTNvOneWayObject to the caller's list. The object holds the bitmap coordinates, the camera's
 * world location for the client point, the size and the angle. setCamera and setWorkList must come
 * first, since drawOneWay dereferences both.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Point;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;

import java.util.List;

public class NTNvOneWayCanvas extends NTNvCanvas implements NTNvCanvas.INTNvOneWayCanvas {

    private NTNvCamera mCamera = null;
    private List<NTNvOneWayObject> mOneWayList = null;
    
    public NTNvOneWayCanvas() {
        super();
        super.setOneWayCanvas(this);
    }

    @Override
    public boolean drawOneWay(int bmpx, int bmpy, float clientX, float clientY, float width, float height, int angle) {
        mOneWayList.add(new NTNvOneWayObject(new Point(bmpx, bmpy),
                mCamera.clientToWorld(clientX, clientY), width, height, angle));
        return true;
    }

    public void setCamera(NTNvCamera camera) {
        mCamera = camera;
    }
    
    public void setWorkList(List<NTNvOneWayObject> list) {
        mOneWayList = list;
    }
}
