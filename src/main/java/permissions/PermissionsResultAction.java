/*
 * PermissionManager calls exactly one of these per settled request, and onDenied receives the
 * first refused permission.
 */
package permissions;

/** What runs once a permission request is answered: onGranted when all are granted, else onDenied. */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
