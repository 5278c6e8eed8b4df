/*
 * Draws a spot pin on the map with OpenGL, built on BaseLabel's pin bitmap, and can add a centered
 * text sprite and an icon from a resource. Each draw first runs the added child drawables, once
 * the base label reports ready, and then the base pin. After that it builds the text and icon
 * textures when they are missing and places them in screen coordinates. setIconResourceId and draw
 * share the icon id and its dirty flag, so a changed id swaps the texture on the next draw. Clicks
 * go to the registered listener.
 */
package com.sysazo.components.map3.render.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.NvGLCamera;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.e.modellayer.DraggableOverlay;
import com.sysazo.components.map3.render.symbol.icon.PinIconFactory;
import com.sysazo.components.map3.render.texture.BitmapHelper;
import com.sysazo.components.map3.render.texture.GlTexture;
import com.sysazo.components.map3.render.texture.TextureSprite;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;
import com.sysazo.components.map3.render.mapIcon.NTMapSpot;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * スポットラベルです.<br>
 */
public class SpotLabel extends BaseLabel {

    /**
     * スポットラベルの描画インターフェース.<br>
     *
     * @hide
     */
    public static interface LabelDrawable {
        /**
         * Called by SpotLabel.draw, in insertion order, before the pin itself, and only while the
         * base label is ready.
         */
        boolean draw(GL11 gl, RenderDataSource dataSource);
    }

    /**
     * When null, clicks are ignored.
     */
    private OnSpotClickListener listener;
    private final String spotId;
    private final String spotName;
    private NTMapSpot spot;
    private Paint paint = new Paint();

    private String text;
    /**
     * Exists only when text was non-null at construction; its sprite is built lazily in draw.
     */
    private TouchSprite textLabel;

    /**
     * Integer.MIN_VALUE means no icon, and draw skips the icon step.
     */
    private int iconResourceId = Integer.MIN_VALUE;
    /**
     * Set by setIconResourceId so the next draw releases the old texture before loading the new
     * resource.
     */
    private boolean iconDirty = false;
    private GlTexture iconTexture = null;

    private final List<LabelDrawable> children = new LinkedList<LabelDrawable>();

    /**
     * コンストラクタ.
     *
     * @param context   描画Viewのコンテキスト
     * @param spotId    スポットID
     * @param spotName  スポット名
     * @param text      スポットのテキスト
     * @param spot      NTMapSpot
     */
    public SpotLabel(Context context, String spotId, String spotName, String text, NTMapSpot spot) {
        super(context);
        this.spotId = spotId;
        this.spotName = spotName;
        this.text = text;
        this.spot = spot;
        // With null text no text sprite is made, so draw never calls createTextTexture, which
        // needs non-null text.
        if (this.text != null) {
            // Starts at NO_POINT; draw sets the real screen position every frame.
            this.textLabel = new TouchSprite(DraggableOverlay.NO_POINT.x, DraggableOverlay.NO_POINT.y);
            this.textLabel.setAnchor(MapScaleUtils.Alignment.CENTER);
            this.textLabel.setDragEnabled(false);
            this.textLabel.setVisible(true);
            this.textLabel.setTouchable(false);
        }
        setVisibility(MapScaleUtils.Visibility.INVISIBLE);
    }

    private final TextureSprite createTextTexture(GL11 gl) {
        // Integer arithmetic truncates before multiplying: a width of 30 gives 30/3*2 = 20, and a
        // width of 31 also gives 20.
        paint.setTextSize((int) getWidth() / 3 * 2);
        paint.setAntiAlias(true);

        TextureSprite sprite = null;

        // Half the measured text width and the ascent-minus-top gap are passed to the text
        // sprite's offset.
        int offsetX = (int) (paint.measureText(text, 0, text.length()) / 2.0f);
        int offsetY = (int) (paint.getFontMetrics().ascent - paint.getFontMetrics().top);
        if (textLabel != null) {
            textLabel.setOffset(offsetX, offsetY);
        }
        final Bitmap textBitmap = BitmapHelper.createTextBitmap(text, paint, null);
        // If no bitmap is produced, null is returned.
        if (textBitmap != null) {
            sprite = new TextureSprite(gl, textBitmap);
            // The bitmap is recycled right after the texture sprite is constructed from it.
            textBitmap.recycle();
        }
        return sprite;
    }

