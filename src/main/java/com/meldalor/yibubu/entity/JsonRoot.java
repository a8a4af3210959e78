package com.meldalor.yibubu.entity;

/**
 * Envelope whose payload sits in "data"; T is what Gson parses that field into.
 */
public class JsonRoot<T> extends JsonBase {
    /**
     * Null when the reply has no "data" key.
     */
    private T data;

    public T getData() {
        return data;
    }
}
