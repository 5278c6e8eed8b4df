/*
 * Parses a traffic response delivered as named entries into a list of NTTrafficResponse values.
 * onParseStart creates a fresh list, onParseEntry is called for each entry and classifies it by
 * the suffix of its name, and getSuccessResponse hands the list to the success listener. Mesh
 * names are taken from the part of the entry name before the first underscore.
 */
package com.sysazo.components.map3.options.access.loader.online.traffic;

import android.text.TextUtils;

import com.sysazo.components.common.internal.network.request.NetworkRequest.ErrorListener;
import com.sysazo.components.common.internal.network.request.NetworkRequest.SuccessListener;
import com.sysazo.components.common.provider.RequestHeaderProvider;
import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse;
import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse.NTTrafficFromatType;
import com.sysazo.components.map3.request.DefaultMapRequest;
import com.sysazo.components.map3.request.MapRequest.CancelListener;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NTTrafficRequest extends DefaultMapRequest<List<NTTrafficResponse>> {

    private static final String MARS_HEADER_SUFIX = ".json";

    private static final String MARS_TRAFFIC_SUFIX = "_icon.json";
    private static final String MARS_VICS_SUFIX = "_vics.mesh";
    private static final String MARS_PROBE_SUFIX = "_probe.mesh";

    private static final String JSON_TRAFFIC_TIME = "traffic-time";

    private static final int VFORMAT_MAX_RETRIES = 2;
    private static final int VFORMAT_TIMEOUT_MS = 2500;
    private static final float VFORMAT_BACKOFF_MULT = 1F;

    private String mHaderDate = "";

    private List<NTTrafficResponse> mVFormatList;

    /**
     * コンストラクタ.<br>
     * @param url URL
     * @param headerMap ヘッダー情報
     * @param successListener 成功時のリスナ
     * @param errorListener エラー時のリスナ
     * @param cancelListener キャンセル時のリスナ
     */
    public NTTrafficRequest(String url,
                            RequestHeaderProvider headerMap,
                            SuccessListener<List<NTTrafficResponse>> successListener,
                            ErrorListener errorListener,
                            CancelListener cancelListener) {
        super(url,
                headerMap,
                successListener,
                errorListener,
                cancelListener);
    }

    @Override
    protected void onParseStart() {
        // A new list for each parse keeps entries from an earlier response out of this one.
        mVFormatList = new LinkedList<NTTrafficResponse>();
    }

    @Override
    protected boolean onParseEntry(String key, byte[] bytes) {
        // For "533945_vics.mesh", paths[0] is "533945", which is used as the mesh name.
        final String[] paths = key.split("_");
        // The order of checks matters: a name ending in _icon.json also contains .json, so the
        // traffic test must come before the header test, or icon data would be parsed as header
        // JSON.
        if (key.endsWith(MARS_TRAFFIC_SUFIX)) {
            final String meshName = paths[0];
            mVFormatList.add(new NTTrafficResponse(NTTrafficFromatType.TRAFFIC, meshName, bytes));

        } else if (key.contains(MARS_VICS_SUFIX)) {
            final String meshName = paths[0];
            mVFormatList.add(new NTTrafficResponse(NTTrafficFromatType.VICS, meshName, bytes));

        } else if (key.contains(MARS_PROBE_SUFIX)) {
            final String meshName = paths[0];
            mVFormatList.add(new NTTrafficResponse(NTTrafficFromatType.PROBE, meshName, bytes));

        } else if (key.contains(MARS_HEADER_SUFIX)) {
            mHaderDate = "";
            final String jsonData = new String(bytes);
            if (!TextUtils.isEmpty(jsonData)) {
                try {
                    JSONObject json;
                    json = new JSONObject(jsonData);
                    if (json.has(JSON_TRAFFIC_TIME)) {
                        final String time = json.getString(JSON_TRAFFIC_TIME);
                        // The header value stores the traffic time in the mesh-name slot with no
                        // buffer, which is how the loader reads it back.
                        mVFormatList.add(new NTTrafficResponse(NTTrafficFromatType.HEADER, time, null));
                    }
                } catch (JSONException e) {
                    // Malformed header JSON is dropped without adding an entry, and parsing
                    // continues because every path returns true.
                    return true;
                }
            }
        }
        return true;
    }

    @Override
    protected List<NTTrafficResponse> getSuccessResponse() {
        return mVFormatList;
    }

}
