/*
 * Holds a lazily built list of named channels with string codes, and maps free-form channel text
 * to a position in that list by keyword matching. getChannels builds the list on its first call
 * and returns that same list afterwards.
 */
package com.alibaba.work.android.utils;

import java.util.ArrayList;

public class ChannelCatalog {
    private static ArrayList<Channel> channels;

    public static class Channel {
        String name;
        String code;

        public Channel(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

    }

    public static ArrayList<Channel> getChannels() {
        if (channels == null) {
            initChannels();
        }
        return channels;
    }

    private static void initChannels() {
        channels = new ArrayList<ChannelCatalog.Channel>(12);

        channels.add(new Channel("淘宝创业大厦", "1"));
        channels.add(new Channel("淘宝西湖国际B", "2"));
        channels.add(new Channel("淘宝华星科技", "3"));
        channels.add(new Channel("B2B", "5"));
        channels.add(new Channel("支付宝", "7"));
        channels.add(new Channel("淘宝南京中关村", "8"));
        channels.add(new Channel("淘宝西湖国际A", "9"));
        channels.add(new Channel("淘宝现代产业园", "10"));
        channels.add(new Channel("淘宝华星时代", "11"));
        channels.add(new Channel("聚划算", "12"));
        channels.add(new Channel("上海支付宝", "13"));
        channels.add(new Channel("成都支付宝", "14"));
        channels.add(new Channel("北京通惠A", "15"));
        channels.add(new Channel("北京通惠B", "16"));
        channels.add(new Channel("阿里云", "17"));
        channels.add(new Channel("联合大厦", "18"));
    }

    /**
     * Returns a list index, not a code: text with the 现代产业园 keyword gives 7, and
     * getChannels().get(7) has code "10". Tests run top to bottom and the first hit wins, so text
     * with 西湖国际 and both letters B and A gives 1. Unmatched text gives 0, the same as the first
     * entry; a null argument throws.
     */
    public static int getChannelId(String channel) {
        int index = 0;

        if (channel.contains("创业大厦")) {
            index = 0;
        } else if (channel.contains("西湖国际") && channel.contains("B")) {
            index = 1;
        } else if (channel.contains("华星科技大厦")) {
            index = 2;
        } else if (channel.contains("南京") || channel.contains("中关村软件园")) {
            index = 5;
        } else if (channel.contains("西湖国际") && channel.contains("A")) {
            index = 6;
        } else if (channel.contains("现代产业园")) {
            index = 7;
        } else if (channel.contains("华星时代")) {
            index = 8;
        } else if (channel.contains("上海")) {
            index = 10;
        }
        return index;
    }
}
