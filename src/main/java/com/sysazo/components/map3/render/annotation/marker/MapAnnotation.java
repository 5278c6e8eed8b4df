/*
 * Base for a map marker that draws through a touchable sprite and can fade in the first time it is
 * drawn. The constructor places the sprite at the ORIGIN_POINT sentinel, builds a 300 ms ease-out
 * animation from 0.5 to 1.0 opacity, and turns touch off. A click on the sprite calls the subclass
 * hook onAnimationStart. drawFrame runs under the object's lock: it releases sprite resources when
 * dirty is set and draws only once a real position is set. On the first such draw with animating
 * on, it hands the animation to the AnnotationListener, whose onChangeStatus is then called on
 * each animation update.
 */
package com.sysazo.components.map3.render.annotation.marker;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.MapControllerWrapper;
import com.sysazo.components.map3.animation.Animation2;
import com.sysazo.components.map3.animation.AnimationConfig;
import com.sysazo.components.map3.animation.DoubleAnimation;
import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.RenderDataSource;
import com.sysazo.components.map3.render.util.TouchState;
import com.sysazo.components.map3.render.geom.Vector2;
import com.sysazo.components.map3.render.ui.touch.TouchSprite;
import com.sysazo.components.map3.render.texture.TextureSprite;

import javax.microedition.khronos.opengles.GL11;

public abstract class MapAnnotation {
    public static final NTGeoLocation ORIGIN_LOCATION = new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * Sentinel meaning not yet placed; drawFrame skips drawing while the sprite's position equals
     * this point.
     */
    public static final Vector2 ORIGIN_POINT = new Vector2(Float.MIN_VALUE, Float.MIN_VALUE);

    protected final TouchSprite renderAnnotation;

    /**
     * When set, the next drawFrame releases the sprite's GL resources and clears the flag, both
     * under the object lock.
     */
    protected boolean dirty = false;


    public enum AnimationState {
        NONE,
        PROCESS,
        COMPLETE
    }

    private boolean animating = false;
    private AnnotationListener layer;
    /**
     * Moves from NONE to PROCESS when drawFrame hands out the animation and to COMPLETE when it
     * finishes; nothing here sets it back to NONE, so the fade starts at most once per instance.
     */
    private AnimationState animationState = AnimationState.NONE;
    protected Context context;

    public MapAnnotation(Context context) {
        this.context = context;
        renderAnnotation = createAnimationValue();
        animationValue = createAnimator();
        // Touch starts disabled until a caller enables it with setTouchable.
        setTouchable(false);
    }

    private TouchSprite createAnimationValue() {
        TouchSprite annotation = new TouchSprite(ORIGIN_POINT.x, ORIGIN_POINT.y);
        annotation.setListener(new TouchSprite.Listener() {
            @Override
            public void onPress(TouchSprite animatable) {

            }

            @Override
            public void onDragStart(TouchSprite animatable, Vector2 sx) {

            }

            @Override
            public void onDrag(TouchSprite animatable, Vector2 sx) {
            }

            @Override
            public void onDragEnd(TouchSprite animatable) {

            }

            @Override
            public void onClick(TouchSprite animation) {
                // A click is the only sprite event handled; it goes to the subclass hook.
                onAnimationStart();
            }

            @Override
            public void onChanged(TouchSprite animatable) {

            }
        });
        return annotation;
    }

    private Animation2 animationValue;

    private Animation2 createAnimator() {
        AnimationConfig animConfig = new AnimationConfig(300L, AnimationConfig.InterpolatorType.EASE_OUT);
        DoubleAnimation anim = new DoubleAnimation(0.5, 1.0);
        anim.setDuration(animConfig.getDuration());
        anim.setInterpolator(animConfig.createInterpolator());
        anim.setListener(new DoubleAnimation.Listener() {
            @Override
            public void onUpdate(double value) {
                setAlpha((float) value);
                // drawFrame hands out this animation only when layer is non-null, so along that
                // path the listener is already set when updates arrive.
                layer.onChangeStatus();
            }
        });
        // This listener pins opacity at the endpoints, 0.5 on start and 1.0 on finish, and
        // finishing also marks the state COMPLETE.
        anim.setListener(new MapControllerWrapper.CameraStateListener() {
            @Override
            public void onStart() {
                setAlpha(0.5f);
            }

            @Override
            public void onUpdate() {
            }

            @Override
            public void onFinish() {
                setAlpha(1.0f);
                animationState = AnimationState.COMPLETE;
            }
        });
        return anim;
    }

