/*
 * Checks, as one RxJava Single, whether the app may use high-accuracy location. checkLocation
 * first asks for the fine and coarse location permissions and then, only if they are granted, asks
 * Play services whether the device settings meet a high-accuracy request. The outcome is one
 * CheckState: Available, Unavailable with a reason, or SettingRequired carrying an exception that
 * can open the system dialog. ResolutionHandler, reached through Companion, turns that state into
 * a resolution dialog or a Toast.
 */
package com.sysazo.local.sharecycle.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LocationSettingsChecker {
    /**
     * This is the shared ResolutionHandler, and it holds no state.
     */
    public static final ResolutionHandler Companion = new ResolutionHandler(null);
    //パーミッション関連
    private final RxPermissions rxPermissions;
    //GPSセンサーは活性してるかみてるモゑ
    private final SettingsClient settingsClient;

    /**
     * Both helpers come from this activity, so the permission prompt and the settings query are
     * tied to it.
     */
    public LocationSettingsChecker(final Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        rxPermissions = new RxPermissions(activity);
        settingsClient = LocationServices.getSettingsClient(activity);
    }

    /**
     * The flatMap starts the settings step only after the permission Single succeeds. An error
     * from the permission step reaches the subscriber as an error, not as a CheckState.
     */
    public final Single<CheckState> checkLocation() {
        return checkPermission2().flatMap(new Function<Permission, SingleSource<? extends CheckState>>() {
            @Override
            public final Single<CheckState> apply(Permission it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return checkSettings2(it);
            }
        });
    }

    //位置情報パーミッションを要求する
    private final Single<Permission> checkPermission2() {
        // requestEachCombined folds the answers for both permissions into one Permission.
        // singleOrError makes the stream fail if it completes with no item or emits more than one.
        Single<Permission> single = rxPermissions.requestEachCombined(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}).singleOrError();
        Intrinsics.checkExpressionValueIsNotNull(single, "rxPermissions.requestEac…         .singleOrError()");
        return single;
    }
