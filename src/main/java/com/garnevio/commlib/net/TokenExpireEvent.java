/*
 * Marker object with no fields; its type alone carries the token-expiry signal.
 */
package com.garnevio.commlib.net;

public class TokenExpireEvent {

    public TokenExpireEvent() {
    }

}
