/*
 * Unchecked exception that carries a numeric server error code along with a message. RestClient
 * builds it from server error bodies, and the listener's failure callback receives it. getMessage
 * swaps the stored message for a fixed English text when the code is one of the known server
 * codes, so the server's own text shows only for unmapped codes or code 0.
 */
package com.evtaria.api;

public class PGException extends RuntimeException
{
    private String message = "";
    private int errorCode = 0;

    /**
     * The code defaults to 0, which no case matches, so getMessage returns msg unchanged.
     */
    public PGException(String msg)
    {
        super();
        message = msg;
        errorCode = 0;
    }

    public PGException(String msg, int code)
    {
        // super() gets no message, so the text is reachable only through the overridden
        // getMessage.
        super();
        message = msg;
        errorCode = code;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    @Override
    public String getMessage()
    {
        // The chosen text is written back into the field, so later calls return it too. For
        // example, code 1402 yields "Invalid Access Token" whatever description the server sent.
        switch (errorCode)
        {
            case 1420:
                message = "Invalid email";
                break;
            case 1310:
                message = "Invalid User and Application Mapping";
                break;
            case 1311:
                message = "User already exists";
                break;
            case 1400:
                message = "Invalid Data";
                break;
            case 1402:
                message = "Invalid Access Token";
                break;
            case 1403:
                message = "Invalid username or password";
                break;
            case 1407:
                message = "Client Disabled";
                break;
            case 1413:
                message = "Invalid Old Password";
                break;
            case 1404:
                message = "Invalid API Token (1404)";
                break;
            case 1415:
                message = "Username not found.";
                break;
            case 1405:
                message = "Invalid API token (1405)";
                break;
            case 1406:
                message = "Token Already validated";
                break;
            case 1416:
                message = "You have not verified your Email address. Please check your Inbox or Spam folder and follow instructions";
                break;
            case 1312:
                message = "Unable to send Email Confirmation.";
                break;
            case 1430:
                message = "Invalid event type";
                break;
            case 1435:
                message = "Invalid event data";
                break;
            case 1440:
            	message = "Invalid inference";
            	break;
        }

        return message;
    }
}
