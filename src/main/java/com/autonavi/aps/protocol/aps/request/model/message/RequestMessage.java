/*
 * Models a request as a Header of transport flags and client details and a Params of protocol
 * options. Each typed setter also keeps a matching entry, under a short wire key, in that part's
 * own string map, so the maps reflect the last value set. Setters return the same instance so
 * calls can be chained. The outer message pairs one Header and one Params with the body bytes.
 */
package com.autonavi.aps.protocol.aps.request.model.message;

import com.autonavi.aps.protocol.aps.common.base.RequestBase;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.fields.RgeoLanguage;
import com.autonavi.aps.protocol.aps.request.model.fields.ResponseControl;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.FormatType;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求主体消息
 */
public class RequestMessage extends RequestBase {

    /**
     * 请求主体消息头
     */
    public static class Header {
        /**
         * 请求头参数名对象封装
         */
        @SuppressWarnings("serial")
        private static HashMap<String, Integer> proxyIpHeaders = new HashMap<String, Integer>() {
            {
                // Ranks four lower-case header names from 0 to 3; the instance field
                // currAppipPriority starts at 99, above every rank in this table.
                put("appip", 0);
                put("x-forwarded-for", 1);
                put("proxy-client-ip", 2);
                put("wl-proxy-client-ip", 3);
            }
        };
        /**
         * Each flag below starts false and each string starts null; only the encryption and gzip
         * flags have setters here, and those also write paramsMap.
         */
        private ResponseControl responseCtrl = new ResponseControl();
        private boolean responseEncrypted = false;
        private boolean responseXxteaEncrypted = false;
        private boolean requestXxteaEncrypted = false;
        private boolean requestGzipped = false;
        private boolean responseGzipped = false;
        private String appIp = null;
        private boolean supportsMac = false; // 标记请求是否携带Mac地址
        private String osInfo = null;
        private String host = null;
        private String clientId = null;
        private String userAgent = null;
        private String sessionKey = null;
        /** 请求头基本参数列表 */
        private Map<String, String> paramsMap = new HashMap<String, String>();
        /** 当前IP优先级 */
        private int currAppipPriority = 99;

        // et 三位标志：[0] 是否加密，[1] 请求加密，[2] 响应加密
        public Header setResponseXxteaEncrypted(boolean encrypted) {
            // Creates "et" as "100" when absent, then edits only characters 0 and 2, so an
            // existing "et" must be at least three characters long. Example: from no entry, true
            // gives "101" and a later false gives "100", because clearing leaves character 0 at
            // '1'.
            responseXxteaEncrypted = encrypted;
            if (!this.paramsMap.containsKey("et")) {
                this.paramsMap.put("et", "100");
            }

            if (encrypted) {
                char[] chars = this.paramsMap.get("et").toCharArray();
                chars[2] = '1';
                chars[0] = '1';
                this.paramsMap.put("et", new String(chars));
            } else {
                char[] chars = this.paramsMap.get("et").toCharArray();
                chars[2] = '0';
                this.paramsMap.put("et", new String(chars));
            }

            return this;
        }

        /**
         * Works like the response setter but on character 1: from no entry, true yields "110", or
         * "111" if the response bit was already set; false clears only character 1, so "111"
         * becomes "101".
         */
        public Header setRequestXxteaEncrypted(boolean encrypted) {
            requestXxteaEncrypted = encrypted;
            if (!this.paramsMap.containsKey("et")) {
                this.paramsMap.put("et", "100");
            }

            if (encrypted) {
                char[] chars = this.paramsMap.get("et").toCharArray();
                chars[1] = '1';
                chars[0] = '1';
                this.paramsMap.put("et", new String(chars));
            } else {
                char[] chars = this.paramsMap.get("et").toCharArray();
                chars[1] = '0';
                this.paramsMap.put("et", new String(chars));
            }

            return this;
        }

        public boolean isRequestGzipped() {
            return requestGzipped;
        }

