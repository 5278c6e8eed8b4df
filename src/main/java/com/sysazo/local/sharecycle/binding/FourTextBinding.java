/*
 * Gives callers direct final references to four TextViews of one layout, each assigned once by the
 * constructor. It holds no view model, and a subclass must pass the views in the order announced,
 * condition, link name, summary.
 */
package com.sysazo.local.sharecycle.binding;

abstract public class FourTextBinding extends androidx.databinding.ViewDataBinding {
	public final android.widget.TextView announcedText;
	public final android.widget.TextView conditionText;
	public final android.widget.TextView linkNameText;
	public final android.widget.TextView summaryText;
	protected FourTextBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
		, android.widget.TextView announcedText, android.widget.TextView conditionText, android.widget.TextView linkNameText, android.widget.TextView summaryText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.announcedText = announcedText;
		this.conditionText = conditionText;
		this.linkNameText = linkNameText;
		this.summaryText = summaryText;
	}
}
