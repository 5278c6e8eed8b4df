/*
 * Static helpers for positions given as integer milliseconds of arc or as degrees. They compute
 * great-circle distance on a sphere of radius 6378137 m, convert between the WGS84 and Tokyo
 * (Bessel) datums through a shifted Earth-centred Cartesian point, snap a point onto a segment or
 * polyline, and estimate the sun's zenith for a day/night answer. Distances between NTGeoLocation
 * objects pass through geodesicDistanceDeg into geodesicDistance, and nearestPointOnPath combines
 * nearestIndex with nearestPointOnSegment. toTokyoDatum runs both datum conversions and then the
 * fixed regional offsets, feeding both offset methods the same uncorrected pair. No method keeps
 * state between calls.
 */
package com.sysazo.components.common.location;

import android.graphics.PointF;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 参照しているLocationに処理を行った値を返す計算処理群。<br>
 * static関数で提供される。
 */
public class GeoCalculator {

	/** 昼夜判定 */
	public static enum SunPhase {
		/** 日中 */
		DAY,
		/** 夜間 */
		NIGHT
	}

	/** 3要素ずつ並んだ数値テーブル */
	private static int[] valueTable = {0, 220, 2074, 1, 220, 1969, 2, 220, 1869, 3, 220, 1773, 4, 220, 1682, 5, 220, 1596, 6,
			220, 1513, 7, 220, 1435, 8, 220, 1360, 9, 220, 1289, 10, 220, 1222, 11, 220, 1158, 12, 220, 1098, 13, 220,
			1040, 14, 220, 986, 15, 220, 935, 16, 220, 886, 17, 220, 833, 18, 220, 775, 19, 220, 720, 20, 220, 659, 21,
			220, 610, 22, 220, 565, 23, 220, 542, 24, 220, 520, 25, 220, 499, 26, 220, 482, 27, 220, 466, 28, 220, 451,
			29, 220, 438, 30, 220, 426, 31, 220, 412, 32, 220, 399, 33, 220, 389, 34, 220, 377, 35, 220, 366, 36, 220,
			357, 37, 220, 349, 38, 220, 342, 39, 220, 336, 40, 220, 329, 41, 220, 323, 42, 220, 317, 43, 220, 311, 44,
			220, 305, 45, 220, 299, 46, 220, 293, 47, 220, 287, 48, 220, 281, 49, 220, 275, 50, 220, 265, 51, 220, 261,
			52, 220, 257, 53, 220, 254, 54, 220, 250, 55, 220, 248, 56, 220, 245, 57, 220, 242, 58, 220, 239, 59, 220,
			235, 60, 220, 232, 61, 220, 229, 62, 220, 226, 63, 220, 222, 64, 220, 218, 65, 220, 216, 66, 220, 214, 67,
			220, 211, 68, 220, 209, 69, 220, 206, 70, 220, 205, 71, 220, 204, 72, 220, 201, 73, 220, 200, 74, 220, 199,
			75, 220, 198, 76, 220, 195, 77, 220, 194, 78, 220, 193, 79, 220, 192, 80, 220, 189, 81, 220, 187, 82, 220,
			185, 83, 220, 184, 84, 220, 182, 85, 220, 181, 86, 220, 178, 87, 220, 176, 88, 220, 173, 89, 220, 171, 90,
			220, 168, 91, 220, 167, 92, 220, 166, 93, 220, 165, 94, 220, 163, 95, 220, 162, 96, 220, 161, 97, 220, 160,
			98, 220, 159, 99, 220, 157, 100, 220, 156, 101, 220, 155, 102, 220, 153, 103, 220, 153, 104, 220, 153, 105,
			220, 153, 106, 220, 153, 107, 220, 153, 108, 220, 151, 109, 220, 151, 110, 220, 151, 111, 220, 151, 112,
			220, 151, 113, 220, 151, 114, 220, 151, 115, 220, 149, 116, 220, 149, 117, 220, 149, 118, 220, 149, 119,
			220, 149, 120, 220, 149, 121, 220, 149, 122, 220, 147, 123, 220, 147, 124, 220, 147, 125, 220, 147, 126,
			220, 147, 127, 220, 147, 128, 220, 147, 129, 220, 147, 130, 220, 147, 131, 220, 147, 132, 220, 147, 133,
			220, 147, 134, 220, 147, 135, 220, 147, 136, 220, 147, 137, 220, 147, 138, 220, 147, 139, 220, 148, 140,
			220, 148, 141, 220, 148, 142, 220, 148, 143, 220, 148, 144, 220, 148, 145, 220, 149, 146, 220, 149, 147,
			220, 149, 148, 220, 149, 149, 220, 149, 150, 220, 149, 151, 220, 150, 152, 220, 150, 153, 220, 150, 154,
			220, 150, 155, 220, 150, 156, 220, 150, 157, 220, 151, 158, 220, 151, 159, 220, 151, 160, 220, 151, 161,
			220, 151, 162, 220, 151, 163, 220, 153, 164, 220, 153, 165, 220, 153, 166, 220, 153, 167, 220, 153, 168,
			220, 153, 169, 220, 155, 170, 220, 156, 171, 220, 157, 172, 220, 159, 173, 220, 160, 174, 220, 161, 175,
			220, 162, 176, 220, 163, 177, 220, 165, 178, 220, 166, 179, 220, 167, 180, 220, 168, 181, 220, 171, 182,
			220, 173, 183, 220, 176, 184, 220, 178, 185, 220, 181, 186, 220, 182, 187, 220, 184, 188, 220, 185, 189,
			220, 187, 190, 220, 189, 191, 220, 192, 192, 220, 193, 193, 220, 194, 194, 220, 195, 195, 220, 198, 196,
			220, 199, 197, 220, 200, 198, 220, 201, 199, 220, 204, 200, 220, 205, 201, 220, 206, 202, 220, 209, 203,
			220, 211, 204, 220, 214, 205, 220, 216, 206, 220, 218, 207, 220, 222, 208, 220, 226, 209, 220, 229, 210,
			220, 232, 211, 220, 235, 212, 220, 239, 213, 220, 242, 214, 220, 245, 215, 220, 248, 216, 220, 250, 217,
			220, 254, 218, 220, 257, 219, 220, 261, 220, 220, 265, 221, 220, 275, 222, 220, 281, 223, 220, 287, 224,
			220, 293, 225, 220, 299, 226, 220, 305, 227, 220, 311, 228, 220, 317, 229, 220, 323, 230, 220, 329, 231,
			220, 336, 232, 220, 342, 233, 220, 349, 234, 220, 357, 235, 220, 366, 236, 220, 377, 237, 220, 389, 238,
			220, 399, 239, 220, 412, 240, 220, 426, 241, 220, 438, 242, 220, 451, 243, 220, 466, 244, 220, 482, 245,
			220, 499, 246, 220, 520, 247, 220, 542, 248, 220, 565, 249, 220, 610, 250, 220, 659, 251, 220, 720, 252,
			220, 775, 253, 220, 886, 254, 220, 935, 255, 220, 986, 256, 220, 1040, 257, 220, 1098, 258, 220, 1158, 259,
			220, 1222, 260, 220, 1289, 261, 220, 1360, 262, 220, 1435, 263, 220, 1513, 264, 220, 1596, 265, 220, 1682,
			266, 220, 1773, 267, 220, 1869, 268, 220, 1969, 269, 220, 2074};

