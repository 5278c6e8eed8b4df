package com.sysazo.components.map3.request;

import com.sysazo.components.common.internal.net.request.AbstractRequest;

/**
 * マップ用リクエスト。
 */
public abstract class AbstractMapRequest<T> extends AbstractRequest<T> implements MapRequest {

}
