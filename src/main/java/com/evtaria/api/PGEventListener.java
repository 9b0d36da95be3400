/*
 * Callbacks that report the outcome of Facebook authentication and sign-out to the host
 * application.
 */
package com.evtaria.api;

public interface PGEventListener
{
    public void onFacebookAuthenticationSuccess();
    public void onFacebookAuthenticationFailure(PGException exception);
    public void onFacebookAuthenticationCancel();
    public void onFacebookSignOut();
}
