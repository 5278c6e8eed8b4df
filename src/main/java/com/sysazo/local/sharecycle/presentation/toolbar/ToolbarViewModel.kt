package com.sysazo.local.sharecycle.presentation.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleObserver
import com.sysazo.local.sharecycle.type.NavigationActionType
import com.sysazo.local.sharecycle.presentation.BaseViewModel
import com.sysazo.local.sharecycle.presentation.MapHost
import com.sysazo.local.sharecycle.util.keyboard.hideKeyboard

class ToolbarViewModel(baseView: MapHost, private val navigationActionType: NavigationActionType, private var listener: ToolbarListener?) : BaseViewModel(baseView),
    LifecycleObserver {
    fun navigationIcon(context: Context): Drawable = navigationActionType.loadIcon(context)

    fun onNavigationClick(view: View) {
        when (navigationActionType) {
            NavigationActionType.TOP -> listener?.onBackClicked()
            NavigationActionType.BACK -> listener?.onTopClicked()
        }
        val imm = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideKeyboard(view)
    }

    override fun onCreate() {
        super.onCreate()
        presenter?.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
    }
}
