/*
 * Holds a widget row's icon, title and subtitle views and the TextViewModel bound to them. The
 * constructor takes the title before the subtitle and stores each in its own field.
 * mWidgetViewModel is assigned only by the subclass's setWidgetViewModel, so getWidgetViewModel
 * returns null until that has run.
 */
package com.sysazo.local.sharecycle.binding;

abstract public class WidgetTextItemBinding extends androidx.databinding.ViewDataBinding {
	public final android.widget.ImageView icon;
	public final android.widget.TextView subtitleText;
	public final android.widget.TextView titleText;
	protected com.sysazo.local.sharecycle.presentation.widget.TextViewModel mWidgetViewModel;
	protected WidgetTextItemBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
		, android.widget.ImageView icon, android.widget.TextView titleText, android.widget.TextView subtitleText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.icon = icon;
		this.subtitleText = subtitleText;
		this.titleText = titleText;
	}
	public abstract void setWidgetViewModel(com.sysazo.local.sharecycle.presentation.widget.TextViewModel widgetViewModel);
	public com.sysazo.local.sharecycle.presentation.widget.TextViewModel getWidgetViewModel() {
		return mWidgetViewModel;
	}
}
