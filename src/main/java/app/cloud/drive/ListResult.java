/*
 * Outcome of listing files as CloudFileItem entries. Success holds the list, and Failure holds an
 * exception that may be null. The private constructor keeps the nested classes the only
 * subclasses.
 */
package app.cloud.drive;

import java.util.ArrayList;
import java.util.List;

public abstract class ListResult {
    private ListResult() {
    }

    public static final class Success extends ListResult {
        public final List<CloudFileItem> files;

        /**
         * Takes a raw ArrayList and stores it as List<CloudFileItem> with no element check, so a
         * wrongly typed element surfaces only when it is read.
         */
        public Success(ArrayList files) {
            this.files = files;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof ListResult.Success)) {
                    return false;
                }

                ListResult.Success success = (ListResult.Success) other;
                // List equality compares elements in order with CloudFileItem.equals, so two
                // results holding equal items in the same order are equal even as different list
                // objects.
                if (!java.util.Objects.equals(this.files, success.files)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            // Consistent with equals, since List.hashCode derives from the elements' hashCode
            // values.
            return this.files.hashCode();
        }

        @Override
        public String toString() {
            return new StringBuilder("Success(files=").append(this.files).append(')').toString();
        }
    }

    public static final class Failure extends ListResult {
        public final Exception exception;

        /**
         * Unlike DownloadResult.Failure, no null check is made here; hashCode maps a null
         * exception to 0.
         */
        public Failure(Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof ListResult.Failure)) {
                    return false;
                }

                ListResult.Failure failure = (ListResult.Failure) other;
                if (!java.util.Objects.equals(this.exception, failure.exception)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            Exception exception = this.exception;
            return exception == null ? 0 : exception.hashCode();
        }

        @Override
        public String toString() {
            return new StringBuilder("Failure(exception=").append(this.exception).append(')').toString();
        }
    }
}
