/*
 * Thrown by UploadPlan.create when an upload cannot proceed; error() tells the reason.
 */
package com.mojang.realmsclient.client.worldupload;

public class ContentV2UploadException extends RuntimeException {
    private final Error error;

    public ContentV2UploadException(final Error error) {
        super(error.name());
        this.error = error;
    }

    public Error error() {
        return error;
    }

    public enum Error {
        INVALID_ARCHIVE,
        UNSUPPORTED_ARCHIVE_FORMAT,
        FILE_TOO_LARGE,
        BLOCK_UPLOAD_UNSUPPORTED,
        INVALID_SESSION_RESPONSE
    }
}
