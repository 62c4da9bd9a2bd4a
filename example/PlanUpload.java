/*
 * Plans an upload from the command line; the README shows its arguments and a sample run.
 */
import com.mojang.realmsclient.client.worldupload.ContentV2UploadException;
import com.mojang.realmsclient.client.worldupload.UploadPlan;
import com.mojang.realmsclient.client.worldupload.UploadSession;
import java.nio.file.Path;
import java.util.Set;

public class PlanUpload {
    public static void main(final String[] args) {
        // Arguments 2 to 8 fill the session in record order: comma-separated formats, upload
        // limit, single put limit, block support flag, block size, block count limit and parallel
        // puts. Set.of rejects a repeated format, and any text but "true" reads as false.
        final UploadSession session = new UploadSession(Set.of(args[2].split(",")), Long.parseLong(args[3]),
                Long.parseLong(args[4]), Boolean.parseBoolean(args[5]), Long.parseLong(args[6]),
                Long.parseLong(args[7]), Long.parseLong(args[8]));
        try {
            final UploadPlan plan = UploadPlan.create(Path.of(args[0]), args[1], session);
            System.out.println("file size: " + plan.fileSize() + ", block size: " + plan.blockSize()
                    + ", uses blocks: " + plan.usesBlocks() + ", parallel puts: " + plan.maxParallelPuts());
        } catch (final ContentV2UploadException e) {
            // A refusal prints the error name and exits with status 1, so scripts can tell it from
            // a printed plan.
            System.out.println("refused: " + e.error());
            System.exit(1);
        }
    }
}
