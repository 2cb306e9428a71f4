/*
 * Generic response wrapper in which isSuccess is true only when status equals 200.
 */
package com.live.edu.model;

public class CollectData {
    public int status;
    public Object data;
    public String message;

    public boolean isSuccess() {
        return status == 200;
    }
}
