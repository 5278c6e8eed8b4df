/*
 * Gives callers a final reference to a layout's single ImageView, assigned once through the
 * constructor, with no view model held.
 */
package com.sysazo.local.sharecycle.binding;

abstract public class ImageOnlyBinding extends androidx.databinding.ViewDataBinding {
	public final android.widget.ImageView icon;
	protected ImageOnlyBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
		, android.widget.ImageView icon) {
		super(_bindingComponent, _root, _localFieldCount);
		this.icon = icon;
	}
}
