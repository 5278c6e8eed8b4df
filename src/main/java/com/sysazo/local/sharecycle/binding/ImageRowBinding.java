/*
 * Gives callers final references to two ImageViews, a TextView and a plain spacer View of one row
 * layout, all assigned once in the constructor. It holds no view model, so a subclass must supply
 * the views in the order indicator, line icon, link name, padding.
 */
package com.sysazo.local.sharecycle.binding;

abstract public class ImageRowBinding extends androidx.databinding.ViewDataBinding {
	public final android.widget.ImageView indicatorImage;
	public final android.widget.ImageView lineIcon;
	public final android.widget.TextView linkNameText;
	public final android.view.View paddingView;
	protected ImageRowBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
		, android.widget.ImageView indicatorImage, android.widget.ImageView lineIcon, android.widget.TextView linkNameText, android.view.View paddingView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.indicatorImage = indicatorImage;
		this.lineIcon = lineIcon;
		this.linkNameText = linkNameText;
		this.paddingView = paddingView;
	}
}
