package com.sysazo.components.map3.render.ndk;

/**
 * メッシュ名を解釈するユーティリティ.
 * <p>
 * メッシュ名は数字のコードで, スケールが一段上がるごとに上位メッシュ名の後ろに2桁が付く
 * (スケール0:4桁, 1:6桁, 2:8桁, 3:10桁, 4(都市):12桁).
 */
public class NTNvMesh {

    /** スケール0のメッシュ名の桁数. */
    private static final int SCALE_0_DIGIT = 4;

    /** 1スケールあたりの桁数. */
    private static final int DIGIT_PER_SCALE = 2;

    /** 最大スケール(都市). */
    private static final int MAX_SCALE = 4;

    /** 海として扱う最小のメッシュデータ. */
    public static final byte[] WATER = {0x00, 0x00};

    /** 陸として扱う最小のメッシュデータ. */
    public static final byte[] FIELD = {0x00, 0x01};

    private NTNvMesh() {
    }

    /**
     * メッシュ名からスケールを取得する.
     *
     * @param meshName メッシュ名
     * @return スケール(0～4). 解釈できない場合は-1
     */
    public static int getScale(String meshName) {
        if (meshName == null) {
            return -1;
        }
        final int length = meshName.length();
        if (length < SCALE_0_DIGIT || (length - SCALE_0_DIGIT) % DIGIT_PER_SCALE != 0) {
            return -1;
        }
        final int scale = (length - SCALE_0_DIGIT) / DIGIT_PER_SCALE;
        return (scale <= MAX_SCALE) ? scale : -1;
    }
}
