/*
 * Callback receiving a requested file name and its bytes; it may throw IOException.
 */
package com.torlatro.commons.fieldplugins;

import java.io.IOException;

public interface FieldPluginAttachmentHandler {
    void handleAttachment(String requestedFile, byte[] fileAsBytes) throws IOException;
}
