/*
 * Wraps palette zip data together with a serial read from inside it. create returns null for null
 * or empty data or when no non-empty serial can be read; otherwise it keeps the same array it was
 * given, not a copy, alongside the serial.
 */
package com.sysazo.components.map3.options.access.loader.common.value.palette;

import android.text.TextUtils;

import com.sysazo.components.map3.support.ZipUtils;

import java.util.Arrays;

public class NTPaletteMainInfo {
    private final String mSerial;
    private final byte[] mPaletteData;

    private NTPaletteMainInfo(String serial, byte[] paletteData) {
        mSerial = serial;
        mPaletteData = paletteData;
    }

    public static NTPaletteMainInfo create(byte[] zipData) {
        if (zipData == null || zipData.length == 0) {
            return null;
        }

        String serial = getSerial(zipData);
        if (TextUtils.isEmpty(serial)) {
            return null;
        }

        return new NTPaletteMainInfo(serial, zipData);
    }

    public byte[] getPaletteData() {
        return mPaletteData;
    }

    public String getSerial() {
        return mSerial;
    }

    private static String getSerial(byte[] zip) {
        String serial = null;

        // The serial is stored in the PALETTE_T entry after a fixed-size header
        byte[] paletteT = ZipUtils.readEntry(zip, ENTRY_PALETTE_T_NAME);
        // The length must exceed 4 + 10 = 14, so a 15-byte entry is the shortest accepted; for it
        // the copy takes indices 4 through 13 and the serial is always 10 bytes long.
        if (paletteT != null && paletteT.length > ZIP_SERIAL_SKIP_SIZE + ZIP_SERIAL_TAKE_SIZE) {
            byte[] serialOfByte = Arrays.copyOfRange(paletteT, ZIP_SERIAL_SKIP_SIZE,
                    ZIP_SERIAL_SKIP_SIZE + ZIP_SERIAL_TAKE_SIZE);
            if (serialOfByte != null && serialOfByte.length != 0) {
                // Decoded with the platform default charset.
                serial = new String(serialOfByte);
            }
        }

        return serial;
    }

    private static final String ENTRY_PALETTE_T_NAME = "PALETTE_T";

    private static final int ZIP_SERIAL_SKIP_SIZE = 4;

    private static final int ZIP_SERIAL_TAKE_SIZE = 10;
}
