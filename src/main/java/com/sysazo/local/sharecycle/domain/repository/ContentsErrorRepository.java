/*
 * Broadcasts content errors: callers post a ResponseStatus, which is converted to an ErrorViewType
 * and pushed into the injected subject, and observers read that subject through a read-only
 * stream.
 */
package com.sysazo.local.sharecycle.domain.repository;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import com.sysazo.local.sharecycle.domain.data.response.ErrorViewType;
import com.sysazo.local.sharecycle.domain.data.response.ResponseStatus;
import com.sysazo.local.sharecycle.domain.mapper.ResponseStatusKt;

public final class ContentsErrorRepository {
    private final Subject<ErrorViewType> contentsErrorSubject;

    public ContentsErrorRepository(Subject<ErrorViewType> contentsErrorSubject) {
        this.contentsErrorSubject = contentsErrorSubject;
    }

    /**
     * エラーの種類を通知するストリームを取得
     */
    public final Observable<ErrorViewType> getContentsErrors() {
        // hide() stops subscribers from casting the stream back to the Subject and emitting into
        // it themselves.
        return contentsErrorSubject.hide();
    }

    /**
     * エラーを通知
     */
    public final void postError(ResponseStatus error) {
        // The conversion runs before emission, so observers only ever see ErrorViewType values and
        // never the raw status.
        contentsErrorSubject.onNext(ResponseStatusKt.toContentsError(error));
    }

}
