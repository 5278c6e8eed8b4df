/*
 * Turns a zipped archive of Geobuf parts into bus route geometry grouped by route property.
 * createFromProtoBufZip unzips every part into a name-to-bytes map, parses each part as Geobuf
 * data, reads the required properties from its first feature, and files the parsed root under the
 * resulting NTBusRouteProperty key. Any unzip failure, parse error, empty feature list or missing
 * property makes the whole result null, while createDefaultValue gives an empty but non-null
 * instance.
 */
package com.sysazo.components.map3.options.access.loader.common.value.busroute;

import com.google.protobuf.InvalidProtocolBufferException;
import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufFeature;
import com.sysazo.components.map3.options.access.loader.common.value.common.type.NTGeoBufRoot;
import com.sysazo.components.map3.support.ZipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * バス路線の本体情報.
 */
public class NTBusRouteMainInfo {

    private static final String KEY_COMPANY_ID = "company_id";
    private static final String KEY_COMPANY_NAME = "company_name";
    private static final String KEY_COURSE_DIR = "course_dir";
    private static final String KEY_COURSE_TYPE = "course_type";
    private static final String KEY_COURSE_ID = "course_id";
    private static final String KEY_COURSE_NUMBER = "course_number";
    private static final String KEY_COURSE_SEQ_NO = "course_seq_no";
    private static final String KEY_MAX_SECTION_DISTANCE = "max_section_distance";

    /**
     * Each key maps to a list because property equality looks only at course id and sequence
     * number, so several parts can share one key.
     */
    private Map<NTBusRouteProperty, List<NTGeoBufRoot>> mGeoBufMap;

    private NTBusRouteMainInfo(final Map<NTBusRouteProperty, List<NTGeoBufRoot>> geoBufMap) {
        mGeoBufMap = geoBufMap;
    }

    /**
     * 空の{@link NTBusRouteMainInfo}オブジェクトを取得する
     *
     * @return 空のバス路線本体情報
     */
    public static NTBusRouteMainInfo createDefaultValue() {
        return new NTBusRouteMainInfo(new HashMap<>());
    }

    /**
     * Protocol Bufferから{@link NTBusRouteMainInfo}のインスタンスを生成する.
     *
     * @param protoBufBytes ProtocolBufferのバイトコード
     * @return バス路線情報
     */
    public static NTBusRouteMainInfo createFromProtoBufZip(final byte[] protoBufBytes) {
        // Null or empty input returns null before any unzipping is attempted.
        if (protoBufBytes == null || protoBufBytes.length == 0) {
            return null;
        }
        // Parts are keyed by file name, so a later part whose name was already seen replaces the
        // earlier bytes.
        final Map<String, byte[]> unzipMap = new HashMap<>();
        final boolean result = ZipUtils.forEachPart(protoBufBytes, new ZipUtils.PartListener() {
            @Override
            public boolean onPartCompletion(String fileName, byte[] content) {
                unzipMap.put(fileName, content);
                return true;
            }
        });
        // A false result from the unzip pass abandons the load even if some parts were already
        // collected.
        if (!result) {
            return null;
        }

        Map<NTBusRouteProperty, List<NTGeoBufRoot>> geoBufMap = new HashMap<>();
        try {
            for (Map.Entry<String, byte[]> unzipEntry : unzipMap.entrySet()) {
                NTGeoBufRoot geoBufRoot = NTGeoBufRoot.parse(Geobuf.Data.parseFrom(unzipEntry.getValue()));
                // Only the first feature's properties are read; a root with no features throws
                // IndexOutOfBoundsException, which is caught below and yields null.
                NTGeoBufFeature feature = geoBufRoot.getFeatures().get(0);
                // One part lacking a required property rejects the whole archive, not just that
                // part.
                if (!hasRequiredProperties(feature)) {
                    return null;
                }
                final NTBusRouteProperty property = NTBusRouteProperty.builder()
                        .companyId(feature.getPropertyAsString(KEY_COMPANY_ID))
                        .companyName(feature.getPropertyAsString(KEY_COMPANY_NAME))
                        .courseDir(feature.getPropertyAsString(KEY_COURSE_DIR))
                        .courseType(feature.getPropertyAsString(KEY_COURSE_TYPE))
                        .courseId(feature.getPropertyAsString(KEY_COURSE_ID))
                        .courseNumber(feature.getPropertyAsString(KEY_COURSE_NUMBER))
                        .courseSeqNo(feature.getPropertyAsLong(KEY_COURSE_SEQ_NO))
                        .maxSectionDistance(feature.getPropertyAsLong(KEY_MAX_SECTION_DISTANCE))
                        .build();
                // Two parts with course id "X" and sequence number 1 but different company names
                // build equal properties, so both roots land in one list, stored under the
                // property instance put first.
                if (!geoBufMap.containsKey(property)) {
                    geoBufMap.put(property, new ArrayList<>());
                }
                geoBufMap.get(property).add(geoBufRoot);
            }
        } catch (InvalidProtocolBufferException | IndexOutOfBoundsException e) {
            return null;
        }

        return new NTBusRouteMainInfo(geoBufMap);
    }

    /**
     * Checks all eight properties, the six strings with hasPropertyAsString and the two numbers
     * with hasPropertyAsLong, stopping at the first absent one, before the builder chain reads
     * them.
     */
    private static boolean hasRequiredProperties(final NTGeoBufFeature feature) {
        if (!feature.hasPropertyAsString(KEY_COMPANY_ID)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_COMPANY_NAME)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_COURSE_DIR)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_COURSE_TYPE)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_COURSE_ID)) {
            return false;
        }
        if (!feature.hasPropertyAsString(KEY_COURSE_NUMBER)) {
            return false;
        }
        if (!feature.hasPropertyAsLong(KEY_COURSE_SEQ_NO)) {
            return false;
        }
        if (!feature.hasPropertyAsLong(KEY_MAX_SECTION_DISTANCE)) {
            return false;
        }
        return true;
    }

    public Map<NTBusRouteProperty, List<NTGeoBufRoot>> getGeoBufMap() {
        return mGeoBufMap;
    }

}
