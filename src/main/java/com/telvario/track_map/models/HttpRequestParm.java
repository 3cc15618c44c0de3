package com.telvario.track_map.models;

import com.telvario.factory.appString;
import com.telvario.model.GPSClientAccount;

import java.util.Arrays;
import java.util.List;

/**
 * Query parameters of one socket request, rendered as the request string
 * "name=value&name=value" that the relay appends to the URL. Values are sent as they are, like
 * the URLs CoreService builds; null or empty ones are left out.
 */
public class HttpRequestParm
{
    private final static List<String> fields = Arrays.asList("id", "pwd", "userType", "sns", "sn", "startTime", "endTime", "time");

    /**
     * Indexed like GetFields(); sns is kept as its comma list.
     */
    private String[] values = new String[fields.size()];


    /**
     * Parameter names in a fixed order; set(index, value) takes an index into this list.
     */
    public static List<String> GetFields()
    {
        return fields;
    }

    public void set(int index, String value)
    {
        values[index] = value;
    }

    public void setSn(String sn)
    {
        set(fields.indexOf("sn"), sn);
    }

    public void clearSns()
    {
        set(fields.indexOf("sns"), null);
    }

    public void addSns(String sn)
    {
        String sns = values[fields.indexOf("sns")];
        set(fields.indexOf("sns"), sns == null ? sn : sns + "," + sn);
    }

    public void setSns(List<String> sns)
    {
        set(fields.indexOf("sns"), appString.join(",", sns.toArray()));
    }

    /**
     * Takes id, pwd and userType from the account. A null account (no login yet) clears them.
     */
    public void setGPSClientAccount(GPSClientAccount account)
    {
        set(fields.indexOf("id"), account == null ? null : String.valueOf(account.getId()));
        set(fields.indexOf("pwd"), account == null ? null : account.getPassword());
        set(fields.indexOf("userType"), account == null ? null : String.valueOf(account.getClientType()));
    }

    /**
     * e.g. "id=7&pwd=secret&userType=0&sns=A,B&sn=A", with no leading "?".
     */
    public String getUrlParmString()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] != null && values[i].length() > 0)
            {
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(fields.get(i)).append('=').append(values[i]);
            }
        }
        return sb.toString();
    }
}
