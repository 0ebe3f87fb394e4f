/*
 * Reports an outcome: a token on success, or an error message and code.
 */
package unnamed;

public interface ResultListener {
  public void onSuccess(String token);
  public void onError(String errMsg, String code);
}
