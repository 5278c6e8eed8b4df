/*
 * Holds the icon, title and subtitle views of a spot list row, plus the SpotListItem a subclass
 * binds to them. The constructor takes the title before the subtitle and assigns each to its own
 * field. setViewModel is left to the subclass, which stores mViewModel and schedules the rebind.
 */
package com.sysazo.local.sharecycle.binding;

abstract public class SpotListItemBinding extends androidx.databinding.ViewDataBinding {
	public final android.widget.ImageView icon;
	public final android.widget.TextView subtitleText;
	public final android.widget.TextView titleText;
	protected com.sysazo.local.sharecycle.presentation.spotlist.SpotListItem mViewModel;
	protected SpotListItemBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
		, android.widget.ImageView icon, android.widget.TextView titleText, android.widget.TextView subtitleText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.icon = icon;
		this.subtitleText = subtitleText;
		this.titleText = titleText;
	}
	public abstract void setViewModel(com.sysazo.local.sharecycle.presentation.spotlist.SpotListItem viewModel);
}
