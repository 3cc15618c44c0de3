/*
 * Adapts a command-type record to ICmdInfo so it can be listed beside commands: getCmdInfoType
 * returns "2" to mark it as a type, and setGPSCommandTypes copies another record's four fields
 * into this one.
 */
package com.telvario.track_map.models;

import com.telvario.model.GPSCommandTypes;

public class CmdCmdTypeInfo extends GPSCommandTypes implements ICmdInfo
{

    public CmdCmdTypeInfo(int id)
    {
        super(id);
    }

    @Override
    public String getCmdInfoName()
    {
        return super.getName();
    }

    @Override
    public String getCmdInfoType()
    {
        return "2";
    }

    public void setGPSCommandTypes(GPSCommandTypes o)
    {
        this.setId(o.getId());
        this.setLve(o.getLve());
        this.setName(o.getName());
        this.setParentId(o.getParentId());
    }

}
