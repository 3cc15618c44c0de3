/*
 * Phone details plus a type, user and bindsn that getProtocolBytes serialises to JSON and wraps in
 * a binary frame with a fixed header and a length field.
 */
package com.telvario.track_map.models;

import android.content.Context;

import com.telvario.factory.appByte;
import com.telvario.factory.appString;

import java.io.UnsupportedEncodingException;

public class ProtocolModel extends PhoneInfomation
{
    public final static String CREATEPEERSERVER = "createp2pclient";
    public final static String GETPEERSERVERADD = "getp2paddress";


    private String type = "";
    private String user = "";
    private String bindsn = "";


    public ProtocolModel(Context con)
    {
        super(con);
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getBindsn()
    {
        return bindsn;
    }

    public void setBindsn(String bindsn)
    {
        this.bindsn = bindsn;
    }

    public static byte[] getProtocolBytes(ProtocolModel pm)
    {
        byte[] mergeArray = null;
        try
        {
            // Frame layout: these four header bytes, then a two-byte length, then the UTF-8 JSON.
            byte[] x = {(byte) 0x11, (byte) 0x11, 0, (byte) 0x01};
            byte[] _sjson = appString.toJSON(pm).getBytes("utf-8");
            // The length counts the header, the length field itself and the JSON; for a 100-byte
            // JSON it is 4 + 100 + 2 = 106. The short cast wraps for totals above 32767.
            byte[] _leng = appByte.shortToByteArray((short) (x.length + _sjson.length + 2));
            mergeArray = appByte.getMergeArray(appByte.getMergeArray(x, _leng), _sjson);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // Null if UTF-8 encoding fails.
        return mergeArray;
    }
}
