/*
 * Generic response envelope holding a status code, message, error text, success flag and a payload
 * of type T.
 */
package com.velmetra.velmetra.base.basebean;

import java.io.Serializable;

public class BaseResponse<T>  implements Serializable {
    public int code;
    public String message;
    public String errorMsg;
    public boolean success;
    public T data;

    /**
     * Leaves out data, so printing a response shows only its status fields.
     */
    @Override
    public String toString() {
        return "BaseResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", success=" + success +
                '}';
    }
}
