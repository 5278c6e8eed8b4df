package com.sysazo.local.sharecycle.di;

/**
 * Viewに関するDI設定を行うモジュール。
 */
public final class ViewModelModule {}
