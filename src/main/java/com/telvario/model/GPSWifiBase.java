package com.telvario.model;

/**
 * One Wi-Fi observation held by GPSWifiPointCollection. No code reads its contents, so it has no
 * fields.
 */
public class GPSWifiBase {
}
