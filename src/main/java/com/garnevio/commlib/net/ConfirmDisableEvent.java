package com.garnevio.commlib.net;

public class ConfirmDisableEvent {

    public String msg;

    /**
     * Package-private, so only classes in com.garnevio.commlib.net can create this event.
     */
    ConfirmDisableEvent(String msg) {
        this.msg = msg;
    }
}
