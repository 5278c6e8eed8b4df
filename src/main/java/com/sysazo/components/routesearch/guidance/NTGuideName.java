package com.sysazo.components.routesearch.guidance;

public class NTGuideName {
    /** 名称 */
    private String m_name = null;

    /** 名称の読み仮名 */
    private String m_name_kana = null;

    /**
     * コンストラクタ
     */
    public NTGuideName() {
    }

    /**
     * コピーコンストラクタ
     *
     * @param pData
     *            コピー元（nullの場合は何もしない）
     */
    public NTGuideName(NTGuideName pData) {
        if (pData == null) {
            return;
        }

        m_name = pData.m_name;
        m_name_kana = pData.m_name_kana;
    }

    /**
     * コンストラクタ
     *
     * @param name
     *            名称
     * @param name_kana
     *            名称の読み仮名
     */
    public NTGuideName(String name, String name_kana) {
        m_name = name;
        m_name_kana = name_kana;
    }

    /**
     * 名称を取得
     *
     * @return 名称
     */
    public String getName() {
        return m_name;
    }

    /**
     * 名称の読み仮名を取得
     *
     * @return 名称の読み仮名
     */
    public String getNameKana() {
        return m_name_kana;
    }
}
