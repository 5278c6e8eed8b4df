/*
 * Holds where a position sits relative to a route's start and goal, along with floor data, passage
 * kind and level change. Only code in this package can construct it and write to it, through the
 * package-private constructor and setters. Outside callers can only read the start and goal
 * positions.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

public class RoutePositionState {

    public static enum PassageType {
        UNKNOWN,
        STAIRS,
        ESCALATOR,
        ELEVATOR,
        SLOPE,
        PLATFORM,
        GATEWAY,
    }

    public static enum LevelChange {
        UNKNOWN,
        FLAT,
        DOWN,
        UP,
    }

    /**
     * These four objects are final and the setters overwrite them in place through set, so a
     * reference obtained from getStartPosition or getGoalPosition reflects later updates.
     */
    private final NTGeoLocation startLocation = new NTGeoLocation();
    private final NTGeoLocation goalLocation = new NTGeoLocation();
    private final NTRoutePosition startPosition = new NTRoutePosition();
    private final NTRoutePosition goalPosition = new NTRoutePosition();
    private NTFloorData floorData;
    private boolean startPassed;
    private boolean goalPassed;
    /**
     * Both enums stay UNKNOWN until a setter assigns a value, and the setters do not reject null.
     */
    private PassageType passageType = PassageType.UNKNOWN;
    private LevelChange levelChange = LevelChange.UNKNOWN;

    RoutePositionState() {
    }

    public NTRoutePosition getStartPosition() {
        return startPosition;
    }

    void setFloorData(NTFloorData floorData) {
        // A null argument is ignored, leaving any earlier floor data in place; otherwise a new
        // NTFloorData is built from the four getter values instead of keeping the caller's object.
        if (floorData != null) {
            this.floorData = new NTFloorData(floorData.getAreaID(), floorData.getBuildingID(),
                    floorData.getFloorID(), floorData.isIndoor());
        }
    }

    void setStartLocation(NTGeoLocation location) {
        this.startLocation.set(location);
    }

    void setStartPosition(NTRoutePosition position) {
        this.startPosition.set(position);
    }

    void setPassageType(PassageType passageType) {
        this.passageType = passageType;
    }

    void setLevelChange(LevelChange levelChange) {
        this.levelChange = levelChange;
    }

    void setStartPassed(boolean passed) {
        this.startPassed = passed;
    }

    public NTRoutePosition getGoalPosition() {
        return goalPosition;
    }

    void setGoalLocation(NTGeoLocation location) {
        this.goalLocation.set(location);
    }

    void setGoalPosition(NTRoutePosition position) {
        this.goalPosition.set(position);
    }

    void setGoalPassed(boolean passed) {
        this.goalPassed = passed;
    }
}
