/*
 * Adapts a command record to ICmdInfo, tagging it with type "1" so callers can tell it from a
 * command type ("2"); setGPSCommand copies the seven fields of another record into this one.
 */
package com.telvario.track_map.models;

import com.telvario.model.GPSCommand;

public class CmdCommandInfo extends GPSCommand implements ICmdInfo
{
    @Override
    public String getCmdInfoName()
    {
        return super.getName();
    }

    @Override
    public String getCmdInfoType()
    {
        return "1";
    }

    public void setGPSCommand(GPSCommand o)
    {
        this.setComCode(o.getComCode());
        this.setDescript(o.getDescript());
        this.setId(o.getId());
        this.setName(o.getName());
        this.setParmsDelimiter(o.getParmsDelimiter());
        this.setParmsid(o.getParmsid());
        this.setTypeid(o.getTypeid());
    }

}
