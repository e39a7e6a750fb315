/*
 * Outcome of a download. The private constructor limits subclasses to the nested Success singleton
 * and Failure, which carries the causing exception.
 */
package app.cloud.drive;

/**
 * Result of a file download operation
 */
public abstract class DownloadResult {
    private DownloadResult() {
    }

    public static final class Success extends DownloadResult {
        /**
         * Success has no data and a private constructor, so this instance is the only one and
         * identity comparison suffices.
         */
        public static final Success INSTANCE = new Success();

        private Success() {
        }
    }

    public static final class Failure extends DownloadResult {
        public final Exception exception;

        public Failure(Exception exception) {
            // A null exception is rejected here, which lets hashCode call exception.hashCode()
            // without a null check.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof DownloadResult.Failure)) {
                    return false;
                }

                DownloadResult.Failure failure = (DownloadResult.Failure) other;
                // Throwable does not override equals, so unless the exception class does, two
                // failures are equal only when they hold the same exception object.
                if (!java.util.Objects.equals(this.exception, failure.exception)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return new StringBuilder("Failure(exception=").append(this.exception).append(')').toString();
        }
    }
}
