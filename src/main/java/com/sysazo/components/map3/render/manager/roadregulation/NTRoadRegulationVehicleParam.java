/*
 * Holds a fixed set of vehicle attributes (car type, toll type, length, width, height, weight,
 * maximum load and a dangerous-goods flag) and compares them by value. Instances are built either
 * from raw values or by copying another instance field by field. The public equals checks the type
 * and then hands off to a private overload that compares all eight fields, so two params with the
 * same values count as equal.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

public class NTRoadRegulationVehicleParam {

    private final int mCarType;
    private final int mTollType;
    private final int mLength;
    private final int mWidth;
    private final int mHeight;
    private final int mWeight;
    private final int mMaxLoad;
    /**
     * Boxed, but both constructors fill it from a primitive boolean or from another instance's
     * already-filled field, so it is never null and the equals and hashCode calls on it cannot
     * throw.
     */
    private final Boolean mHasDangerousGoods;

    public NTRoadRegulationVehicleParam(int carType, int tollType, int length, int width, int height, int weight, int maxLoad, boolean hasDangerousGoods) {
        mCarType = carType;
        mTollType = tollType;
        mLength = length;
        mWidth = width;
        mHeight = height;
        mWeight = weight;
        mMaxLoad = maxLoad;
        mHasDangerousGoods = hasDangerousGoods;
    }

    public NTRoadRegulationVehicleParam(NTRoadRegulationVehicleParam param) {
        mCarType = param.mCarType;
        mTollType = param.mTollType;
        mLength = param.mLength;
        mWidth = param.mWidth;
        mHeight = param.mHeight;
        mWeight = param.mWeight;
        mMaxLoad = param.mMaxLoad;
        mHasDangerousGoods = param.mHasDangerousGoods;
    }

    /**
     * Reached only from the public equals after the type check; the seven ints compare by value
     * and the flag through Boolean.equals.
     */
    private boolean equals(NTRoadRegulationVehicleParam other) {
        return mCarType == other.mCarType
                && mTollType == other.mTollType
                && mLength == other.mLength
                && mWidth == other.mWidth
                && mHeight == other.mHeight
                && mWeight == other.mWeight
                && mMaxLoad == other.mMaxLoad
                && mHasDangerousGoods.equals(other.mHasDangerousGoods);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof NTRoadRegulationVehicleParam) {
            return equals((NTRoadRegulationVehicleParam) o);
        }

        return false;
    }

    public int getCarType() {
        return mCarType;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getLength() {
        return mLength;
    }

    public int getMaxLoad() {
        return mMaxLoad;
    }

    public int getTollType() {
        return mTollType;
    }

    public int getWeight() {
        return mWeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public boolean hasDangerousGoods() {
        return mHasDangerousGoods;
    }

    @Override
    public int hashCode() {
        // XOR over all fields gives equal hashes for equal params. Differing params can share a
        // hash: length 5 with width 3, and length 3 with width 5, give the same XOR, and equals
        // still tells them apart.
        return mCarType ^ mTollType ^ mLength ^ mWidth ^ mHeight ^ mWeight ^ mMaxLoad ^ mHasDangerousGoods.hashCode();
    }
}
