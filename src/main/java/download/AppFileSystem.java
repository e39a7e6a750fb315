package download;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import kotlin.text.StringsKt;


import extensions.SettingsValues;

/**
 * The Application may be null when the no-argument constructor is used. Every directory getter
 * then returns the text "null" instead of throwing, and so does a getter whose external storage is
 * unavailable.
 */
public final class AppFileSystem implements FileSystemService {
    public final Application application;

    /**
     * Default constructor for AppFileSystem.
     */
    public AppFileSystem() {
        this(null);
    }

    /**
     * Constructor for AppFileSystem with a custom Application context.
     *
     * @param application The Application context.
     */
    public AppFileSystem(Application application) {
        this.application = application;
    }

    /**
     * Gets the music directory path.
     *
     * @return The path to the music directory.
     */
    @Override
    public String getMusicDirectory() {
        String musicDirectory = Environment.DIRECTORY_MUSIC;
        // String.valueOf turns a null File into the string "null", so callers must not treat the
        // result as a guaranteed real path.
        return String.valueOf(application != null ? application.getExternalFilesDir(musicDirectory) : null);
    }

    /**
     * Removes every occurrence of "-download" from a given file name.
     *
     * @param fileName The input file name.
     * @return The file name without "-download".
     */
    @Override
    public String removeDownloadSuffix(String fileName) {
        return StringsKt.replace(fileName, "-download", "", false);
    }

    /**
     * Creates the documents directory if it doesn't exist.
     */
    @Override
    public void createDocumentsDirectory() {
        String documentsDirectory = Environment.DIRECTORY_DOCUMENTS;
        if (application != null) {
            // Only the directory-creating side effect of getExternalFilesDir is wanted, so its
            // return value is ignored.
            application.getExternalFilesDir(documentsDirectory);
        }
    }

    /**
     * Generates a download file name by inserting "-download" before the extension of the provided file name.
     *
     * @param fileName The input file name.
     * @return The download file name.
     */
    @Override
    public String getDownloadFileName(String fileName) {
        String extension = SettingsValues.getExtension(fileName);
        // With base name song and extension mp3 this gives song-download.mp3. An empty extension
        // still leaves a trailing dot: song-download.
        return SettingsValues.getBaseName(fileName) + "-download." + extension;
    }

    /**
     * Gets the documents directory path.
     *
     * @return The path to the documents directory.
     */
    @Override
    public String getDocumentsDirectory() {
        String documentsDirectory = Environment.DIRECTORY_DOCUMENTS;
        return String.valueOf(application != null ? application.getExternalFilesDir(documentsDirectory) : null);
    }

    /**
     * Gets the movies directory path.
     *
     * @return The path to the movies directory.
     */
    @Override
    public String getMoviesDirectory() {
        String moviesDirectory = Environment.DIRECTORY_MOVIES;
        return String.valueOf(application != null ? application.getExternalFilesDir(moviesDirectory) : null);
    }

    /**
     * Gets the directory path for a given path.
     *
     * @param path The input path.
     * @return The documents directory path.
     */
    @Override
    public String getDirectoryForPath(String path) {
        if (path == null) {
            return getDocumentsDirectory();
        }
        // Every input, null or not, resolves to the documents directory.
        return getDocumentsDirectory();
    }

    /**
     * Generates a unique file name by appending a number if the file already exists.
     *
     * @param originalFileName The original file name.
     * @param folder The folder where the file is saved.
     * @return A unique file name.
     */
    @Override
    public String getUniqueFileName(String originalFileName, String folder) {
        String filePath = folder + "/" + originalFileName;
        String newFileName = originalFileName;
        int count = 1;

        // The base name and extension are always taken from originalFileName, not from the last
        // candidate, so numbers never pile up. If report.pdf and report1.pdf exist, the result is
        // report2.pdf.
        while (new File(filePath).exists()) {
            String baseName;
            String extension;
            if (!new File(filePath).isDirectory()) {
                extension = SettingsValues.getExtension(originalFileName);
                baseName = SettingsValues.getBaseName(originalFileName);
            } else {
                extension = "";
                baseName = originalFileName;
            }

            // The number is appended with no separator. A directory keeps its whole name, so
            // photos becomes photos1.
            newFileName = baseName + (extension.length() == 0 ? count : count + "." + extension);
            filePath = folder + "/" + newFileName;
            count++;
        }

        return newFileName;
    }
}
