/*
 * Turns the server's bracketed text payloads into arrays of GPSPosition and GPSEventState. Both
 * parsers flatten the text the same way: "],[" becomes a "|" row separator, remaining brackets and
 * double quotes are stripped, then rows are split on "|" and fields on ",". Each row fills the
 * array slot with the same index, and the literal "no" yields null. Time fields are read as
 * seconds and multiplied by 1000 for Date.
 */
package com.telvario.android.mapInfo;

import android.util.Log;

import com.telvario.model.GPSEventState;
import com.telvario.model.GPSPosition;

import java.text.ParseException;
import java.util.Date;

public class ObjectParse {

    private static void Logs(Object o){
    }

    /**
     * 解析GPS信息
     * @param str
     * @return
     * @throws ParseException
     */
    public static GPSPosition[] toParsePoints(String str) throws ParseException {
        String[] sps;
        String vt;
        String gt;
        String ss;

        GPSPosition[] ps = null;

        // The literal "no" marks an empty result. str must be non-null or equals throws.
        if( str.equals("no"))
            return null;

        // Example: [["1.5","2.5","60","7","30","A"]] becomes 1.5,2.5,60,7,30,A. That is one row
        // whose fields are lat, lng, time, satellites, speed and address.
        vt = str.replace("],[", "|").replace("[", "").replace("]", "").replace("\"", "");
        sps = vt.split("\\|");
        ps = new GPSPosition[sps.length];
        for (int i = 0; i < sps.length; i++) {
            // The try wraps a single row, so a row that fails to parse leaves its slot null and
            // parsing continues with the next row.
            try {
                gt = sps[i];
                ss = gt.toString();

                String sp[];

                sp = ss.split(",");
                GPSPosition p = new GPSPosition();
                // "-" means the position is unchanged from the previous entry
                if( sp[5].equals("-")){
                    // Copying from ps[i-1] needs a parsed previous row. On the first row, or after
                    // a failed one, this throws and the catch leaves the slot null.
                    p.setLat(ps[i-1].getLat());
                    p.setLng(ps[i-1].getLng());
                    p.setAddress(ps[i-1].getAddress());
                }
                else {
                    p.setLat(Double.valueOf(sp[0]));
                    p.setLng(Double.valueOf(sp[1]));
                    p.setAddress(sp[5]);
                }
                // Converts seconds to milliseconds: "60" becomes 60000 ms.
                p.setTime(new Date(Long.valueOf( sp[2]) * 1000));
                p.setSates(Short.valueOf(sp[3]));
                p.setSpeed(Double.valueOf(sp[4]));
                ps[i] = p;
            }
            catch ( Exception ex ){
                ex.printStackTrace();
            }
        }
        return ps;
    }

    /**
     * json object to gps event state
     * @param param
     * @return
     */
    public static GPSEventState[] toParseStatus( String param ){
        String[] sps;
        String vt;
        String gt;
        String ss;

        GPSEventState[] ps = null;
        if( param.equals("[]") || param.equals("no") ) return null;

        vt = param.replace("],[", "|").replace("[", "").replace("]", "").replace("\"", "");
        sps = vt.split("\\|");
        ps = new GPSEventState[sps.length];
        // One try wraps the whole loop here, so the first bad row stops parsing. That slot and
        // every later one stay null, and the partly filled array is still returned.
        try {
            for (int i = 0; i < sps.length; i++) {
                gt = sps[i];
                ss = gt.toString();
                Logs(ss);
                String sp[];

                sp = ss.split(",");

                GPSEventState p = new GPSEventState();
                p.setSerialNumber(sp[0]);
                p.setGpsTime(new Date(Long.valueOf(sp[1]) * 1000));
                p.setEventTime(new Date(Long.valueOf(sp[2]) * 1000));
                p.setAlarmTime(new Date(Long.valueOf(sp[3]) * 1000));
                ps[i] = p;
            }
        }catch( Exception ex ){
            Log.i("ObjectParse_Exception", ex.toString());
        }
        return ps;
    }
}
