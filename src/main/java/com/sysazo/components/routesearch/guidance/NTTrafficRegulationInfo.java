/*
 * Describes one traffic regulation and one traffic event on the route, along with the regulation
 * length and the distance to where it occurs. The constructor turns integer IDs into typed
 * objects: each known regulation ID picks a TrafficRegulation subclass and each known event ID a
 * TrafficEvent subclass, both built with their threshold. Unknown non-negative IDs fall back to
 * the base class, and a negative ID leaves that object null. After construction the values only go
 * out through getters.
 */
package com.sysazo.components.routesearch.guidance;

/**
 * 規制情報のクラスです.<br>
 */
public class NTTrafficRegulationInfo {

    /**
     * Fixed at construction; the other fields are not final, but nothing here changes them after
     * the constructor.
     */
    private final int mRegulationDistance;

    private int mDistanceFromGp;

    private TrafficRegulation mTrafficRegulation;

    private TrafficEvent mTrafficIssue;

    /**
     * コンストラクタ
     *
     * @param regulationDistance 規制長
     * @param distanceFromGp ガープ発生地点までの距離
     * @param regulationType 走行規制（ID）
     * @param regulationThreshold 走行規制の閾値
     * @param trafficIssueId 交通状況（ID）
     * @param trafficIssueThreshold 交通状況の閾値
     */
    public NTTrafficRegulationInfo(int regulationDistance,
                            int distanceFromGp,
                            int regulationType, int regulationThreshold,
                            int trafficIssueId, int trafficIssueThreshold) {
        // Both distances are stored as passed with no range check, so negative values are kept.
        mRegulationDistance = regulationDistance;
        mDistanceFromGp = distanceFromGp;
        // A negative ID means no regulation, leaving mTrafficRegulation null for
        // getTrafficRegulation to return.
        if (regulationType >= 0) {
            // Regulation IDs run 1 to 9; for example type 3 with threshold 40 builds
            // LaneUsageRegulation(3, 40). Zero and IDs above 9 reach the default, which keeps only
            // the ID and drops the threshold.
            switch (regulationType) {
                case 1:
                    mTrafficRegulation = new TrafficRegulation.SpeedRegulation(regulationType, regulationThreshold);
                    break;
                case 2:
                    mTrafficRegulation = new TrafficRegulation.LargeVehicleClosure(regulationType, regulationThreshold);
                    break;
                case 3:
                    mTrafficRegulation = new TrafficRegulation.LaneUsageRegulation(regulationType, regulationThreshold);
                    break;
                case 4:
                    mTrafficRegulation = new TrafficRegulation.DirectionRegulation(regulationType, regulationThreshold);
                    break;
                case 5:
                    mTrafficRegulation = new TrafficRegulation.ChainRegulation(regulationType, regulationThreshold);
                    break;
                case 6:
                    mTrafficRegulation = new TrafficRegulation.LaneCountRegulation(regulationType, regulationThreshold);
                    break;
                case 7:
                    mTrafficRegulation = new TrafficRegulation.EntranceRegulation(regulationType, regulationThreshold);
                    break;
                case 8:
                    mTrafficRegulation = new TrafficRegulation.EntryRegulation(regulationType, regulationThreshold);
                    break;
                case 9:
                    mTrafficRegulation = new TrafficRegulation.TurnRegulation(regulationType, regulationThreshold);
                    break;
                default:
                    mTrafficRegulation = new TrafficRegulation(regulationType);

            }
        }
        // Event IDs are numbered from 0, unlike regulation IDs from 1, so 0 here is a real
        // Congestion event and only negatives mean none.
        if (trafficIssueId >= 0) {
            switch (trafficIssueId) {
                case 0:
                    mTrafficIssue = new TrafficEvent.Congestion(trafficIssueId, trafficIssueThreshold);
                    break;
                case 1:
                    mTrafficIssue = new TrafficEvent.Puncture(trafficIssueId, trafficIssueThreshold);
                    break;
                case 2:
                    mTrafficIssue = new TrafficEvent.Obstacle(trafficIssueId, trafficIssueThreshold);
                    break;
                case 3:
                    mTrafficIssue = new TrafficEvent.Hazard(trafficIssueId, trafficIssueThreshold);
                    break;
                case 4:
                    mTrafficIssue = new TrafficEvent.Accident(trafficIssueId, trafficIssueThreshold);
                    break;
                case 5:
                    mTrafficIssue = new TrafficEvent.Crowd(trafficIssueId, trafficIssueThreshold);
                    break;
                case 6:
                    mTrafficIssue = new TrafficEvent.Facility(trafficIssueId, trafficIssueThreshold);
                    break;
                case 7:
                    mTrafficIssue = new TrafficEvent.Weather(trafficIssueId, trafficIssueThreshold);
                    break;
                case 8:
                    mTrafficIssue = new TrafficEvent.Maintenance(trafficIssueId, trafficIssueThreshold);
                    break;
                case 9:
                    mTrafficIssue = new TrafficEvent.RoadSection(trafficIssueId, trafficIssueThreshold);
                    break;
                // IDs above 9 keep just the ID; the threshold is lost.
                default:
                    mTrafficIssue = new TrafficEvent(trafficIssueId);
            }
        }
    }

    /**
     * 現在位置から所定のガープ発生地点までの距離を取得します.<br>
     *
     * @return ガープ発生地点までの距離
     */
    public int getDistanceFromGp() {
        return mDistanceFromGp;
    }

    /**
     * 規制長を取得します.<br>
     *
     * @return 規制長
     */
    public int getRegulationDistance() {
        return mRegulationDistance;
    }

    /**
     * 交通状況を取得します.<br>
     *
     * @return {@link TrafficEvent} が返却されます.
     */
    public TrafficEvent getTrafficIssue() {
        // Null when the constructor got a negative event ID.
        return mTrafficIssue;
    }

    /**
     * 規制情報を取得します.<br>
     *
     * @return {@link TrafficRegulation} が返却されます.<br>
     */
    public TrafficRegulation getTrafficRegulation() {
        // Null when the constructor got a negative regulation ID.
        return mTrafficRegulation;
    }
}
