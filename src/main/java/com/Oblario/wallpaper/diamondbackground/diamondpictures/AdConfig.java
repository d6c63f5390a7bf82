/*
 * Plain data holder with public mutable fields: a URL, several count and timing numbers, name,
 * network type, extra text and four id/key string pairs. It has no behaviour.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

public class AdConfig {
    public String url;
    public long cooldown;
    public long minCount;
    public long maxCount;
    public long intervalSeconds;
    public long delayMillis;
    public String name;
    public String networkType;
    public String extra;
    public String slot1Id;
    public String slot1Key;
    public String slot2Id;
    public String slot2Key;
    public String slot3Id;
    public String slot3Key;
    public String slot4Id;
    public String slot4Key;

}
