package unnamed;

/**
 * Short messages to the driver: the same as {@link ToastUtils}.
 */
public class ToastHelper extends ToastUtils {
}
