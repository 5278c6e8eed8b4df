/*
 * Draws cached 3D landmark objects through a native objects renderer and keeps their on-disk cache
 * in step with a loader. The constructor registers the layer as the loader's listener, loads
 * whatever the cache directory already holds, and reads a serial from header.json. Each draw
 * inside the zoom range posts a landmark request with that serial and then renders. When the
 * loader delivers buffers, the cache directory is wiped, rewritten file by file and reloaded, and
 * any new bounds go to the BoundsListener.
 */
package com.sysazo.components.map3.render.landmark3d;

import android.content.Context;
import android.graphics.Rect;

import com.sysazo.components.map3.geo.FloatRange;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.ndk.gl.objes.NTNvObjesRenderer;
import com.sysazo.components.map3.render.util.TouchState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.json.JSONObject;

public class Landmark3DLayer extends BaseLayer implements INTLandmark3DLoader.NTLandmark3DRequestListener {

    /**
     * Static, so it guards the shared cache directory across every instance of the layer, not just
     * this one.
     */
    private static final Object LOCK = new Object();

    private final NTNvObjesRenderer objesRenderer;
    private final INTLandmark3DLoader loader;
    private FloatRange zoomRange;

    private String serial;
    /**
     * When true, requestLandmarks skips posting to the loader.
     */
    private boolean requested = false;
    private final BoundsListener boundsListener;

    public Landmark3DLayer(Context context, INTLandmark3DLoader loader, BoundsListener listener, RenderDataSource renderSource) {
        super(renderSource);
        this.loader = loader;
        this.loader.setLandmark3DRequestListener(this);
        boundsListener = listener;

        final float density = context.getResources().getDisplayMetrics().density;
        objesRenderer = new NTNvObjesRenderer(density);
        // Loading and reading the serial happen under LOCK, so an onSuccess rewrite of the
        // directory cannot land between the two steps.
        synchronized (LOCK) {
            loadBounds(this.loader.getCacheDirectory());
            // The serial stays null when header.json is missing or unparsable, and that null is
            // what requestLandmarks posts.
            serial = readSerial(this.loader.getCacheDirectory() + "/header.json");
        }
    }

    @Override
    protected void drawContent(GL11 gl, RenderDataSource source) {
        // Locks on this, the same monitor as release and loadBounds, so the renderer is not
        // destroyed or reloaded in the middle of a frame.
        synchronized (this) {
            NvGLCamera cam = source.getRenderer();
            // Outside the zoom range the layer neither requests data nor renders.
            if (!isWithinZoom(cam.getTileZoomLevel())) {
                return;
            }
            // Called on every in-range frame, so a post goes out per frame while requested is
            // false.
            requestLandmarks();
            objesRenderer.render(cam);
        }
    }

    @Override
    protected boolean hitTestContent(TouchState touchState) {
        return false;
    }

    @Override
    public void initialize() {
        // Do nothing.
    }

    /**
     * ズーム範囲を設定します.
     *
     * @param range ズーム範囲
     */
    public final void setZoomRange(FloatRange range) {
        zoomRange = range;
    }

    @Override
    public void prepare(GL11 gl) {
        // Do nothing.
    }

    @Override
    public synchronized void release() {
        objesRenderer.destroy();
        if (loader != null) {
            loader.onDestroy();
        }
    }

    public void pause() {
        if (loader != null) {
            loader.onPause();
        }
    }

    @Override
    public void onSameVersion() {
        // Do nothing.
    }

    @Override
    public void onSuccess(List<INTLandmark3DLoader.NTLandmark3DBuffer> buffers) {
        // The delete, write and reload sequence holds LOCK so no instance loads a half-written
        // directory.
        synchronized (LOCK) {
            // Wiping first keeps files absent from the new buffer set from lingering in the cache.
            recreateDirectory(loader.getCacheDirectory());
            for (INTLandmark3DLoader.NTLandmark3DBuffer buffer : buffers) {
                writeFile(loader.getCacheDirectory() + "/" + buffer.getFileName(), buffer.getBuffer());
            }
            loadBounds(loader.getCacheDirectory());
        }
        // Redraw is requested after the lock is released so the next frame renders the freshly
        // loaded objects.
        redraw();
    }

    /**
     * Reads the whole file with one read sized by available(), parses it as JSON and returns its
     * "serial" string; any exception, including a missing file or key, yields null.
     */
    private static String readSerial(String headerFilePath) {
        try {
            InputStream is = new FileInputStream(headerFilePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer);
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString("serial");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes depth first, children before their directory, because a directory must be empty
     * before it can be deleted.
     */
    private static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                deleteRecursively(f);
            }
            file.delete();
        }
    }

    /**
     * Replaces any existing file; an IOException is swallowed, so the file may end up missing or
     * partly written.
     */
    private static void writeFile(String filePath, byte[] data) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data, 0, data.length);
            fos.close();
        } catch (IOException e) {
            // Do nothing.
        }
    }

    /**
     * A null range means no zoom limit.
     */
    private boolean isWithinZoom(float tileZoom) {
        if (zoomRange == null) {
            return true;
        }
        if (zoomRange.contains(tileZoom)) {
            return true;
        }
        return false;
    }

    private void requestLandmarks() {
        if (!requested) {
            loader.postLandmark3D(serial);
        }
    }

    private static void recreateDirectory(String path) {
        File all = new File(path);
        deleteRecursively(all);
        all.mkdirs();
    }

    /**
     * Only notifies the listener when the load reports success and the renderer returns non-null
     * bounds.
     */
    private synchronized void loadBounds(String cacheDir) {
        if (objesRenderer.load(cacheDir)) {
            Rect[] bounds = objesRenderer.getBounds();
            if (bounds != null) {
                boundsListener.onBoundsChanged(bounds);
            }
        }
    }

    public interface BoundsListener {
        void onBoundsChanged(Rect[] bounds);
    }

}
