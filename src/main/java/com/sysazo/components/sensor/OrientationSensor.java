/*
 * Computes a heading in degrees from the accelerometer and the magnetometer. start registers one
 * listener for both sensors. The listener copies each raw reading into arrays that are read later.
 * getAzimuth recomputes the value on demand from the latest readings rather than on every event.
 * The computation picks a device pose from gravity, remaps the rotation matrix axes for that pose,
 * and adds a correction based on the display rotation. Until start has succeeded and both sensors
 * have delivered readings, getAzimuth returns 0. stop unregisters both sensors.
 */
package com.sysazo.components.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

public class OrientationSensor {

    private static int accelerometerType = Sensor.TYPE_ACCELEROMETER;
    private static int magnetometerType = Sensor.TYPE_MAGNETIC_FIELD;
    /**
     * Selects the first of the three angles that SensorManager.getOrientation writes, which is the
     * azimuth in radians.
     */
    private static int azimuthIndex = 0;

    /**
     * Scratch arrays are reused by every computation. Their sizes follow what SensorManager
     * expects: three-axis readings and 3x3 matrices.
     */
    private final float[] accelerometerValues = new float[3];
    private final float[] magneticValues = new float[3];
    private final float[] gravity = new float[3];
    private final float[] rotationMatrix = new float[9];
    private final float[] remappedMatrix = new float[9];
    private final float[] orientationAngles = new float[3];

    private final SensorManager sensorManager;
    private final WindowManager windowManager;
    private Sensor accelerometer;
    private Sensor magnetometer;

    private float azimuth;
    private Context context;

