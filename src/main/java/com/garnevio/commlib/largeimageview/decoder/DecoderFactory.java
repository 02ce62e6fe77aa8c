/*
 * Factory producing an instance of T; make() declares the exceptions that reflective instantiation
 * can raise.
 */
package com.garnevio.commlib.largeimageview.decoder;

import java.lang.reflect.InvocationTargetException;

/**
 * 解码器 工厂
 */
public interface DecoderFactory<T> {

    T make() throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException;

}