/*たとえばPERMISSION_DENIEDは,
「パーミッションは許可されてない & 次のアクセス許可チェックを促すポップアップでも「今後表示しない」というチェックボックスは✅されてない」
つまり、ユーザーがアクセスの許可を拒否した状態を意味する。
 */

    //パーミッションが有効になっていれば,requestLocationSettings()の結果を返却
    private final Single<CheckState> checkSettings2(Permission permission) {
        // Only a granted permission reaches requestLocationSettings, so Play services is never
        // queried without location permission. A denial maps to PERMISSION_DENIED when the
        // rationale flag is true and to PERMISSION_DENIED_NEVER_ASK_AGAIN when it is false.
        Single<CheckState> single = Single.just(permission).flatMap(new Function<Permission, SingleSource<? extends CheckState>>() {
            @Override
            public final Single<CheckState> apply(Permission it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                //もし許可されていれば、次へ
                return it.granted ? requestLocationSettings()
                        : Single.just(it.shouldShowRequestPermissionRationale ? (CheckState) (new CheckState.Unavailable(LocationSettingsChecker.UnavailableReason.PERMISSION_DENIED))
                        : (CheckState) (new CheckState.Unavailable(LocationSettingsChecker.UnavailableReason.PERMISSION_DENIED_NEVER_ASK_AGAIN)));
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(permission)\n…      }\n                }");
        return single;
    }

    //checkSettings2()から呼ばれ、位置情報の設定を確認する
    private final Single<CheckState> requestLocationSettings() {
        LocationRequest request = LocationRequest.create();
        //高精度になるseting
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // setAlwaysShow(true) marks location as required to continue, which affects the resolution
        // dialog, and the request holds one high-accuracy LocationRequest.
        LocationSettingsRequest.Builder builder = (new LocationSettingsRequest.Builder()).setAlwaysShow(true).addLocationRequest(request);
        // The settings check starts here, when checkSettings2's flatMap calls this method, not
        // when the returned Single is subscribed. Single.create then wraps the task that is
        // already running.
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());
        Single<CheckState> single = Single.create(new SettingsEmitter<CheckState>(task));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.create { emitter …\n            })\n        }");
        return single;
    }

    //当クラスが返すCheckStateは、全部でAvailable、Unavailable、SettingRequiredの3つを持つ
    public abstract static class CheckState {
        private CheckState() {
        }

        public CheckState(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * This is a stateless success result kept as a single instance, so it can be compared by
         * identity.
         */
        public static final class Available extends CheckState {
            public static final Available INSTANCE;

            private Available() {
            }

            static {
                INSTANCE = new Available();
            }
        }

        /**
         * Equality and hash depend only on reason, so two Unavailable(SETTING_ERROR) objects are
         * equal and hash the same.
         */
        public static final class Unavailable extends CheckState {
            private final UnavailableReason reason;

            public Unavailable(UnavailableReason reason) {
                super();
                Intrinsics.checkParameterIsNotNull(reason, "reason");
                this.reason = reason;
            }

            public final UnavailableReason getReason() {
                return this.reason;
            }

            @Override
            public boolean equals(Object object) {
                // The same reference is equal at once. Otherwise the object must be an Unavailable
                // with an equal reason, so Unavailable(PERMISSION_DENIED) never equals Available
                // or a SettingRequired.
                if (this != object) {
                    if (object instanceof Unavailable) {
                        Unavailable other = (Unavailable) object;
                        if (Intrinsics.areEqual(this.reason, other.reason)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                UnavailableReason value = this.reason;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            public String toString() {
                // This gives, for example, Unavailable(reason=SETTING_ERROR).
                StringBuilder builder = (new StringBuilder()).append("Unavailable(reason=");
                return builder.append(this.reason).append(")").toString();
            }
        }

        /**
         * Carries the Play services exception needed to open the settings dialog, and equality and
         * hash follow that exception through a null-safe equals.
         */
        public static final class SettingRequired extends CheckState {
            private final ResolvableApiException resolvable;

            public SettingRequired(ResolvableApiException resolvable) {
                super();
                Intrinsics.checkParameterIsNotNull(resolvable, "resolvable");
                this.resolvable = resolvable;
            }

            public final ResolvableApiException getResolvable() {
                return this.resolvable;
            }

            @Override
            public boolean equals(Object object) {
                if (this != object) {
                    if (object instanceof SettingRequired) {
                        SettingRequired other = (SettingRequired) object;
                        if (Intrinsics.areEqual(this.resolvable, other.resolvable)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                ResolvableApiException value = this.resolvable;
                return value != null ? value.hashCode() : 0;
            }

            @Override
            public String toString() {
                StringBuilder builder = (new StringBuilder()).append("SettingRequired(resolvable=");
                return builder.append(this.resolvable).append(")").toString();
            }
        }
    }

    /**
     * The first two reasons come from the permission step in checkSettings2. SETTING_ERROR comes
     * from a settings failure whose status is anything other than resolution-required.
     */
    public static enum UnavailableReason {
        PERMISSION_DENIED,
        PERMISSION_DENIED_NEVER_ASK_AGAIN,
        SETTING_ERROR
    }

    //設定変更が必要なら解決ダイアログを出し、利用できなければ理由をToastで表示する
    public static final class ResolutionHandler {

        /**
         * Acts only on SettingRequired and Unavailable, and Available passes through with no
         * effect. The activity receives the dialog's outcome with request code 100, so its result
         * handling must use the same code. Sending the resolution intent can throw
         * SendIntentException.
         */
        public final void resolve(CheckState checkState, Activity activity) throws IntentSender.SendIntentException {
            Intrinsics.checkParameterIsNotNull(checkState, "checkState");
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            if (checkState instanceof CheckState.SettingRequired) {
                //ここでGPS位置情報をONにするインテントを送出してる
                ((CheckState.SettingRequired) checkState).getResolvable().startResolutionForResult(activity, 100);
            } else if (checkState instanceof CheckState.Unavailable) {
                Context context = activity;
                String text;
                switch (((CheckState.Unavailable) checkState).getReason()) {
                    case SETTING_ERROR:
                        text = "位置情報が設定できません";
                        break;
                    case PERMISSION_DENIED_NEVER_ASK_AGAIN:
                        text = "位置情報の権限がありません";
                        break;
                    case PERMISSION_DENIED:
                        text = "位置情報の権限が拒否されました";
                        break;
                    default:
                        // Only a reason with no case above reaches this line, so adding a constant
                        // to UnavailableReason without a message here makes resolve throw.
                        throw new NoWhenBranchMatchedException();
                }

                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Companion is built through the marker constructor below, which delegates here.
         */
        private ResolutionHandler() {
        }

        public ResolutionHandler(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }


}
