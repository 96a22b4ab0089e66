/*
 * Common envelope of server answers, filled by Gson: a success flag, a message and a typed data
 * payload.
 */
package com.cybedor.kwaderelbena.Models.baseModel;

public class BaseModel<T> {
    private boolean value;
    private String msg;
    private T data;

    public boolean isValue() {
        return value;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
