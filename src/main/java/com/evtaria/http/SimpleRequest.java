/*
 * Bodyless request: given params, it is a GET carrying them as a query string; given a content
 * type, it becomes a PUT with that type.
 */
package com.evtaria.http;

public final class SimpleRequest extends Request
{
    public SimpleRequest(String url, Params params)
    {
        super(url, params);
        this.method = HttpMethod.GET;
    }

    public SimpleRequest(String url, String contentType)
    {
        super(url, null);
        this.method = HttpMethod.PUT;
        this.contentType = contentType;
        body = null;
    }
}