	/**
	 * 球面近似(WGS84の赤道半径)を用いて2点間の距離を計算する。
	 * 
	 * @param x1 始点経度[millsec]
	 * @param y1 始点緯度[millsec]
	 * @param x2 終点経度[millsec]
	 * @param y2 終点緯度[millsec]
	 * @return 2点間の距離[m]
	 */
	public static double geodesicDistance(int x1, int y1, int x2, int y2) {
		// Identical points return 0 at once, because for them the acos argument can round slightly
		// above 1, where Math.acos returns NaN.
		if (x1 == x2 && y1 == y2) {
			return 0.0;
		}

		// ミリ秒をラジアンに変換
		double kdo1 = Double.valueOf(x1) * 4.84813681109536e-09;
		double ido1 = Double.valueOf(y1) * 4.84813681109536e-09;
		double kdo2 = Double.valueOf(x2) * 4.84813681109536e-09;
		double ido2 = Double.valueOf(y2) * 4.84813681109536e-09;

		// 球面三角法による2点間距離の計算
		return Math.acos(Math.sin(ido1) * Math.sin(ido2) + Math.cos(ido1) * Math.cos(ido2) * Math.cos(kdo1 - kdo2))
				* 6378137.0;
	}

	/**
	 * 球面近似(WGS84の赤道半径)を用いて２点間の距離を計算する。
	 * 
	 * @param lon1 始点経度[度]
	 * @param lat1 始点緯度[度]
	 * @param lon2 終点経度[度]
	 * @param lat2 終点緯度[度]
	 * @return 2点間の距離 [m]
	 */
	public static int geodesicDistanceDeg(double lon1, double lat1, double lon2, double lat2) {
		// Multiplying degrees by 3,600,000 gives milliseconds of arc, truncated toward zero by the
		// int cast, and the metre result is truncated as well. Example: (0,0) to (0,1) gives y2 =
		// 3,600,000, about 0.0174533 rad, and × 6378137 about 111,319 m. The largest value, 180 ×
		// 3,600,000 = 648,000,000, fits in an int.
		return (int) geodesicDistance((int) (lon1 * 3600000), (int) (lat1 * 3600000),
				(int) (lon2 * 3600000), (int) (lat2 * 3600000));
	}

