// Stand-in for the NetEase voice SDK's settings: the fields the game sets.
package com.netease.unisdk.ngvoice;

public class NgVoiceSettings {
    public int maxDuration;
    public String url;
    public String useragent;
    public String uid;
    public String host;
    public String tousers;
    public String keep_type;
}
