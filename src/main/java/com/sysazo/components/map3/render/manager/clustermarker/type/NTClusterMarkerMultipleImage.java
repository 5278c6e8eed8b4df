/*
 * Chooses a cluster marker image by cluster size. Callers register images under minimum-count
 * thresholds, and getMarkerImageData returns the image with the largest threshold not above the
 * count, falling back to the default image given at construction. Every public constructor ends in
 * the (Context, Bitmap, Alignment) one; the resource-ID variants decode through BitmapFactory
 * first. CENTER is used wherever gravity is omitted. Thresholds are HashMap keys, so registering
 * the same threshold twice keeps only the later image.
 */
package com.sysazo.components.map3.render.manager.clustermarker.type;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysazo.components.map3.common.MapScaleUtils;
import com.sysazo.components.map3.common.MapScaleUtils.Alignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NTClusterMarkerの画像を複数変更させるためのクラス.
 */
public class NTClusterMarkerMultipleImage implements INTClusterMarkerImage {

    /**
     * Orders thresholds from largest to smallest so the lookup loop can stop at the first one that
     * fits.
     */
    private static final Comparator<Integer> COMPARATOR = new Comparator<Integer>() {
        @Override
        public int compare(Integer lhs, Integer rhs) {
            return rhs - lhs;
        }
    };
    private static final Alignment DEFAULT_GRAVITY = MapScaleUtils.Alignment.CENTER;

    private final Context mContext;
    /**
     * Maps each threshold to its image; a key is a lower bound on cluster count, not a range.
     */
    private final Map<Integer, NTClusterMarkerImageData> mMarkerImageMap;
    private final NTClusterMarkerImageData mDefaultImageData;

    /**
     * private コンストラクタ
     */
    private NTClusterMarkerMultipleImage() {
        // Leaves every field null and can only be called from inside the class.
        mContext = null;
        mMarkerImageMap = null;
        mDefaultImageData = null;
    }

    /**
     * このクラスにより複数のアイコンを指定するためのコンストラクタ
     *
     * @param context   使用元のContext
     * @param resId     デフォルト画像となるリソースID
     */
    public NTClusterMarkerMultipleImage(final Context context, final int resId) {
        this(context, BitmapFactory.decodeResource(context.getResources(), resId),
                DEFAULT_GRAVITY);
    }

    /**
     * このクラスにより複数のアイコンを指定するためのコンストラクタ
     *
     * @param context   使用元のContext
     * @param resId     デフォルト画像となるリソースID
     * @param gravity　 アンカーとなる位置
     */
    public NTClusterMarkerMultipleImage(final Context context, final int resId, final Alignment gravity) {
        this(context, BitmapFactory.decodeResource(context.getResources(), resId), gravity);
    }

    /**
     * このクラスにより複数のアイコンを指定するためのコンストラクタ
     *
     * @param context   使用元のContext
     * @param bitmap    デフォルト画像となるBitmap
     */
    public NTClusterMarkerMultipleImage(final Context context, final Bitmap bitmap) {
        this(context, bitmap, DEFAULT_GRAVITY);
    }

    /**
     * このクラスにより複数のアイコンを指定するためのコンストラクタ
     *
     * @param context   使用元のContext
     * @param bitmap    デフォルト画像となるBitmap
     * @param gravity　 アンカーとなる位置
     */
    public NTClusterMarkerMultipleImage(final Context context, final Bitmap bitmap, final Alignment gravity) {
        mContext = context;
        mMarkerImageMap = new HashMap<>();
        // The default image answers any count below every registered threshold, including when
        // none are registered.
        mDefaultImageData = new NTClusterMarkerImageData(bitmap, gravity);
    }

    /**
     * 画像を追加する。
     *
     * @param thresholdValue ここで指定された値以上のクラスター数のとき、指定された画像に変更させる。
     * @param bitmap 表示させる画像
     */
    public void addImageBitmap(final int thresholdValue, final Bitmap bitmap) {
        addImageBitmap(thresholdValue, bitmap, DEFAULT_GRAVITY);
    }

    /**
     * 画像を追加する。
     *
     * @param thresholdValue ここで指定された値以上のクラスター数のとき、指定された画像に変更させる。
     * @param bitmap 表示させる画像
     * @param gravity アンカーとなる位置
     */
    public void addImageBitmap(final int thresholdValue, final Bitmap bitmap, final Alignment gravity) {
        mMarkerImageMap.put(thresholdValue, new NTClusterMarkerImageData(bitmap, gravity));
    }

    /**
     * 画像を追加する。
     *
     * @param thresholdValue ここで指定された値以上のクラスター数のとき、指定された画像に変更させる。
     * @param imageResId 表示させる画像のリソースID
     */
    public void addImageResId(final int thresholdValue, final int imageResId) {
        addImageResId(thresholdValue, imageResId, DEFAULT_GRAVITY);
    }

    /**
     * 画像を追加する。
     *
     * @param thresholdValue ここで指定された値以上のクラスター数のとき、指定された画像に変更させる。
     * @param resId 表示させる画像のリソースID
     * @param gravity　 アンカーとなる位置
     */
    public void addImageResId(final int thresholdValue, final int resId, final Alignment gravity) {
        // Decodes with the Context kept from construction, so this path needs mContext to be
        // non-null.
        addImageBitmap(thresholdValue, BitmapFactory.decodeResource(mContext.getResources(), resId), gravity);
    }

    @Override
    public NTClusterMarkerImageData getMarkerImageData(int clusterCount) {
        // Copies and re-sorts the keys on every call, so images added later are seen at once.
        // Example: thresholds 10 and 100 sort to [100, 10]. A count of 50 skips 100 and returns
        // the image for 10, a count of 100 returns the image for 100, and a count of 5 matches
        // nothing and gets the default.
        final List<Integer> keyList = new ArrayList<>(mMarkerImageMap.keySet());
        Collections.sort(keyList, COMPARATOR);
        for (Integer key : keyList) {
            if (key <= clusterCount) {
                return mMarkerImageMap.get(key);
            }
        }
        return mDefaultImageData;
    }
}
