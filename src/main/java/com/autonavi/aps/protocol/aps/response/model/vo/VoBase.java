/*
 * Base for response value objects: each subclass supplies a parser, and buildResult hands this
 * object to that parser to produce a ResponseResult.
 */
package com.autonavi.aps.protocol.aps.response.model.vo;

import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.common.parser.ResponseParser;
import com.autonavi.aps.protocol.aps.response.model.header.ResponseBody.ResponseStatus;
import com.autonavi.aps.protocol.aps.response.model.result.ResponseResult;

/**
 * 响应VO基类
 */
public abstract class VoBase extends VersionedVo {
    public static class EmptyVo extends VoBase {
        /**
         * A single eagerly created instance behind a private constructor; it reports UNKNOWN as
         * its version and has no parser.
         */
        private static EmptyVo instance = new EmptyVo();

        private EmptyVo() {
        }

        public static EmptyVo getInstance() {
            return instance;
        }

        @Override
        public Version getVersion() {
            return Version.UNKNOWN;
        }

        @Override
        public ResponseParser getParser() {
            return null;
        }
    }

    public abstract ResponseParser getParser();

    /**
     * Public and replaceable, so a parser reads whatever status object is present when buildResult
     * runs.
     */
    public ResponseStatus header = new ResponseStatus();

    @Override
    public Version getVersion() {
        return version;
    }

    public ResponseStatus getHeader() {
        return header;
    }

    public ResponseResult buildResult() {
        return this.getParser().parse(this);
    }
}
