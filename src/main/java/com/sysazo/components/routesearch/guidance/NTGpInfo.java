/*
 * Holds everything known about one guide point on a route: its index and position, turn direction
 * and angles, route and link indices, and optional attached records such as lanes, tolls, rest
 * areas, traffic, hazards and names. Scalar fields start at sentinel values (-1, UNKNOWN, OTHERS,
 * NONE). Reference fields start null, except the location, the landmark, stop-line and max-speed
 * lists and the road-alert map, which are created with the object. The nested constant classes
 * define the int codes carried by these fields and records, and the nested record classes are
 * built through package-private constructors and read through getters. Road alerts are stored as
 * enum pairs decoded from native ints, and any type not present reads as SAME.
 */
package com.sysazo.components.routesearch.guidance;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.route.NTCarRoadCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both constructors are package-private, so instances can only be created from within this
 * package.
 */
public class NTGpInfo {
	private boolean isTarget;
	private boolean mHasSignal;
	private boolean mIsIndoor;
	private int mHeight;
	private int mGpIndex;
	/**
	 * -1 marks a distance that has not been set, since 0 is a real distance.
	 */
	private int distance = -1;
	/**
	 * Starts at GuideDirection.UNKNOWN (255), which is outside the 0 to 7 range of real
	 * directions.
	 */
	private int direction = GuideDirection.UNKNOWN;
	private int mNode = -1;
	private int mSubRouteIndex = -1;
	private int mLinkIndex = -1;
	/**
	 * -1 here and on the next line matches GuideAngle.NONE, the value for a missing angle.
	 */
	private int mAngleIn = -1;
	private int mAngleOut = -1;
	private int round = GuideRoundAboutExit.UNKNOWN;
	private int mStairUpdown = StairUpDown.UNKNOWN;
	/**
	 * OTHERS (0x1FFFF) is the catch-all value in GuidePointType and the default here.
	 */
	private int mGuidePointType = GuidePointType.OTHERS;
	private int mRoadSignboardId = -1;
	private int mEtcSignImageId = -1;
	private NTCarRoadCategory mRoadCategoryIn = NTCarRoadCategory.NONE;
	private NTCarRoadCategory mRoadCategoryOut = NTCarRoadCategory.NONE;
	private int mHighwayUpDown = NTGpInfo.HighwayUpDown.UNKNOWN;
	private boolean mIsExpressWayGuide;
	private boolean mIsExpressWayGuideNext;
	/**
	 * Within this class the list only grows through addLandmarkInfo. getLandmarkInfo hands out
	 * this same list, so any change a caller makes shows up here.
	 */
	private ArrayList<NTGpInfo.NTLandmarkInfo> mLandmarkList = new ArrayList<NTGpInfo.NTLandmarkInfo>();
	private NTLaneInfo mLaneInfo;
	private NTLaneInfo mExpressWayLaneInfo;
	private NTGuideImageInfo mGuideImageInfo;
	private int mGatewayType = GatewayType.GATEWAY_TYPE_UNKNOWN;
	/**
	 * Area and building ids default to 0 while the floor id defaults to 2047, so code that
	 * compares against a default must use the matching value for each field.
	 */
	private int mAreaId = 0;
	private int mBuildingId = 0;
	private int mFloorId = 2047;
	private NTRestrictionInfo mRestrictionInfo;
	/**
	 * Scanned by the deprecated stop-line helpers, which only count entries at 50 m or less.
	 */
	private List<NTStopLineInfo> mStopLineList = new ArrayList<NTStopLineInfo>();
	private NTSlopeInfo mSlopeInfo;
	/**
	 * These four link codes are public and unguarded, so any holder of the object can overwrite
	 * them. They default to 0.
	 */
	public int mInLinkType;
	public int mOutLinkType;
	public int mInLinkRoadType;
	public int mOutLinkRoadType;
	/**
	 * This single deprecated value sits alongside mMaxSpeedList. The two are read independently,
	 * and nothing here keeps them in step.
	 */
	@Deprecated
	private MaxSpeedInfo mMaxSpeedInfo;
	private ArrayList<NTGpInfo.MaxSpeedInfo> mMaxSpeedList = new ArrayList<NTGpInfo.MaxSpeedInfo>();
	private NTSAPAInfo mSAPAInfo;
	private NTRestPlanInfo mRestPlanInfo;
	private NTTollGateInfo mTollGateInfo;
	private NTAccidentPointInfo mAccidentPointInfo;
	private NTSpeedCameraInfo mSpeedCameraInfo;
	private NTTrafficRegulationInfo mTrafficRegulationInfo;
	private NTTrafficInfo mTrafficInfo;
	private NTPoliceTrapInfo mPoliceTrapInfo;
	private NTFloodInfo mFloodInfo;
	private NTGuideName mIntersectionName;
	private NTGuideName mDistrictName;
	private NTGuideName mRoadName;
	private NTScenicRouteInfo mScenicRouteInfo;
	private int mZone30Type = Zone30Type.ZONE30_TYPE_INVALID;
	/**
	 * Created once and filled in place by the constructors. getLocation returns this same
	 * instance.
	 */
	private NTGeoLocation mLocation = new NTGeoLocation();
	/**
	 * Only holds entries whose type code decoded to a known Type. A type without an entry reads as
	 * Level.SAME.
	 */
	private final Map<RoadAlert.Type, RoadAlert.Level> mRoadAlertLevels = new HashMap<RoadAlert.Type, RoadAlert.Level>();

