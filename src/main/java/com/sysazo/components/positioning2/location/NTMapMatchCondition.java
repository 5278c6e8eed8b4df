/*
 * Holds one mutable option, the priority road type, which stays null until setPriorityRoadType is
 * called.
 */
package com.sysazo.components.positioning2.location;

// マップマッチングの条件
public class NTMapMatchCondition {

    private NTPositioningRoadType mPriorityRoadType;
    
    public NTPositioningRoadType getPriorityRoadType(){
        return mPriorityRoadType;
    }
    
    public void setPriorityRoadType(NTPositioningRoadType roadType){
        mPriorityRoadType = roadType;
    }
}
