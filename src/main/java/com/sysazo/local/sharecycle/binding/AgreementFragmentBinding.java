/*
 * Holds the accept and cancel views of the fragment_agreement layout, plus the AgreementViewModel
 * that a subclass binds to them. Callers get an instance through one of the two inflate overloads.
 * The three-argument overload passes the default DataBindingComponent to the four-argument one,
 * which inflates the layout through DataBindingUtil and casts the result to this type.
 */
package com.sysazo.local.sharecycle.binding;

abstract public class AgreementFragmentBinding extends androidx.databinding.ViewDataBinding {
	public final android.view.View acceptButton;
	public final android.view.View cancelButton;
	protected com.sysazo.local.sharecycle.presentation.agreement.AgreementViewModel mViewModel;
	protected AgreementFragmentBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
		, android.view.View acceptButton, android.view.View cancelButton) {
		super(_bindingComponent, _root, _localFieldCount);
		this.acceptButton = acceptButton;
		this.cancelButton = cancelButton;
	}
	public abstract void setViewModel(com.sysazo.local.sharecycle.presentation.agreement.AgreementViewModel viewModel);
	public static AgreementFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	public static AgreementFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, androidx.databinding.DataBindingComponent component) {
		// The cast succeeds only when fragment_agreement is a data-binding layout whose binding
		// class extends this one.
		return (AgreementFragmentBinding)androidx.databinding.DataBindingUtil.inflate(inflater, com.sysazo.local.sharecycle.R.layout.fragment_agreement, root, attachToRoot, component);
	}
}
