/*
 * Empty interface implemented by SimpleMapView; it declares no methods.
 */
package com.telvario.android.map.interfaces;

public interface IMapView {

}
