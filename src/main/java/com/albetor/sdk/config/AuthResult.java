/*
 * Three authorisation outcomes; inserting or reordering constants would change what already saved
 * ordinals decode to.
 */
package com.albetor.sdk.config;

/**
 * Outcome of the SDK's authorisation, stored by ordinal (AuthState.saveAuthResult). Nothing stored
 * reads as 0, so 0 is the failure that says nothing about the app: no answer from the network.
 */
public enum AuthResult {
  NetworkError,
  AuthSucceed,
  AppNameError
}
