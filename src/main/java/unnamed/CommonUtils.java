package unnamed;

/**
 * Argument checks: each returns the value or throws IllegalArgumentException naming it.
 */
public class CommonUtils {
    public static String checkNotBlank(String value, String name) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(name + " may not be blank");
        }
        return value;
    }

    public static int checkNotNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return value;
    }
}