	/**
	 * 世界測地系の座標からTokyo測地系の緯度に変換する。
	 * 
	 * @param x 経度[millsec]
	 * @param y 緯度[millsec]
	 * @return 緯度 [millsec]
	 */
	private static int toTokyoLatitude(final int x, final int y) {

		// The input is split back into seconds of arc, so the radian factor below is 1000 times
		// the one used in geodesicDistance.
		double ido = Double.valueOf(y) / 1000.;
		double kdo = Double.valueOf(x) / 1000.;
		// 秒をラジアンに変換
		double iDo = ido * 4.84813681109536e-06;
		double kDo = kdo * 4.84813681109536e-06;

		/* WGS84楕円体の卯酉線曲率半径 */
		double nn = 6378137. / Math.sqrt(1. - 0.006694379990141124 * Math.sin(iDo) * Math.sin(iDo));
		// Adding an ellipsoid height of zero treats every point as lying on the WGS84 surface.
		double nh = nn + 0.;

		/* 直交座標に変換し座標移動 */
		double x1 = Math.cos(iDo) * nh * Math.cos(kDo) - -147.54;
		double y1 = nh * Math.cos(iDo) * Math.sin(kDo) - 507.26;
		double z = (nn * 0.9933056200098589 + 0.) * Math.sin(iDo) - 680.47;

		/* Bessel楕円体上の緯度へパラメータ変換 */
		double p = Math.sqrt(x1 * x1 + y1 * y1);
		double t = Math.atan(6377397.155 * z / (6356078.963 * p));
		// The radians are then scaled by 206264.806… arcseconds per radian and by 1000 to give
		// milliseconds, and the int cast truncates toward zero.
		double lat = Math.atan2(z + 42707.88489116032 * Math.sin(t) * Math.sin(t) * Math.sin(t),
				p - 42565.1221200963 * Math.cos(t) * Math.cos(t) * Math.cos(t));

		// 緯度
		return (int) (lat * 206264.80624709636 * 1000.0);
	}

