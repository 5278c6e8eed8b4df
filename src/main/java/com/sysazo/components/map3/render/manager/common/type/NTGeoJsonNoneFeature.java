package com.sysazo.components.map3.render.manager.common.type;

/**
 * 未対応のGeoJsonのGeometryを内包後, Featureを返す.
 *
 * @see NTAbstractGeoJsonRoot
 */
public class NTGeoJsonNoneFeature extends NTGeoJsonFeature {

}
