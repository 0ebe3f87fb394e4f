/*
 * Holds one outgoing request as a protocol header, a parameter set and raw body bytes, all as
 * public fields that start with fresh default instances.
 */
package com.autonavi.aps.protocol.aps.request.model.base;

import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.response.model.vo.VersionedVo;

/**
 * 请求VO基类
 */
public abstract class BaseRequest extends VersionedVo {

    /** 请求主体消息头 */
    public RequestMessage.Header header = new RequestMessage.Header();
    public RequestMessage.Params params = new RequestMessage.Params();

    public void setHeader(RequestMessage.Header header) {
        this.header = header;
    }

    public RequestMessage.Header getHeader() {
        return header;
    }

    /**
     * Copies this request's version into the params, which updates their "ver" entry, then returns
     * that same params object.
     */
    public RequestMessage.Params lookupParams() {
        return this.params.setVersion(this.getVersion());
    }

    public void setParams(RequestMessage.Params params) {
        this.params = params;
    }

    /** 请求主体字节数组 */
    public byte[] body = null;

}
