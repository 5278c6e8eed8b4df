/*
 * Holds a search bar's container, icon and title views, plus the SpotSearchViewModel a subclass
 * binds to them. The constructor takes icon, title and container in that order and stores each in
 * its own field. In the subclass the container is the layout root, and setViewModel there stores
 * the model and schedules the rebind.
 */
package com.sysazo.local.sharecycle.binding;

abstract public class SpotSearchBinding extends androidx.databinding.ViewDataBinding {
	public final androidx.constraintlayout.widget.ConstraintLayout container;
	public final android.widget.ImageView icon;
	public final android.widget.TextView titleText;
	protected com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchViewModel mViewModel;
	protected SpotSearchBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
		, android.widget.ImageView icon, android.widget.TextView titleText, androidx.constraintlayout.widget.ConstraintLayout container) {
		super(_bindingComponent, _root, _localFieldCount);
		this.container = container;
		this.icon = icon;
		this.titleText = titleText;
	}
	public abstract void setViewModel(com.sysazo.local.sharecycle.presentation.spotsearch.SpotSearchViewModel viewModel);
}
