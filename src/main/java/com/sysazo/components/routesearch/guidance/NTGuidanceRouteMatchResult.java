/*
 * Holds one route-match result as a mutable, reusable value object. It stores the on-route state,
 * indices into the route, the matched coordinates, and distances, times and directions toward the
 * next guide point, target guide point and goal, plus a fixed route id. The constructor and
 * clearResult() reset most ints to INVALID_ROUTEMATCH_RESULT (-1), so a caller can reuse one
 * instance per update. The latitude and longitude setters keep the int fields and the optional
 * NTGeoLocation in step, and setFixedRouteId derives a 16-byte form of a UUID string.
 */
package com.sysazo.components.routesearch.guidance;

import android.text.TextUtils;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.UUID;

public class NTGuidanceRouteMatchResult {

    /**
     * Maps integer codes -1 to 7 to states. Codes 0-3 and 4-7 repeat the ONROUTE, TEMPONROUTE,
     * NEARROUTE, OFFROUTE sequence under the MMVALID and MMINVALID prefixes.
     */
    public static enum ONROUTE_STATE {
        ONROUTE_STATUS_ERROR(-1),
        ONROUTE_STATUS_MMVALID_ONROUTE(0),
        ONROUTE_STATUS_MMVALID_TEMPONROUTE(1),
        ONROUTE_STATUS_MMVALID_NEARROUTE(2),
        ONROUTE_STATUS_MMVALID_OFFROUTE(3),
        ONROUTE_STATUS_MMINVALID_ONROUTE(4),
        ONROUTE_STATUS_MMINVALID_TEMPONROUTE(5),
        ONROUTE_STATUS_MMINVALID_NEARROUTE(6),
        ONROUTE_STATUS_MMINVALID_OFFROUTE(7);

        private final int mIntValue;

        ONROUTE_STATE(int intValue) {
            mIntValue = intValue;
        }

        private int getValue() {
            return mIntValue;
        }

        /**
         * Scans values() in a linear loop and returns the first state whose code matches. Any
         * unknown code, for example 8 or -5, yields ONROUTE_STATUS_ERROR instead of throwing,
         * which setOnRouteState relies on. This overloads the compiler-generated valueOf(String).
         */
        public static ONROUTE_STATE valueOf(int value) {
            for (ONROUTE_STATE state : values()) {
                if (state.getValue() == value) {
                    return state;
                }
            }
            return ONROUTE_STATUS_ERROR;
        }

    }

    /**
     * mIsIndoor holds one of these two values, and clearResult() resets it to NOTINDOOR (0) rather
     * than to -1.
     */
    public static final int ROUTEMATCH_RESULT_ISINDOOR = 1;
    public static final int ROUTEMATCH_RESULT_NOTINDOOR = 0;
    /**
     * Sentinel used as the initial and cleared value for most int fields, so -1 reads as "not set"
     * to callers.
     */
    public static final int INVALID_ROUTEMATCH_RESULT = -1;

    private ONROUTE_STATE mOnRouteState = ONROUTE_STATE.ONROUTE_STATUS_ERROR;

    /**
     * These initializers are overwritten at once by clearResult() in the constructor, which sets
     * the same -1.
     */
    private int mSubRouteIndex = -1;
    private int mLinkArrayIndex = -1;
    private int mCoordIndex = -1;

    private int mRouteMatchLatitude = INVALID_ROUTEMATCH_RESULT;
    private int mRouteMatchLongitude = INVALID_ROUTEMATCH_RESULT;

    private int mDirection = INVALID_ROUTEMATCH_RESULT;

    private int mDiffDistance = INVALID_ROUTEMATCH_RESULT;
    private int mDiffDirection = INVALID_ROUTEMATCH_RESULT;

    /**
     * Unlike the int fields, the cleared value for the mesh and link is 0, not -1.
     */
    private long mMatchingMesh;
    private long mMatchingLink;

    private int mIsIndoor = ROUTEMATCH_RESULT_NOTINDOOR;

