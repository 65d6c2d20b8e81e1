/*
 * Checked exception carrying an int code and an optional message; the code can be replaced after
 * construction.
 */
package com.talmedex.bjlib.mvp.network;

public class ApiException extends Exception {
    private int code;

    public ApiException(int code) {
        this.code = code;
    }

    public ApiException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
