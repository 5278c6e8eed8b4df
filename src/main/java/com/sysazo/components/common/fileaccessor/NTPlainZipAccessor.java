/*
 * Serves files from one directory inside a zip archive, which is opened once in the constructor
 * and stays open until close. openReader joins the directory and the name into an entry path and
 * wraps that entry's stream in an NTFileReader.
 */
package com.sysazo.components.common.fileaccessor;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * zipファイル(apk等)内のディレクトリを読み込むファイルアクセッサ
 */
public class NTPlainZipAccessor extends NTFileAccessor {

    /** 読み込むzipファイル */
    private final ZipFile mZipFile;

    /** zipファイル内のディレクトリ */
    private final String mDirectory;

    /**
     * コンストラクタ
     *
     * @param zipPath zipファイルのパス
     * @param directory zipファイル内のディレクトリ
     * @throws IOException zipファイルを開けない場合
     */
    public NTPlainZipAccessor(String zipPath, String directory) throws IOException {
        mZipFile = new ZipFile(zipPath);
        mDirectory = directory;
    }

    @Override
    public NTFileReader openReader(String name) {
        // A null or empty directory looks names up from the archive root. Otherwise directory
        // "assets" and name "a.txt" give the entry "assets/a.txt".
        String entryName = (mDirectory == null || mDirectory.isEmpty()) ? name : mDirectory + "/" + name;
        try {
            ZipEntry entry = mZipFile.getEntry(entryName);
            // A missing entry and a directory entry both give null, the same result the base class
            // promises for files that cannot be opened.
            if (entry == null || entry.isDirectory()) {
                return null;
            }
            return new NTFileReader(mZipFile.getInputStream(entry));
        } catch (IOException | IllegalStateException e) {
            // 読み込めない場合, またはクローズ済みの場合
            return null;
        }
    }

    @Override
    public void close() {
        try {
            mZipFile.close();
        } catch (IOException e) {
            // 何もしない
        }
    }
}
