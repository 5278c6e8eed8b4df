/*
 * Plain holder for an error's title, message and code strings.
 */
package com.sysazo.components.map3.options.access.loader.online.mapicon.value;

/**
 * マップアイコンリクエストエラー.
 */
public class NTMapIconContentsError {

    public String title;
    public String message;
    public String code;

}
