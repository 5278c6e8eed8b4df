package com.sysazo.local.sharecycle.presentation.widget;

import android.view.View;

import androidx.databinding.m;
import androidx.databinding.o;

import c.c.b.i;

import com.sysazo.local.sharecycle.util.StringObservableField;

public final class TextViewModel {

    private final m<String> text;
    private final StringObservableField subtitle;
    private final o iconResId;
    private final o subtitleVisibility;
    private final o iconVisibility;

    public TextViewModel(String text, String subtitle, Integer iconRes) {
        i.b(text, "text");

        this.text = new m<>(text);
        this.subtitle = new StringObservableField();
        this.iconResId = new o();
        this.subtitleVisibility = new o(View.GONE);
        this.iconVisibility = new o(View.GONE);

        if (subtitle != null) {
            this.subtitle.set(subtitle);
            this.subtitleVisibility.b(View.VISIBLE);
        }

        if (iconRes != null) {
            this.iconResId.b(iconRes);
            this.iconVisibility.b(View.VISIBLE);
        }
    }

    public m<String> getText() {
        return text;
    }

    public StringObservableField getSubtitle() {
        return subtitle;
    }

    public o getIconResId() {
        return iconResId;
    }

    public o getSubtitleVisibility() {
        return subtitleVisibility;
    }

    public o getIconVisibility() {
        return iconVisibility;
    }
}