    /**
     * 子要素を追加する.
     *
     * @param child 追加する子描画要素
     */
    public void addChild(LabelDrawable child) {
        children.add(child);
    }

    /**
     * スポットラベルをクリックしたときに呼ばれるリスナーを設定する.<br>
     *
     * @param listener スポットラベルをクリックしたときに呼ばれるリスナー
     */
    public void setListener(OnSpotClickListener listener) {
        this.listener = listener;
    }

    @Override
    synchronized void releaseGl(GL11 gl) {
        if (textLabel != null) {
            textLabel.release(gl);
        }
        if (iconTexture != null) {
            iconTexture.release(gl);
        }
        super.releaseGl(gl);
    }

    @Override
    boolean draw(GL11 gl, RenderDataSource dataSource) {
        if (super.isReady()) {
            for (LabelDrawable child : children) {
                child.draw(gl, dataSource);
            }
        }
        // If the base pin does not draw, the text and icon are skipped and false is returned.
        if (!super.draw(gl, dataSource)) {
            return false;
        }
        NvGLCamera renderer = dataSource.getRenderer();
        if (textLabel != null) {
            // The texture is built on the first draw, and again after reset clears the sprites.
            if (textLabel.getCurrentSprite() == null) {
                textLabel.setSprite(createTextTexture(gl), TouchSprite.SpriteState.NORMAL);
            }
            Vector2 point = new Vector2();
            // The location is projected every frame, so the text follows camera changes.
            renderer.worldToClient(getLocation(), point);
            textLabel.setPosition(point);
            textLabel.draw(gl);
        }
        if (iconResourceId != Integer.MIN_VALUE) {
            // Releasing the old texture here lets the null check below load the newly set
            // resource.
            if (iconDirty) {
                if (iconTexture != null) {
                    iconTexture.release(gl);
                    iconTexture = null;
                }
                iconDirty = false;
            }
            if (iconTexture == null) {
                iconTexture = new GlTexture(
                        context, gl,
                        iconResourceId,
                        dataSource.getMarkerProvider()
                );
            }
            // Start from the pin point, move x by half the label height and y by half its width,
            // then center the icon. For example, pin (100,200), width 40, height 60 and a 16x16
            // texture give x = 100-30-8 = 62 and y = 200+20-8 = 212.
            Vector2 point = new Vector2(super.getPoint());
            point.x -= super.getHeight() / 2.0f;
            point.y += super.getWidth() / 2.0f;
            point.x -= (iconTexture.getTextureWidth() / 2.0f);
            point.y -= (iconTexture.getTextureHeight() / 2.0f);
            iconTexture.draw(gl, renderer, point.x, point.y);
        }
        return true;
    }

    /**
     * アイコンのリソースIDを設定する.<br>
     *
     * @param resourceId リソースID
     */
    public synchronized void setIconResourceId(int resourceId) {
        this.iconResourceId = resourceId;
        // draw consumes the dirty flag; notifyUpdate is called after the change.
        this.iconDirty = true;
        notifyUpdate();
    }

    /**
     * 表示座標を移動する.
     *
     * @param location 座標
     */
    public final synchronized void moveTo(NTGeoLocation location) {
        // Delegates to setLocation under this label's lock; draw projects the new location on its
        // next pass.
        setLocation(location);
    }

    @Override
    void onClick() {
        if (listener != null) {
            listener.onSpotClick(this);
        }
    }

    @Override
    void reset() {
        super.reset();
        if (textLabel != null) {
            textLabel.clearSprites();
        }
        // Dropping the reference makes the next draw load the icon texture again.
        iconTexture = null;
        iconDirty = false;
    }

    @Override
    Bitmap createBitmap() {
        // The pin bitmap is scaled by the display density.
        float density = context.getResources().getDisplayMetrics().density;
        return PinIconFactory.createPin(density);
    }

    /**
     * スポットIDを取得する.<br>
     *
     * @return スポットID
     * @hide
     */
    public String getSpotId() {
        return spotId;
    }

    /**
     * スポットを取得する.<br>
     *
     * @return スポット
     * @hide
     */
    public NTMapSpot getSpot() {
        return spot;
    }

    /**
     * スポットラベルのクリックイベントを受け取るリスナー.<br>
     */
    public interface OnSpotClickListener {
        /**
         * スポットラベルをクリックしたときに呼ばれる.<br>
         *
         * @param label クリックされたスポットラベル
         */
        void onSpotClick(SpotLabel label);
    }
}
