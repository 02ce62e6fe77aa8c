package com.garnevio.commlib.net;

import com.garnevio.commlib.base.BaseResponse;
import com.garnevio.commlib.base.BaseView;

/**
 * A SuccessConsumer whose caller handles the failure codes itself by overriding onError
 * (the default still hands them to the view).
 */
public abstract class ResultConsumer<T extends BaseResponse<?>> extends SuccessConsumer<T> {

    public ResultConsumer(BaseView view) {
        super(view);
    }
}
