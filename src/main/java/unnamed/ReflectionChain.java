package unnamed;

import java.lang.reflect.Method;

/**
 * Names a class and a no-argument static method, then calls it; a missing class or method, or a
 * throw, comes back as a failed {@link ReflectionResult}.
 */
public class ReflectionChain {
    private final String className;
    private String methodName;

    private ReflectionChain(String className) {
        this.className = className;
    }

    public static ReflectionChain forClass(String className) {
        return new ReflectionChain(className);
    }

    public ReflectionChain method(String methodName) {
        this.methodName = methodName;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> ReflectionResult<T> invoke() {
        try {
            Method method = Class.forName(className).getMethod(methodName);
            return new ReflectionResult<>((T) method.invoke(null), null);
        } catch (Throwable e) {
            return new ReflectionResult<>(null, e);
        }
    }
}
