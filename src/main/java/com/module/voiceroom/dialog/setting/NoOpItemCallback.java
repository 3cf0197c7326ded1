/*
 * Default click callback for setting items. It null-checks the SettingItem, does nothing with it
 * and returns Unit. A single shared INSTANCE is reused wherever no real listener has been set.
 */
package com.module.voiceroom.dialog.setting;

import settings.SettingItem;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpItemCallback extends Lambda implements Function1 {
    public static final NoOpItemCallback INSTANCE;

    @Override
    public Object invoke(Object value) {
        this.handle((SettingItem) value);
        return Unit.INSTANCE;
    }

    public final void handle(SettingItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
    }

    public NoOpItemCallback() {
        super(1);
    }

    static {
        INSTANCE = new NoOpItemCallback();
    }
}
