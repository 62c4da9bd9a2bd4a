/*
 * The limits an upload session gives. Archive formats carry their leading dot, e.g. ".tar.gz".
 */
package com.mojang.realmsclient.client.worldupload;

import java.util.Set;

public record UploadSession(Set<String> acceptedArchiveFormats, long maxUploadSizeBytes, long maxSinglePutSizeBytes,
                            boolean supportsBlockUpload, long recommendedBlockSizeBytes, long maxBlockCount,
                            long maxParallelPuts) {
}
