/*
 * Draws a textured quad for every tile that the data source reports in getOverlays. Tile textures
 * are supplied from outside through putTile and removeTile into a concurrent map. For each tile,
 * drawContent projects the four corners to the ground plane, then draws the tile's own cached
 * texture if present. Failing that, it draws the matching part of the nearest cached ancestor's
 * texture, or else a placeholder texture. The placeholder is created lazily on the GL thread,
 * either from the configured resource or generated, and is dropped by initialize so the next draw
 * rebuilds it.
 */
package com.sysazo.components.map3.render.e.tilegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.geo.TileIndex;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.BufferUtils;
import com.sysazo.components.map3.render.layer.BaseLayer;
import com.sysazo.components.map3.render.texture.BitmapHelper;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.ndk.tile.NTNvTile;
import com.sysazo.components.map3.render.util.TouchState;

import java.nio.FloatBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL11;

public class TileTextureLayer extends BaseLayer {

    /**
     * Concurrent map, so putTile and removeTile may change entries while drawContent reads them.
     */
    private Map<TileIndex, TextureSprite> tileCache;
    /**
     * Placeholder texture for tiles that have nothing cached; null until the first draw after
     * construction or initialize.
     */
    private TextureSprite currentTile;

    /**
     * Holds 4 vertices of 3 floats each. Only x and y are written, so z keeps its initial 0.
     */
    private final FloatBuffer tileVertices;
    /**
     * Texture coordinates for four corners, rewritten each time part of a parent texture is drawn.
     */
    private final FloatBuffer texCoords;

    private Context context;
    /**
     * -1 means no resource is set, and a generated placeholder is used instead.
     */
    private int resourceId;

    public TileTextureLayer(final Context context, final RenderDataSource dataSource) {
        super(dataSource);
        tileCache = new ConcurrentHashMap<>();
        currentTile = null;

        resourceId = -1;
        this.context = context;

        tileVertices = BufferUtils.createFloatBuffer(new float[12]);
        texCoords = BufferUtils.createFloatBuffer(new float[8]);
    }

    private TextureSprite createTileTexture(final GL11 gl, final int tileSize) {
        Bitmap bitmap;
        if (resourceId == -1) {
            bitmap = BitmapHelper.createPlaceholder(tileSize);
        } else {
            bitmap = BitmapHelper.loadBitmap(context, tileSize, resourceId);
        }
        TextureSprite ret = new TextureSprite(gl, bitmap);
        // The bitmap is recycled as soon as the sprite has been built from it.
        bitmap.recycle();
        return ret;
    }

    /**
     * Returns false for a missing texture, so the caller moves on to the next fallback.
     */
    private boolean drawTexture(final GL11 gl, final TextureSprite texture, final FloatBuffer vertices) {
        if (texture == null) {
            return false;
        }

        texture.drawWithBuffers(gl, texture.getTexCoordBuffer(), vertices);
        return true;
    }

