// Stand-in for the liveness SDK's marker of cloud internal error codes.
package com.sensetime.senseid.sdk.liveness.interactive.common.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CloudInternalCode {
}
