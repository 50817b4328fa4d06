package org.keplerproject.luajava;

import java.util.ArrayDeque;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Stands in for LuaJava's LuaState (a native Lua 5.1 VM): the members the app calls, run for real
 * on luaj. A deque is the Lua stack; LUA_GLOBALSINDEX names the globals table.
 */
public class LuaState {

	public static final int LUA_GLOBALSINDEX = -10002;
	public static final int LUA_ERRRUN = 2;
	public static final int LUA_ERRSYNTAX = 3;

	private final ArrayDeque<LuaValue> stack = new ArrayDeque<LuaValue>();
	private Globals globals = new Globals();

	LuaState() {
		LoadState.install(globals);
		LuaC.install(globals);
	}

	public void openLibs() {
		globals = JsePlatform.standardGlobals();
	}

	public void pushObjectValue(Object obj) throws LuaException {
		stack.push(CoerceJavaToLua.coerce(obj));
	}

	public void setGlobal(String name) {
		globals.set(name, stack.pop());
	}

	public void getField(int index, String key) {
		if (index != LUA_GLOBALSINDEX) {
			throw new IllegalArgumentException("only the globals table is kept: " + index);
		}
		stack.push(globals.get(key));
	}

	/** Loads and runs a chunk: 0, LUA_ERRSYNTAX or LUA_ERRRUN. */
	public int LdoString(String code) {
		LuaValue chunk;
		try {
			chunk = globals.load(code);
		} catch (LuaError e) {
			return LUA_ERRSYNTAX;
		}
		try {
			chunk.call();
			return 0;
		} catch (LuaError e) {
			return LUA_ERRRUN;
		}
	}

	/** Calls the function below the nargs arguments on the stack and pushes nresults results. */
	public void call(int nargs, int nresults) throws LuaException {
		LuaValue[] args = new LuaValue[nargs];
		for (int i = nargs - 1; i >= 0; i--) {
			args[i] = stack.pop();
		}
		LuaValue function = stack.pop();
		Varargs results;
		try {
			results = function.invoke(LuaValue.varargsOf(args));
		} catch (LuaError e) {
			throw new LuaException(e.getMessage());
		}
		for (int i = 1; i <= nresults; i++) {
			stack.push(results.arg(i));
		}
	}
}
