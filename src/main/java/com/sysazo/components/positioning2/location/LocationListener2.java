/*
 * Callback contract for a location provider: each fix arrives with its satellite list and sensor
 * readings, source availability changes come through onStatusChanged, and SensorLocationProvider
 * calls onReset when a provider fails.
 */
package com.sysazo.components.positioning2.location;

import android.location.Location;

import com.sysazo.components.location.LocationSource;
import com.sysazo.components.location.SatelliteInfo;

import java.util.List;

public interface LocationListener2 {

    void onSensorData(long gpsTimestamp, Location location, List<SatelliteInfo> satellites, NTSensorData sensorData);

    /**
     * センサーのステータスが変更されたタイミングで呼ばれます。
     *
     * @param provider 対象のセンサー種別
     * @param avaibility センサー取得機能の有効フラグ、trueの時は有効、falseは無効になります。
     */
    void onStatusChanged(LocationSource.ProviderType provider, boolean avaibility);

    void onReset();

}