	/**
	 * 世界測地系の座標からTokyo測地系の経度に変換する。
	 * 
	 * @param x 経度[millsec]
	 * @param y 緯度[millsec]
	 * @return 経度 [millsec]
	 */
	private static int toTokyoLongitude(final int x, final int y) {
		// The front half matches toTokyoLatitude. Longitude needs only the shifted X and Y, so no
		// Z term or ellipsoid step appears, and atan2 keeps the correct quadrant.
		double ido = Double.valueOf(y) / 1000.;
		double kdo = Double.valueOf(x) / 1000.;
		// 秒をラジアンに変換
		double iDo = ido * 4.84813681109536e-06;
		double kDo = kdo * 4.84813681109536e-06;

		/* WGS84楕円体の卯酉線曲率半径 */
		double nn = 6378137. / Math.sqrt(1. - 0.006694379990141124 * Math.sin(iDo) * Math.sin(iDo)) + 0.;

		/* 直交座標に変換し座標移動 */
		double x1 = Math.cos(iDo) * nn * Math.cos(kDo) - -147.54;
		double lon = Math.atan2(nn * Math.cos(iDo) * Math.sin(kDo) - 507.26, x1);

		// The atan2 radians go back to milliseconds of arc, truncated toward zero.
		return (int) (lon * 206264.80624709636 * 1000.0);
	}

	/**
	 * Tokyo測地系の座標から世界測地系の緯度に変換する。
	 * 
	 * @param x 経度[millsec]
	 * @param y 緯度[millsec]
	 * @return 緯度 [millsec]
	 */
	private static int toWgsLatitude(int x, int y) {
		// The input is taken on the Bessel ellipsoid, and the Cartesian shift has the opposite
		// signs to the Tokyo direction: −146.43 on X, +507.89 on Y and +681.46 on Z.
		double liDo = Double.valueOf(y) / 1000.;
		double lKDo = Double.valueOf(x) / 1000.;
		// 秒をラジアンに変換
		double dX = liDo * Math.PI / 648000.0;
		double dY = lKDo * Math.PI / 648000.0;

		// 楕円体(Bessel)の法線の長さ
		double dNN = 6377397.155 / Math.sqrt(1 - 0.006674372174974933 * Math.sin(dX) * Math.sin(dX));

		// ======================================================
		// 回転楕円体の中心を使う計算式の場合
		double dWk = dNN + 0.;
		double dWkX = Math.cos(dX) * dWk * Math.cos(dY) - 146.43;
		double dWkY = dWk * Math.cos(dX) * Math.sin(dY) - -507.89;
		double dWkZ = (dNN * 0.9933256278250251 + 0.) * Math.sin(dX) - -681.46;
		// ======================================================

		// パラメータ変換
		double dWkP = Math.sqrt(dWkX * dWkX + dWkY * dWkY);
		// t uses the WGS84 semi-axes, so the closed-form step below lands the latitude on WGS84.
		// The final radians are scaled back and truncated by the int cast.
		double dWkTeta = Math.atan(6378137. * dWkZ / (6356752.31424518 * dWkP));

		// ======================================================
		// WGS84楕円体上の緯度を算出する
		dX = Math.atan2(dWkZ + 42841.311513312336 * Math.sin(dWkTeta) * Math.sin(dWkTeta) * Math.sin(dWkTeta),
				dWkP - 42697.67270717874 * Math.cos(dWkTeta) * Math.cos(dWkTeta) * Math.cos(dWkTeta));
		// ======================================================

		// ラジアンを座標値に戻す
		return (int) (dX * 5.280379E07 / 256.0 * 1000.0);
	}
	
	/**
	 * ワールドジオデシック方式での座標系に変換する
	 * 
	 * @param point Tokyo測地系の座標
	 * @return ワールドジオデシック方式の座標
	 */
	public static NTGeoLocation toWgsDatum(NTGeoLocation point) {
		// A new location is built and point is left untouched. set takes latitude first, and both
		// values come from the same original x and y.
		NTGeoLocation ret = new NTGeoLocation();
		int x = point.getLongitudeMillSec();
		int y = point.getLatitudeMillSec();
		ret.set(toWgsLatitude(x, y), toWgsLongitude(x, y));
		return ret;
	}

