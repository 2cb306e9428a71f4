/*
 * Base of the response beans, carrying a status code and a message; isSuccess holds only for
 * status 200, so 110, 120 or 0 all count as failure.
 */
package com.live.edu.base;

import java.io.Serializable;

/**
 * Common response envelope: status 200 is success, other codes (110, 120, ...) are business errors
 * described by message.
 */
public class BaseModel implements Serializable {

    private int status;
    public String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return status == 200;
    }

    @Override
    public String toString() {
        // Prints both fields for log output.
        return "BaseModel{status=" + status + ", message='" + message + "'}";
    }
}
