package com.elraro.tv.define.object;

/**
 * Stand-in for the TV SDK's channel: its id and its index in the channel list.
 */
public class ChannelInfo {

    public int id;
    public int index;
}
