/*
 * Holds a single flag, fixed at construction, telling whether a facility floor is above ground
 * (true) or underground (false).
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * 施設の階数を表すクラス。
 */
public class NTMapSpotFloor {

    private boolean mOnGround;

    public NTMapSpotFloor(boolean onGround) {
        mOnGround = onGround;
    }

    /**
     * 地上階かどうかの取得
     * @return 地上階:true / 地下階:false
     */
    public boolean onGround() {
        return mOnGround;
    }

}
