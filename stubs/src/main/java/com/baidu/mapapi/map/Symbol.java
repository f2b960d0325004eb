/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): how a Graphic is drawn.
 */
package com.baidu.mapapi.map;

/**
 * Line colour and width.
 */
public class Symbol {

    /** An RGBA colour, each part 0 to 255. */
    public class Color {
        public int red;
        public int green;
        public int blue;
        public int alpha;
    }

    private Color lineColor;
    private int lineWidth;

    public void setLineSymbol(Color color, int width) {
        this.lineColor = color;
        this.lineWidth = width;
    }
}
