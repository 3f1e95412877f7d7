package com.zenvirix.hhsoftsdkkit.model;

/**
 * A server reply as the callers see it: code and msg of the envelope, the parsed model in object,
 * and result holding the envelope's result as JSON text.
 */
public class HHSoftBaseResponse<T> {
    public int code;
    public String msg;
    public T object;
    public String result;
}
