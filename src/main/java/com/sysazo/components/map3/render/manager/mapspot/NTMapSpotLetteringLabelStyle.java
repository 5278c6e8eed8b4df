/*
 * Describes how a map spot label is drawn: nothing, an icon resource, or a View, together with
 * alignment, offset, scale, an optional origin-point marker and a list of addition styles. The
 * constructors are private, so instances come from the factories empty, icon and view. The
 * instance initializer fills in defaults first, so any field a factory does not set keeps its
 * default. overwrite builds a new merged style for package callers and leaves both inputs
 * unchanged. The gravity, source and offset getters substitute defaults for null.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import android.graphics.Color;
import android.view.View;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.render.geom.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * MapSpotで使用するLabel表現情報。
 */
public class NTMapSpotLetteringLabelStyle {

    /** 無効リソースID。 */
    private static final int UNDEFINED_RESOURCE_ID = -1;
    /** デフォルトアライメント。 */
    private static final MapScaleUtils.Alignment DEFAULT_GRAVITY = MapScaleUtils.Alignment.CENTER;
    /** デフォルトオフセット。 */
    private static final Vector2 DEFAULT_OFFSET = new Vector2(0.f, 0.f);
    /** デフォルトスケール値 */
    private static final float DEFAULT_SCALE = 1.0f;
    /** デフォルト原点座標の表示色 */
    private static final int DEFAULT_POINT_COLOR = Color.BLACK;

    {
        // The initializer runs before every constructor body, including the copy constructor,
        // which then overwrites these values. mIconView and mAdditionStyleList stay null by
        // default.
        mLabelSource = LabelSource.NONE;
        mIconResource = UNDEFINED_RESOURCE_ID;
        mGravity = DEFAULT_GRAVITY;
        // DEFAULT_OFFSET is one shared Vector2 instance, not a copy, so every style without its
        // own offset refers to the same object.
        mOffset = DEFAULT_OFFSET;
        mScale = DEFAULT_SCALE;
        mOriginPointEnable = false;
        mOriginPointColor = DEFAULT_POINT_COLOR;
    }

    /**
     * ラベル種類
     */
    public enum LabelSource {
        /** ラベル無し */
        NONE,
        /** アイコンリソース */
        ICON_RESOURCE,
        /** View */
        VIEW,
    }

    /**
     * ラベルの種類。
     */
    private LabelSource mLabelSource;
    /**
     * アイコンリソースID。
     */
    private int mIconResource;
    /**
     * アイコンView。
     */
    private View mIconView;
    /**
     * アライメント。
     */
    private MapScaleUtils.Alignment mGravity;
    /**
     * オフセット。
     */
    private Vector2 mOffset;
    /**
     * 補助標章のリスト。
     */
    private List<NTMapSpotLetteringAdditionStyle> mAdditionStyleList;
    /** ラベルスケール値。 */
    private float mScale;
    /**
     * 原点座標表示有効状態。
     */
    private boolean mOriginPointEnable;
    /**
     * 原点座標表示色。
     */
    private int mOriginPointColor;

    /**
     * コンストラクタ
     */
    private NTMapSpotLetteringLabelStyle() {
    }

    /**
     * コンストラクタ
     */
    private NTMapSpotLetteringLabelStyle(NTMapSpotLetteringLabelStyle another) {
        // The copy shares the View and offset objects. Only the addition list is a new ArrayList,
        // so adding to the copy's list leaves the source's list unchanged, although the style
        // objects in it are shared.
        mLabelSource = another.mLabelSource;
        mIconResource = another.mIconResource;
        mIconView = another.mIconView;
        mGravity = another.mGravity;
        mOffset = another.mOffset;
        mScale = another.mScale;
        mOriginPointEnable = another.mOriginPointEnable;
        mOriginPointColor = another.mOriginPointColor;
        if (another.mAdditionStyleList != null) {
            mAdditionStyleList = new ArrayList<>(another.mAdditionStyleList);
        }
    }

    /**
     * 表示しない表現。
     */
    public static NTMapSpotLetteringLabelStyle empty() {
        NTMapSpotLetteringLabelStyle style = new NTMapSpotLetteringLabelStyle();
        // Every other field keeps its default: resource -1, center gravity, zero offset, scale 1
        // and origin point disabled.
        style.mLabelSource = LabelSource.NONE;
        return style;
    }

    /**
     * アイコン表現を生成する。
     *
     * @param iconResourceId アイコンのリソースID
     */
    public static NTMapSpotLetteringLabelStyle icon(int iconResourceId) {
        // The icon overloads chain down to the three-argument version, filling in center gravity
        // and then zero offset.
        return icon(iconResourceId, DEFAULT_GRAVITY);
    }

    /**
     * アイコン表現を生成する。
     *
     * @param iconResourceId アイコンのリソースID
     * @param gravity アライメント
     */
    public static NTMapSpotLetteringLabelStyle icon(int iconResourceId, MapScaleUtils.Alignment gravity) {
        return icon(iconResourceId, gravity, DEFAULT_OFFSET);
    }

    /**
     * アイコン表現を生成する。
     *
     * @param iconResourceId アイコンのリソースID
     * @param gravity アライメント
     * @param offset オフセット
     */
    public static NTMapSpotLetteringLabelStyle icon(int iconResourceId, MapScaleUtils.Alignment gravity, Vector2 offset) {
        // An icon style keeps scale 1, a disabled origin point and no addition styles. A null
        // gravity or offset passed here is stored as given, but the getters replace it with the
        // default.
        NTMapSpotLetteringLabelStyle style = new NTMapSpotLetteringLabelStyle();
        style.mLabelSource = LabelSource.ICON_RESOURCE;
        style.mIconResource = iconResourceId;
        style.mGravity = gravity;
        style.mOffset = offset;
        return style;
    }

