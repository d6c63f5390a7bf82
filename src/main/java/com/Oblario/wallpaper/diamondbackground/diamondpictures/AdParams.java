/*
 * Parses a comma-separated ad rule into eight fields, in the order count, delay, modulus,
 * threshold, frequency, limit, adType and adTag, with all spaces removed.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

public class AdParams {

    long delay;
    long modulus;
    long count;
    long threshold;
    long frequency;
    long limit;
    String adType;
    String adTag;


    public AdParams(String paramStr) {
        String[] params = paramStr.split(",");
        // At least eight parts are needed and any extra parts are ignored. Fewer parts give the
        // zeroed defaults, where frequency stays 0.
        if (params.length>7) {
            // Any of the six numeric fields empty or non-numeric gives the zeroed defaults.
            if (!(isNumeric(params[0].replace(" ","")))
                    || !(isNumeric(params[1].replace(" ","")))
                    || !(isNumeric(params[2].replace(" ","")))
                    || !(isNumeric(params[3].replace(" ","")))
                    || !(isNumeric(params[4].replace(" ","")))
                    || !(isNumeric(params[5].replace(" ","")))) {
                count = 0;
                delay = 0;
                modulus = 0;
                threshold = 0;
                frequency = 0;
                limit = 0;
                adType = "";
                adTag = "";
            } else {
                count = Long.parseLong(params[0].replace(" ",""));
                delay = Long.parseLong(params[1].replace(" ",""));
                modulus = Long.parseLong(params[2].replace(" ",""));
                threshold = Long.parseLong(params[3].replace(" ",""));
                frequency = Long.parseLong(params[4].replace(" ",""));
                // Example: '3, 0, 2, 1, 0, 5, AdMob, home' gives frequency 1 after this clamp,
                // adType 'admob' and adTag 'home'. The clamp keeps the shouldShowAd modulo valid.
                if (frequency<1) frequency = 1;
                limit = Long.parseLong(params[5].replace(" ",""));
                adType = params[6].replace(" ","").toLowerCase();
                adTag = params[7].replace(" ","");
            }
        } else {
            count = 0;
            delay = 0;
            modulus = 0;
            threshold = 0;
            frequency = 0;
            limit = 0;
            adType = "";
            adTag = "";
        }
    }

    /**
     * True when Long.parseLong accepts the text, so signed values such as '-3' pass, while empty
     * text or values beyond the long range fail.
     */
    public boolean isNumeric(String str){
        try
        {
            Long.parseLong(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }
}
