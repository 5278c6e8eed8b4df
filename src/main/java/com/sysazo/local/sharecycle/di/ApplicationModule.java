/*
 * Supplies the application object as the Context and creates the subject used to broadcast error
 * screen events; each call to providePublishSubject returns a new subject.
 */
package com.sysazo.local.sharecycle.di;

import android.app.Application;
import android.content.Context;

import com.sysazo.local.sharecycle.domain.data.response.ErrorViewType;

import io.reactivex.subjects.PublishSubject;

public final class ApplicationModule {

    public Context provideContext(Application application) {

        return application;
    }

    // エラー画面表示のイベントを配信するためのSubject
    public PublishSubject<ErrorViewType> providePublishSubject() {

        return PublishSubject.create();
    }
}
