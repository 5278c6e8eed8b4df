/*
 * Drives a toolbar's navigation button, whose icon and click routing both follow the NavIcon fixed
 * at construction, passing clicks to a listener held until onDestroy.
 */
package com.sysazo.local.sharecycle.presentation.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleObserver
import com.sysazo.local.sharecycle.common.NavIcon
import com.sysazo.local.sharecycle.presentation.BaseViewModel
import com.sysazo.local.sharecycle.presentation.MapHost
import com.sysazo.local.sharecycle.util.keyboard.SoftInputKt.hideKeyboard

class ToolbarViewModel(baseView: MapHost, private val navigationActionType: NavIcon, private var listener: ToolbarListener?) : BaseViewModel(baseView),
    LifecycleObserver {
    fun navigationIcon(context: Context): Drawable = navigationActionType.loadIcon(context)

    /**
     * Sends the click to the listener by navigationActionType, and does nothing if the listener is
     * already null after onDestroy; the soft keyboard is then hidden in every case, NONE included.
     */
    fun onNavigationClick(view: View) {
        when (navigationActionType) {
            NavIcon.TOP -> listener?.onTopClicked()
            NavIcon.BACK -> listener?.onBackClicked()
            NavIcon.NONE -> {}
        }
        val imm = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        hideKeyboard(imm, view)
    }

    override fun onCreate() {
        super.onCreate()
        presenter?.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener means later clicks notify no one.
        listener = null
    }
}