    abstract int getPriority();


    public TextureSprite getSprite(TouchSprite.SpriteState spriteState) {
        return renderAnnotation.getSprite(spriteState);
    }

    public final void setScale(float scale) {
        renderAnnotation.setScale(scale, scale);
    }

    public final synchronized void setOptions(MapScaleUtils.Alignment anchor) {
        renderAnnotation.setAnchor(anchor);
    }

    public void drawModel(TextureSprite model) {
        // drawModel and getRenderModel both key on getAnimationMode, so a subclass override of
        // that method changes which sprite state both store and read.
        renderAnnotation.setSprite(model, getAnimationMode());
    }

    abstract void onAnimationStart();

    /**
     * 透明度を設定する.
     *
     * @param alpha 透明度
     */
    public void setAlpha(float alpha) {
        renderAnnotation.setOpacity(alpha);
    }

    /**
     * マーカーをタッチしてもよいかを設定します.
     *
     * @param isTouchable タッチする場合はtrue;タッチしない場合はfalse.
     */
    public final synchronized void setTouchable(boolean isTouchable) {
        renderAnnotation.setTouchable(isTouchable);
    }


    /**
     * アノテーションのレイヤー設定.
     *
     * @param layer アノテーションレイヤー
     */
    public void setLayer(AnnotationListener layer) {
        this.layer = layer;
    }

    /**
     * 位置情報設定関数
     *
     * @param position アノテーションアイテムに設定する位置
     */
    final void setPosition(Vector2 position) {
        renderAnnotation.setPosition(position);
    }

    public synchronized void release(GL11 gl) {
        renderAnnotation.release(gl);
    }


    void drawFrame(GL11 gl, RenderDataSource dataSource) {
        synchronized (this) {
            if (dirty) {
                // Release happens before the position check, so a dirty sprite is freed even in a
                // frame where it is not drawn.
                renderAnnotation.release(gl);
                dirty = false;
            }

            if (!renderAnnotation.getPosition().equals(ORIGIN_POINT)) {
                // Requires animating on, the state still NONE, and a layer set; switching to
                // PROCESS stops later frames from handing out the animation again.
                if (animating && animationState == AnimationState.NONE && layer != null) {
                    layer.onDrawStart(animationValue);
                    animationState = AnimationState.PROCESS;
                }
                renderAnnotation.draw(gl);
            }
        }
    }

    /**
     * 角度を取得します
     *
     * @return 角度
     */
    abstract int getAngle();

    /**
     * アノテーションアニメーションをするかどうかを設定.
     *
     * @param animating アノテーションをアニメーションをする場合は true,しない場合は false
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }


    /**
     * マーカーの重なり判定をするかどうかを取得します.
     *
     * @return 重なり判定をする場合はtrue
     */
    abstract boolean isCollidable();

    /**
     * タッチイベントを受け取った時の処理
     *
     * @param touchPoint タッチした位置
     * @return タッチイベントを消費する場合は true, しない場合は false
     */
    final boolean isHit(TouchState touchPoint) {
        if (renderAnnotation.onTouch(touchPoint)) {
            return true;
        }
        return false;
    }

    public interface AnnotationListener {
        void onChangeStatus();

        void onDrawStart(Animation2 animation);
    }

    public TextureSprite getRenderModel() {
        return getSprite(getAnimationMode());
    }

    public TouchSprite.SpriteState getAnimationMode() {
        // The default state is NORMAL; subclasses can override it to switch the sprite state used
        // for storing and drawing.
        return TouchSprite.SpriteState.NORMAL;
    }
}