    private boolean drawParentTile(final GL11 gl, final TileIndex tileIndex, final FloatBuffer vertices) {
        // Walks up one zoom level at a time until an ancestor has a cached texture; the walk ends
        // when ancestor returns null.
        TileIndex parentTile = tileIndex.ancestor(1);
        while (parentTile != null) {
            final TextureSprite texture = tileCache.get(parentTile);
            if (texture == null) {
                parentTile = parentTile.ancestor(1);
                continue;
            }

            // Number of child tiles along each edge of the parent; for example, a zoom-16 tile
            // with a cached zoom-14 ancestor gives 2^2 = 4.
            final int zoomOffset = (int) Math.pow(2, tileIndex.getZoom() - parentTile.getZoom());
            // Each child covers 1/zoomOffset of the parent's usable texture range (scaleU and
            // scaleV).
            final float ux = texture.getScaleU() / zoomOffset;
            final float uy = texture.getScaleV() / zoomOffset;

            // Column and row of this tile within the ancestor; for example, x = 13 with zoomOffset
            // 4 gives column 1, so u spans 0.25 to 0.5 of scaleU.
            final Point tileOffset = new Point(tileIndex.getX() % zoomOffset, tileIndex.getY() % zoomOffset);

            // The corners follow the same order as tileVertices (left-top, left-bottom,
            // right-bottom, right-top), so the sub-image lines up with the quad.
            texCoords.put(0, tileOffset.x * ux);
            texCoords.put(1, tileOffset.y * uy);

            texCoords.put(2, tileOffset.x * ux);
            texCoords.put(3, tileOffset.y * uy + uy);

            texCoords.put(4, tileOffset.x * ux + ux);
            texCoords.put(5, tileOffset.y * uy + uy);

            texCoords.put(6, tileOffset.x * ux + ux);
            texCoords.put(7, tileOffset.y * uy);

            texture.drawWithBuffers(gl, texCoords, vertices);
            return true;
        }
        return false;
    }

    @Override
    public void initialize() {
        // Drops the placeholder, so the next draw rebuilds it, picking up any change made by
        // setResourceId.
        currentTile = null;
    }

    /**
     * Only takes effect the next time the placeholder is created.
     */
    public void setResourceId(final int id) {
        resourceId = id;
    }

    public void removeTile(final TileIndex tileIndex) {
        tileCache.remove(tileIndex);
    }

    public void putTile(final TileIndex tileIndex, final TextureSprite textureSprite) {
        tileCache.put(tileIndex, textureSprite);
    }

    @Override
    public void prepare(final GL11 gl) {
        // 処理なし
    }

    @Override
    public void release() {
        // 処理なし
    }

    @Override
    protected void drawContent(final GL11 gl, final RenderDataSource dataSource) {
        final NvGLCamera camera = renderer.getRenderer();

        final int tileSize = camera.getTileSize();
        final List<TileIndex> overlays = renderer.getOverlays();
        if (currentTile == null) {
            // The placeholder is created here rather than in the constructor because creating the
            // sprite needs the GL object passed to draw.
            currentTile = createTileTexture(gl, tileSize);
        }
        for (TileIndex tileIndex : overlays) {
            // Projects each tile corner to the ground plane; the 0/1 arguments select the tile's
            // left/right and top/bottom edges.
            final PointF leftTop = camera.worldToGround(NTNvTile.getLocation(tileIndex, 0, 0));
            final PointF leftBottom = camera.worldToGround(NTNvTile.getLocation(tileIndex, 0, 1));
            final PointF rightBottom = camera.worldToGround(NTNvTile.getLocation(tileIndex, 1, 1));
            final PointF rightTop = camera.worldToGround(NTNvTile.getLocation(tileIndex, 1, 0));

            tileVertices.put(0, leftTop.x); // 1
            tileVertices.put(1, leftTop.y);

            tileVertices.put(3, leftBottom.x); // 2
            tileVertices.put(4, leftBottom.y);

            tileVertices.put(6, rightBottom.x); // 3
            tileVertices.put(7, rightBottom.y);

            tileVertices.put(9, rightTop.x); // 4
            tileVertices.put(10, rightTop.y);

            // キャッシュにテクスチャがあるか
            final TextureSprite textureSprite = tileCache.get(tileIndex);
            if (drawTexture(gl, textureSprite, tileVertices)) {
                // タイルが表示されたら次へ
                continue;
            }

            // キャッシュに親タイルがあるか
            if (drawParentTile(gl, tileIndex, tileVertices)) {
                // タイルが表示されたら次へ
                continue;
            }

            // プレースフォルダを表示
            currentTile.drawWithBuffers(gl, currentTile.getTexCoordBuffer(), tileVertices);
        }
    }

    @Override
    protected boolean hitTestContent(final TouchState touchState) {
        // タッチ処理なし
        return false;
    }
}
