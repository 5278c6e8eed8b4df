/*
 * Receives the agreement dialog's bound button clicks and forwards each one to the listener given
 * at construction. It also logs a fixed analytics event for the agree, terms and privacy clicks.
 * With a null listener, each click does nothing apart from that logging.
 */
package com.sysazo.local.sharecycle.presentation.agreement;

import android.content.Context;

import com.sysazo.local.sharecycle.presentation.BaseViewModel;
import com.sysazo.local.sharecycle.presentation.MapHost;
import com.sysazo.local.sharecycle.util.Analytics;

public final class AgreementViewModel extends BaseViewModel {
    private Context context;
    private AgreementListener listener;

    public AgreementViewModel(MapHost baseView, Context context, AgreementListener listener) {
        super(baseView);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Forwards the click first and logs afterwards, so the event is recorded even when there is no
     * listener.
     */
    public final void onAgreeClick() {
        AgreementListener listener = this.listener;
        if (listener != null) {
            listener.onAgreeClick();
        }
        Analytics.logEvent$default(Analytics.INSTANCE,
                "\u5229\u7528\u8a31\u8afe - \u540c\u610f\u30af\u30ea\u30c3\u30af", null, 2, null);
    }

    /**
     * Only forwards the click; no analytics event is logged for this choice.
     */
    public final void onDisagreeClick() {
        AgreementListener listener = this.listener;
        if (listener != null) {
            listener.onDisagreeClick();
        }
    }

    public final void onTermsClick() {
        AgreementListener listener = this.listener;
        if (listener != null) {
            listener.onTermsClick();
        }
        Analytics.logEvent$default(Analytics.INSTANCE,
                "\u5229\u7528\u8a31\u8afe - \u5229\u7528\u898f\u7d04", null, 2, null);
    }

    public final void onPrivacyClick() {
        AgreementListener listener = this.listener;
        if (listener != null) {
            listener.onPrivacyClick();
        }
        Analytics.logEvent$default(Analytics.INSTANCE,
                "\u5229\u7528\u8a31\u8afe - \u30d7\u30e9\u30a4\u30d0\u30b7\u30fc\u30dd\u30ea\u30b7\u30fc", null, 2,
                null);
    }
}
