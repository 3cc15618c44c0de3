/*
 * Empty marker interface; it declares no methods.
 */
package com.telvario.track_map.models;

public interface IThreadDataListener {
}
