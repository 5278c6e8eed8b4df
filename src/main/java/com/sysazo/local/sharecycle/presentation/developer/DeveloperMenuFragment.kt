/*
 * Developer settings screen whose server list preference offers every ApiEnvironment. Dependencies
 * are injected before the preferences load. A use-case stream of environments keeps the picker's
 * summary and selection in step, and the subscription is disposed on pause. Changing the server
 * asks to restart the process.
 */
package com.sysazo.local.sharecycle.presentation.developer

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.jakewharton.processphoenix.ProcessPhoenix
import com.sysazo.local.sharecycle.R
import com.sysazo.local.sharecycle.ShareCycleApplication
import com.sysazo.local.sharecycle.domain.network.environment.ApiEnvironment
import com.sysazo.local.sharecycle.domain.repository.local.DeveloperPrefs
import com.sysazo.local.sharecycle.usecase.DeveloperUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class DeveloperMenuFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceChangeListener {

    companion object {}

    /**
     * Set by injectComponents; if the application is not a ShareCycleApplication it stays
     * uninitialized, and setupServerPicker throws when it reads it.
     */
    lateinit var useCase: DeveloperUseCase

    private var subscription: Disposable? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        injectComponents()

        with(preferenceManager) {
            // Set before inflating, so the preferences read and write the developer file rather
            // than the default one.
            sharedPreferencesName = DeveloperPrefs.prefsName
            addPreferencesFromResource(R.xml.developer_prefs)
            setupServerPicker()
        }
    }

    override fun onPause() {
        super.onPause()
        subscription?.dispose()
    }

    /**
     * Returning true saves every change. For the server key the new value is therefore stored
     * whether or not OK is pressed in the restart dialog.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (preference.key) {
            "key_server_name" ->
                showRebootDialog()
        }

        return true
    }

    private fun setupServerPicker() {
        val serverPicker = findPreference<ListPreference>("key_server_name")!!

        with(serverPicker) {
            onPreferenceChangeListener = this@DeveloperMenuFragment

            // Entries and values are both the enum names in declaration order, so an environment's
            // ordinal is its index here.
            entries = ApiEnvironment.getNames()

            entryValues = ApiEnvironment.getNames()
            setDefaultValue(ApiEnvironment.MOCHA.name)
        }

        subscription = useCase.observeDevelopers()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ServerPickerConsumer(serverPicker))
    }

    private fun showRebootDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.confirm)
            .setMessage(R.string.app_reboot_message)
            .setPositiveButton(R.string.ok) { _, _ ->
                ProcessPhoenix.triggerRebirth(requireContext())
            }.show()
    }

    private fun injectComponents() {
        (activity?.application as? ShareCycleApplication)?.appComponent?.inject(this)
    }

    /**
     * Mirrors each emitted environment in the picker; for example, TOURING1 (ordinal 2) selects
     * the third entry and becomes the summary.
     */
    private class ServerPickerConsumer(private val preference: ListPreference) : Consumer<ApiEnvironment> {
        override fun accept(environment: ApiEnvironment) {
            with(preference) {
                summary = environment.name
                setValueIndex(environment.ordinal)
            }
        }
    }
}
