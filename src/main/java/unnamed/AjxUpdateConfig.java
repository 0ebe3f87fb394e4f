package unnamed;

/**
 * How often the Ajx bundles are checked for updates; one hour by default.
 */
public class AjxUpdateConfig {
    public long intervalMillis = 60L * 60L * 1000L;
}