	/**
	 * Stores the index and writes the integer latitude and longitude into the owned location
	 * object.
	 */
	NTGpInfo(int mGpIndex, int lat, int lon) {
		this.mGpIndex = mGpIndex;
		mLocation.set(lat, lon);
	}

	/**
	 * Passes the given location to set on the owned instance instead of keeping the caller's
	 * reference as the field.
	 */
	NTGpInfo(int mGpIndex, NTGeoLocation location) {
		this.mGpIndex = mGpIndex;
		mLocation.set(location);
	}

	/**
	 * Decodes the native codes into enums before storing them. An unknown type code yields null,
	 * and the pair is dropped. An unknown level code falls back to SAME. Example: (2, 3) stores
	 * HEIGHT to WARNING, (9, 3) stores nothing, and (1, 7) stores WIDTH to SAME. A later call with
	 * the same type replaces the earlier level.
	 */
	private void putRoadAlertLevel(int type, int level) {
		RoadAlert.Type alertType = RoadAlert.Type.valueOf(type);
		RoadAlert.Level alertLevel = RoadAlert.Level.valueOf(level);
		if (alertType != null) {
			mRoadAlertLevels.put(alertType, alertLevel);
		}
	}

	/**
	 * Null is ignored. There is no duplicate check, so two landmarks that are equal under
	 * NTLandmarkInfo.equals can both be kept.
	 */
	void addLandmarkInfo(NTGpInfo.NTLandmarkInfo landmarkInfo) {
		if (landmarkInfo != null) {
			mLandmarkList.add(landmarkInfo);
		}
	}

	public NTGpInfo.NTAccidentPointInfo getAccidentPointInfo() {
		return mAccidentPointInfo;
	}

	public int getAngleIn() {
		return mAngleIn;
	}

	public int getAngleOut() {
		return mAngleOut;
	}

	public int getAreaID() {
		return mAreaId;
	}

	public int getBuildingID() {
		return mBuildingId;
	}

	public int getDistance() {
		return distance;
	}

	/**
	 * Returns the largest stop-line distance that is at most the limit, or 0 when none qualifies.
	 * Example: distances 20, 45 and 80 give 45, because 80 is past the limit. The running result
	 * starts at 0, so entries at 0 or below never replace it, and a result of 0 can mean either no
	 * stop line in range or a stop line at 0 m.
	 */
	@Deprecated
	public int getDistanceToStopLine() {
		int distanceLimit = 50; // 50m以内のみサポート

		int result = 0;
		for (NTStopLineInfo stopLineInfo : mStopLineList) {
			int distance = stopLineInfo.mDistance;
			if (distance <= distanceLimit && distance > result) {
				result = distance;
			}
		}

		return result;
	}

	public NTGuideName getDistrictName() {
		return mDistrictName;
	}

	public int getEtcSignImageId() {
		return mEtcSignImageId;
	}

	public NTGpInfo.NTLaneInfo getExpressWayLaneInfo() {
		return mExpressWayLaneInfo;
	}

	public NTGpInfo.NTFloodInfo getFloodInfo() {
		return mFloodInfo;
	}

	public int getFloorID() {
		return mFloorId;
	}

	public int getGatewayType() {
		return mGatewayType;
	}

	public int getGuideDirection() {
		return direction;
	}

	public NTGpInfo.NTGuideImageInfo getGuideImageInfo() {
		return mGuideImageInfo;
	}

	public int getGuidePointIndex() {
		return mGpIndex;
	}

	public int getGuidePointType() {
		return mGuidePointType;
	}

