/*
 * Records symbol placements for later drawing. Each drawSymbol appends an NTNvSymbolObject holding
 * the bitmap coordinates, the camera's world location for the client point, and the size to the
 * caller's list. setCamera and setWorkList must be called first, since drawSymbol dereferences
 * both. The constructor registers this instance with the base class as its symbol canvas.
 */
package com.sysazo.components.map3.render.ndk.canvas;

import android.graphics.Point;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;

import java.util.List;

public class NTNvSymbolCanvas extends NTNvCanvas implements NTNvCanvas.INTNvSymbolCanvas {

    private NTNvCamera mCamera = null;
    private List<NTNvSymbolObject> mSymbolList = null;

    public NTNvSymbolCanvas() {
        super();
        super.setSymbolCanvas(this);
    }

    @Override
    public boolean drawSymbol(int bmpx, int bmpy, float clientX, float clientY, float width, float height) {
        mSymbolList.add(new NTNvSymbolObject(new Point(bmpx, bmpy),
                mCamera.clientToWorld(clientX, clientY), width, height));
        return true;
    }

    public void setCamera(NTNvCamera camera) {
        mCamera = camera;
    }

    public void setWorkList(List<NTNvSymbolObject> objectList) {
        mSymbolList = objectList;
    }
}
