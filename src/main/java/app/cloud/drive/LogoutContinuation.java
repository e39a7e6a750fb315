/*
 * Holds the state of a suspended logout on DropboxCloudProvider and re-enters logout when resumed.
 */
package app.cloud.drive;

/**
 * Continuation state of the suspending logout of {@link DropboxCloudProvider}.
 */
@zi.e_2(
        c = "com.brinevo.android.mymedia.cloud.model.DropboxCloudProvider",
        f = "DropboxCloudProvider.kt",
        l = {171},
        m = "logout"
)
public final class LogoutContinuation extends zi.c_2 {
    public DropboxCloudProvider savedProvider;
    public Object result;
    public int label;
    public final DropboxCloudProvider cloudProvider;

    public LogoutContinuation(DropboxCloudProvider cloudProvider, xi.d_2<? super LogoutContinuation> completion) {
        super((xi.d_2) completion);
        this.cloudProvider = cloudProvider;
    }

    @Override
    public final Object s(Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE sets the top bit of label and leaves the lower bits unchanged;
        // logout then receives this same object together with the stored result.
        this.label |= Integer.MIN_VALUE;
        return this.cloudProvider.logout(null, this);
    }
}
