/*
 * Background thread that holds one TCP connection to the server, reports its state to an
 * ISocketDataListener, and sends and receives framed byte messages. run makes one connection
 * attempt. On success it calls handlerConnectioned and then blocks in socketListener, reading
 * chunks until the stream ends or fails, while other threads write requests, heartbeats or raw
 * bytes through the shared output stream. A failed connect or a SocketException while reading is
 * reported as protocol data of type -31 with the header bytes, and each way out of the read loop
 * goes through close, which calls handlerConnClose. restart reads the listener only after the
 * attempt ends, so one set before then is the one notified.
 */
package com.telvario.track_map.server;

import android.os.Message;
import android.util.Log;

import com.telvario.factory.appByte;
import com.telvario.factory.appString;
import com.telvario.track_map.models.HttpRequestBase;
import com.telvario.track_map.models.ISocketDataListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;

public class ConnServerThread extends Thread
{

    /**
     * Four bytes that open every outgoing request frame, are sent alone as the heartbeat, and
     * serve as the payload of the -31 failure notice.
     */
    private static byte[] ruestHead = {(byte) 0x10, (byte) 0x10, (byte) 0x02, (byte) 0x00};
    private Socket _connsocket;

    /**
     * Set by connServerSocket and written from whichever thread calls sendMessage or keepHeader,
     * while the read loop on this thread uses input.
     */
    private OutputStream output;
    private InputStream input;
    private String _hostName;
    private Integer _port;
    private ISocketDataListener _socketListener;


    public ConnServerThread(String hostName, int port)
    {
        _hostName = hostName;
        _port = port;
    }


    public void setSocketDataListener(ISocketDataListener isocket)
    {
        _socketListener = isocket;
    }

    public void run()
    {
        // Thread.run does nothing here because the thread has no Runnable; restart makes the
        // single connection attempt and, on success, blocks reading until the connection ends.
        super.run();
        restart();
    }

    private void restart()
    {
        _connsocket = connServerSocket(_hostName, _port);
        if (_connsocket != null)
        {
            System.out.println("_connsocket != null");
            if (_socketListener != null)
            {
                _socketListener.handlerConnectioned();
            }
            socketListener();
        }
        else
        {
            System.out.println("_connsocket == null");
            // Without a listener a failed attempt simply ends the thread with nothing reported.
            if (_socketListener != null)
            {
                // close runs before the -31 notice, so the listener gets handlerConnClose first.
                close();
                _socketListener.handlerProtocolData((byte) -31, ruestHead);
            }
        }
    }


    public void sendMessage(HttpRequestBase request)
    {
        if (output == null)
        {
            // Until a connection has opened its streams the request is dropped, with only a
            // console line.
            System.out.println("output is null");
        }
        else
        {

            // Frame: header (4) + length (2) + guid bytes + request JSON, encoded in the platform
            // default charset. The length covers everything; a 6-byte guid and 200-byte JSON give
            // 200 + 6 + 6 = 212.
            byte[] bj = appString.toJSON(request).getBytes();
            byte[] bs = request.getGuid().getBytes();
            short _l = (short) (bj.length + bs.length + 6);
            byte[] bl = appByte.shortToByteArray(_l);
            byte[] res = appByte.getMergeArray(ConnServerThread.ruestHead, bl, bs, bj);
            System.out.println("send message bytes");
            System.out.println(appByte.toString(res));
            sendMessage(res);
        }
    }


    /**
     * Empty hook; ConnServerHandler overrides it to turn messages into requests.
     */
    public void sendMessage(Message msg, HttpRequestBase request)
    {

    }


    /**
     * A write failure closes the connection, which also calls handlerConnClose; the caller gets no
     * exception or return value to show it happened.
     */
    protected void sendMessage(byte[] buffers)
    {
        Logs("sendMessage");
        try
        {
            output.write(buffers);
            output.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            close();
        }
    }


    private void Logs(Object string)
    {
        Log.i("ConnServerThread", String.valueOf(string));
    }

    /**
     * This only sets the interrupt flag; a blocking java.net socket read is not woken by it, so
     * the read loop goes on until the stream ends or the socket is closed.
     */
    public void cancel()
    {
        try
        {
            super.interrupt();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void socketListener()
    {

        try
        {
            // Each read is handled as one frame: its first byte is the type and the rest the
            // payload, so a frame must arrive whole in one read of at most 4096 bytes.
            byte[] _buffer = new byte[4096];
            byte _bufftype = 0x00;
            int i = 0;
            while (true)
            {
                i = input.read(_buffer);
                // End of stream (-1) ends the loop; the connection is then closed below.
                if (i <= 0)
                {
                    break;
                }
                byte[] _buff = new byte[i - 1];
                _bufftype = _buffer[0];
                System.out.println("read bytes count is " + i);
                System.arraycopy(_buffer, 1, _buff, 0, i - 1);
                // Reads of five bytes or fewer are dropped without notice; with i = 6 the listener
                // gets the type byte and a 5-byte payload.
                if (_socketListener != null && i > 5)
                {
                    _socketListener.handlerProtocolData(_bufftype, _buff);
                }
            }
            close();
        }
        catch (SocketException e)
        {
            // Same -31 notice that restart gives for a failed connect, but sent here before close
            // instead of after it.
            _socketListener.handlerProtocolData((byte) -31, ruestHead);
            close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            close();
        }
    }


    /**
     * The socket is closed first, which closes its streams too, so a step that fails after it
     * leaves nothing open. handlerConnClose always fires from finally, even when nothing was open.
     */
    private void close()
    {
        try
        {
            _connsocket.close();
            _connsocket.shutdownInput();
            _connsocket.shutdownOutput();
            input.close();
            output.close();
        }
        catch (SocketException e)
        {
            System.out.println("SocketException");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (_socketListener != null)
            {
                _socketListener.handlerConnClose();
            }
        }
    }


    private Socket connServerSocket(String hostName, int port)
    {
        System.out.println("connServerSocket");
        // Tears down an earlier socket before opening a new one; errors from that are only
        // printed.
        if (_connsocket != null)
        {
            try
            {
                _connsocket.close();
                _connsocket.shutdownInput();
                _connsocket.shutdownOutput();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            // Blocks until connected or refused, with no timeout set; the streams go into fields
            // so the senders and the reader share them.
            Socket socket = new Socket(hostName, port);
            input = socket.getInputStream();
            output = socket.getOutputStream();
            return socket;
        }
        catch (ConnectException e)
        {
            // restart() gives the -31 notice when no socket comes back, so it is not given here too.
        }
        catch (Exception e)
        {
            System.out.println("connServerSocket Exception");
            e.printStackTrace();
            // For other failures, such as an unknown host, close calls handlerConnClose here; with
            // a listener set, restart then calls close again and sends -31, so the listener gets
            // two close notices.
            close();
        }
        return null;
    }

    /**
     * -----------------------------------------------------------<br>
     * 说明：<br>向服务器发送心跳<br>
     * -----------------------------------------------------------<br>
     * */
    public void keepHeader()
    {
        // Skipped until a socket exists. The heartbeat is the bare four-byte header with no length
        // field, and a failed write closes the connection.
        if (_connsocket != null)
        {
            try
            {
                output.write(ruestHead);
                output.flush();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                close();
            }

        }
    }


}
