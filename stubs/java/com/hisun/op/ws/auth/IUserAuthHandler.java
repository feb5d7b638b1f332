package com.hisun.op.ws.auth;

import java.util.HashMap;

/**
 * Stand-in for the sign-in server interface jar: the Hessian service that every request of the
 * login and push SDKs goes through. It answers a JSON string for an action and its parameters.
 */
public interface IUserAuthHandler {

	String execute(String action, HashMap params);
}
