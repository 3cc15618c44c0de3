/*
 * Plain holder for one HTTP request (host, URL, request body, a guid and a numeric type), with
 * clone giving a field-by-field copy that the factory hands out as snapshots.
 */
package com.telvario.track_map.models;

public class HttpRequestBase implements Cloneable
{

    private String _hostName;
    private String _url;
    /**
     * These defaults stand until a setter replaces them.
     */
    private String _request = "none";
    private String _guid = "000000";
    private Integer _type = -1;


    public Integer getType()
    {
        return _type;
    }


    public void setType(Integer _type)
    {
        this._type = _type;
    }

    public String getHostName()
    {
        return _hostName;
    }


    public void setHostName(String hostName)
    {
        this._hostName = hostName;
    }


    public String getUrl()
    {
        return _url;
    }


    public void setUrl(String url)
    {
        this._url = url;
    }


    public String getRequest()
    {
        return _request;
    }


    public void setRequest(String request)
    {
        this._request = request;
    }

    public String getGuid()
    {
        return _guid;
    }


    public void setGuid(String guid)
    {
        this._guid = guid;
    }

    public HttpRequestBase clone()
    {
        HttpRequestBase o = null;
        try
        {
            // Object.clone copies the field references; they are String and Integer, which are
            // immutable, so later setter calls on either copy don't affect the other.
            o = (HttpRequestBase) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        // Null only if cloning were refused, which the Cloneable declaration on this class
        // prevents.
        return o;
    }
}
