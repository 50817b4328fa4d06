/*
 * Holds a string, an int and a reference of type c, each read back by a getter; the no-argument
 * constructor leaves the reference null.
 */
package com.baidu.platform.comapi.a;

public class b_2 {
	String a;

	int c;

	c b;

	public b_2() {
	}

	public b_2(c owner) {
		b = owner;
	}

	public c a() {
		return b;
	}

	public void a(int level) {
		c = level;
	}

	public void a(String name) {
		a = name;
	}

	public String b() {
		return a;
	}

	public int c() {
		return c;
	}

}
