/*
 * Outcome of a Dropbox folder listing. The private constructor limits subclasses to Success,
 * wrapping the f0_2 listing, and Failure, wrapping a DbxException. Failure's exception can be
 * null, because the listing coroutines produce that when no client can be built, so readers of
 * Failure.exception must allow for null.
 */
package app.cloud.drive;

import com.dropbox.core.DbxException;

import p5.f0_2;

/**
 * The result of a folder list operation
 */
public abstract class FolderListResult {
    private FolderListResult() {
    }

    public static final class Success extends FolderListResult {
        public final f0_2 result;

        public Success(f0_2 result) {
            this.result = result;
        }

        @Override
        public boolean equals(Object other) {
            // The same instance is equal. Otherwise the other object must be a Success, and the
            // two wrapped results are checked with gj.g_2.a.
            if (this != other) {
                if (!(other instanceof FolderListResult.Success)) {
                    return false;
                }

                FolderListResult.Success success = (FolderListResult.Success) other;
                if (!gj.g_2.a(this.result, success.result)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            return this.result.hashCode();
        }

        @Override
        public String toString() {
            return android.support.v4.media.d_2.o("Success(result=").append(this.result).append(')').toString();
        }
    }

    public static final class Failure extends FolderListResult {
        public final DbxException exception;

        /**
         * Accepts null; GetFilesForFolderCoroutine and GetFilesForFolderContinueCoroutine pass
         * null when there is no client.
         */
        public Failure(DbxException exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof FolderListResult.Failure)) {
                    return false;
                }

                FolderListResult.Failure failure = (FolderListResult.Failure) other;
                if (!gj.g_2.a(this.exception, failure.exception)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            // A null exception hashes to 0, matching the null the constructor accepts.
            DbxException exception = this.exception;
            return exception == null ? 0 : exception.hashCode();
        }

        @Override
        public String toString() {
            return android.support.v4.media.d_2.o("Failure(exception=").append(this.exception).append(')').toString();
        }
    }
}
