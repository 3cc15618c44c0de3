/*
 * Common view of commands and command types for listing: id, name, and a string tag telling which
 * kind it is.
 */
package com.telvario.track_map.models;

public interface ICmdInfo
{

    public int getId();

    public String getCmdInfoName();

    public String getCmdInfoType();

}
