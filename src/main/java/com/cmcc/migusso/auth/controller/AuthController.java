/*
 * Lifecycle contract for the request handler: init comes before handleRequest, isAlive reports
 * whether requests are still taken, and release ends that.
 */
package com.cmcc.migusso.auth.controller;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.migusso.service.SsoCallback;

/**
 * What SsoService hands its requests to: each request bundle (its commandid, or commandid 2 with
 * the operation in nextcommandid) is answered through the callback.
 */
public interface AuthController {
    void init(Context context);

    boolean isAlive();

    void handleRequest(Bundle request, SsoCallback callback);

    void release();
}
