/*
 * Collects what parsing yields for one response: protocol version, local status, a ResponseStatus
 * header, result items, semantics, error details, identifiers and several byte arrays. It starts
 * in a successful state, with status SUCCESS and success, checked and verified all true, so a
 * result nobody marks otherwise reads as successful. setRetypeCode and setRedescCode act on the
 * header, not on this object's own resultCode, which only setResultCode changes.
 */
package com.autonavi.aps.protocol.aps.response.model.result;

import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.fields.RequestOptions;
import com.autonavi.aps.protocol.aps.request.model.fields.ResponseControl;
import com.autonavi.aps.protocol.aps.response.model.header.ResponseBody.ResponseStatus;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.ResultItem;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.SemanticInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.List;

/**
 * 响应结果
 */
public class ResponseResult {
    private Version version = null; // 后端返回协议版本
    /**
     * Local outcome, kept apart from the backend codes in header; no method here synchronises the
     * two.
     */
    private Status status = Status.SUCCESS; // 本地状态码
    /**
     * Replaceable through setHeader; the delegating setters always act on whichever instance is
     * current at the time of the call.
     */
    private ResponseStatus header = new ResponseStatus();
    private ResponseControl responseControl = null; // 请求控制字段
    private RequestOptions requestOptions = new RequestOptions();
    private String remark = null;
    private boolean partial = false;
    private boolean success = true; // 响应结果是否成功
    private boolean checked = true;
    private boolean verified = true;
    private SemanticInfo semantics = null; // 语义字段
    private String errorMessage = null; // 出错信息

    /**
     * resultList and resultItem are separate fields; setResultList does not fill resultItem.
     */
    private List<ResultItem> resultList = null;
    private ResultItem resultItem = null;
    private String traceId = null;
    private String requestId = null;
    private String ticket = null;
    /**
     * Independent of the header's result code: a non-OK redesc code rewrites the header's "rt"
     * entry but leaves this field unchanged.
     */
    private String resultCode = null;
    private boolean fromCache = false;
    /** 消息主体字段字节数组 */
    private byte[] contentBytes = null;

    private byte[] spareBytes = null;

    private boolean cacheable = false; // 是否可缓存
    private boolean closed = false;

    /**
     * These three strings start empty rather than null.
     */
    private String sessionKey = "";
    private String appVersion = "";
    private String userAgent = "";
    /**
     * Starts at -1 until setErrorCode stores a code; errorType stays null until it is set.
     */
    private short errorCode = -1;
    private Byte errorType = null;
    private List<Semantics> semanticList = null;
    private byte[] rawBytes = null;

    public void setVersion(Version version) {
        this.version = version;
    }

    public ResponseStatus getHeader() {
        return header;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public byte[] getContentBytes() {
        return contentBytes;
    }

    public boolean isSuccess() {
        return success;
    }

    public SemanticInfo getSemantics() {
        return semantics;
    }

    public List<ResultItem> getResultList() {
        return resultList;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getResultCode() {
        return resultCode;
    }

    public short getErrorCode() {
        return errorCode;
    }

    public Byte getErrorType() {
        return errorType;
    }

    public List<Semantics> getSemanticList() {
        return semanticList;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public Status getStatus() {
        return status;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Null removes the header's "retype" entry; the header's result code is unaffected.
     */
    public void setRetypeCode(Byte retypeCode) {
        header.setRetypeCode(retypeCode);
    }

    public void setHeader(ResponseStatus header) {
        this.header = header;
    }

    public void setSemanticList(List<Semantics> semanticList) {
        this.semanticList = semanticList;
    }

    public void setContentBytes(byte[] contentBytes) {
        this.contentBytes = contentBytes;
    }

    public void setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSemantics(SemanticInfo semantics) {
        this.semantics = semantics;
    }

    public void setResultList(List<ResultItem> resultList) {
        this.resultList = resultList;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(short errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorType(Byte errorType) {
        this.errorType = errorType;
    }

    /**
     * Through the header, any non-null code other than OK also replaces the header's result code
     * with the CITY or FAILUR retype code; null leaves "rdesc" present but empty.
     */
    public void setRedescCode(Short redescCode) {
        header.setRedescCode(redescCode);
    }
}
