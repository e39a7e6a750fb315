/*
 * Separates file creation from extraction, so the extractor writes through whatever storage the
 * screen uses, document trees included.
 */
package files;

import androidx.documentfile.provider.DocumentFile;

import java.io.OutputStream;

/** What the archive extractor needs from a file screen: existence checks and new output files. */
public interface FileManager {
    boolean exists(String path);

    OutputStream getCreateFile(String path, String mimeType, DocumentFile parentDocument);
}
