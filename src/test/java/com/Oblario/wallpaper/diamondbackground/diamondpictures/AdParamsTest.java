/*
 * Unit tests of AdParams, which parses a comma-separated slot string into six numbers, an ad type
 * and an ad tag. fields joins the parsed values back in the same order, so each case compares
 * against one string.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdParamsTest {

    private static String fields(AdParams p) {
        return p.count + "," + p.delay + "," + p.modulus + "," + p.threshold + "," + p.frequency + "," + p.limit + "," + p.adType + "," + p.adTag;
    }

    @Test
    public void aFullStringGivesEveryFieldWithSpacesStrippedAndTheTypeLowerCased() {
        // Spaces around the numbers and the type are trimmed, "AdMob" is lowercased, and a ninth
        // field is ignored.
        assertEquals("1,200,3,2,4,5,admob,ca-app/unit", fields(new AdParams(" 1, 200 ,3,2,4,5, AdMob ,ca-app/unit,extra")));
    }

    @Test
    public void fewerThanEightFieldsGiveZerosAndEmptyStrings() {
        // Seven fields, or an empty string, leave every number at 0 and both strings empty.
        assertEquals("0,0,0,0,0,0,,", fields(new AdParams("1,0,3,2,4,5,admob")));
        assertEquals("0,0,0,0,0,0,,", fields(new AdParams("")));
    }

    @Test
    public void nonNumericFields() {
        // Any of the six numeric fields empty or non-numeric gives all zeros.
        assertEquals("0,0,0,0,0,0,,", fields(new AdParams("1,x,3,2,4,5,admob,unit")));
        assertEquals("0,0,0,0,0,0,,", fields(new AdParams("1,0,3,two,4,5,admob,unit")));
        assertEquals("0,0,0,0,0,0,,", fields(new AdParams("1,0,3,2,four,5,admob,unit")));
        assertEquals("0,0,0,0,0,0,,", fields(new AdParams("1,0,3,2,4,five,admob,unit")));
    }

    @Test
    public void frequencyBelowOneBecomesOne() {
        // Frequency 0 and -4 both become 1; other fields are kept as parsed.
        assertEquals(1, new AdParams("1,0,3,2,0,5,admob,unit").frequency);
        assertEquals(1, new AdParams("1,0,3,2,-4,5,admob,unit").frequency);
    }
}
