/*
 * Caches position, appearance and label settings for one rendered element. The constructor calls
 * reset, so a new instance and a reset one hold the same defaults. Location and offset are held
 * objects that setters write into and getters return directly, and the Value and Amount setters
 * delegate to the plain setters.
 */
package com.sysazo.components.map3.render.util;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * マップレンダラーの設定情報キャッシュクラス
 */
public class RenderSettings {

    /**
     * Created in reset and updated in place by the setters, so the getters return the held object
     * itself and a caller changing it alters these settings.
     */
    private PointF offset;
    private NTGeoLocation location;

    /** 表示ON/OFFフラグ */
    private boolean enabled;

    /** 回転角 */
    private float angle;

    /** パディング( = 重畳除外半径 ) */
    private float padding;

    /** スケール量 */
    private float scale;

    /** α値 */
    private float alpha;

    /** 描画太さ */
    private float width;

    /** LODドットのレベル閾値 */
    private float threshold;

    /** ラベル文字列 */
    private String label;

    /** キャプション文字列 */
    private String caption;

    /** 傾き */
    private float tilt;

    /** ワールドスケール */
    private float worldScale;

    /** 環境光 */
    private float ambient;

    /** モーション名 */
    private String motion;

    /** テーマ色 */
    private String themeColor;

    /**
     * コンストラクタ
     */
    public RenderSettings() {
        reset();
    }

    /** 初期化 */
    public void reset() {
        enabled = true;
        // reset allocates new location and offset objects, so references obtained from getLocation
        // or getOffset before the reset no longer track this instance.
        location = new NTGeoLocation();
        offset = new PointF();
        angle = 0;
        padding = 0;
        // Scale, alpha, width, world scale and ambient start at 1, while angle, padding and tilt
        // start at 0.
        scale = 1;
        alpha = 1;
        width = 1;
        // The LOD dot threshold starts at 0.4, unlike the 0 or 1 of the other numeric settings.
        threshold = 0.4f;
        label = null;
        caption = null;
        tilt = 0;
        worldScale = 1;
        ambient = 1;
        motion = null;
        themeColor = null;
    }

    /**
     * ロケーションを取得
     *
     * @return ロケーション
     */
    public NTGeoLocation getLocation() {
        return location;
    }

    /**
     * オフセットを取得
     *
     * @return オフセット
     */
    public PointF getOffset() {
        return offset;
    }

    /**
     * 回転角を取得
     *
     * @return 回転角
     */
    public float getAngle() {
        return angle;
    }

    /**
     * パディング値を取得
     *
     * @return パディング値
     */
    public float getPadding() {
        return padding;
    }

    /**
     * スケール値を取得
     *
     * @return スケール値
     */
    public float getScale() {
        return scale;
    }

    /**
     * α値を取得
     *
     * @return α値
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * 描画太さを取得
     *
     * @return 描画太さ
     */
    public float getWidth() {
        return width;
    }

    public float getThreshold() {
        return threshold;
    }

    /**
     * 有効フラグを取得
     *
     * @return 有効フラグ
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 文字列を取得
     *
     * @return 文字列
     */
    public String getLabel() {
        return label;
    }

    /**
     * 文字列を取得
     *
     * @return 文字列
     */
    public String getCaption() {
        return caption;
    }


    // セッター

    /**
     * 有効フラグを設定
     *
     * @param enabled 有効フラグ
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * ロケーションを設定
     *
     * @param location ロケーション
     */
    public void setLocation(NTGeoLocation location) {
        // Writes into the held location via set instead of storing the argument, so the field
        // keeps the instance created by reset.
        this.location.set(location);
    }

    /**
     * オフセットを設定
     *
     * @param offset オフセット
     */
    public void setOffset(PointF offset) {
        // PointF.set(PointF) copies x and y, so later changes to the caller's point do not affect
        // the stored offset; a null argument throws.
        this.offset.set(offset);
    }

    /**
     * 回転角を設定
     *
     * @param angle 回転角
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * パディング値を設定
     *
     * @param padding パディング値
     */
    public void setPadding(float padding) {
        this.padding = padding;
    }

    /**
     * スケール値を設定
     *
     * @param scale スケール値
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * α値を設定
     *
     * @param alpha α値
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * 描画太さを設定
     *
     * @param width 描画太さ
     */
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * Adds nothing of its own; the Value and Amount setters update the same fields as the plain
     * setters.
     */
    public void setAngleValue(float angle) {
        setAngle(angle);
    }

    /**
     * The parameter name says dp, but the value is stored as given with no density conversion.
     */
    public void setPaddingValue(float paddingDP) {
        setPadding(paddingDP);
    }

    public void setScaleAmount(float amount) {
        setScale(amount);
    }

    public void setAlphaAmount(float amount) {
        setAlpha(amount);
    }

    public void setWidthValue(float scale) {
        setWidth(scale);
    }

    public float getTilt() {
        return tilt;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public float getWorldScale() {
        return worldScale;
    }

    public void setWorldScale(float worldScale) {
        this.worldScale = worldScale;
    }

    public float getAmbient() {
        return ambient;
    }

    public void setAmbient(float ambient) {
        this.ambient = ambient;
    }

    public String getMotion() {
        return motion;
    }

    public void setMotion(String motion) {
        this.motion = motion;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }
}
