package download;

/**
 * Naming rules for downloaded files. removeDownloadSuffix strips every "-download" in the name,
 * not only the one getDownloadFileName inserts, so a name that already contained that text loses
 * it as well.
 */
public interface FileSystemService {
    /**
     * Gets the music directory path.
     *
     * @return The path to the music directory.
     */
    String getMusicDirectory();

    /**
     * Removes every occurrence of "-download" from a given file name.
     *
     * @param fileName The input file name.
     * @return The file name without "-download".
     */
    String removeDownloadSuffix(String fileName);

    /**
     * Creates the documents directory if it doesn't exist.
     */
    void createDocumentsDirectory();

    /**
     * Generates a download file name by inserting "-download" before the extension of the provided file name.
     *
     * @param fileName The input file name.
     * @return The download file name.
     */
    String getDownloadFileName(String fileName);

    /**
     * Gets the documents directory path.
     *
     * @return The path to the documents directory.
     */
    String getDocumentsDirectory();

    /**
     * Gets the movies directory path.
     *
     * @return The path to the movies directory.
     */
    String getMoviesDirectory();

    /**
     * Generates a unique file name by appending a number if the file already exists.
     *
     * @param originalFileName The original file name.
     * @param folder The folder where the file is saved.
     * @return A unique file name.
     */
    String getUniqueFileName(String originalFileName, String folder);

    /**
     * Gets the directory path for a given path.
     *
     * @param path The input path.
     * @return The directory path.
     */
    String getDirectoryForPath(String path);
}
