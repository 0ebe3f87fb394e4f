/*
 * Holds a response body as raw bytes plus a ResponseStatus that keeps the result, retype and
 * redesc codes both as typed fields and as string entries in its params map, under "rt", "retype"
 * and "rdesc". A non-OK redesc code also rewrites the result code, so a later setRedescCode can
 * overwrite an earlier setResultCode.
 */
package com.autonavi.aps.protocol.aps.response.model.header;

import com.autonavi.aps.protocol.aps.common.base.ResponseBase;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Redesc;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Retype;

import java.util.HashMap;
import java.util.Map;

/**
 * 响应主体
 */
public class ResponseBody extends ResponseBase {

    public static class ResponseStatus {
        private String resultCode; // 响应状态码
        private boolean flagB = false;
        private boolean flagC = false;
        private boolean flagD = false;
        private Byte retypeCode = null;
        private String remark = null;
        private Map<String, String> params = new HashMap<String, String>();
        private Short redescCode = null;

        @Deprecated
        private Retype retype = null;
        @Deprecated
        private Redesc redesc = null;

        public String getResultCode() {
            return resultCode;
        }

        public boolean isFlagB() {
            return flagB;
        }

        public Short getRedescCode() {
            return redescCode;
        }

        public Byte getRetypeCode() {
            return retypeCode;
        }

        public boolean isFlagD() {
            return flagD;
        }

        public boolean isFlagC() {
            return flagC;
        }

        /**
         * Keeps "rt" in step with the field; null removes the key instead of storing an empty
         * value.
         */
        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;

            if (resultCode != null) {
                this.params.put("rt", resultCode);
            } else {
                this.params.remove("rt");
            }
        }

        /**
         * Any non-null code other than Redesc.OK forces the result code: LICENSE_LIMIT or
         * KEY_LIMIT give Retype.CITY, and every other code gives Retype.FAILUR; OK leaves the
         * result code alone. Null clears the field but keeps "rdesc" as an empty string, unlike
         * retype, whose key is removed.
         */
        public void setRedescCode(Short redescCode) {
            if (redescCode != null) {
                if (!Redesc.OK.getCode().equals(redescCode)) {
                    if (isLimitError(redescCode)) {
                        this.setResultCode(Retype.CITY.getCode());
                    } else {
                        this.setResultCode(Retype.FAILUR.getCode());
                    }
                }
                this.redescCode = redescCode;
                this.params.put("rdesc", Short.toString(redescCode));
            } else {
                this.redescCode = null;
                this.params.put("rdesc", "");
            }
        }

        /**
         * 是否是限制异常code
         */
        public boolean isLimitError(short redescCode) {
            // Exactly these two codes count as limit errors; every other code returns false.
            if (redescCode == Redesc.LICENSE_LIMIT.getCode()
                    || redescCode == Redesc.KEY_LIMIT.getCode()) {
                return true;
            }
            return false;
        }

        /**
         * Null clears both the field and the "retype" entry; the result code is never touched
         * here.
         */
        public void setRetypeCode(Byte retypeCode) {
            if (retypeCode != null) {
                this.retypeCode = retypeCode;
                this.params.put("retype", Byte.toString(retypeCode));
            } else {
                this.retypeCode = null;
                this.params.remove("retype");
            }
        }
    }

    private byte[] bodyBytes = null;
    private String encoding = null;
    private ResponseStatus status = new ResponseStatus();

    /**
     * Returns the version field inherited from the base class, since no such field is declared
     * here.
     */
    @Override
    public Version getVersion() {
        return version;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public void setBodyBytes(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

}
