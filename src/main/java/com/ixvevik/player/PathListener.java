package com.ixvevik.player;

/**
 * Interface definition for a callback to be invoked when a path is available.
 */
public interface PathListener {
    /**
     * Called to notify the client that the path is available
     *
     * @param path
     *        A {@link String} path
     *
     * @throws UnsatisfiedLinkError Throw UnsatisfiedLinkError for JNI errors.
     * @throws SecurityException Throw SecurityException when need permission.
     */
    void onPathReady(String path) throws UnsatisfiedLinkError, SecurityException;
}
