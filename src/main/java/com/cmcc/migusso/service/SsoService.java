/*
 * Exposes an authentication controller to other processes through a bound binder. onCreate builds
 * and initialises the controller, and onBind rebuilds it if it is missing or reports it is not
 * alive. Each binder execute call forwards a request bundle and callback to the controller, and
 * onDestroy tears the controller down.
 */
package com.cmcc.migusso.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.cmcc.migusso.auth.controller.AuthController;
import com.cmcc.migusso.auth.controller.DefaultAuthController;

public class SsoService extends Service{
    AuthController authController = null;
    
    private IBinder binder = new ISsoService.Stub() {
        @Override
        public final void execute(Bundle resp, SsoCallback mcb) {
                    // Calls with a null bundle, a null callback or no controller are dropped
                    // without any reply to the caller.
                    if(null!=resp&&null!= authController&&null!= mcb){
                        authController.handleRequest(resp, mcb);
                    }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        new StringBuilder("CONTEXT----------current package ").append(getPackageName());
        authController = new DefaultAuthController();
        authController.init(this);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        new StringBuilder("CONTEXT++++++++++++ onBind").append(getPackageName());
        // Recreate the controller if it was never started or has stopped
        if(null==authController||!authController.isAlive()){
            authController = new DefaultAuthController();
            authController.init(this);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(authController!=null){
            // release runs before this final request, which carries commandid -1 and no callback.
            // Clearing the field afterwards makes any later execute call fall into the null check.
            Bundle data = new Bundle();
            data.putInt("commandid", -1);
            authController.release();
            authController.handleRequest(data, null);
            authController = null;
        }
        
    }
}
