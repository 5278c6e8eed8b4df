/*
 * Turns a Google Play services Task into an RxJava Single. Each subscription registers a new
 * SettingsResultListener on the same task, carrying that subscriber's emitter.
 */
package com.sysazo.local.sharecycle.util;

import com.google.android.gms.tasks.Task;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

final class SettingsEmitter<T> implements SingleOnSubscribe<T> {
    final Task task;

    SettingsEmitter(Task task) {
        this.task = task;
    }

    @Override
    //SettingsResultListenerにイベント通知
    public final void subscribe(SingleEmitter<T> emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
        this.task.addOnCompleteListener(new SettingsResultListener(emitter));
    }
}
