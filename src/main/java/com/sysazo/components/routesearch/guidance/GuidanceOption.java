/*
 * Holds the settings for a text-to-speech guidance request: audio encoding, background image
 * format, screen size text and language. The two nested enums carry the file extension each format
 * uses and return it from toString, so a format can be written straight into a name or parameter.
 * The no-argument constructor applies defaults of mp3, png, "VGA" and Japanese. Only the encoding
 * can be read back.
 */
package com.sysazo.components.routesearch.guidance;

/**
 * TTS APIのオプション設定クラス.<br>
 *
 * <p>
 * TTS APIのオプション設定をするクラス.<br>
 * </p>
 */
public class GuidanceOption {

    /**
     * 音声エンコードの種別
     */
    public enum TtsEncoding {
        /** amr形式 */
        TTS_ENCODE_AMR("amr"),
        /** qcp形式 */
        TTS_ENCODE_QCP("qcp"),
        /** mp3形式 */
        TTS_ENCODE_MP3("mp3");

        private final String extension;

        private TtsEncoding(String extension) {
            this.extension = extension;
        }

        /**
         * Returns the extension rather than the constant name, e.g. TTS_ENCODE_AMR gives "amr".
         */
        @Override
        public String toString() {
            return extension;
        }
    }

    /**
     * 画像フォーマットのフォーマット名
     */
    public enum ImageFormat {

        /** png形式 */
        IMAGE_PNG("png"),

        /** gif形式 */
        IMAGE_GIF("gif"),

        /** bmp形式 */
        IMAGE_BMP("bmp");

        private final String extension;

        ImageFormat(String extension) {
            this.extension = extension;
        }

        @Override
        public String toString() {
            return extension;
        }
    }

    /**
     * Every constructor overwrites these initializers, so the defaults actually in force come from
     * the no-argument constructor.
     */
    private TtsEncoding encoding = TtsEncoding.TTS_ENCODE_MP3;
    private String size = "VGA";
    private ImageFormat imageFormat = ImageFormat.IMAGE_PNG;
    private Language language = Language.JA_JP;

    /**
     * コンストラクタ(デフォルトパラメータ)
     */
    public GuidanceOption() {
        this(TtsEncoding.TTS_ENCODE_MP3, ImageFormat.IMAGE_PNG, "VGA", Language.JA_JP);
    }


    /**
     * コンストラクタ.<br>
     *
     * @param encoding 音声エンコード形式
     * @param imageFormat 背景画像の画像フォーマット形式
     * @param size 画面解像度
     * @param language 言語指定
     */
    public GuidanceOption(TtsEncoding encoding, ImageFormat imageFormat, String size, Language language) {
        this.encoding = encoding;
        this.imageFormat = imageFormat;
        this.size = size;
        this.language = language;
    }

    public TtsEncoding getEncoding() {
        return encoding;
    }
}
