/*
 * Lists the two cloud services, each with a fixed integer code and a display-name string resource.
 */
package app.cloud.drive;

import com.axmobileapps.boltbrowser.R;

import kotlin.NoWhenBranchMatchedException;

/**
 * The supported cloud providers
 */
public enum CloudProviderType {
    DROPBOX(0), GOOGLE_DRIVE(1);

    private final int value;

    private CloudProviderType(int value) {
        this.value = value;
    }

    public final int getLabelResId() {
        int resId;
        switch (this) {
            case GOOGLE_DRIVE:
                resId = R.string.google_drive;
                break;
            case DROPBOX:
                resId = R.string.dropbox;
                break;
            // Both constants are handled above, so this branch runs only if a constant is added
            // without a matching case.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return resId;
    }

    public final int getValue() {
        return this.value;
    }
}
