/*
 * Builds map storage paths under the app's internal files directory, as "MapFiles/<szFileDir>",
 * and removes such a folder with everything in it. clearMapDirectory resolves the path through
 * getMapDirectory, empties it depth-first with deleteContents, then deletes the folder itself.
 */
package com.sysazo.components.map3.common;

import android.content.Context;

import java.io.File;

public class MapFileUtils {

    /**
     * 地図ファイルの格納ディレクトリを取得.
     *
     * @param context   コンテキスト
     * @param szFileDir フォルダ名
     * @return ディレクトリ
     */
    public static File getMapDirectory(Context context, String szFileDir) {
        File directory = new File(context.getFilesDir(), "MapFiles");
        return new File(directory, szFileDir);
    }

    /**
     * ディレクトリ内を削除.
     *
     * @param directory ディレクトリ
     */
    private static void deleteContents(File directory) {
        if (directory == null || !directory.exists()) {
            return;
        }

        for (File file : directory.listFiles()) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // A subdirectory is emptied by the recursive call before this delete, because
            // File.delete does not remove a directory that still has entries.
            file.delete();
        }
    }

    /**
     * ディレクトリ内を完全に削除.
     *
     * @param context   コンテキスト
     * @param szFileDir フォルダ名
     */
    public static void clearMapDirectory(Context context, String szFileDir) {
        File directory = getMapDirectory(context, szFileDir);
        if (!directory.exists()) {
            return;
        }
        deleteContents(directory);
        // The folder itself is removed only after deleteContents has emptied it, for the same
        // reason.
        directory.delete();
    }
}
