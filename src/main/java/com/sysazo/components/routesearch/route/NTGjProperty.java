/*
 * Property node carrying one integer route attribute, read back through getAttribute.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.routesearch.search.TransitRouteSection;

import java.lang.reflect.Type;

/**
 * GeoJsonのジオメトリに対する属性を持った子オブジェクトです。
 */
class NTGjProperty implements Type {

    private int route = TransitRouteSection.TransitType.PUBLIC_TRANS_TRAIN.getCode();

    NTGjProperty(int typeCode) {
        // The initial train code on the field is always replaced here by typeCode.
        route = typeCode;
    }

    /**
     * 経路属性を取得します.
     *
     * @return 経路属性
     */
    int getAttribute() {
        return route;
    }

}
