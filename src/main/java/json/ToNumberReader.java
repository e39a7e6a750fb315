/*
 * Declares reading one Number from an mc.a_2 reader, which may throw IOException.
 */
package json;

import java.io.IOException;

public interface ToNumberReader {
    Number readNumber(mc.a_2 reader) throws IOException;
}
