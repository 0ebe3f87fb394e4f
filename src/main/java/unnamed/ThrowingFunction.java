/*
 * A function from F to T whose apply may throw any checked exception.
 */
package unnamed;

public interface ThrowingFunction<T,F>{
    T apply(F input) throws Exception;
}
