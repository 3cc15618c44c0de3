/*
 * Static helpers that turn a string or byte array into a UDP packet for a given address and port,
 * and turn a received packet back into a string.
 */
package com.telvario.track_map.models;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;

public class Dgram
{

    /**
     * <p>说明:转化一个字符串为一个可传输的UDP包</p>
     */
    public static DatagramPacket toDatagram(String s, InetAddress destIA, int destPort)
    {
        // Stays null, and is returned as null, if UTF-8 encoding fails.
        DatagramPacket dp = null;
        try
        {
            // 将要传输的字符串转换为byte数组
            byte[] data = s.getBytes("utf-8");
            // 创建DatagramPacket对象
            dp = new DatagramPacket(data, data.length, destIA, destPort);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return dp;
    }

    public static DatagramPacket toDatagram(byte[] buff, InetAddress destIA, int destPort)
    {
        return new DatagramPacket(buff, buff.length, destIA, destPort);
    }

    /**
     * <p>说明:将一个UDP数据包解析成字符串，这里不进行异常处理</p>
     */
    public static String toString(DatagramPacket dp)
    {
        // Only the first getLength() bytes are decoded, so leftover bytes past a shorter packet in
        // a reused buffer are ignored; decoding uses the platform default charset, not the UTF-8
        // used by toDatagram.
        return new String(dp.getData(), 0, dp.getLength());
    }

}
