/*
 * Gives callers final references to a layout's left icon, text label and right icon, each assigned
 * once in the constructor in that order. It carries no view model and no binding logic of its own.
 */
package com.sysazo.local.sharecycle.binding;

abstract public class ImageTextImageBinding extends androidx.databinding.ViewDataBinding {
	public final android.widget.ImageView leftIcon;
	public final android.widget.TextView textLabel;
	public final android.widget.ImageView rightIcon;
	protected ImageTextImageBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
		, android.widget.ImageView leftIcon, android.widget.TextView textLabel, android.widget.ImageView rightIcon) {
		super(_bindingComponent, _root, _localFieldCount);
		this.leftIcon = leftIcon;
		this.textLabel = textLabel;
		this.rightIcon = rightIcon;
	}
}