	/**
	 * Tokyo測地系の座標から世界測地系の経度に変換する。
	 * 
	 * @param x 経度[millsec]
	 * @param y 緯度[millsec]
	 * @return 経度 [millsec]
	 */
	private static int toWgsLongitude(int x, int y) {
		double liDo = Double.valueOf(y) / 1000.;
		double lKDo = Double.valueOf(x) / 1000.;
		// 秒をラジアンに変換
		double dX = liDo * Math.PI / 648000.0;
		// This mirrors toWgsLatitude without the Z and ellipsoid steps, because longitude depends
		// only on the shifted X and Y.
		double dY = lKDo * Math.PI / 648000.0;

		// 楕円体(Bessel)の法線の長さ
		double dNN = 6377397.155 / Math.sqrt(1 - 0.006674372174974933 * Math.sin(dX) * Math.sin(dX)) + 0.;

		// ======================================================
		// 回転楕円体の中心を使う計算式の場合
		double dWkX = Math.cos(dX) * dNN * Math.cos(dY) - 146.43;

		// 経度を算出する
		dY = Math.atan2(dNN * Math.cos(dX) * Math.sin(dY) - -507.89, dWkX);
		// ======================================================

		// ラジアンを座標値に戻す
		return (int) (dY * 5.280379E07 / 256.0 * 1000.0);
	}

	/**
	 * 2地点間の距離を返す。
	 * 
	 * @param location1 位置1
	 * @param location2 位置2
	 * @return 2地点間の距離[m]
	 */
	public static int geodesicDistanceBetween(NTGeoLocation location1, NTGeoLocation location2) {
		// The degree getters route through geodesicDistanceDeg, so the result is in whole metres
		// and carries its millisecond truncation.
		return geodesicDistanceDeg(location1.getLongitude(), location1.getLatitude(),
				location2.getLongitude(), location2.getLatitude());
	}

	/**
	 * セグメントから対象の箇所の垂線を降ろし、その点を求める。
	 * 
	 * @param position 対象の点
	 * @param segment1 セグメントの始点
	 * @param segment2 セグメントの終点
	 * @return セグメント上で対象の点に最も近い点
	 */
	public static NTGeoLocation nearestPointOnSegment(NTGeoLocation position, NTGeoLocation segment1, NTGeoLocation segment2) {
		// Any null argument yields null rather than an exception.
		if (position == null || segment1 == null || segment2 == null) {
			return null;
		}

		// A point lying on an endpoint is answered at once with a new instance built from it.
		if (position.equals(segment1) || position.equals(segment2)) {
			return new NTGeoLocation(position);
		}

		// 2点が同じ点だった場合
		if (segment1.equals(segment2)) {
			// This branch also keeps identical endpoints away from the division by the segment
			// length below.
			return new NTGeoLocation(segment1);
		}

		PointF segDir = new PointF();
		PointF segToPoint = new PointF();
		// The math uses the raw x and y fields as a flat plane in float, which holds 24
		// significant bits, so large int coordinates lose their low digits.
		segDir.set(segment2.x - segment1.x, segment2.y - segment1.y);
		segToPoint.set(position.x - segment1.x, position.y - segment1.y);

		// セグメント方向の単位ベクトルへ射影する
		float time = segDir.length();
		PointF eSp = new PointF(segDir.x / time, segDir.y / time);
		// dotPointOnLine is the distance of the perpendicular foot from segment1. Example: segment
		// (0,0)–(10,0) and position (4,3) give eSp (1,0), dot 4 and the result (4,0). Position
		// (−2,5) gives −2, which clamps to segment1, and (12,1) gives 12 > 10, which clamps to
		// segment2.
		float dotPointOnLine = eSp.x * segToPoint.x + eSp.y * segToPoint.y;

		if (dotPointOnLine < 0) {
			return new NTGeoLocation(segment1);
		}

		if (dotPointOnLine > segDir.length()) {
			return new NTGeoLocation(segment2);
		}

		NTGeoLocation ret = new NTGeoLocation();
		// The int casts truncate the offset along the segment toward zero.
		ret.x = segment1.x + (int) (eSp.x * dotPointOnLine);
		ret.y = segment1.y + (int) (eSp.y * dotPointOnLine);
		return ret;
	}

