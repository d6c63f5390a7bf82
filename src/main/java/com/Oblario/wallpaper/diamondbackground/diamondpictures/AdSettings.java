/*
 * Pairs an AdConfig with a long timeout; fields only, no logic.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

public class AdSettings {
    public AdConfig config;
    public long timeout;

}
