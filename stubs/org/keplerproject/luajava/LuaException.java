package org.keplerproject.luajava;

/**
 * Stands in for LuaJava's LuaException: a Lua error seen from Java.
 */
public class LuaException extends Exception {

	public LuaException(String message) {
		super(message);
	}
}
