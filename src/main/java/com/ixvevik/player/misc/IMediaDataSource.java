package com.ixvevik.player.misc;

import java.io.IOException;

/**
 * Media bytes supplied by the application instead of a path.
 */
public interface IMediaDataSource {

    /**
     * Reads up to size bytes at position into buffer; returns the count read, or -1 at the end.
     */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    /**
     * Total length in bytes, or -1 if unknown.
     */
    long getSize() throws IOException;

    /**
     * The IOException lets an implementation report a failed release.
     */
    void close() throws IOException;
}
