/*
 * Stand-in for the analytics SDK (com.taobao.statistic): page and click tracking.
 * Control types of a tracked click. Nothing leaves the process.
 */
package com.taobao.statistic;

/**
 * Control type of a tracked click.
 */
public enum CT {
    Button,
    ListItem,
    Option
}