    private int mRemainDistance = INVALID_ROUTEMATCH_RESULT;
    /**
     * Has no initializer, so it starts at 0, and clearResult() does not reset it, so it keeps its
     * last value across clears.
     */
    private int mRoadAttribute;
    private int mIsHighWay = INVALID_ROUTEMATCH_RESULT;
    private int mNextGpIndex = INVALID_ROUTEMATCH_RESULT;
    private int mNextGpDistance = INVALID_ROUTEMATCH_RESULT;
    private int mNextGpTransitTime = INVALID_ROUTEMATCH_RESULT;
    private int mNextViaDirection = INVALID_ROUTEMATCH_RESULT;

    private int mTargetGpIndex = INVALID_ROUTEMATCH_RESULT;
    private int mTargetGpDistance = INVALID_ROUTEMATCH_RESULT;
    private int mIsPassingGp = INVALID_ROUTEMATCH_RESULT;
    private int mPassingViaNum = INVALID_ROUTEMATCH_RESULT;
    private int mPassingVirtualViaNum = INVALID_ROUTEMATCH_RESULT;
    private int mIsArrivedVia = INVALID_ROUTEMATCH_RESULT;
    private int mIsPassingGoal = INVALID_ROUTEMATCH_RESULT;
    private boolean mIsPassingTargetGp = false;

    private int mGoalDistance = INVALID_ROUTEMATCH_RESULT;
    private int mGoalTransitTime = INVALID_ROUTEMATCH_RESULT;
    private int mGoalDirection = INVALID_ROUTEMATCH_RESULT;

    /**
     * Null until setRouteMatchlocation() is called. The latitude and longitude setters update it
     * only when it is non-null.
     */
    private NTGeoLocation mRouteMatchLocation;

    private String mFixedRouteId;
    /**
     * Null when the route id is null, empty, or not a parsable UUID string.
     */
    private byte[] mFixedRouteIdBytes = null;

    /**
     * Calling clearResult() here also makes mFixedRouteId start as "" rather than null.
     */
    public NTGuidanceRouteMatchResult() {
        clearResult();
    }

    /**
     * Resets the object for reuse. The location object is cleared in place rather than dropped, so
     * later latitude and longitude setters keep writing into it.
     */
    public void clearResult() {
        mOnRouteState = ONROUTE_STATE.ONROUTE_STATUS_ERROR;

        mSubRouteIndex = INVALID_ROUTEMATCH_RESULT;
        mLinkArrayIndex = INVALID_ROUTEMATCH_RESULT;
        mCoordIndex = INVALID_ROUTEMATCH_RESULT;

        mRouteMatchLatitude = INVALID_ROUTEMATCH_RESULT;
        mRouteMatchLongitude = INVALID_ROUTEMATCH_RESULT;

        mDirection = INVALID_ROUTEMATCH_RESULT;

        mDiffDistance = INVALID_ROUTEMATCH_RESULT;
        mDiffDirection = INVALID_ROUTEMATCH_RESULT;

        mMatchingMesh = 0;
        mMatchingLink = 0;

        mIsIndoor = ROUTEMATCH_RESULT_NOTINDOOR;

        mRemainDistance = INVALID_ROUTEMATCH_RESULT;

        mIsHighWay = INVALID_ROUTEMATCH_RESULT;
        mNextGpIndex = INVALID_ROUTEMATCH_RESULT;
        mNextGpDistance = INVALID_ROUTEMATCH_RESULT;
        mNextGpTransitTime = INVALID_ROUTEMATCH_RESULT;
        mNextViaDirection = INVALID_ROUTEMATCH_RESULT;

        mTargetGpIndex = INVALID_ROUTEMATCH_RESULT;
        mTargetGpDistance = INVALID_ROUTEMATCH_RESULT;
        mIsPassingGp = INVALID_ROUTEMATCH_RESULT;
        mPassingViaNum = INVALID_ROUTEMATCH_RESULT;
        mPassingVirtualViaNum = INVALID_ROUTEMATCH_RESULT;
        mIsArrivedVia = INVALID_ROUTEMATCH_RESULT;
        mIsPassingGoal = INVALID_ROUTEMATCH_RESULT;

        mIsPassingTargetGp = false;

        mGoalDistance = INVALID_ROUTEMATCH_RESULT;
        mGoalTransitTime = INVALID_ROUTEMATCH_RESULT;
        mGoalDirection = INVALID_ROUTEMATCH_RESULT;

        if (mRouteMatchLocation != null) {
            mRouteMatchLocation.clear();
        }

        // Matches what setFixedRouteId("") would produce: the id is empty and the bytes are null.
        mFixedRouteId = "";
        mFixedRouteIdBytes = null;
    }

