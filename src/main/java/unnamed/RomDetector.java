/*
 * Queries two boolean flags of a system build class through reflection; each method returns the
 * ReflectionResult produced by ReflectionChain's invoke.
 */
package unnamed;

public class RomDetector {

    public static ReflectionResult<Boolean> checkFlymeRom() {
        return ReflectionChain.forClass("android.os.BuildExt").method("isFlymeRom").invoke();
    }

    public static ReflectionResult<Boolean> checkProductInternational() {
        return ReflectionChain.forClass("android.os.BuildExt").method("isProductInternational").invoke();
    }
}
