package com.sysazo.components.map3.render.manager.clustermarker.type;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysazo.components.map3.common.MapScaleUtils.Alignment;

/**
 * NTClusterMarkerの画像を変更させないためのクラス.
 */
public class NTClusterMarkerSingleImage implements INTClusterMarkerImage {

    private final Context mContext;
    private final NTClusterMarkerImageData mImageData;

    /**
     * private コンストラクタ
     */
    private NTClusterMarkerSingleImage() {
        mContext = null;
        mImageData = null;
    }

    /**
     * このクラスにより固定の画像を利用するためのコンストラクタ
     *
     * @param context   使用元のContext
     * @param resId     設置させる画像のリソースID
     */
    public NTClusterMarkerSingleImage(final Context context, final int resId) {
        this(context, BitmapFactory.decodeResource(context.getResources(), resId));
    }

    /**
     * このクラスにより固定の画像を利用するためのコンストラクタ
     *
     * @param context   使用元のContext
     * @param resId     設置させる画像のリソースID
     * @param gravity　 アンカーとなる位置
     */
    public NTClusterMarkerSingleImage(final Context context, final int resId, final Alignment gravity) {
        this(context, BitmapFactory.decodeResource(context.getResources(), resId), gravity);
    }

    /**
     * このクラスにより固定の画像を利用するためのコンストラクタ
     *
     * @param context   使用元のContext
     * @param bitmap    設置させる画像
     */
    public NTClusterMarkerSingleImage(final Context context, final Bitmap bitmap) {
        this(context, bitmap, Alignment.CENTER);
    }

    /**
     * このクラスにより固定の画像を利用するためのコンストラクタ
     *
     * @param context   使用元のContext
     * @param bitmap    設置させる画像
     * @param gravity　 アンカーとなる位置
     */
    public NTClusterMarkerSingleImage(final Context context, final Bitmap bitmap, final Alignment gravity) {
        mContext = context;
        mImageData = new NTClusterMarkerImageData(bitmap, gravity);
    }

    @Override
    public NTClusterMarkerImageData getMarkerImageData(int clusterCount) {
        return mImageData;
    }
}
