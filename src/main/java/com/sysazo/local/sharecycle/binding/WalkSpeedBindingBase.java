/*
 * Abstract base holding the walk-speed layout's views and the toolbar view model for a subclass to
 * bind. Its constructor stores each view it is given and registers the toolbar binding as a
 * contained child.
 */
package com.sysazo.local.sharecycle.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.sharecycle.presentation.toolbar.ToolbarViewModel;

public abstract class WalkSpeedBindingBase extends ViewDataBinding {

    // views
    public final ToolbarBinding toolbarBinding;
    /**
     * The public view fields are fixed at construction, and the subclass fills them from its
     * mapped array slots.
     */
    public final RadioButton fastRadioButton;
    public final RadioButton moreFastRadioButton;
    public final RadioButton moreSlowRadioButton;
    public final RadioGroup radioGroup;
    public final RadioButton slowRadioButton;
    public final RadioButton standardRadioButton;
    public final TextView titleTextView;
    // variables
    protected ToolbarViewModel toolbarViewModel;

    protected WalkSpeedBindingBase(final DataBindingComponent bindingComponent, final View root,
                                   final int localFieldCount, final ToolbarBinding toolbarBinding,
                                   final RadioButton fastRadioButton, final RadioButton moreFastRadioButton,
                                   final RadioButton moreSlowRadioButton, final RadioGroup radioGroup,
                                   final RadioButton slowRadioButton, final RadioButton standardRadioButton,
                                   final TextView titleTextView) {
        // localFieldCount sets how many observable registrations the subclass can use;
        // WalkSpeedBinding passes 1.
        super(bindingComponent, root, localFieldCount);
        this.toolbarBinding = toolbarBinding;
        // Registers the toolbar as a child binding so that its rebind requests are handled by this
        // binding's pass.
        setContainedBinding(this.toolbarBinding);
        this.fastRadioButton = fastRadioButton;
        this.moreFastRadioButton = moreFastRadioButton;
        this.moreSlowRadioButton = moreSlowRadioButton;
        this.radioGroup = radioGroup;
        this.slowRadioButton = slowRadioButton;
        this.standardRadioButton = standardRadioButton;
        this.titleTextView = titleTextView;
    }

}
