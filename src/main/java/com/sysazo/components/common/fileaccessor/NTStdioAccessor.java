/*
 * Serves files from a directory on local storage, which the constructor checks exists. Each
 * openReader call opens a new FileInputStream that the returned NTFileReader owns, so the accessor
 * itself holds nothing to release.
 */
package com.sysazo.components.common.fileaccessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ストレージ上のディレクトリを読み込むファイルアクセッサ
 */
public class NTStdioAccessor extends NTFileAccessor {

    /** 読み込むディレクトリ */
    private final File mDirectory;

    /**
     * コンストラクタ
     *
     * @param path 読み込むディレクトリのパス
     * @throws IOException ディレクトリが存在しない場合
     */
    public NTStdioAccessor(String path) throws IOException {
        this(new File(path));
    }

    /**
     * コンストラクタ
     *
     * @param rootPath ルートディレクトリのパス
     * @param directory ルートディレクトリからの相対パス
     * @throws IOException ディレクトリが存在しない場合
     */
    public NTStdioAccessor(String rootPath, String directory) throws IOException {
        this(new File(rootPath, directory));
    }

    private NTStdioAccessor(File directory) throws IOException {
        // A missing path, or a path to a plain file, fails here with FileNotFoundException. An
        // accessor is therefore only built over a directory that existed at construction time.
        if (!directory.isDirectory()) {
            throw new FileNotFoundException(directory.getPath());
        }
        mDirectory = directory;
    }

    @Override
    public NTFileReader openReader(String name) {
        try {
            // The name is resolved relative to the directory. A file that is missing or cannot be
            // opened gives null instead of an exception.
            return new NTFileReader(new FileInputStream(new File(mDirectory, name)));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public void close() {
        // 開いているリソースは無い
    }
}