	public int getGuideRoundAboutExit() {
		return round;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getHighwayUpDown() {
		return mHighwayUpDown;
	}

	public NTGuideName getIntersectionName() {
		return mIntersectionName;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<NTGpInfo.NTLandmarkInfo> getLandmarkInfo() {
		return mLandmarkList;
	}

	public NTGpInfo.NTLaneInfo getLaneInfo() {
		return mLaneInfo;
	}

	public int getLinkIndex() {
		return mLinkIndex;
	}

	public NTGeoLocation getLocation() {
		return mLocation;
	}

	public MaxSpeedInfo getMaxSpeedInfo() {
		return mMaxSpeedInfo;
	}

	/**
	 * Live list, so modifying it changes this guide point's data.
	 */
	public List<MaxSpeedInfo> getMaxSpeedList() {
		return mMaxSpeedList;
	}

	public int getNode() {
		return mNode;
	}

	public NTPoliceTrapInfo getPoliceTrapInfo() {
		return mPoliceTrapInfo;
	}

	public NTRestPlanInfo getRestPlanInfo() {
		return mRestPlanInfo;
	}

	public NTGpInfo.NTRestrictionInfo getRestrictionInfo() {
		return mRestrictionInfo;
	}

	/**
	 * @param type 取得したい注意喚起種別
	 * @return 指定した種別の注意喚起レベル
	 */
	public RoadAlert.Level getRoadAlertLevel(RoadAlert.Type type) {
		// A HashMap lookup. Any type never stored, including null, falls through to SAME, so
		// callers cannot tell an absent alert from an explicit SAME.
		if (mRoadAlertLevels.containsKey(type)) {
			return mRoadAlertLevels.get(type);
		}
		return RoadAlert.Level.SAME;
	}

	public NTCarRoadCategory getRoadCategoryIn() {
		return mRoadCategoryIn;
	}

	public NTCarRoadCategory getRoadCategoryOut() {
		return mRoadCategoryOut;
	}

	public NTGuideName getRoadName() {
		return mRoadName;
	}

	public int getRoadSignboardId() {
		return mRoadSignboardId;
	}

	public NTGpInfo.NTSAPAInfo getSAPAInfo() {
		return mSAPAInfo;
	}

	public NTGpInfo.NTScenicRouteInfo getScenicRouteInfo() {
		return mScenicRouteInfo;
	}

	public NTSlopeInfo getSlopeInfo() {
		return mSlopeInfo;
	}

	public NTSpeedCameraInfo getSpeedCameraInfo() {
		return mSpeedCameraInfo;
	}

	public int getStairUpDown() {
		return mStairUpdown;
	}

	/**
	 * Live list, shared with the deprecated stop-line helpers.
	 */
	public List<NTStopLineInfo> getStopLineList() {
		return mStopLineList;
	}

	public int getSubRouteIndex() {
		return mSubRouteIndex;
	}

	public NTGpInfo.NTTollGateInfo getTollGateInfo() {
		return mTollGateInfo;
	}

	public NTGpInfo.NTTrafficInfo getTrafficInfo() {
		return mTrafficInfo;
	}

	public NTTrafficRegulationInfo getTrafficRegulationInfo() {
		return mTrafficRegulationInfo;
	}

	public int getZone30Type() {
		return mZone30Type;
	}

	public boolean hasSignal() {
		return mHasSignal;
	}

	/**
	 * Returns true as soon as one stop line is at 50 m or less, including distances of 0 or below.
	 * Example: a single stop line at 0 m makes this true while getDistanceToStopLine still returns
	 * 0, so check this method first when a 0 from that method is ambiguous.
	 */
	@Deprecated
	public boolean hasStopLine() {
		for (NTStopLineInfo stopLineInfo : mStopLineList) {
			if (stopLineInfo.mDistance <= 50) {
				return true;
			}
		}

		return false;
	}

	public boolean isExpressWayGuide() {
		return mIsExpressWayGuide;
	}

	public boolean isExpressWayGuideNext() {
		return mIsExpressWayGuideNext;
	}

	public boolean isIndoor() {
		return mIsIndoor;
	}

	public boolean isTarget() {
		return isTarget;
	}

	/**
	 * Numeric codes for accident kinds: 1 to 7 name collision situations and 8 to 10 name
	 * driving-behaviour risks.
	 */
	public static final class AccidentType {
		public static final int REAR_END_CONDITION = 1;
		public static final int PASSING_ANOTHER = 2;
		public static final int TURN_RIGHT = 3;
		public static final int TURN_LEFT = 4;
		public static final int ONCOMING_CAR = 5;
		public static final int PEDESTRIANS = 6;
		public static final int OTHER = 7;
		public static final int RISK_ABRUPT_STEERING = 8;
		public static final int RISK_HEAVY_BRAKING = 9;
		public static final int RISK_SUDDEN_ACCELERATION = 10;
	}

	/**
	 * Each constant is a distinct single bit, so several facilities can be combined with bitwise
	 * OR and tested with AND. Example: TOILET | RESTAURANT is 0x11, and 0x11 & SHOPPING is 0,
	 * which means no shopping.
	 */
	public static final class Facility {
		/**
		 * トイレ
		 */
		public static final int TOILET = 0x1;
		/**
		 * 障がい者トイレ
		 */
		public static final int TOILET_FOR_HANDICAP = 0x2;
		/**
		 * スナック
		 */
		public static final int SNACK = 0x4;
		/**
		 * ショッピング
		 */
		public static final int SHOPPING = 0x8;
		/**
		 * レストラン
		 */
		public static final int RESTAURANT = 0x10;
		/**
		 * 案内所
		 */
		public static final int INFORMATION = 0x20;
		/**
		 * FAX
		 */
		public static final int FAX = 0x40;
		/**
		 * ポスト
		 */
		public static final int POST = 0x80;
		/**
		 * シャワー
		 */
		public static final int SHOWER = 0x100;
		/**
		 * コイン洗車
		 */
		public static final int COIN_CAR_WASH = 0x200;
		/**
		 * 風呂
		 */
		public static final int BATH = 0x400;
		/**
		 * 洗濯
		 */
		public static final int COIN_LAUNDRY = 0x800;
		/**
		 * ＡＴＭ(キャッシュディスペンサー)
		 */
		public static final int CASH_DISPENSER = 0x1000;
		/**
		 * 宿泊
		 */
		public static final int RESTIN = 0x2000;
		/**
		 * コンビニ
		 */
		public static final int CONVENIENCE_STORE = 0x4000;
		/**
		 * ドラッグストア
		 */
		public static final int DRAG_STORE = 0x8000;
		/**
		 * ハイウェイ・オアシス(ハイウェイ・コンビニ)
		 */
		public static final int HIGHWAY_OASYS = 0x10000;
		/**
		 * ガソリンスタンド
		 */
		public static final int GASOLINE_STAND = 0x20000;
	}

	public static final class GatewayType {
		public static final int GATEWAY_TYPE_UNKNOWN = 0;
		public static final int GATEWAY_TYPE_TO_STORE = 1;
		public static final int GATEWAY_TYPE_TO_OUTDOOR = 2;
		public static final int GATEWAY_TYPE_TO_FACILITIES = 3;
	}

	public static final class GuideAngle {
		public static final int NONE = -1;
	}

	public static final class GuideDirection {
		public static final int STRAIGHT = 0;
		public static final int UTURN = 1;
		public static final int LEFT = 2;
		public static final int SLANT_LEFT = 3;
		public static final int THISSIDE_LEFT = 4;
		public static final int RIGHT = 5;
		public static final int SLANT_RIGHT = 6;
		public static final int THISSIDE_RIGHT = 7;
		public static final int UNKNOWN = 255;
	}

	public class GuidePointIndex {
		public static final int NONE = -1;
	}

	public static final class GuideImageId {
		public static final int NONE = -1;
	}

	public static final class GuideImageType {
		public static final int ORDINARY_ROAD = 1;
		public static final int EXPRESS_IN = 2;
		public static final int EXPRESS_OUT = 3;
		public static final int EXPRESS_JCT = 4;
		public static final int AFTER_TOLL_GATE = 5;
	}

	/**
	 * Codes fall in two ranges, 0x00 to 0x29 and 0x10001 upward. OTHERS (0x1FFFF) is the default
	 * held in mGuidePointType. In the upper range, declaration order differs from numeric order:
	 * WARNING_RADAR is 0x10004.
	 */
	public static final class GuidePointType {
		/**
		 * 曲がる
		 */
		public static final int TURN = 0;
		/**
		 * 目的地
		 */
		public static final int DESTINATION = 0x01;
		/**
		 * 経由地
		 */
		public static final int TRANSITPOINT = 0x02;
		/**
		 * 高速道路IN
		 */
		public static final int IC_IN = 0x03;
		/**
		 * 高速道路OUT
		 */
		public static final int IC_OUT = 0x04;
		/**
		 * フェリー乗場
		 */
		public static final int FERRY_IN = 0x05;
		/**
		 * フェリー降場
		 */
		public static final int FERRY_OUT = 0x06;
		/**
		 * SAPA IN
		 */
		public static final int SAPA_IN = 0x07;
		/**
		 * JCT
		 */
		public static final int JCT = 0x08;
		/**
		 * 接続
		 */
		public static final int CONNECT = 0x09;
		/**
		 * 環状交差点
		 */
		public static final int ROUNDABOUT = 0x10;
		/**
		 * SIDE_WAY
		 */
		public static final int SIDEWAY = 0x11;
		/**
		 * 横断歩道
		 */
		public static final int CROSSWALK = 0x20;
		/**
		 * 歩道橋
		 */
		public static final int PED_BRIDGE = 0x21;
		/**
		 * 階段
		 */
		public static final int STAIRS = 0x22;
		/**
		 * エスカレータ
		 */
		public static final int ESCALATOR = 0x23;
		/**
		 * エレベータ
		 */
		public static final int ELEVATOR = 0x24;
		/**
		 * 鉄道
		 */
		public static final int RAILROAD = 0x25;
		/**
		 * 開始地点
		 */
		public static final int START_POINT = 0x26;
		/**
		 * 坂
		 */
		public static final int SLOPE = 0x27;
		/**
		 * ゲートウェイ
		 */
		public static final int GATEWAY = 0x28;
		/**
		 * 改札
		 */
		public static final int TICKET_GATE = 0x29;

		public static final int IC = 0x10001;
		public static final int SAPA = 0x10002;
		public static final int TOLLGATE = 0x10003;
		public static final int ROAD_NAME = 0x10005;
		public static final int SCENIC_ROUTE = 0x10006;
		public static final int ROAD_INFO = 0x10007;
		public static final int WARNING_RADAR = 0x10004;
		public static final int MERGE_FROM_LEFT = 0x10008;
		public static final int MERGE_FROM_RIGHT = 0x10009;
		public static final int MERGE_MAIN_ROAD = 0x1000A;
		public static final int MAX_SPEED = 0x1000B;
		public static final int VIRTUAL_TRANSITPOINT = 0x1000C;
		public static final int RESTING_PLACE = 0x1000D;

		public static final int OTHERS = 0x1FFFF;
		public static final int TYPE_NUM = 20;
	}

	public static final class GuideRoundAboutExit {
		public static final int UNKNOWN = 0;
	}

	public static final class HighwayUpDown {
		public static final int CENTRAL = 0;
		public static final int UP = 1;
		public static final int DOWN = 2;
		public static final int OUTER = 3;
		public static final int INNER = 4;
		public static final int UNKNOWN = 255;
	}

	/**
	 * Each single direction occupies one bit, and the combined names are ORs of those bits.
	 * Example: STRAIGHT_LEFT 0x0A is STRAIGHT 0x08 | LEFT 0x02, and LEFT_U_TURN 0x82 is U_TURN
	 * 0x80 | LEFT 0x02. UNKNOWN sets all eight bits, so test for it with == before masking,
	 * because UNKNOWN & any single bit is never 0.
	 */
	public static final class LaneDirection {
		public static final int NONE = 0x00;                //0b00000000
		public static final int SLANT_LEFT = 0x01;          //0b00000001
		public static final int LEFT = 0x02;                //0b00000010
		public static final int LEFT_SLANT_LEFT = 0x03;     //0b00000011
		public static final int THIS_SIDE_LEFT = 0x04;      //0b00000100
		public static final int STRAIGHT_SLANT_LEFT = 0x09; //0b00001001
		public static final int STRAIGHT_LEFT = 0x0A;       //0b00001010
		public static final int STRAIGHT_THIS_SIDE_LEFT = 0x0C;  //0b00001100
		public static final int LEFT_THIS_SIDE_LEFT = 0x06; //0b00000110
		public static final int STRAIGHT = 0x08;            //0b00001000
		public static final int RIGHT_LEFT = 0x22;          //0b00100010
		public static final int SLANT_RIGHT = 0x10;         //0b00010000
		public static final int RIGHT = 0x20;               //0b00100000
		public static final int RIGHT_SLANT_RIGHT = 0x30;   //0b00110000
		public static final int STRAIGHT_SLANT_RIGHT = 0x18; //0b00011000
		public static final int STRAIGHT_RIGHT = 0x28;      //0b00101000
		public static final int STRAIGHT_U_TURN = 0x88;      //0b10001000
		public static final int STRAIGHT_THIS_SIDE_RIGHT = 0x48; //0b01001000
		public static final int THIS_SIDE_RIGHT = 0x40;     //0b01000000
		public static final int RIGHT_THIS_SIDE_RIGHT = 0x60; //0b01100000
		public static final int LEFT_U_TURN = 0x82;           //0b10000010
		public static final int U_TURN = 0x80;                //0b10000000
		public static final int SLANT_LEFT_U_TURN = 0x81;     //0b10000001
		public static final int THIS_SIDE_LEFT_U_TURN = 0x84; //0b10000100
		public static final int UNKNOWN = 0xFF;               //0b11111111
	}

	public static final class LaneWarning {
		public static final int NONE = 0;
		public static final int RIGHT = 1;
		public static final int LEFT = 2;
		public static final int RIGHT_AND_LEFT = 3;
		public static final int UNKNOWN = 255;
	}

	public static final class PoliceTrapType {
		public static final int SPEED = 1;
	}

	public static final class RestType {
		/**
		 * 提案
		 */
		public static final int PROPOSAL_GENERAL = 0x1;

		public static final int PROPOSAL_HIGHWAY = 0x2;

		/**
		 * 例外提案
		 */
		public static final int PROPOSAL_EXCEPTION_GENERAL = 0x3;
		public static final int PROPOSAL_EXCEPTION_HIGHWAY = 0x4;

		/**
		 * 経由登録済みの休憩地
		 */
		public static final int EXIST_GENERAL = 0x5;
		public static final int EXIST_HIGHWAY = 0x6;
	}

	public class RestrictionType {
		public static final int ALL = 0x1;
		public static final int CAR_SPEC = 0x2;
	}

	public static final class SAPAStatus {
		public static final int NONE = 0x0;
		public static final int EMPTY = 0x1;
		public static final int CROWDED = 0x2;
		public static final int FULL = 0x3;
		public static final int CLOSED = 0xF;
	}

	public static final class SAPAType {
		public static final int UNKNOWN = 0x0;
		public static final int SERVICE_AREA = 0x1;
		public static final int PARKING_AREA = 0x2;
	}

	/**
	 * Steepness rises from 1 to 3 for uphill and from 4 to 6 for downhill, with 0 for flat and -1
	 * for unknown.
	 */
	public static final class SlopeType {
		public static final int UP_GENTLE = 1;
		public static final int UP = 2;
		public static final int UP_STEEP = 3;
		public static final int DOWN_GENTLE = 4;
		public static final int DOWN = 5;
		public static final int DOWN_STEEP = 6;
		public static final int FLAT = 0;
		public static final int UNKNOWN = -1;
	}

	public static final class NTSpeedCameraSpeed {
		public static final int UNKNOWN = 255;
	}

	public static final class StairUpDown {
		public static final int UNKNOWN = 0;
		public static final int FLAT = 1;
		public static final int DOWN = 2;
		public static final int UP = 3;
	}

	public static final class TollGateType {
		public static final int NONE = 0;
		public static final int ISSUE = 1;
		public static final int PAY = 2;
		public static final int PAY_ISSUE = 3;
		public static final int PAY_PAY = 4;
		public static final int PAY_REISSUE = 5;
	}

	/**
	 * These use different numbers from TrafficStatus for the same words (SMOOTH is 0 here and 1
	 * there; CONGEST is 1 here and 3 there), so the two sets must not be mixed.
	 */
	public static final class TrafficJamLevel {
		public static final int SMOOTH = 0;
		public static final int CONGEST = 1;
		public static final int CROWDED = 2;
		public static final int NONE = 3;
	}

	/**
	 * NTTrafficInfo.getTrafficStatus accepts an index only while it is below SECTION_NUM (3), that
	 * is, FIRST_SECTION to THIRD_SECTION.
	 */
	public static final class TrafficSection {
		public static final int FIRST_SECTION = 0;
		public static final int SECOND_SECTION = 1;
		public static final int THIRD_SECTION = 2;
		public static final int FOURTH_SECTION = 3;
		public static final int FIFTH_SECTION = 4;
		public static final int SECTION_NUM = 3;
	}

	public static final class TrafficStatus {
		public static final int NONE = 0;
		public static final int SMOOTH = 1;
		public static final int CROWDED = 2;
		public static final int CONGEST = 3;
		public static final int REGULATE = 4;
		public static final int PROHIBIT = 15;
		public static final int INVALID = -1;
	}

	/**
	 * ZONE30_TYPE_INVALID (0) is the default held in mZone30Type.
	 */
	public static final class Zone30Type {
		public static final int ZONE30_TYPE_INVALID = 0;
		public static final int ZONE30_TYPE_START = 1;
		public static final int ZONE30_TYPE_INNER = 2;
		public static final int ZONE30_TYPE_END = 3;
	}

	/**
	 * Immutable once built. The constructor takes speed, distance to the section start and section
	 * length, in that order.
	 */
	public static class MaxSpeedInfo {
		private final int mMaxSpeed;
		private final int mDistanceToStartPoint;
		private final int mSectionDistance;

		MaxSpeedInfo(int speed, int distanceToStartPoint, int distance) {
			mMaxSpeed = speed;
			mDistanceToStartPoint = distanceToStartPoint;
			mSectionDistance = distance;
		}

		public int getDistanceToStartPoint() {
			return mDistanceToStartPoint;
		}

		public int getMaxSpeed() {
			return mMaxSpeed;
		}

		public int getSectionDistance() {
			return mSectionDistance;
		}

		/**
		 * The km/h and metre units appear only in this text; the fields themselves are plain ints.
		 */
		@Override
		public String toString() {
			return "MaxSpeed : " + getMaxSpeed() + "km/h, Distance to start point : "
					+ getDistanceToStartPoint() + "m, Section distance : " + getSectionDistance()
					+ "m";
		}
	}

	/**
	 * Constructor arguments run latitude, longitude, distance, type, and the location is a new
	 * object built from the two ints.
	 */
	public static class NTAccidentPointInfo {
		private final int mDistance;
		private final NTGeoLocation mLocation;
		private final int mType;

		NTAccidentPointInfo(int lat, int lon, int distance, int type) {
			mType = type;
			mDistance = distance;
			mLocation = new NTGeoLocation(lat, lon);
		}

		public int getDistance() {
			return mDistance;
		}

		public NTGeoLocation getLocation() {
			return mLocation;
		}

		public int getType() {
			return mType;
		}
	}

	/**
	 * Keeps the start and end positions as separate objects built from the four coordinate ints,
	 * and stores the two name strings as given, even when null.
	 */
	public static class NTFloodInfo {
		private final int mDistance;
		private final NTGeoLocation mEndLocation;
		private final String mSpotName;
		private final String mSpotNameKana;
		private final NTGeoLocation mStartLocation;

		NTFloodInfo(int distance, int startlat, int startlon, int endlat, int endlon,
				String spotName, String spotNameKana) {
			mDistance = distance;
			mStartLocation = new NTGeoLocation(startlat, startlon);
			mEndLocation = new NTGeoLocation(endlat, endlon);
			mSpotName = spotName;
			mSpotNameKana = spotNameKana;
		}

		public int getDistance() {
			return mDistance;
		}

		public NTGeoLocation getEndLocation() {
			return mEndLocation;
		}

		public String getSpotName() {
			return mSpotName;
		}

		public String getSpotNameKana() {
			return mSpotNameKana;
		}

		public NTGeoLocation getStartLocation() {
			return mStartLocation;
		}
	}

	public static class NTGuideImageInfo {
		private final int mId;
		private final int mType;

		/**
		 * Takes the type before the id.
		 */
		NTGuideImageInfo(int type, int id) {
			mType = type;
			mId = id;
		}

		public int getId() {
			return mId;
		}

		public int getType() {
			return mType;
		}
	}

	/**
	 * Equality and hash use only the guidance, spot and provider ids. Position, name and distance
	 * are ignored.
	 */
	public static class NTLandmarkInfo {
		private final long mDistance;
		private final String mGuidanceId;
		private final NTGeoLocation mLocation;
		private final String mName;
		private final String mProviderId;
		private final String mSpotId;

		NTLandmarkInfo(int lat, int lon, long distance, String name, String providerId,
				String spotId, String guidanceId) {
			mLocation = new NTGeoLocation(lat, lon);
			mDistance = distance;
			mName = name;
			mProviderId = providerId;
			mSpotId = spotId;
			mGuidanceId = guidanceId;
		}

		@Override
		public boolean equals(Object o) {
			if (o == null) {
				return false;
			}
			if (!(o instanceof NTLandmarkInfo)) {
				return false;
			}
			NTLandmarkInfo other = (NTLandmarkInfo) o;
			if (mGuidanceId == null) {
				return false;
			}
			if (mSpotId == null && other.mSpotId != null) {
				return false;
			}
			if (mProviderId == null && other.mProviderId != null) {
				return false;
			}
			if (!mGuidanceId.equals(other.mGuidanceId)) {
				return false;
			}
			if (mSpotId != null && !mSpotId.equals(other.mSpotId)) {
				return false;
			}
			if (mProviderId != null && !mProviderId.equals(other.mProviderId)) {
				return false;
			}
			return true;
		}

		public long getDistance() {
			return mDistance;
		}

		public String getGuidanceId() {
			return mGuidanceId;
		}

		public NTGeoLocation getLocation() {
			return mLocation;
		}

		public String getName() {
			return mName;
		}

		public String getProviderId() {
			return mProviderId;
		}

		public String getSpotId() {
			return mSpotId;
		}

		@Override
		public int hashCode() {
			int result = 0;
			result = 31 * result + (mGuidanceId == null ? 0 : mGuidanceId.hashCode());
			result = 31 * result + (mSpotId == null ? 0 : mSpotId.hashCode());
			result = 31 * result + (mProviderId == null ? 0 : mProviderId.hashCode());
			return result;
		}
	}

	/**
	 * The per-lane arrays are stored by reference and indexed in parallel. mLaneNum, not the array
	 * lengths, bounds every lookup.
	 */
	public static class NTLaneInfo {
		private int mLaneNum;
		private int[] mLaneDirection;
		private boolean[] mIsAppendLane;
		private boolean[] mIsTargetLane;
		private boolean[] mIsRecommendLane;

		NTLaneInfo(int num, boolean[] appendLanes, boolean[] targetLanes,
				boolean[] recommendLanes, int[] directionFlags) {
			mLaneNum = num;
			mIsAppendLane = appendLanes;
			mIsTargetLane = targetLanes;
			mIsRecommendLane = recommendLanes;
			mLaneDirection = directionFlags;
		}

		/**
		 * An index at or past mLaneNum returns LaneDirection.UNKNOWN. A negative index, or an
		 * array shorter than mLaneNum, throws ArrayIndexOutOfBoundsException.
		 */
		public int getLaneDirection(int index) {
			if (index >= mLaneNum) {
				return LaneDirection.UNKNOWN;
			}
			return mLaneDirection[index];
		}

		public int getLaneNum() {
			return mLaneNum;
		}

		/**
		 * An index at or past mLaneNum reads as false instead of throwing. The two other lane-flag
		 * getters repeat the same bound check.
		 */
		public boolean isAppendLane(int index) {
			if (index >= mLaneNum) {
				return false;
			}
			return mIsAppendLane[index];
		}

		public boolean isRecommendLane(int index) {
			if (index >= mLaneNum) {
				return false;
			}
			return mIsRecommendLane[index];
		}

		public boolean isTargetLane(int index) {
			if (index >= mLaneNum) {
				return false;
			}
			return mIsTargetLane[index];
		}
	}

	/**
	 * Same layout as NTAccidentPointInfo: a location built from two ints, plus a distance and a
	 * type.
	 */
	public static final class NTPoliceTrapInfo {
		private final int mDistance;
		private final NTGeoLocation mLocation;
		private final int mType;

		NTPoliceTrapInfo(int lat, int lon, int distance, int type) {
			mLocation = new NTGeoLocation(lat, lon);
			mDistance = distance;
			mType = type;
		}

		public int getDistance() {
			return mDistance;
		}

		public NTGeoLocation getLocation() {
			return mLocation;
		}

		public int getType() {
			return mType;
		}
	}

	public static class NTRestPlanInfo {
		private final NTGeoLocation mLocation;
		private final int mType;

		NTRestPlanInfo(int lat, int lon, int type) {
			mLocation = new NTGeoLocation(lat, lon);
			mType = type;
		}

		public NTGeoLocation getLocation() {
			return mLocation;
		}

		public int getType() {
			return mType;
		}
	}

	public static class NTRestrictionInfo {
		private final int mDistance;
		private final int mType;

		NTRestrictionInfo(int type, int distance) {
			mType = type;
			mDistance = distance;
		}

		public int getDistance() {
			return mDistance;
		}

		public int getType() {
			return mType;
		}
	}

	/**
	 * The facility array is kept by reference, and getFacilityList returns it as is.
	 */
	public static class NTSAPAInfo {
		private final int mSAPAType;
		private final int mSAPAStatus;
		private final int mSAPALargeVehicleStatus;
		private final int[] mFacilityList;
		private final int mSAPAId;

		NTSAPAInfo(int SAPAType, int status, int largeVehicleStatus, int[] facilityList, int id) {
			mSAPAType = SAPAType;
			mSAPAStatus = status;
			mSAPALargeVehicleStatus = largeVehicleStatus;
			mFacilityList = facilityList;
			mSAPAId = id;
		}

		public int[] getFacilityList() {
			return mFacilityList;
		}

		public int getSAPAId() {
			return mSAPAId;
		}

		public int getSAPALargeVehicleStatus() {
			return mSAPALargeVehicleStatus;
		}

		public int getSAPAStatus() {
			return mSAPAStatus;
		}

		public int getSAPAType() {
			return mSAPAType;
		}
	}

	public static class NTScenicRouteInfo {
		private final int mDistance;
		private final int mID;

		/**
		 * Takes the id before the distance.
		 */
		NTScenicRouteInfo(int id, int distance) {
			mID = id;
			mDistance = distance;
		}

		public int getDistance() {
			return mDistance;
		}

		public int getID() {
			return mID;
		}
	}

	public static class NTSlopeInfo {
		private final int lastDistance;
		private final int slopeType;

		/**
		 * The distance argument is stored as the last distance.
		 */
		NTSlopeInfo(int slopeType, int distance) {
			this.slopeType = slopeType;
			lastDistance = distance;
		}

		public int getLastDistance() {
			return lastDistance;
		}

		public int getSlopeType() {
			return slopeType;
		}
	}

	public static class NTSpeedCameraInfo {
		private final NTGeoLocation mLocation;
		private final int mSpeed;

		/**
		 * Takes the speed before the coordinates.
		 */
		NTSpeedCameraInfo(int speed, int lat, int lon) {
			mSpeed = speed;
			mLocation = new NTGeoLocation(lat, lon);
		}

		public NTGeoLocation getLocation() {
			return mLocation;
		}

		public int getSpeed() {
			return mSpeed;
		}
	}

	/**
	 * The deprecated helpers in the enclosing class read mDistance directly, which Java allows for
	 * a nested class's private field.
	 */
	public static final class NTStopLineInfo {
		private final int mDistance;
		private final NTGeoLocation mLocation;

		NTStopLineInfo(int lat, int lon, int distance) {
			mLocation = new NTGeoLocation(lat, lon);
			mDistance = distance;
		}

		public int getDistance() {
			return mDistance;
		}

		public NTGeoLocation getLocation() {
			return mLocation;
		}
	}

	public static class NTTollGateInfo {
		private final int mFee;
		private final int mType;

		/**
		 * Takes the type before the fee. getTollGateType returns the type.
		 */
		NTTollGateInfo(int type, int fee) {
			mType = type;
			mFee = fee;
		}

		public int getFee() {
			return mFee;
		}

		public int getTollGateType() {
			return mType;
		}
	}

	public static class NTTrafficInfo {
		private final int mDistanceFromGp;
		private final int mTrafficJamLevel;
		private final int mTrafficDistance;
		private final int mTransitTime;
		private final int[] mTrafficStatus;

		/**
		 * Mind the argument order: distance becomes the traffic section length, and offset becomes
		 * the distance from the guide point.
		 */
		NTTrafficInfo(int[] status, int trafficJamLevel, int transitTime, int distance,
				int offset) {
			mTrafficStatus = status;
			mTrafficJamLevel = trafficJamLevel;
			mTransitTime = transitTime;
			mTrafficDistance = distance;
			mDistanceFromGp = offset;
		}

		public int getDistanceFromGp() {
			return mDistanceFromGp;
		}

		public int getTrafficDistance() {
			return mTrafficDistance;
		}

		public int getTrafficJamLevel() {
			return mTrafficJamLevel;
		}

		/**
		 * Indices 0 to 2 read the status array, and 3 or more returns INVALID (-1). A negative
		 * index reaches the array and throws.
		 */
		public int getTrafficStatus(int index) {
			if (index < TrafficSection.SECTION_NUM) {
				return mTrafficStatus[index];
			}
			return TrafficStatus.INVALID;
		}

		public int getTransitTime() {
			return mTransitTime;
		}
	}

	/**
	 * Holds the two alert enums. The private constructor prevents instances.
	 */
	public static final class RoadAlert {
		private RoadAlert() {
		}

		public enum Level {
			/**
			 * 前回と変化なし
			 */
			SAME(0),
			/**
			 * 注意喚起なし
			 */
			GONE(1),
			/**
			 * 注意喚起
			 */
			CAUTION(2),
			/**
			 * 警告
			 */
			WARNING(3),;

			private final int mNativeValue;

			Level(int nativeValue) {
				mNativeValue = nativeValue;
			}

			/**
			 * Scans the values in order, and an unknown native code returns SAME, so decoding a
			 * level never produces null. This overloads the enum's built-in valueOf(String).
			 */
			static Level valueOf(int nativeValue) {
				for (Level v : values()) {
					if (v.mNativeValue == nativeValue) {
						return v;
					}
				}
				return SAME;
			}
		}

		public enum Type {
			/**
			 * 道路幅員
			 */
			WIDTH(1),
			/**
			 * 車高
			 */
			HEIGHT(2),
			/**
			 * 急カーブ
			 */
			TURN_ANGLE(3),;

			private final int mNativeValue;

			Type(int nativeValue) {
				mNativeValue = nativeValue;
			}

			/**
			 * Unlike Level.valueOf, an unknown code returns null, which putRoadAlertLevel uses to
			 * drop the entry.
			 */
			static Type valueOf(int nativeValue) {
				for (Type v : values()) {
					if (v.mNativeValue == nativeValue) {
						return v;
					}
				}
				return null;
			}
		}
	}

}
