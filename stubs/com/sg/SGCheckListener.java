// Stand-in for the security SDK's check listener.
package com.sg;

public interface SGCheckListener {
    void getCheckResult(int result, Object obj);
}
