package com.sysazo.local.sharecycle.di;

import com.sysazo.map.control.MapFacade;

import dagger.internal.Factory;

/**
 * {@link MapFacade} を提供するFactory
 */
public final class MapCoreFactory implements Factory {

    private final MapModule module;

    /**
     * コンストラクタ
     * @param module MapModule
     */
    public MapCoreFactory(MapModule module) {
        this.module = module;
    }


    /**
     * MapCoreFactory を生成します。
     * @param module MapModule
     * @return MapCoreFactory
     */
    public static MapCoreFactory create(MapModule module) {
        return new MapCoreFactory(module);
    }


    /**
     * 生成処理。
     *
     * @return MapFacade
     */
    public MapFacade provideMapCore() {
        return module.mapCore();
    }

    @Override
    public Object get() {
        return provideMapCore();
    }
}
