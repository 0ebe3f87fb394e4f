/*
 * Turns a downloaded gzip-compressed tar archive into a folder of plain files. It streams the
 * archive's entries through commons-compress and writes each file's bytes into the folder beside
 * the archive.
 */
package unnamed;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Unpacks an offline package.
 */
public class PackageExtractor {
    /**
     * Unpacks "&lt;key&gt;.tar.gz" into the folder "&lt;key&gt;" beside it, in place of what that
     * folder held. False, and no folder, when the archive cannot be read.
     */
    public static boolean extract(File archive) {
        String name = archive.getName();
        // Cuts off the seven characters of ".tar.gz", so "abc.tar.gz" gives the folder "abc". The
        // name must end with that suffix; a name shorter than seven characters makes substring
        // throw.
        File dir = new File(archive.getParentFile(), name.substring(0, name.length() - ".tar.gz".length()));
        // Clears the old folder first, so no file from an earlier package remains beside the new
        // ones.
        FileUtils.deleteFile(dir);
        try (TarArchiveInputStream in = new TarArchiveInputStream(new GzipCompressorInputStream(
                new BufferedInputStream(new FileInputStream(archive))))) {
            TarArchiveEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Creates the parent folders, since a file entry can come before, or without,
                    // its directory entry.
                    file.getParentFile().mkdirs();
                    // Copies only the current entry, because the tar stream ends each read at the
                    // entry's end. An entry name seen twice makes Files.copy throw, and that fails
                    // the whole extract.
                    Files.copy(in, file.toPath());
                }
            }
            return true;
        } catch (IOException e) {
            ErrorLogger.logException(e);
            // Removes the partly written folder so a failed unpack leaves nothing behind.
            FileUtils.deleteFile(dir);
            return false;
        }
    }
}
