/*
 * Converts server data into model objects and builds Android Messages. Device and client rows
 * arrive as String[][] with fixed column positions, and status rows are converted from JSON to
 * String[][] through appObject. Positions and alarms arrive as bracketed text, flattened by
 * replacing "],[" with "|" and stripping brackets and quotes. The string parsers return null for
 * the literal "no", read time fields as seconds multiplied by 1000, and leave null in the slot of
 * a row whose fields fail to convert. The createMessage overloads only fill a Message's what, arg
 * and obj fields.
 */
package com.telvario.android.mapInfo;

import android.os.Message;
import android.util.Log;

import com.telvario.factory.appObject;
import com.telvario.model.GPSClientAccount;
import com.telvario.model.GPSClientDevice;
import com.telvario.model.GPSEventAlarm;
import com.telvario.model.GPSEventState;
import com.telvario.model.GPSPosition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 对象的简单数组
 * 格式为
 *  原始数据 :  原始值1  原始值2   原始值3   原始值4
 * 转换后 :     转换值1  转换值2   转换值3   转换值4
 */
public class SimpleParse {

    /**
     * Builds one GPSClientDevice per row, in row order. Columns are 0 user ID, 1 serial number, 2
     * display name, 3 SIM. Exceptions from a bad row propagate to the caller.
     */
    public static List<GPSClientDevice> readDeviceSimple( String[][] dns ){
        List<GPSClientDevice> gcds = new ArrayList<>();
        String[] dn;
        for( int i = 0; i < dns.length; i++ ) {
            GPSClientDevice gcd = new GPSClientDevice();
            dn = new String[5];
            String[] _dn = dns[i];
            // Copies the row into a five-slot array, then pads missing trailing slots with "": a
            // row of three entries gets "" for SIM and slot 4. A row longer than five entries
            // makes arraycopy throw, and a non-numeric user ID throws NumberFormatException.
            System.arraycopy(_dn,0,dn,0,_dn.length);
            if( _dn.length < dn.length ){
                for( int s = _dn.length; s < dn.length; s++ )
                    dn[s] = "";
            }
            gcd.setUserID(Integer.valueOf(dn[0]));
            gcd.setSerialNumber(dn[1]);
            gcd.setDisplayName(dn[2]);
            // A name that is empty after trim is replaced by the serial number.
            if( gcd.getDisplayName().trim().equals(""))
                gcd.setDisplayName(gcd.getSerialNumber());
            gcd.setSim( dn[3] );
            gcds.add(gcd);
        }
        return gcds;
    }

    /**
     * Builds one GPSClientAccount per row. Columns are 0 id, 1 parent id, 2 display name, 3 client
     * level. A row needs at least four entries with numeric id, parent id and level; otherwise the
     * exception propagates.
     */
    public static List<GPSClientAccount> readClientSimple( String[][] cns ){
        List<GPSClientAccount> gcal = new ArrayList<>();
        String[] dn;
        for( int i = 0; i < cns.length; i++ ){
            dn = cns[i];
            GPSClientAccount gca = new GPSClientAccount();
            gca.setClientLevel(Integer.valueOf(dn[3]));
            gca.setDisplayName(dn[2]);
            gca.setParentId( Integer.valueOf(dn[1]) );
            gca.setId(Integer.valueOf(dn[0]));
            gcal.add(gca);
        }

        return gcal;
    }

    /**
     * json object to gps event state
     * @param param
     * @return
     */
    public static GPSEventState[] readStatusSimple( String param ){
        String[] sps;

        GPSEventState[] ps = null;
        if( param.equals("[]") || param.equals("no") ) return null;

        // Columns here are serial number, GPS time, event time, alarm time, latitude and
        // longitude. Unlike ObjectParse.toParseStatus this reads coordinates too, so each row
        // needs six entries.
        String[][] _strs = (String[][]) appObject.toObject(param, String[][].class);

        ps = new GPSEventState[_strs.length];
        // One try covers the loop, so the first failing row ends conversion and leaves its slot
        // and every later slot null.
        try {
            for (int i = 0; i < _strs.length; i++) {
                sps = _strs[i];

                GPSEventState p = new GPSEventState();
                p.setSerialNumber(sps[0]);
                p.setGpsTime(new Date(Long.valueOf(sps[1]) * 1000));
                p.setEventTime(new Date(Long.valueOf(sps[2]) * 1000));
                p.setAlarmTime(new Date(Long.valueOf(sps[3]) * 1000));
                p.setLat( Double.valueOf(sps[4]) );
                p.setLng( Double.valueOf(sps[5]) );
                ps[i] = p;
            }
        }catch( Exception ex ){
            Log.i("ObjectParse_Exception_GPSEventState", ex.toString());
        }
        return ps;
    }