        /**
         * The presence of "gzipped" with value "1" records a gzipped request; false removes the
         * key instead of storing "0".
         */
        public Header setRequestGzipped(boolean gzipped) {
            requestGzipped = gzipped;
            if (requestGzipped) {
                this.paramsMap.put("gzipped", "1");
            } else {
                this.paramsMap.remove("gzipped");
            }
            return this;
        }

        /**
         * Same pattern: true stores "accept-encoding" as "gzip", and false drops the key.
         */
        public Header setResponseGzipped(boolean gzipped) {
            responseGzipped = gzipped;
            if (responseGzipped) {
                this.paramsMap.put("accept-encoding", "gzip");
            } else {
                this.paramsMap.remove("accept-encoding");
            }
            return this;
        }

        /**
         * Prints the typed fields and paramsMap, but leaves out clientId, userAgent and
         * sessionKey.
         */
        @Override
        public String toString() {
            return "Header{" +
                    "responseCtrl=" + responseCtrl +
                    ", responseEncrypted=" + responseEncrypted +
                    ", responseXxteaEncrypted=" + responseXxteaEncrypted +
                    ", requestXxteaEncrypted=" + requestXxteaEncrypted +
                    ", requestGzipped=" + requestGzipped +
                    ", responseGzipped=" + responseGzipped +
                    ", appIP='" + appIp + '\'' +
                    ", isSupporToMac=" + supportsMac +
                    ", osInfo='" + osInfo + '\'' +
                    ", host='" + host + '\'' +
                    ", paramsMap=" + paramsMap +
                    ", currAppipPriority=" + currAppipPriority +
                    '}';
        }
    }

    /**
     * 请求主参数
     */
    public static class Params {
        /**
         * Starts as UNKNOWN; setVersion changes it and keeps the "ver" entry in step.
         */
        private Version version = Version.UNKNOWN; // 协议版本
        private FormatType responseType = FormatType.XML; // 返回数据格式
        private RgeoLanguage rgeoLanguage = RgeoLanguage.CHINESE; // 反地理信息搜索语言
        private boolean samsungSkyhookQ = false;

        /**
         * Reads the raw string map, so "ver" and "rt" appear here only after their setters have
         * run.
         */
        public String getParam(String paramName) {
            return this.paramsMap.get(paramName);
        }

        /** 请求主体参数列表 */
        private Map<String, String> paramsMap = new HashMap<String, String>();

        @Override
        public String toString() {
            return "Params{" +
                    "version=" + version +
                    ", responseType=" + responseType +
                    ", rgeoLanguage=" + rgeoLanguage +
                    ", samsungSkyhookQ=" + samsungSkyhookQ +
                    ", paramsMap=" + paramsMap +
                    '}';
        }

        /**
         * Null, or a version whose toFloat() is not strictly greater than V30's, removes "ver";
         * only later versions are written. Example: V30 itself removes the key, while a version
         * that compares above it stores its toString() form.
         */
        public Params setVersion(Version version) {
            this.version = version;
            if (version == null) {
                this.paramsMap.remove("ver");
            } else {
                if (version.toFloat() > Version.V30.toFloat()) {
                    this.paramsMap.put("ver", this.version.toString());
                } else {
                    this.paramsMap.remove("ver");
                }
            }
            return this;
        }

        /**
         * Stores the format's toString() under "rt", or removes "rt" for null.
         */
        public Params setResponseType(FormatType responseType) {
            this.responseType = responseType;
            if (responseType == null) {
                this.paramsMap.remove("rt");
            } else {
                this.paramsMap.put("rt", this.responseType.toString());
            }
            return this;
        }

        public Version getVersion() {
            return version;
        }
    }

    /** 消息主体字节数组 */
    private byte[] bytes = null;
    /**
     * Each message owns its own Header and Params; replacing one through a setter also drops the
     * map entries that were built up in the old instance.
     */
    private Header header = new Header();
    private Params params = new Params();

    public byte[] getBytes() {
        return bytes;
    }

    public Header getHeader() {
        return header;
    }

    public Params getParams() {
        return params;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}
