/*
 * Names the states a face capture flow moves through, from INIT through capture and upload to
 * completion or failure.
 */
package unnamed;

public enum FaceCaptureState {
    INIT,
    /**
     * 人脸捕获中
     */
    FACE_CAPTURING,
    /**
     * 暂停
     */
    PAUSE,
    /**
     * 环境光太暗
     */
    FACE_CAPTURING_DARK,
    /**
     * 人脸捕获完整
     */
    FACE_CAPTURED,
    /**
     * 人脸捕获完成
     */
    FACE_COMPLETED,
    /**
     * 上传中
     */
    UPLOADING,
    /**
     * 上传完成
     */
    UPLOADED,
    /**
     * 失败
     */
    FAILED,
    PHOTINUS,
    RET

}