	/**
	 * 指定位置から最も近い配列の中の位置のindexを返す。
	 * 
	 * @param position 対象の点
	 * @param pointsInOrder 配列
	 * @return 配列の中で対象に最も近い位置のindex。引数が不正な場合は-1。
	 */
	public static int nearestIndex(NTGeoLocation position, List<NTGeoLocation> pointsInOrder) {
		// A null or empty input returns −1, which callers must check before indexing.
		if (position == null || pointsInOrder == null || pointsInOrder.isEmpty()) {
			return -1;
		}

		int candidateIndex = 0;
		int minDistance = Integer.MAX_VALUE;

		// This is a linear scan. Because the comparison is strict, the first index wins ties, and
		// distances are whole metres, so points within the same metre tie.
		for (int i = 0; i < pointsInOrder.size(); i++) {
			NTGeoLocation segment = pointsInOrder.get(i);
			int distance = GeoCalculator.geodesicDistanceBetween(position, segment);
			if (distance < minDistance) {
				minDistance = distance;
				candidateIndex = i;
			}
		}
		return candidateIndex;
	}

	
	/**
	 * 対象の点から最も近い線の上の点を求める。
	 * 
	 * @param position 対象の点
	 * @param pointsInOrder 線をなす点の群れ
	 * @return 線上の点
	 */
	public static NTGeoLocation nearestPointOnPath(NTGeoLocation position, List<NTGeoLocation> pointsInOrder) {
		NTGeoLocation ret = null;
		if (position == null || pointsInOrder == null || pointsInOrder.isEmpty()) {
			return ret;
		}

		// With one point there is no segment, so a new instance built from that point is returned.
		if (pointsInOrder.size() == 1) {
			return new NTGeoLocation(pointsInOrder.get(0));
		}

		// nearestIndexの次の点とnearestIndexの前の点をとる。

		int candidateIndex = nearestIndex(position, pointsInOrder);

		// Only the segments meeting the nearest vertex are examined: the one before it and the
		// first non-degenerate one after it.
		NTGeoLocation preNearestPoint = null;
		// 最近傍点の前の線分上の点を出す。
		if (candidateIndex != 0) {
			// The previous segment exists only when the nearest vertex is not the first.
			preNearestPoint = nearestPointOnSegment(position, pointsInOrder.get(candidateIndex - 1), pointsInOrder
					.get(candidateIndex));
		}

		NTGeoLocation postNearestPoint = null;
		// 最近傍点の後の線分上の点を出す。
		int lastIndex = pointsInOrder.size() - 1;
		// This loop skips runs of repeated points after the nearest vertex and uses the first
		// distinct pair. candidateIndex changes only after preNearestPoint is set. If the nearest
		// vertex is last, or all later points equal it, postNearestPoint stays null.
		while (candidateIndex != lastIndex) {
			NTGeoLocation segment1 = pointsInOrder.get(candidateIndex);
			NTGeoLocation segment2 = pointsInOrder.get(candidateIndex + 1);
			if (!segment1.equals(segment2)) {
				postNearestPoint = nearestPointOnSegment(position, pointsInOrder.get(candidateIndex), pointsInOrder
						.get(candidateIndex + 1));
				break;
			}
			candidateIndex++;
		}

		// Both results are null when the nearest vertex is index 0 and every later point equals
		// it, and null is then returned.
		if (preNearestPoint == null) {
			return postNearestPoint;
		} else if (postNearestPoint == null) {
			return preNearestPoint;
		}

		// The metre distances are widened to float. The strict comparison makes a tie favour the
		// following segment.
		ret = postNearestPoint;
		float preNearestDistance = geodesicDistanceBetween(position, preNearestPoint);
		float postNearestDistance = geodesicDistanceBetween(position, postNearestPoint);
		if (preNearestDistance < postNearestDistance) {
			ret = preNearestPoint;
		}
		return ret;
	}
	
	/**
	 * 渡された座標を東京測地系の座標へと変換し、区画ごとの補正をおこなう
	 * @param point ワールドジオデシック方式の座標
	 * @return Tokyo測地系の座標
	 */
	public static NTGeoLocation toTokyoDatum(NTGeoLocation point) {
		// Both offset methods receive the uncorrected newLat and newLon, so a latitude shift never
		// moves a point into or out of a longitude box. The constructor takes latitude first.
		int x = point.getLongitudeMillSec();
		int y = point.getLatitudeMillSec();
		int newLat = toTokyoLatitude(x, y);
		int newLon = toTokyoLongitude(x, y);
		int correctedLat = correctTokyoLatitude(newLat, newLon);
		int correctedLon = correctTokyoLongitude(newLat, newLon);
		return new NTGeoLocation(correctedLat, correctedLon);
	}
	
