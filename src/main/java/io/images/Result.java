/*
 * Mutable holder that pairs a value of type T with an error flag and a message; setError only ever
 * sets the flag, and nothing here clears it.
 */
package io.images;

public class Result<T> {
    public boolean error;
    public String errorMsg;
    public T data;

    public T getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isError() {
        return error;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setError() {
        this.error = true;
    }

    public void setErrorMsg(String msg) {
        this.errorMsg = msg;
    }
}
