/*
 * Pairs a decimal amount with a unit. It converts to meters by multiplying by the unit's factor,
 * and prints the amount followed by the unit symbol.
 */
package com.sysazo.components.map3.geo;

import java.math.BigDecimal;

public class Distance {

    private final BigDecimal value;
    private final DistanceUnit unit;

    public Distance(BigDecimal value, DistanceUnit units) {
        this.value = value;
        this.unit = units;
    }

    public double toMeters() {
        // The BigDecimal is narrowed to double first; for example, 2.5 KILOMETER gives 2.5 * 1000
        // = 2500.0.
        return value.doubleValue() * unit.meterFactor;
    }

    public DistanceUnit getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        // toPlainString avoids exponent notation, so a value of 1E+3 in km prints as 1000km.
        return value.toPlainString() + unit.symbol;
    }

    public enum DistanceUnit {
        /** メートル. */
        METER(1f, "m"),
        /** キロメートル. */
        KILOMETER(1000f, "km");

        public final float meterFactor;
        public final String symbol;

        DistanceUnit(float meterFactor, String symbol) {
            this.meterFactor = meterFactor;
            this.symbol = symbol;
        }

    }
}
