/*
 * Checks UploadPlan.create against small sessions that share a 100 byte upload limit, a 4 byte
 * single put limit and 3 parallel puts, while block support, block size and block count vary per
 * test. Refusals are checked by the error they carry, and a successful plan is compared as a whole
 * record.
 */
package com.mojang.realmsclient.client.worldupload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.realmsclient.client.worldupload.ContentV2UploadException.Error;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UploadPlanTest {
    @TempDir
    Path dir;

    private Path file(final int size) throws Exception {
        // Every call writes the same name, so a later call replaces the earlier content and
        // returns the same path.
        return Files.write(dir.resolve("world.tar.gz"), new byte[size]);
    }

    private static UploadSession session(final boolean blocks, final long blockSize, final long maxBlocks) {
        return new UploadSession(Set.of(".tar.gz"), 100, 4, blocks, blockSize, maxBlocks, 3);
    }

    private static void assertRefused(final Error error, final Path archive, final String format,
                                      final UploadSession session) {
        assertEquals(error, assertThrows(ContentV2UploadException.class,
                () -> UploadPlan.create(archive, format, session)).error());
    }

    @Test
    void fileAtSinglePutLimitIsOnePut() throws Exception {
        final Path archive = file(4);
        final UploadPlan plan = UploadPlan.create(archive, "tar.gz", session(false, 0, 0));
        // Four bytes equal the single put limit, so the expected plan has block size 0 and no
        // blocks.
        assertEquals(new UploadPlan(archive, 4, 0, 3), plan);
        assertFalse(plan.usesBlocks());
    }

    @Test
    void largerFileIsSplitIntoBlocksUpToTheBlockCount() throws Exception {
        final Path archive = file(10);
        // Ten bytes exceed the single put limit, and 4 byte blocks need 3 of them, allowed at a
        // limit of 3 and refused at 2.
        final UploadPlan plan = UploadPlan.create(archive, "tar.gz", session(true, 4, 3));
        assertEquals(new UploadPlan(archive, 10, 4, 3), plan);
        assertTrue(plan.usesBlocks());
        assertRefused(Error.FILE_TOO_LARGE, archive, "tar.gz", session(true, 4, 2));
    }

    @Test
    void refusesMissingEmptyOrLinkedArchives() throws Exception {
        assertRefused(Error.INVALID_ARCHIVE, dir.resolve("missing"), "tar.gz", session(false, 0, 0));
        // The link is checked while its target still holds 4 bytes, so the refusal comes from the
        // link itself.
        final Path link = Files.createSymbolicLink(dir.resolve("link"), file(4));
        assertRefused(Error.INVALID_ARCHIVE, link, "tar.gz", session(false, 0, 0));
        assertRefused(Error.INVALID_ARCHIVE, file(0), "tar.gz", session(false, 0, 0));
    }

    @Test
    void refusesWhatTheSessionDoesNotAllow() throws Exception {
        assertRefused(Error.UNSUPPORTED_ARCHIVE_FORMAT, file(4), "zip", session(false, 0, 0));
        // 101 bytes would fit in 26 blocks of 4 but exceed the 100 byte upload limit.
        assertRefused(Error.FILE_TOO_LARGE, file(101), "tar.gz", session(true, 4, 100));
        assertRefused(Error.BLOCK_UPLOAD_UNSUPPORTED, file(5), "tar.gz", session(false, 4, 2));
        // A session that claims block support but gives 0 for block size or block count is an
        // invalid response.
        assertRefused(Error.INVALID_SESSION_RESPONSE, file(5), "tar.gz", session(true, 0, 2));
        assertRefused(Error.INVALID_SESSION_RESPONSE, file(5), "tar.gz", session(true, 4, 0));
    }
}
