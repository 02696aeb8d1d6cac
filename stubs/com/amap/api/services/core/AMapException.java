// Stand-in for AMap search SDK com.amap.api.services.core.AMapException: a failed search or route request.
package com.amap.api.services.core;

/**
 * 搜索服务异常。错误码与 SDK 的一致，按错误信息对应；未知信息的错误码为 1900。
 */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
    public static final int CODE_AMAP_ROUTE_OUT_OF_SERVICE = 3000;
    public static final int CODE_AMAP_OVER_DIRECTION_RANGE = 3003;

    public static final String AMAP_CLIENT_UNKNOWN_ERROR = "未知错误";
    public static final String AMAP_CLIENT_INVALID_PARAMETER = "无效的参数 - IllegalArgumentException";
    public static final String AMAP_ROUTE_OUT_OF_SERVICE = "规划点（包括起点、终点、途经点）不在中国陆地范围内";
    public static final String AMAP_OVER_DIRECTION_RANGE = "起点终点距离过长";

    private final String errorMessage;
    private final int errorCode;

    public AMapException() {
        this(AMAP_CLIENT_UNKNOWN_ERROR);
    }

    public AMapException(String errorMessage) {
        this(errorMessage, codeOf(errorMessage));
    }

    public AMapException(String errorMessage, int errorCode) {
        super(errorMessage);
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Only three messages map to codes of their own in this stub; any other message gets 1900,
     * unlike the SDK, which gives many more of its error messages their own codes.
     */
    private static int codeOf(String message) {
        if (AMAP_CLIENT_INVALID_PARAMETER.equals(message)) return CODE_AMAP_CLIENT_INVALID_PARAMETER;
        if (AMAP_ROUTE_OUT_OF_SERVICE.equals(message)) return CODE_AMAP_ROUTE_OUT_OF_SERVICE;
        if (AMAP_OVER_DIRECTION_RANGE.equals(message)) return CODE_AMAP_OVER_DIRECTION_RANGE;
        return CODE_AMAP_CLIENT_UNKNOWN_ERROR;
    }
}