	/**
	 * 渡された座標(ミリ秒)を、東京測地系の座標に変換して上書きする
	 * @param point ワールドジオデシック方式の座標
	 */
	public static void toTokyoDatumInPlace(NTGeoLocation point) {
		// point is overwritten with the datum conversion only; the regional offsets used by
		// toTokyoDatum are not applied here.
		int x = point.getLongitudeMillSec();
		int y = point.getLatitudeMillSec();
		int newLat = toTokyoLatitude(x, y);
		int newLon = toTokyoLongitude(x, y);
		point.set(newLat, newLon);	
	}
	
	/**
	 * 昼夜判定（簡易）<br>
	 * 対象の場所の緯度・経度と時刻(UTCに変換して計算)から昼夜を判定する。<br>
	 * 高精度を要求するのであれば利用しない方がよい。
	 * 
	 * @param lat 緯度
	 * @param lon 経度
	 * @param c　時刻
	 * @return 昼/夜
	 */
	public static SunPhase dayOrNight(double lat, double lon, Calendar c) {
		// Only a strictly positive cosine counts as DAY, so a sun exactly on the horizon (0) gives
		// NIGHT.
		return (0.0 < solarZenithCos(lat, lon, c)) ? SunPhase.DAY : SunPhase.NIGHT;
	}
	
	/**
	 * A zone ID of "UTC", in any case, returns the same Calendar. Any other zone, "GMT" included,
	 * is cloned and set to UTC, so the caller's zone is kept. The first get acts on the caller's
	 * own Calendar, and the second makes the clone recompute its fields for UTC.
	 */
	private static Calendar toUtc(Calendar c){
		c.get(Calendar.SECOND);			// Calendarのlenientなフィールドを解決するためにget
		if (c.getTimeZone().getID().equalsIgnoreCase("UTC"))
			return c;
		else {
			Calendar c_utc = (Calendar)c.clone();
			c_utc.setTimeZone(TimeZone.getTimeZone("UTC"));
			c_utc.get(Calendar.SECOND);			// Calendarのlenientなフィールドを解決するためにget
			return c_utc;
		}
	}
	
	/**
	 * 太陽の位置から天頂角の余弦を計算する。
	 * @param latitude degrees
	 * @param longitude degrees
	 * @param c 時刻
	 * @return 太陽天頂角の余弦
	 */
	public static double solarZenithCos(double latitude, double longitude, Calendar c) {
		// Reassigning the parameter leaves the caller's reference unchanged.
		c = toUtc(c);

		// t maps the day of the year onto an angle over 365 days, even in leap years; day 1 gives
		// about 0.0172 rad.
		double day = ((double) c.get(Calendar.DAY_OF_YEAR));
		double t = day * 2 * Math.PI / 365;
		// time is in decimal UTC hours, so 18:30:00 gives 18.5.
		double time = c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0 + c.get(Calendar.SECOND) / 3600.0;

		// solar declination
		double delta = Math.sin(t) * 0.070257 - Math.cos(t) * 0.399912 + 0.006918
				+ (Math.sin(2 * t) * 0.000907 - Math.cos(2 * t) * 0.006758)
				+ (Math.sin(3 * t) * 0.00148 - Math.cos(3 * t) * 0.002697);
		// equation of time
		double ot = Math.cos(t) * 0.001868 - Math.sin(t) * 0.032077 + 0.000075
				+ (Math.cos(2 * t) * -0.014615 - Math.sin(2 * t) * 0.040849);
		// hour angle
		double h = (time + longitude / 15.0 + ot * 3.819718634205488 - 12.0) * 15.0 * Math.PI / 180.0;

		// With polar complements, the formula below equals sinδ·sinφ + cosδ·cosφ·cos h. The hour
		// angle is (time + lon/15 − 12) h × 15°, so 18:00 UTC at longitude 0 gives 90° if ot is
		// ignored. At φ = δ = 0, h = 0 gives 1 (sun overhead) and 90° gives 0.
		double polarDelta = Math.PI / 2 - delta;
		double polarLatitude = Math.PI / 2 - latitude * Math.PI / 180.0;
		double cosZenith = Math.cos(polarDelta) * Math.cos(polarLatitude) + Math.sin(polarDelta)
				* Math.sin(polarLatitude) * Math.cos(h);
		return cosZenith;
	}
	
