package org.keplerproject.luajava;

/**
 * Stands in for LuaJava's LuaStateFactory: makes a LuaState that runs its Lua on luaj.
 */
public final class LuaStateFactory {

	private LuaStateFactory() {
	}

	public static LuaState newLuaState() {
		return new LuaState();
	}
}