    public OrientationSensor(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Folds an angle by the remainder of 360. For example, -30 gives 330 and 370 gives 10.
     */
    private static float normalizeAngle(float angle) {
        if (angle < 0) {
            return 360 + (angle % 360);
        }
        return angle % 360;
    }

    /**
     * Uses an exact comparison. A new array is all zeros, so this holds until the first event of
     * that sensor type arrives.
     */
    private static boolean isAllZero(float[] values) {
        for (float value : values) {
            if (value != 0) {
                return false;
            }
        }
        return true;
    }

    private void updateAzimuth() {
        synchronized (this) {
            // Until both sensors have reported, at least one array still holds its initial zeros,
            // so the azimuth is reported as 0 instead of being computed.
            if (isAllZero(accelerometerValues) || isAllZero(magneticValues)) {
                azimuth = 0;
                return;
            }

            // Keeps a snapshot of the accelerometer reading for getDisplayOrientation below.
            gravity[0] = accelerometerValues[0];
            gravity[1] = accelerometerValues[1];
            gravity[2] = accelerometerValues[2];

            // The inclination matrix is passed as null because only the rotation is needed.
            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
        }

        ScreenOrientation displayOrientation = getDisplayOrientation();
        // Remaps the device axes according to the detected pose. UNKNOWN and DISPLAY_UP use the
        // identity mapping X and Y.
        SensorManager.remapCoordinateSystem(rotationMatrix, displayOrientation.remapX, displayOrientation.remapY, remappedMatrix);
        SensorManager.getOrientation(remappedMatrix, orientationAngles);

        // getRotation returns 0 to 3 for the four rotations, so multiplying by 90 gives degrees.
        // ROTATION_90 gives 90.
        final int winRot = windowManager.getDefaultDisplay().getRotation() * 90;
        // Example: getOrientation gives 0.5 rad, about 28.6 degrees. In DISPLAY_DOWN with a
        // rotation of 90, the correction is -90, so -61.4 normalizes to 298.6. In LANDSCAPE at 90,
        // the correction is 0.
        azimuth = normalizeAngle((float) Math.toDegrees(orientationAngles[azimuthIndex]) + displayOrientation.adjustRotation(winRot));
    }

    // 重力の向き (閾値は重力加速度の半分) から端末の姿勢を判定する
    private ScreenOrientation getDisplayOrientation() {
        // The axes are tested in the order z, y, x, and the first one past the threshold wins.
        // Gravity (0, 6, 7) therefore yields DISPLAY_UP rather than PORTRAIT.
        if (gravity[2] >= 4.9f) {
            return ScreenOrientation.DISPLAY_UP;
        } else if (gravity[2] <= -4.9f) {
            return ScreenOrientation.DISPLAY_DOWN;
        } else if (gravity[1] >= 4.9f) {
            return ScreenOrientation.PORTRAIT;
        } else if (gravity[1] <= -4.9f) {
            return ScreenOrientation.PORTRAIT_REVERSE;
        } else if (gravity[0] >= 4.9f) {
            return ScreenOrientation.LANDSCAPE;
        } else if (gravity[0] <= -4.9f) {
            return ScreenOrientation.LANDSCAPE_REVERSE;
        } else {
            // This is reached when no axis reaches the threshold, for example gravity (3, 3, 3)
            // while the device is moving.
            return ScreenOrientation.UNKNOWN;
        }
    }

    /**
     * One listener serves both sensors and tells them apart by type. Only three values are copied,
     * so any extra entries are ignored.
     */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (this) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    System.arraycopy(event.values, 0, accelerometerValues, 0, accelerometerValues.length);
                } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    System.arraycopy(event.values, 0, magneticValues, 0, magneticValues.length);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * A sensor is acquired only if it is not already held, so repeated calls do not register
     * twice. If either sensor is missing, stop releases the other and false is returned.
     */
    public boolean start() {
        if (accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(accelerometerType);
            if (accelerometer != null) {
                sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
        if (magnetometer == null) {
            magnetometer = sensorManager.getDefaultSensor(magnetometerType);
            if (magnetometer != null) {
                sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
        boolean active = (accelerometer != null) && (magnetometer != null);
        if (!active) {
            stop();
        }
        return active;
    }

    /**
     * Clearing the fields lets a later start acquire and register the sensors again.
     */
    public void stop() {
        if (accelerometer != null) {
            sensorManager.unregisterListener(sensorListener, accelerometer);
            accelerometer = null;
        }
        if (magnetometer != null) {
            sensorManager.unregisterListener(sensorListener, magnetometer);
            magnetometer = null;
        }
    }

    /**
     * Recomputes from the latest stored readings on each call. No event pushes the azimuth.
     */
    public float getAzimuth() {
        updateAzimuth();
        return azimuth;
    }

    /**
     * Each pose pairs the axis arguments for remapCoordinateSystem with a correction applied to
     * the display rotation in degrees.
     */
    public enum ScreenOrientation {
        DISPLAY_UP(SensorManager.AXIS_X, SensorManager.AXIS_Y) {
            int adjustRotation(int rotation) {
                return rotation;
            }
        },
        DISPLAY_DOWN(SensorManager.AXIS_MINUS_X, SensorManager.AXIS_Y) {
            int adjustRotation(int rotation) {
                return rotation * -1;
            }
        },
        PORTRAIT(SensorManager.AXIS_X, SensorManager.AXIS_Z) {
            int adjustRotation(int rotation) {
                return rotation;
            }
        },
        PORTRAIT_REVERSE(SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Z) {
            int adjustRotation(int rotation) {
                return rotation * -1;
            }
        },
        /**
         * A display rotation of 90 gives a correction of 0 here, and 0 gives -90.
         */
        LANDSCAPE(SensorManager.AXIS_Z, SensorManager.AXIS_MINUS_X) {
            int adjustRotation(int rotation) {
                return rotation - 90;
            }
        },
        /**
         * A display rotation of 270 gives a correction of 0 here.
         */
        LANDSCAPE_REVERSE(SensorManager.AXIS_MINUS_Z, SensorManager.AXIS_X) {
            int adjustRotation(int rotation) {
                return rotation - 270;
            }
        },
        /**
         * Ignores the display rotation entirely and keeps the identity axes.
         */
        UNKNOWN(SensorManager.AXIS_X, SensorManager.AXIS_Y) {
            int adjustRotation(int rotation) {
                return 0;
            }
        };

        private int remapX;
        private int remapY;

        ScreenOrientation(int remapX, int remapY) {
            this.remapX = remapX;
            this.remapY = remapY;
        }

        abstract int adjustRotation(int rotation);
    }
}