    /**
     * View表現を生成する。
     *
     * @param view View
     */
    public static NTMapSpotLetteringLabelStyle view(View view) {
        return view(view, DEFAULT_GRAVITY);
    }

    /**
     * View表現を生成する。
     *
     * @param view View
     * @param gravity アライメント
     */
    public static NTMapSpotLetteringLabelStyle view(View view, MapScaleUtils.Alignment gravity) {
        return view(view, gravity, DEFAULT_OFFSET);
    }

    /**
     * View表現を生成する。
     *
     * @param view View
     * @param gravity アライメント
     * @param offset オフセット
     */
    public static NTMapSpotLetteringLabelStyle view(View view, MapScaleUtils.Alignment gravity, Vector2 offset) {
        // A view style keeps mIconResource at -1, so callers should branch on getLabelSource
        // rather than on the resource ID.
        NTMapSpotLetteringLabelStyle style = new NTMapSpotLetteringLabelStyle();
        style.mLabelSource = LabelSource.VIEW;
        style.mIconView = view;
        style.mGravity = gravity;
        style.mOffset = offset;
        return style;
    }

    /**
     * 補助標章の追加表現を登録する。
     *
     * @param style 追加する補助標章の表現
     */
    public void addAdditionStyle(NTMapSpotLetteringAdditionStyle style) {
        // The list is created lazily, so a style with no additions reports null from
        // getAdditionStyleList.
        if (mAdditionStyleList == null) {
            mAdditionStyleList = new ArrayList<>();
        }
        // Entries keep their insertion order, and duplicates are kept.
        mAdditionStyleList.add(style);
    }

    /**
     * 補助標章の追加表現リストを取得する。
     *
     * @return 補助標章の追加表現リスト
     */
    public List<NTMapSpotLetteringAdditionStyle> getAdditionStyleList() {
        // Returns the internal list itself, or null if nothing was added, so callers must check
        // for null and changes they make alter this style.
        return mAdditionStyleList;
    }

    /**
     * アライメントを取得する。
     *
     * @return アライメント
     */
    public MapScaleUtils.Alignment getGravity() {
        return mGravity == null ? DEFAULT_GRAVITY : mGravity;
    }

    /**
     * アイコンのリソースIDを取得する。
     * 値が不確定の場合は、UNDEFINED_RESOURCE_ID(-1)を返す。
     *
     * @return アイコンのリソースID
     */
    public int getIconResource() {
        // Returns -1 for empty and view styles, because only the icon factories set a resource ID.
        return mIconResource;
    }

    /**
     * アイコンのViewを取得する。
     * 値が不確定の場合は、null を返す。
     *
     * @return アイコンのView
     */
    public View getIconView() {
        return mIconView;
    }

    /**
     * ラベルスケール値を取得する。
     *
     * @return ラベルスケール値
     */
    public float getLabelScale() {
        return mScale;
    }

    /**
     * ラベルソースを取得する。
     *
     * @return ラベルソース
     */
    public LabelSource getLabelSource() {
        // A null source is reported as NONE, so callers never have to handle null here.
        return mLabelSource == null ? LabelSource.NONE : mLabelSource;
    }

    /**
     * オフセットを取得する。
     *
     * @return オフセット
     */
    public Vector2 getOffset() {
        return mOffset == null ? DEFAULT_OFFSET : mOffset;
    }

    /**
     * 原点座標の表示色を取得する。
     *
     * @return 原点座標の表示色
     */
    public int getOriginPointColor() {
        return mOriginPointColor;
    }

    /**
     * 原点座標の表示有効状態を取得する。
     *
     * @return 原点座標の表示有効状態
     */
    public boolean getOriginPointEnable() {
        return mOriginPointEnable;
    }

    /**
     * 自身の情報に引数の設定で上書きした表現情報を返す。
     */
    /* package */ NTMapSpotLetteringLabelStyle overwrite(NTMapSpotLetteringLabelStyle another) {
        // The result starts as a copy, so this style is never modified, and a null argument simply
        // yields that copy.
        final NTMapSpotLetteringLabelStyle result = new NTMapSpotLetteringLabelStyle(this);
        if (another == null) {
            return result;
        }

        // Every scalar field comes from the argument, even one it left at its default. For
        // example, merging an icon style with scale 2 and a plain view style gives a view result
        // with scale 1.0.
        result.mLabelSource = another.mLabelSource;
        result.mIconResource = another.mIconResource;
        result.mIconView = another.mIconView;
        result.mGravity = another.mGravity;
        result.mOffset = another.mOffset;
        result.mScale = another.mScale;
        result.mOriginPointEnable = another.mOriginPointEnable;
        result.mOriginPointColor = another.mOriginPointColor;
        // Addition lists are concatenated rather than replaced. This style's [A] merged with the
        // argument's [B] gives [A, B]. The addAll targets the result's own copied list, not this
        // style's list.
        if (another.mAdditionStyleList != null) {
            if (result.mAdditionStyleList == null) {
                result.mAdditionStyleList = new ArrayList<>(another.mAdditionStyleList);
            } else {
                result.mAdditionStyleList.addAll(another.mAdditionStyleList);
            }
        }
        return result;
    }

    /**
     * ラベルスケール値を設定する
     *
     * @param scale ラベルスケール値
     */
    public void setLabelScale(float scale) {
        // No range check is made; the scale is stored as given.
        mScale = scale;
    }

    /**
     * 原点座標表示色を設定する。
     * 原点座標の表示も有効になる。
     *
     * @param color 表示色
     */
    public void setOriginPointColor(int color) {
        // Setting a color also turns on the origin point. This class only ever sets the flag to
        // true and never clears it.
        mOriginPointEnable = true;
        mOriginPointColor = color;
    }

}
