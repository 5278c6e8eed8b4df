/*
 * Turns the finished Play services location-settings task into one CheckState and hands it to the
 * RxJava emitter. An ApiException therefore arrives as a value, not as an error of the Single.
 */
package com.sysazo.local.sharecycle.util;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.SingleEmitter;

import kotlin.jvm.internal.Intrinsics;

final class SettingsResultListener<TResult> implements OnCompleteListener<LocationSettingsResponse> {
    final SingleEmitter emitter;

    SettingsResultListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    //位置情報設定の確認結果をCheckStateに変換してemitterへ渡す
    public final void onComplete(Task<LocationSettingsResponse> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");

        try {
            // Returns normally on success and rethrows the task's failure when it is an
            // ApiException. Other failure types come out as a RuntimeExecutionException, which
            // this catch does not handle.
            it.getResult(ApiException.class);
            this.emitter.onSuccess(LocationSettingsChecker.CheckState.Available.INSTANCE);
        } catch (ApiException e) {
            int statusCode = e.getStatusCode();

            //6はRESOLUTION_REQUIRED: ユーザー操作で設定を変更できる
            if (statusCode != LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                this.emitter.onSuccess(new LocationSettingsChecker.CheckState.Unavailable(LocationSettingsChecker.UnavailableReason.SETTING_ERROR));

            } else {
                // The cast relies on Play services reporting resolution-required failures as
                // ResolvableApiException.
                emitter.onSuccess(new LocationSettingsChecker.CheckState.SettingRequired((ResolvableApiException) e));
            }
        }
    }
}
