/*
 * Base request holding the URL, method, content type and body. The constructor only builds the
 * URL, appending encoded params after "?", and subclasses set the rest.
 */
package com.evtaria.http;

public abstract class Request
{
    public Request(String url, Params params)
    {
        if(url != null)
        {
            this.url = url;
        }

        if (params != null)
        {
            String query = params.encode();
            this.url += "?" + query;
        }
    }

    /**
     * This initializer runs before the constructor body, so the url assigned there is kept, and a
     * null url leaves it empty.
     */
    protected String url = "";

    public final String getUrl()
    {
        return url;
    }

    protected HttpMethod method;

	public final HttpMethod getMethod()
    {
        return method;
    }

    protected String contentType;

	public final String getContentType()
    {
        return contentType;
    }

	protected byte[] body;

    public final byte[] getBody()
    {
        return body;
    }
}
