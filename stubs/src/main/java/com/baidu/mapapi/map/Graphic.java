/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a shape with its symbol.
 */
package com.baidu.mapapi.map;

/**
 * What a GraphicsOverlay holds.
 */
public class Graphic {

    private final Geometry geometry;
    private final Symbol symbol;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }
}