    /**
     * 解析GPS信息
     * @param str
     * @return
     */
    public static GPSPosition[] readPointsSimple(String str) {
        String[] sps;

        GPSPosition[] ps = null;

        if( str.equals("no"))
            return null;

        // Uses the same flattening as ObjectParse. Fields per row are lat, lng, time, satellites,
        // speed and address.
        sps = str.replace("],[", "|").replace("[", "").replace("]", "").replace("\"", "").split("\\|");
        ps = new GPSPosition[sps.length];
        for (int i = 0; i < sps.length; i++) {
            try {
                // Rows are copied into a six-slot array, and a five-field row gets the address "no
                // data". A row with more than six fields makes arraycopy throw. A row with fewer
                // than five leaves slot 5 null, so the "-" test throws. Both cases end in the
                // catch with a null slot.
                String[] ssp = new String[6];
                String[] _ssp = sps[i].split(",");
                System.arraycopy( _ssp,0, ssp,0,_ssp.length );
                if (_ssp.length == 5){
                    System.out.println("lengis 5");
                    ssp[5] = "no data";
                }

                GPSPosition p = new GPSPosition();

                // "-" means the position is unchanged from the previous entry
                if( ssp[5].equals("-")){
                    // Copying needs a parsed previous row. For the first row, or after a failed
                    // one, this throws and the slot stays null.
                    p.setLat(ps[i-1].getLat());
                    p.setLng(ps[i-1].getLng());
                    p.setAddress(ps[i-1].getAddress());
                }
                else {
                    p.setLat(Double.valueOf(ssp[0]));
                    p.setLng(Double.valueOf(ssp[1]));
                    if( ssp[5] != null )
                        p.setAddress(ssp[5]);
                }
                p.setTime(new Date(Long.valueOf( ssp[2]) * 1000));
                p.setSates(Short.valueOf(ssp[3]));
                p.setSpeed(Double.valueOf(ssp[4]));
                ps[i] = p;
            }
            catch ( Exception ex ){
                // Logs the whole input, the row index, the row text, its field count and the row
                // total ahead of the exception text.
                Log.e( "ObjectParse_Exception_GPSPosition", str );
                Log.e( "ObjectParse_Exception_GPSPosition", String.valueOf(i));
                Log.e( "ObjectParse_Exception_GPSPosition", sps[i] );
                Log.e( "ObjectParse_Exception_GPSPosition", String.valueOf(sps[i].split(",").length) );
                Log.e( "ObjectParse_Exception_GPSPosition", String.valueOf( sps.length ) );
                Log.e( "ObjectParse_Exception_GPSPosition", String.valueOf( i ) );
                Log.e( "ObjectParse_Exception_GPSPosition", ex.toString() );
            }
        }
        return ps;
    }

    /**
     * Each row is serial number, alarm message, alarm id and time in seconds. A failed row is
     * logged and left null while later rows are still parsed.
     */
    public static GPSEventAlarm[] readEvents( String str ) {
        String[] sps;

        GPSEventAlarm[] ps = null;

        if (str.equals("no"))
            return null;

        sps = str.replace("],[", "|").replace("[", "").replace("]", "").replace("\"", "").split("\\|");
        ps = new GPSEventAlarm[sps.length];
        for (int i = 0; i < sps.length; i++) {
            try {
                String[] ssp = sps[i].split(",");
                GPSEventAlarm p = new GPSEventAlarm();
                p.setSerialNumber( ssp[0] );
                p.setAlarmMessage(ssp[1]);
                p.setAlarmId(Integer.valueOf(ssp[2]));
                p.setTime(new Date(Long.valueOf(ssp[3]) * 1000));
                ps[i] = p;
            }
            catch ( Exception ex ){
                Log.e( "ObjectParse_Exception_GPSEventAlarm", str );
                Log.e( "ObjectParse_Exception_GPSEventAlarm", sps[i] );
                Log.e( "ObjectParse_Exception_GPSEventAlarm", String.valueOf(sps.length));
                Log.e( "ObjectParse_Exception_GPSEventAlarm", String.valueOf(i));
                Log.e( "ObjectParse_Exception_GPSEventAlarm", ex.toString() );
                ex.printStackTrace();
            }
        }

        return ps;
    }

    /**
     * Builds a new Message with only what and obj set; arg1 and arg2 keep their default 0.
     */
    public static Message createMessage( int _what, Object val ){
        Message msg = new Message();
        msg.what = _what;
        msg.obj = val;
        return msg;
    }

    /**
     * Like the two-argument overload, but also sets arg1; arg2 stays 0.
     */
    public static Message createMessage( int _what, int arg1, Object val ){
        Message msg = new Message();
        msg.what = _what;
        msg.arg1 = arg1;
        msg.obj = val;
        return msg;
    }


    public static Message createMessage( int _what, int arg1, int arg2, Object val ){
        Message msg = new Message();
        msg.what = _what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = val;
        return msg;
    }

}
