/*
 * An empty class with no fields or methods.
 */
package com.telvario.android.control;

public class InputLinear {

}
