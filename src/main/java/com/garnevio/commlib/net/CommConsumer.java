package com.garnevio.commlib.net;

import io.reactivex.functions.Consumer;

/**
 * Passes a plain value (no BaseResponse envelope) to onSuccess.
 */
public abstract class CommConsumer<T> implements Consumer<T> {

    @Override
    public void accept(T data) {
        onSuccess(data);
    }

    public abstract void onSuccess(T data);
}
