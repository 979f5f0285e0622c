/*
 * Stand-in for the modeling tool's pluglet base class, which can't be had here: a pluglet
 * implements plugletmain and prints to out, its console (here standard output).
 */
package com.ibm.xtools.pluglets;

import java.io.PrintStream;

public abstract class Pluglet {

	protected PrintStream out = System.out;

	public abstract void plugletmain(String[] args);

}
