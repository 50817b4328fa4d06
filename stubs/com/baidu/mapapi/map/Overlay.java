package com.baidu.mapapi.map;

/**
 * Stands in for the Baidu map SDK's Overlay: something kept on the map.
 */
public abstract class Overlay {
}
