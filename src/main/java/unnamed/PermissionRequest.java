package unnamed;

import java.util.List;

/**
 * A permission to ask for, the text that explains it, and the permission asked together with it.
 */
public class PermissionRequest {
    public final String permission;
    public final String explanation;
    public final String pairedPermission;

    public PermissionRequest(String permission, String explanation, String pairedPermission) {
        this.permission = permission;
        this.explanation = explanation;
        this.pairedPermission = pairedPermission;
    }

    /**
     * The first request of the list for the permission, or null.
     */
    public static PermissionRequest find(List<PermissionRequest> list, String permission) {
        for (PermissionRequest request : list) {
            if (request.permission.equals(permission)) {
                return request;
            }
        }
        return null;
    }
}
