/*
 * Picks a label style for a map spot from its tags: the default mapper's style is merged with the
 * style of the first mapped tag found on the spot, and the tag style wins on every field it sets.
 * putMapping and setDefaultMapping fill the table, either with a fixed style or with a nested
 * mapper that can itself be a tag mapper.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * スタイルの変換情報を管理するクラス。
 */
public class NTMapSpotLetteringSimpleStyleMapper implements INTMapSpotLetteringStyleMapper {

    private INTMapSpotLetteringStyleMapper mDefaultMapper;

    /**
     * Tag to mapper table; a second putMapping with the same tag replaces the first.
     */
    private Map<String, INTMapSpotLetteringStyleMapper> mStyleMap = new HashMap<>();

    @Override
    public NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData data) {
        final List<String> tagList = data.getTags();

        NTMapSpotLetteringStyleInfo defaultStyle = null;
        if (mDefaultMapper != null) {
            defaultStyle = mDefaultMapper.getStyle(data);
        }

        NTMapSpotLetteringStyleInfo resultStyle = null;
        // HashMap iteration order is not insertion order, so when a spot carries several mapped
        // tags, which one is used is not set by the order of putMapping calls.
        for (final Map.Entry<String, INTMapSpotLetteringStyleMapper> entry : mStyleMap.entrySet()) {
            if (tagList.contains(entry.getKey())) {
                final INTMapSpotLetteringStyleMapper styleMapping = entry.getValue();
                resultStyle = styleMapping.getStyle(data);
                break;
            }
        }

        // With no tag style the default (possibly null) is returned. With both present, overwrite
        // keeps the default's fields except those the tag style sets; for example, default
        // priority 1 with margin 4, and tag priority 5, gives priority 5 with margin 4.
        if (resultStyle == null) {
            return defaultStyle;
        }

        if (defaultStyle == null) {
            return resultStyle;
        }

        return defaultStyle.overwrite(resultStyle);
    }

    /**
     * 設定されているタグの一覧を取得する。
     *
     * @return タグの一覧。設定が無い場合は空のセット。
     */
    public Set<String> getTagSet() {
        // Collects every key and, through nested simple mappers, their keys as well; the result is
        // a new set each call.
        Set<String> resultSet = new HashSet<>();
        for (final Map.Entry<String, INTMapSpotLetteringStyleMapper> entry : mStyleMap.entrySet()) {
            final INTMapSpotLetteringStyleMapper mapper = entry.getValue();
            if (mapper instanceof NTMapSpotLetteringSimpleStyleMapper) {
                final NTMapSpotLetteringSimpleStyleMapper mapping = (NTMapSpotLetteringSimpleStyleMapper) mapper;
                resultSet.addAll(mapping.getTagSet());
            }
            resultSet.add(entry.getKey());
        }
        return resultSet;
    }

    public void putMapping(final String tagName, final INTMapSpotLetteringStyleMapper styleMapping) {
        mStyleMap.put(tagName, styleMapping);
    }

    /**
     * Wraps a fixed style in a mapper that returns it for every spot.
     */
    public void putMapping(final String tagName, final NTMapSpotLetteringStyleInfo styleInfo) {
        mStyleMap.put(tagName, new INTMapSpotLetteringStyleMapper() {
            @Override
            public NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData data) {
                return styleInfo;
            }
        });
    }

    public void setDefaultMapping(final INTMapSpotLetteringStyleMapper styleMapping) {
        mDefaultMapper = styleMapping;
    }

    public void setDefaultMapping(final NTMapSpotLetteringStyleInfo styleInfo) {
        mDefaultMapper = new INTMapSpotLetteringStyleMapper() {
            @Override
            public NTMapSpotLetteringStyleInfo getStyle(NTMapSpotData data) {
                return styleInfo;
            }
        };
    }
}
