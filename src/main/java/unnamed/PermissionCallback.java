package unnamed;

/**
 * Told by {@link PermissionHelper} when its list of permissions has been worked through.
 */
public interface PermissionCallback {
    void onPermissionsGranted();
}
