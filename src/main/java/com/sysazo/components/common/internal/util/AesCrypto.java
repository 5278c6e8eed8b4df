package com.sysazo.components.common.internal.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AESユーティリティクラス
 */
public class AesCrypto {

    /**
     * 暗号文を復号する
     * 
     * @param algorithm 暗号アルゴリズム
     * @param mode 復号モード
     * @param padding 復号するパディングの種別
     * @param data 復号する暗号文
     * @param secretKey 復号キー
     * @return 復号後データ
     * @throws GeneralSecurityException 復号時に失敗
     */
    private static byte[] crypt(String algorithm, String mode, String padding, byte[] data, String secretKey) throws GeneralSecurityException {
        return crypt(algorithm, mode, padding, data, secretKey, null);
    }

    /**
     * 暗号文を復号する
     * 
     * @param algorithm 暗号アルゴリズム
     * @param mode 復号モード
     * @param padding 復号するパディングの種別
     * @param data 復号する暗号文
     * @param secretKey 復号キー
     * @param iv 初期化ベクター
     * @return 復号後データ
     * @throws GeneralSecurityException 復号時に失敗
     */
    private static byte[] crypt(String algorithm, String mode, String padding, byte[] data, String secretKey, AlgorithmParameterSpec iv)
            throws GeneralSecurityException {
        SecretKeySpec key = null;
        try {
            key = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
        } catch (UnsupportedEncodingException e) {
            // UTF-8対応のため想定外
        }

        Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/" + padding);
        if (iv == null) {
            cipher.init(Cipher.DECRYPT_MODE, key);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
        }

        return cipher.doFinal(data);
    }

    /**
     * データを暗号化する
     * <p>
     * パディングは「PKCS5Padding」を使用する
     * 
     * @param data 暗号化前データ
     * @param secretKey 暗号化キー
     * @return 暗号文
     * @throws UnsupportedEncodingException キーの文字コード変換に失敗した場合
     * @throws GeneralSecurityException 暗号化時に失敗
     */
    public static byte[] encrypt(byte[] data, String secretKey) throws GeneralSecurityException, UnsupportedEncodingException {
        return encrypt(data, secretKey, "PKCS5Padding");
    }

    /**
     * データを暗号化する
     * 
     * @param data 暗号化前データ
     * @param secretKey 暗号化キー
     * @param padding パディングの種別
     * @return 暗号文
     * @throws UnsupportedEncodingException キーの文字コード変換に失敗した場合
     * @throws GeneralSecurityException 暗号化時に失敗
     */
    public static byte[] encrypt(byte[] data, String secretKey, String padding) throws GeneralSecurityException,
            UnsupportedEncodingException {

        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/" + padding);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * {@link #encrypt(byte[], String)}で暗号化したデータを復号する
     * <p>
     * ECBモード、パディングは「PKCS5Padding」を使用する
     * 
     * @param data 復号する暗号文
     * @param secretKey 復号キー
     * @return 復号後データ
     * @throws GeneralSecurityException 復号時に失敗
     */
    public static byte[] decrypt(byte[] data, String secretKey) throws GeneralSecurityException {
        return decryptEcb(data, secretKey);
    }

    /**
     * CBCモードにて暗号文を復号する
     * 
     * @param text 復号する暗号文
     * @param secretKey 復号キー
     * @param iv 初期化ベクター
     * @param paddingType パディングの種別
     * @return 復号後データ
     * @throws GeneralSecurityException 復号時に失敗
     */
    public static byte[] decryptCbc(byte[] text, String secretKey, byte[] iv, String paddingType)
            throws GeneralSecurityException {
        return crypt("AES", "CBC", paddingType, text, secretKey, new IvParameterSpec(iv));
    }

    /**
     * ECBモードにて暗号文を復号する
     * <p>
     * パディングは「PKCS5Padding」を使用する
     * @param text 復号する暗号文
     * @param secretKey 復号キー
     * @return 復号後データ
     * @throws GeneralSecurityException 復号時に失敗
     */
    public static byte[] decryptEcb(byte[] text, String secretKey) throws GeneralSecurityException {
        return decryptEcb(text, secretKey, "PKCS5Padding");
    }

    /**
     * ECBモードにて暗号文を復号する
     * 
     * @param text 復号する暗号文
     * @param secretKey 復号キー
     * @param paddingType パディングの種別
     * @return 復号後データ
     * @throws GeneralSecurityException 復号時に失敗
     */
    public static byte[] decryptEcb(byte[] text, String secretKey, String paddingType)
            throws GeneralSecurityException {
        return crypt("AES", "ECB", paddingType, text, secretKey);
    }

    /**
     * 暗号化した際にファイル先頭にIVを追加したファイルを元に戻す
     * 
     * <p>
     * 引数のdataが16バイト未満の場合nullを返す。
     * また、パディングは「PKCS5Padding」を使用する。
     * 
     * @param data 暗号データ(16バイト未満の場合nullを返す)
     * @param secretKey 復号キー
     * @return 復号データ
     * 
     * @throws GeneralSecurityException 復号時に失敗
     */
    public static byte[] decryptWithPrefixIv(byte[] data, String secretKey) throws GeneralSecurityException {
        final int IVSIZE = 16;

        // IVに満たない長さの場合は null を返す
        if (data.length < IVSIZE) {
            return null;
        }
        byte[] rawiv = Arrays.copyOf(data, IVSIZE);
        byte[] rawdata = Arrays.copyOfRange(data, IVSIZE, data.length);

        return decryptCbc(rawdata, secretKey, rawiv, "PKCS5Padding");
    }
}