	/**
	 * 位置が有効な値を持つかを判定する
	 * @param location 位置
	 * @return 有効な値を持つ場合true
	 */
	public static boolean isValidLocation(final NTGeoLocation location) {
		// null is invalid; otherwise existValue decides.
		if (location == null) {
			return false;
		}
		return location.existValue();
	}	
	
	/***** 以下 特定区画内の座標に対する固定値の補正 ******/

	/**
	 * 指定座標の補正をおこなう（緯度）。
	 */
	private static int correctTokyoLatitude(int lat, int lon) {
		// Latitudes at or above this threshold return unchanged before any box test. The boxes are
		// tested in order and the first match wins. All bounds are strict, so points on a box edge
		// are left unchanged.
		if (lat >= 117015370) {
			return lat;
		}
		// Example: lat 89,000,000 with lon 509,000,000 falls in this box and becomes 89,025,254,
		// and correctTokyoLongitude gives 508,994,340.
		if (lat > 88790620 && lon > 508494850 && lat < 89390590 && lon < 509394770) {
			return lat + 25254;
		}
		if (lat > 116715380 && lon > 503088930 && lat < 117015370 && lon < 503538920) {
			return lat - 2440;
		}
		// The third and fourth boxes share the same offsets: +12077 on latitude and −18830 on
		// longitude.
		if (lat > 92702760 && lon > 472060780 && lat < 93602710 && lon < 472960730) {
			return lat + 12077;
		}
		if (lat > 87915330 && lon > 472042070 && lat < 88215310 && lon < 472492030) {
			return lat + 12077;
		}
		if (lat > 88813110 && lon > 450446250 && lat < 90013040 && lon < 451796180) {
			return lat + 1839;
		}
		if (lat > 88505810 && lon > 448661230 && lat < 89405760 && lon < 449111210) {
			return lat + 9152;
		}
		if (lat > 87919750 && lon > 442351660 && lat < 88219750 && lon < 443251620) {
			return lat - 4788;
		}
		// A point matching no box keeps its latitude.
		return lat > 87014810 && lon > 446394640 && lat < 88819670 && lon < 447751460 ? lat - 4700 : lat;
	}

	/**
	 * 指定座標の補正をおこなう（経度）。
	 */
	private static int correctTokyoLongitude(int lat, int lon) {
		// The threshold and boxes repeat correctTokyoLatitude in the same order, so a point gets
		// the paired longitude offset only while both lists stay aligned.
		if (lat >= 117015370) {
			return lon;
		}
		if (lat > 88790620 && lon > 508494850 && lat < 89390590 && lon < 509394770) {
			return lon - 5660;
		}
		if (lat > 116715380 && lon > 503088930 && lat < 117015370 && lon < 503538920) {
			return lon - 139;
		}
		if (lat > 92702760 && lon > 472060780 && lat < 93602710 && lon < 472960730) {
			return lon - 18830;
		}
		if (lat > 87915330 && lon > 472042070 && lat < 88215310 && lon < 472492030) {
			return lon - 18830;
		}
		if (lat > 88813110 && lon > 450446250 && lat < 90013040 && lon < 451796180) {
			return lon - 2410;
		}
		if (lat > 88505810 && lon > 448661230 && lat < 89405760 && lon < 449111210) {
			return lon - 17206;
		}
		if (lat > 87919750 && lon > 442351660 && lat < 88219750 && lon < 443251620) {
			return lon - 7085;
		}
		// A point matching no box keeps its longitude.
		return lat > 87014810 && lon > 446394640 && lat < 88819670 && lon < 447751460 ? lon - 7300 : lon;
	}
}
