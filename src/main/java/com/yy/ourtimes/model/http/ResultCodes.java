/*
 * Holds the numeric result codes shared by the HTTP layer: internal error codes, a few HTTP status
 * codes and service return codes. RevenueResponseCallback checks a failed request against two of
 * them: CODE_MINUS_401 clears the token and selects the auth-failure message, and ERROR_CODE_10002
 * selects the network-error message.
 */
package com.yy.ourtimes.model.http;

public class ResultCodes {

	/** 错误码 */
	public static final int	ERROR_CODE_10001	= 10001;
	public static final int	ERROR_CODE_10002	= 10002;
	public static final int	ERROR_CODE_10003	= 10003;
	public static final int	ERROR_CODE_10004	= 10004;

	/** HTTP错误码 */
	public static final int	HTTP_UNAUTHORIZED	= 401;	/* 未授权 */
	public static final int	HTTP_NOT_FOUND	= 404;	/* 客户端请求错误 */
	public static final int	HTTP_VERSION_NOT_SUPPORTED	= 505;	/* 请求版本不被服务器端支持 */

	/** 返回CODE */
	public static final int CODE_SUCCESS_ONE    = 1;
	public static final int CODE_ZERO           = 0;
	public static final int CODE_MINUS_ONE      = -1;
	public static final int CODE_MINUS_TWO      = -2;
	public static final int CODE_MINUS_THREE    = -3;
	public static final int CODE_MINUS_FOUR     = -4;
	public static final int CODE_MINUS_FIVE     = -5;
	public static final int CODE_MINUS_SIX      = -6;
	public static final int CODE_MINUS_SEVEN    = -7;
	public static final int CODE_MINUS_EIGHT    = -8;
	public static final int CODE_MINUS_SIXTEEN    = -16;
	public static final int CODE_MINUS_NINETEEN    = -19;
	public static final int CODE_MINUS_TWENTY    = -20;
	public static final int CODE_MINUS_TWENTY_ONE    = -21;
	public static final int CODE_MINUS_TWENTY_SIX    = -26;
	public static final int CODE_MINUS_TWENTY_SEVEN    = -27;
	public static final int CODE_MINUS_401      = -401;
	public static final int CODE_20103          = 20103;


}
