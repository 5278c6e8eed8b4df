/*
 * Holds one snapshot of sensor readings: lists of three-axis accelerometer and gyroscope samples,
 * plus a pressure value and an angle value. SensorDataBuilder assembles instances, wrapping each
 * SensorSample in an AxisDataSet as it is added and handing its lists to the new object in build.
 * Readers get the samples back as arrays.
 */
package com.sysazo.components.positioning2.location;

import com.sysazo.components.sensor.SensorBuffer.SensorSample;

import java.util.ArrayList;
import java.util.List;

/**
 * センサ情報を保管するクラスです.
 */
public class NTSensorData {

    /** 加速度データ. */
    private List<AxisDataSet> mAcceles;

    /** 角速度データ. */
    private List<AxisDataSet> mGyros;

    /** 気圧データ. */
    private float mPressure;

    /** 方位データ. */
    private float mAngle;

    /**
     * 加速度データを取得する.
     */
    public AxisDataSet[] getAcceles() {
        // The lists are set only by SensorDataBuilder.build, so this needs an instance from the
        // builder; a directly constructed one leaves them null.
        AxisDataSet[] array = new AxisDataSet[mAcceles.size()];
        // toArray fills the exactly sized array and returns it; an empty list returns the
        // zero-length array as is. Each call gives a new array, but its AxisDataSet elements are
        // the stored objects.
        return mAcceles.isEmpty() ? array : mAcceles.toArray(array);
    }

    /**
     * 方向データを取得する.
     * @return 取得値
     */
    public float getAngle() {
        return mAngle;
    }

    /**
     * 角速度データを取得する.
     */
    public AxisDataSet[] getGyros() {
        AxisDataSet[] array = new AxisDataSet[mGyros.size()];
        // Same sizing as getAcceles: three gyro samples give a three-element array in insertion
        // order.
        return mGyros.isEmpty() ? array : mGyros.toArray(array);
    }

    /**
     * 気圧データを取得する.
     */
    public float getPressure() {
        return mPressure;
    }



    /**
     * センサの系データクラスです.
     */
    public static class AxisDataSet {
        /** 更新時間. */
        private long timestamp;

        /** X軸データ. */
        private float x;

        /** Y軸データ. */
        private float y;

        /** Z軸データ. */
        private float z;

        /**
         * コンストラクタ.
         *
         * @param sample センサのサンプル
         */
        public AxisDataSet(final SensorSample sample) {
            timestamp = sample.getTimestamp();
            // Value indices 0, 1 and 2 map to x, y and z in that order; the timestamp is copied in
            // the sample's own units.
            x = sample.valueAt(0);
            y = sample.valueAt(1);
            z = sample.valueAt(2);
        }

        /**
         * 更新時間を取得する.
         * @return 更新時間
         */
        public long getTimeStamp() {
            return timestamp;
        }

        /**
         * X軸データを取得する.
         * @return 取得値
         */
        public float getX() {
            return x;
        }

        /**
         * Y軸データを取得する.
         * @return 取得値
         */
        public float getY() {
            return y;
        }

        /**
         * Z軸データを取得する.
         * @return 取得値
         */
        public float getZ() {
            return z;
        }
    }

    /**
     * {@link NTSensorData} のビルダークラスです.
     */
    public static class SensorDataBuilder {

        /** 加速度データ. */
        private List<AxisDataSet> accelerations;

        /** 角速度データ. */
        private List<AxisDataSet> gyros;

        /** 気圧データ. */
        private float pressure;

        /** 方位データ. */
        private float angle;

        /**
         * コンストラクタ.
         */
        public SensorDataBuilder() {
            // Lists start empty, so a build without any add call gives zero-length arrays, and an
            // unset pressure or angle stays 0.
            accelerations = new ArrayList<>();
            gyros = new ArrayList<>();
        }

        /**
         * 気圧情報を設定します.
         * @param pressure 気圧
         * @return このインスタンス
         */
        public SensorDataBuilder setPressure(float pressure) {
            this.pressure = pressure;
            return this;
        }

        /**
         * 方向情報を設定します.
         * @param angle 方向
         * @return このインスタンス
         */
        public SensorDataBuilder setAngle(float angle) {
            this.angle = angle;
            return this;
        }

        /**
         * 加速データを追加する.
         * @param data 加速度のサンプル
         * @return このインスタンス
         */
        public SensorDataBuilder addAccelerations(final SensorSample[] data) {
            // Appends in array order; an empty array adds nothing, and repeated calls accumulate
            // rather than replace.
            for (SensorSample value : data) {
                accelerations.add(new AxisDataSet(value));
            }
            return this;
        }

        /**
         * 角速度データを追加する.
         * @param data 角速度のサンプル
         * @return このインスタンス
         */
        public SensorDataBuilder addGyros(final SensorSample[] data) {
            for (SensorSample value : data) {
                gyros.add(new AxisDataSet(value));
            }
            return this;
        }

        /**
         * 受け取ったデータを元に{@link NTSensorData} を作成します.</br>
         * 指定されていない設定はデフォルトの値となります.
         *
         * @return 受け取ったデータに基づく{@link NTSensorData}
         */
        public NTSensorData build() {
            final NTSensorData sensorData = new NTSensorData();
            sensorData.mPressure = pressure;
            sensorData.mAngle = angle;
            // The builder's lists are handed over, not copied, so adding to this builder after
            // build also changes the built object's samples.
            sensorData.mAcceles = accelerations;
            sensorData.mGyros = gyros;
            return sensorData;
        }
    }
}
