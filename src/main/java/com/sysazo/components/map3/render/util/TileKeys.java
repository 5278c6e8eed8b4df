/*
 * Shortens tile key strings to a prefix whose length depends on a zoom level, returning the
 * distinct prefixes in first-seen order.
 */
package com.sysazo.components.map3.render.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * コンフィグ加工クラス
 */
public class TileKeys {

    /**
     * タイルキーを指定のズームレベルに変換
     *
     * @param keys  タイルキー
     * @param level ズームレベル
     * @return 指定したズームレベルに変換されたキーリスト
     */
    public static List<String> truncateKeys(String[] keys, int level) {
        List<String> result = new ArrayList<>();

        int head;
        // Levels outside 0 to 4 give an empty list without reading keys.
        if (level < 0 || 4 < level) {
            return result;
        }

        // 接頭辞の検索
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            String value = null;
            // Levels 0 and 1 keep 6 characters, 2 keeps 8, 3 and 4 keep 10; a shorter key leaves
            // value null and is skipped. Example: level 2 turns "1234567890" into "12345678".
            switch (level) {
                case 0:
                case 1:
                    head = 6;
                    if (key.length() >= head) {
                        value = key.substring(0, head);
                    }
                    break;
                case 2:
                    head = 8;
                    if (key.length() >= head) {
                        value = key.substring(0, head);
                    }
                    break;
                case 3:
                case 4:
                    head = 10;
                    if (key.length() >= head) {
                        value = key.substring(0, head);
                    }
                    break;
            }

            if (TextUtils.isEmpty(value)) {
                continue;
            }

            // Duplicates are dropped by a linear List.contains check, keeping insertion order.
            if (!result.contains(value)) {
                result.add(value);
            }
        }

        return result;
    }

}
