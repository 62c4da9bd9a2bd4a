/*
 * Decides how an archive will be uploaded within a session's limits, or refuses with a
 * ContentV2UploadException naming the reason. create checks the file on disk, then the session's
 * format and size limits, then picks one whole-file put or fixed-size blocks, recording blockSize
 * zero for the single put.
 */
package com.mojang.realmsclient.client.worldupload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * maxParallelPuts is copied from the session on both paths.
 */
public record UploadPlan(Path archive, long fileSize, long blockSize, long maxParallelPuts) {
    /**
     * Create a plan based on the requirements of the UploadSession, or explain in the context of a Content V2 upload why the
     * upload cannot proceed.
     * @throws ContentV2UploadException if the session doesn't appear to match the expected requirements.
     * @throws ContentV2UploadException if the file is inaccessible, too large or not in an accepted archive format.
     */
    public static UploadPlan create(final Path archive, final String archiveFormat, final UploadSession session) {
        final BasicFileAttributes attributes;
        try {
            // With NOFOLLOW_LINKS a symbolic link reports its own attributes, so it fails the
            // regular-file check below rather than uploading its target.
            attributes = Files.readAttributes(archive, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
        } catch (final IOException ignored) {
            throw new ContentV2UploadException(ContentV2UploadException.Error.INVALID_ARCHIVE);
        }
        final long fileSize = attributes.size();
        // Make sure the file is valid
        if (!attributes.isRegularFile() || fileSize <= 0) {
            throw new ContentV2UploadException(ContentV2UploadException.Error.INVALID_ARCHIVE);
        }
        // Check the archive against the limits given by the session
        if (!session.acceptedArchiveFormats().contains("." + archiveFormat)) {
            throw new ContentV2UploadException(ContentV2UploadException.Error.UNSUPPORTED_ARCHIVE_FORMAT);
        } else if (fileSize > session.maxUploadSizeBytes()) {
            throw new ContentV2UploadException(ContentV2UploadException.Error.FILE_TOO_LARGE);
        }
        // Simple case
        if (fileSize <= session.maxSinglePutSizeBytes()) {
            // A file exactly at maxSinglePutSizeBytes still takes this path.
            return new UploadPlan(archive, fileSize, 0, session.maxParallelPuts());
        }
        if (!session.supportsBlockUpload()) {
            throw new ContentV2UploadException(ContentV2UploadException.Error.BLOCK_UPLOAD_UNSUPPORTED);
        }
        // Break up the file into blocks
        final long blockSize = session.recommendedBlockSizeBytes();
        final long maxBlockCount = session.maxBlockCount();
        // Don't continue in the event that the constants from the server are weird.
        if (blockSize <= 0 || maxBlockCount <= 0) {
            throw new ContentV2UploadException(ContentV2UploadException.Error.INVALID_SESSION_RESPONSE);
        }
        // Finally make sure the file won't exceed the maximum number of blocks.
        final long blockCount = 1 + (fileSize - 1) / blockSize;
        if (blockCount > maxBlockCount) {
            throw new ContentV2UploadException(ContentV2UploadException.Error.FILE_TOO_LARGE);
        }
        return new UploadPlan(archive, fileSize, blockSize, session.maxParallelPuts());
    }

    /**
     * Convenience shortcut for more readable use outside of this class.
     */
    public boolean usesBlocks() {
        // The block path of create rejects non-positive sizes, so zero comes only from the
        // single-put path.
        return blockSize > 0L;
    }
}
