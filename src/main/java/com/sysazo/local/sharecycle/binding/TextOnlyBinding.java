/*
 * Gives callers a final reference to one TextView, assigned once in the constructor, with no view
 * model or binding logic.
 */
package com.sysazo.local.sharecycle.binding;

abstract public class TextOnlyBinding extends androidx.databinding.ViewDataBinding {
	public final android.widget.TextView label;
	protected TextOnlyBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
		, android.widget.TextView label) {
		super(_bindingComponent, _root, _localFieldCount);
		this.label = label;
	}
}
