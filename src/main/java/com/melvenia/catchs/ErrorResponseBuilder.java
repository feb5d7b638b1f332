/*
 * Turns an exception from a network request into a ResponseBean with a user-facing message and an
 * error code. It checks device connectivity first, then the exception's type.
 */
package com.melvenia.catchs;

import android.content.Context;
import android.util.Log;

import com.melvenia.request.bean.ResponseBean;
import com.melvenia.request.net.NetworkType;
import com.melvenia.request.net.NetworkUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public final class ErrorResponseBuilder {

    public ErrorResponseBuilder() {

    }

    public static ResponseBean buildErrorResponse( Context context, Exception e ) {
        // These defaults apply when no branch matches: the maintenance message with error code 0.
        String msg = ErrorConstants.MAINTENANCE_MSG;
        int errCode = 0;
        Log.i( "resultValue", Log.getStackTraceString( e ) );

        // Connectivity is checked first, so with no network every exception, including a timeout,
        // reports network-unavailable with code 1.
        if ( NetworkUtil.getNetworkType( context ) == NetworkType.NONE ) {
            msg = ErrorConstants.NETWORK_UNAVAILABLE_MSG;
            errCode = ErrorConstants.NETWORK_ERROR_CODE;
        } else if ( e instanceof HttpHostConnectException ) {
            // This branch must stay ahead of the SocketException branch: HttpHostConnectException
            // is a ConnectException, which is a SocketException, so it would otherwise be reported
            // as a timeout.
            msg = ErrorConstants.NETWORK_UNAVAILABLE_MSG;
            errCode = ErrorConstants.NETWORK_ERROR_CODE;
        } else if ( e instanceof ConnectTimeoutException ) {
            msg = ErrorConstants.TIMEOUT_MSG;
            errCode = ErrorConstants.TIMEOUT_ERROR_CODE;
        } else if ( e instanceof SocketTimeoutException ) {
            msg = ErrorConstants.TIMEOUT_MSG;
            errCode = ErrorConstants.TIMEOUT_ERROR_CODE;
        } else if ( e instanceof ClientProtocolException ) {
            msg = ErrorConstants.TIMEOUT_MSG;
            errCode = ErrorConstants.TIMEOUT_ERROR_CODE;
        } else if ( e instanceof SocketException ) {
            msg = ErrorConstants.TIMEOUT_MSG;
            errCode = ErrorConstants.TIMEOUT_ERROR_CODE;
        }

        // The errorCode field is set after construction because the constructor is not given the
        // code.
        ResponseBean responseDto = new ResponseBean( 1, msg, null );
        responseDto.errorCode = errCode;
        return responseDto;
    }
}
