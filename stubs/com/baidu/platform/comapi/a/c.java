package com.baidu.platform.comapi.a;

/**
 * Stands in for the Baidu map SDK's obfuscated class c, which the project's own b_2 only stores
 * and returns.
 */
public class c {
}
