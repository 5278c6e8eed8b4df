package com.sysazo.components.positioning2.location;

// Stand-in for the native positioning engine's dead reckoning (NTNvDeadReckoning over libPositioning2, RS6 and
// TIAccess), which is not rebuilt: it passes the measured location through unchanged, with no dead reckoning,
// no learning and no map matching. Every other native of the class answers 0/null under Robolectric.
// Registered for all tests by `shadows=` in robolectric.properties.

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "com.sysazo.components.positioning2.location.NTNvDeadReckoning", isInAndroidSdk = false)
public class ShadowNTNvDeadReckoning {

    @Implementation
    protected NTDeadReckoningResult ndkCreateDeadReckoningResult(
            NTLocationData locationData, List<NTFeedbackData> feedbackDataList, NTSensorData sensorData) {
        NTDeadReckoningResult result = ReflectionHelpers.callConstructor(NTDeadReckoningResult.class);
        NTGeoLocation location = locationData != null ? locationData.getLocation() : null;
        if (location != null) {
            ReflectionHelpers.setField(result, "mTimeStamp", locationData.getTimeStamp());
            ReflectionHelpers.setField(result, "mLatitude", location.getLatitudeMillSec());
            ReflectionHelpers.setField(result, "mLongitude", location.getLongitudeMillSec());
        }
        return result;
    }
}
