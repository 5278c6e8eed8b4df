/*
 * Callbacks from the agreement dialog to its host: four button actions and the back key.
 */
package com.sysazo.local.sharecycle.presentation.agreement;

public interface AgreementListener {
    void onAgreeClick();

    void onTermsClick();

    void onPrivacyClick();

    void onDisagreeClick();

    void onBackPressed();
}