    /**
     * Builds a new location from the int fields, independent of mRouteMatchLocation. After
     * clearResult() it holds -1, -1.
     */
    public NTGeoLocation createLocation() {
        return new NTGeoLocation(mRouteMatchLatitude, mRouteMatchLongitude);
    }

    public int getCoordIndex() {
        return mCoordIndex;
    }

    public int getDiffDirection() {
        return mDiffDirection;
    }

    public int getDiffDistance() {
        return mDiffDistance;
    }

    public int getDirection() {
        return mDirection;
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the array are seen here.
     */
    public byte[] getFixedRouteIdBytes() {
        return mFixedRouteIdBytes;
    }

    public int getGoalDirection() {
        return mGoalDirection;
    }

    public int getGoalDistance() {
        return mGoalDistance;
    }

    public int getGoalPassing() {
        return mIsPassingGoal;
    }

    public int getGoalTransitTime() {
        return mGoalTransitTime;
    }

    public int getGuidePointPassing() {
        return mIsPassingGp;
    }

    public int getIsHighWay() {
        return mIsHighWay;
    }

    public int getIsIndoor() {
        return mIsIndoor;
    }

    public int getLinkArrayIndex() {
        return mLinkArrayIndex;
    }

    public long getMatchingLink() {
        return mMatchingLink;
    }

    public long getMatchingMesh() {
        return mMatchingMesh;
    }

    public int getNextGpDistance() {
        return mNextGpDistance;
    }

    public int getNextGpIndex() {
        return mNextGpIndex;
    }

    public int getNextGpTransitTime() {
        return mNextGpTransitTime;
    }

    public int getNextViaDirection() {
        return mNextViaDirection;
    }

    public ONROUTE_STATE getOnRouteState() {
        return mOnRouteState;
    }

    public boolean getPassingTargetGp() {
        return mIsPassingTargetGp;
    }

    public int getPassingViaNum() {
        return mPassingViaNum;
    }

    public int getPassingVirtualViaNum() {
        return mPassingVirtualViaNum;
    }

    public int getRemainDistance() {
        return mRemainDistance;
    }

    public int getRoadAttribute() {
        return mRoadAttribute;
    }

    public int getRouteMatchResultLatitude() {
        return mRouteMatchLatitude;
    }

    public int getRouteMatchResultLongitude() {
        return mRouteMatchLongitude;
    }

    /**
     * Returns the stored instance, which the latitude and longitude setters later change in place.
     */
    public NTGeoLocation getRouteMatchlocation() {
        return mRouteMatchLocation;
    }

    public int getSubRouteIndex() {
        return mSubRouteIndex;
    }

    public int getTargetGpDistance() {
        return mTargetGpDistance;
    }

    public int getTargetGpIndex() {
        return mTargetGpIndex;
    }

    public int getViaArriving() {
        return mIsArrivedVia;
    }

    public String getmFixedRouteId() {
        return mFixedRouteId;
    }

    public void setDiffDirection(int diffDirection) {
        mDiffDirection = diffDirection;
    }

    public void setDiffDistance(int diffDistance) {
        mDiffDistance = diffDistance;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    /**
     * Keeps the raw string even when parsing fails. Example:
     * "00112233-4455-6677-8899-aabbccddeeff" gives most = 0x0011223344556677. At i=0 byte 0x77
     * goes to index 7, and at i=7 byte 0x00 goes to index 0. Bytes 0..7 are therefore 00 11 22 33
     * 44 55 66 77, big-endian, and least fills 8..15 the same way.
     */
    public void setFixedRouteId(String routeId) {
        mFixedRouteId = routeId;
        // Cleared first, so bytes from a previous id never survive a null, empty or malformed new
        // id.
        mFixedRouteIdBytes = null;
        try {
            if (!TextUtils.isEmpty(routeId)) {
                UUID uuid = UUID.fromString(routeId);
                long most = uuid.getMostSignificantBits();
                long least = uuid.getLeastSignificantBits();

                mFixedRouteIdBytes = new byte[16];
                for (int i = 0; i < 8; i++) {
                    // 8 * i binds tighter than >>>, so the shift is 0, 8, ..., 56 bits, and the
                    // byte cast keeps the low 8 bits of the shifted value.
                    mFixedRouteIdBytes[(7 - i)] = ((byte) (most >>> 8 * i));
                }
                for (int i = 0; i < 8; i++) {
                    mFixedRouteIdBytes[(15 - i)] = ((byte) (least >>> 8 * i));
                }
            }
        } catch (Exception e) {
            // UUID.fromString throws IllegalArgumentException on a malformed string. Here only the
            // bytes are discarded, and mFixedRouteId still holds the given text.
            mFixedRouteIdBytes = null;
        }
    }

    public void setGoalDirection(int goalDirection) {
        mGoalDirection = goalDirection;
    }

    public void setGoalDistance(int goalDistance) {
        mGoalDistance = goalDistance;
    }

    public void setGoalTransitTime(int goalTransitTime) {
        mGoalTransitTime = goalTransitTime;
    }

    public void setIsHighWay(int isHighWay) {
        mIsHighWay = isHighWay;
    }

    public void setIsIndoor(int isIndoor) {
        mIsIndoor = isIndoor;
    }

    public void setLinkArrayIndex(int linkArrayIndex) {
        mLinkArrayIndex = linkArrayIndex;
    }

    public void setMatchingLink(long matchingLink) {
        mMatchingLink = matchingLink;
    }

    public void setMatchingMesh(long matchingMesh) {
        mMatchingMesh = matchingMesh;
    }

    public void setNextGpDistance(int nextGpDistance) {
        mNextGpDistance = nextGpDistance;
    }

    public void setNextGpIndex(int nextGpIndex) {
        mNextGpIndex = nextGpIndex;
    }

    public void setNextGpTransitTime(int nextGpTransitTime) {
        mNextGpTransitTime = nextGpTransitTime;
    }

    public void setNextViaDirection(int nextViaDirection) {
        mNextViaDirection = nextViaDirection;
    }

    /**
     * Unknown codes become ONROUTE_STATUS_ERROR through ONROUTE_STATE.valueOf(int).
     */
    public void setOnRouteState(int onroutestate) {
        mOnRouteState = ONROUTE_STATE.valueOf(onroutestate);
    }

    public void setRemainDistance(int remainDistance) {
        mRemainDistance = remainDistance;
    }

    public void setRoadAttribute(int roadAttribute) {
        mRoadAttribute = roadAttribute;
    }

    /**
     * Updates the int field and, if a location object exists, sets its latitude while reading back
     * its current longitude, so the two stay paired.
     */
    public void setRouteMatchResultLatitude(int latitude) {
        mRouteMatchLatitude = latitude;
        if (mRouteMatchLocation != null) {
            mRouteMatchLocation.set(latitude, mRouteMatchLocation.getLongitudeMillSec());
        }
    }

    /**
     * Mirror of the latitude setter: the location's current latitude is kept and only its
     * longitude is replaced.
     */
    public void setRouteMatchResultLongitude(int longitude) {
        mRouteMatchLongitude = longitude;
        if (mRouteMatchLocation != null) {
            mRouteMatchLocation.set(mRouteMatchLocation.getLatitudeMillSec(), longitude);
        }
    }

    /**
     * Both branches build a new NTGeoLocation from the argument, so the field never refers to the
     * caller's object. The int latitude and longitude fields are not updated here, so
     * createLocation() can differ from this location until those setters run.
     */
    public void setRouteMatchlocation(NTGeoLocation location) {
        if (mRouteMatchLocation != null) {
            mRouteMatchLocation = new NTGeoLocation(location);
        } else {
            mRouteMatchLocation = new NTGeoLocation(location);
        }
    }

    public void setSubRouteIndex(int subRouteIndex) {
        mSubRouteIndex = subRouteIndex;
    }

    public void setTargetGpDistance(int targetGpDistance) {
        mTargetGpDistance = targetGpDistance;
    }

    public void setTargetGpIndex(int targetOnGpIndex) {
        mTargetGpIndex = targetOnGpIndex;
    }
}
