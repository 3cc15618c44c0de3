/*
 * Declares an empty public class with no fields or methods.
 */
package com.telvario.android.models;

public class AndroidRunLogFactory {

}
