/*
 * Extends the socket thread so that an Android message with what 39 and an object attached becomes
 * a JSON request sent to the server, while what 52 goes to _handlerSmsCommand, which does nothing
 * here.
 */
package com.telvario.track_map.server;

import android.os.Message;

import com.telvario.factory.appString;
import com.telvario.model.GPSNetCommand;
import com.telvario.track_map.models.HttpRequestBase;

public class ConnServerHandler extends ConnServerThread
{


    public ConnServerHandler(String hostName, int port)
    {
        super(hostName, port);
    }

    @Override
    public void sendMessage(Message msg, HttpRequestBase request)
    {
        // The base method is empty, so the work is the dispatch below; messages with a null obj
        // are ignored.
        super.sendMessage(msg, request);
        if (msg.obj != null)
        {
            if (msg.what == 39)
            {
                _handlerNetCommand(msg, request);
            }
            else if (msg.what == 52)
            {
                _handlerSmsCommand(msg, request);
            }
        }
    }


    protected void _handlerNetCommand(Message msg, HttpRequestBase re)
    {
        System.out.println("处理网络指令");
        // msg.obj must be a GPSNetCommand or the cast throws. Its JSON becomes the request body,
        // and the type is forced to 39 on the caller's own request object before sending.
        GPSNetCommand gnc = (GPSNetCommand) msg.obj;
        String json = appString.toJSON(gnc);
        re.setRequest(json);
        re.setType(39);
        // Calls the inherited one-argument sendMessage, which frames the request and writes it
        // only once the connection has an output stream.
        sendMessage(re);
    }

    /**
     * -----------------------------------------------------------<br>
     * 说明：<br>处理短信指令<br>
     * -----------------------------------------------------------<br>
     * 重写说明：<br>暂时未处理<br>
     * -----------------------------------------------------------<br>
     * */
    protected void _handlerSmsCommand(Message msg, HttpRequestBase request)
    {

    }

}
