/*
 * An activity whose two buttons, rating bar and text views all take their labels from the
 * "vishesh" preferences, which also hold every key, link prefix and counter it reads. onCreate
 * picks the screen variant from counts returned by AdManager, thresholds parsed by AdParams from
 * the "mudita" JSON, and stored counters; it may reshape the layout and may call AdManager's
 * display routines. Before leaving for another screen or link it writes a marker under "spaces",
 * and onResume reads that marker back to decide whether to stay open or finish. The main button
 * either opens a link or a vasudev screen, or hands off to taksa and counts that in "registered".
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

/**
 * Every String field is filled once in onCreate; the button listeners, onResume and taksa read
 * them later, so they assume onCreate has run.
 */
public class supervisor extends Activity {
    
    Button initiallyButton;
    Button dwaipayanButton;
    
    private InterstitialAd interstitialAd;
    
    String admitsPref;
    String serenityPref;
    String yaalchelvanPref;
    String godfatherPref;
    String captivePref;
    String raghuvirPref;
    String objectionPref;
    String igorPref;
    String ninePref;
    String depressionPref;
    String revelationPref;
    String broadlyPref;
    String singPref;
    String justifyPref;
    /**
     * Prefix joined with the "hectares" value to build the link the main button opens.
     */
    String rentedPrefix;
    /**
     * Prefix that taksa joins with a package name for its first, targeted attempt.
     */
    String viewUriPrefix;
    /**
     * Prefix that taksa joins with a package name when no activity of targetPackage answers the
     * first link.
     */
    String marketUrlPrefix;
    String emptyDefault;
    /**
     * Package whose activity taksa prefers; with an empty value no installed activity can match,
     * so taksa always falls back.
     */
    String targetPackage;
    String glancePref;
    String casualtiesPref;
    String broadcastPref;
    String suddenlyPref;
    String roundPref;
    
    /**
     * Counters read as longs, 0 when absent; only registeredCount and expeditedCount change here,
     * each written to preferences and bumped in memory together so both stay equal.
     */
    long annieCount;
    long columnsCount;
    long samarendraCount;
    long adminsCount;
    long abbaCount;
    long registeredCount;
    long expeditedCount;
    /**
     * Flags added to the main button's link intent.
     */
    int intentFlags;
    
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    com.Oblario.wallpaper.diamondbackground.diamondpictures.AdConfig settings;
    
    /**
     * Counts onResume calls since the last onCreate; the first resume, which directly follows
     * creation, is skipped by onResume.
     */
    long resumeCount;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        settings = new AdConfig();
        // Mode 0 is Context.MODE_PRIVATE, and every activity shown here reads the same "vishesh"
        // file.
        prefs = getSharedPreferences("vishesh", 0);
        depressionPref = prefs.getString("depression", "");
        captivePref = prefs.getString("captive", "");
        raghuvirPref = prefs.getString("raghuvir", "");
        serenityPref = prefs.getString("serenity", "");
        broadlyPref = prefs.getString("broadly", "");
        revelationPref = prefs.getString("revelation", "");
        yaalchelvanPref = prefs.getString("yaalchelvan", "");
        glancePref = prefs.getString("glance", "");
        roundPref = prefs.getString("round", "");
        targetPackage = prefs.getString("climbing", "");
        emptyDefault = "";
        broadcastPref = prefs.getString("broadcast", "");
        suddenlyPref = prefs.getString("suddenly", "");
        admitsPref = prefs.getString("admits", "");
        singPref = prefs.getString("sing", "");
        igorPref = prefs.getString("igor", "");
        ninePref = prefs.getString("nine", "");
        objectionPref = prefs.getString("objection", "");
        viewUriPrefix = prefs.getString("pictured", "");
        marketUrlPrefix = prefs.getString("widow", "");
        rentedPrefix = prefs.getString("rented", "");
        casualtiesPref = prefs.getString("casualties", "");
        godfatherPref = prefs.getString("godfather", "");
        justifyPref = prefs.getString("justify", "");
        // "tracy" falls back to the "godfather" string, so one of the two must hold a decimal
        // integer, e.g. "268435456"; if both are missing the value is "" and Integer.parseInt
        // throws NumberFormatException, ending onCreate.
        intentFlags = Integer.parseInt(prefs.getString("tracy", godfatherPref));
        // Marks this screen as the current owner of "spaces"; onResume later accepts this same
        // value as a reason to stay open.
        getSharedPreferences("vishesh", 0).edit().putString("spaces", depressionPref).apply();
        Gson gson = new Gson();
        // Gson returns null for an empty or missing "mudita" string, so that key must hold a JSON
        // object before objData's fields are read.
        com.Oblario.wallpaper.diamondbackground.diamondpictures.AdConfig objData = gson.fromJson(prefs.getString("mudita", ""), com.Oblario.wallpaper.diamondbackground.diamondpictures.AdConfig.class);
        annieCount = prefs.getLong("annie", 0);
        columnsCount = prefs.getLong("columns", 0);
        samarendraCount = prefs.getLong("samarendra", 0);
        adminsCount = prefs.getLong("admins", 0);
        abbaCount = prefs.getLong("abba", 0);
        registeredCount = prefs.getLong("registered", 0);
        expeditedCount = prefs.getLong("expedited", 0);
        setContentView(R.layout.pudding);
        initiallyButton = (Button) findViewById(R.id.gucci);
        initiallyButton.setText(prefs.getString("initially", emptyDefault));
        dwaipayanButton = (Button) findViewById(R.id.dwaipayan);
        dwaipayanButton.setText(prefs.getString("rotten", emptyDefault));
        initiallyButton.setOnClickListener(new MainButtonListener());
        dwaipayanButton.setOnClickListener(new SideButtonListener());
        Button entered = (Button) findViewById(R.id.entered);
        RatingBar deposited = (RatingBar) findViewById(R.id.deposited);
        // Hidden by default; only the branch that shows the "concerts" text makes it visible
        // again.
        deposited.setVisibility(View.GONE);
        entered.setOnClickListener(new FinishListener());
        TextView byline = (TextView) findViewById(R.id.undercover);
        // Normalised to "" so AdParams always gets a non-null string.
        if(objData.slot3Id == null) {
            objData.slot3Id = "";
        }
        AdManager.init(this);
        AdParams firstRad = new AdParams(objData.slot3Id);
        // willPop ends true only when all five tests agree: the getShadeCount count below count,
        // the getArtsCount count below modulus, "registered" still 0, "snapshots" true and shouldShowAd
        // true; e.g. getShadeCount 3 against count 2 keeps it false.
        boolean willPop = false;
        if (AdManager.getShadeCount(this, captivePref) >= firstRad.count || AdManager.getArtsCount(this, captivePref) >= firstRad.modulus || prefs.getLong("registered", 0) >= 1 || (!prefs.getBoolean("snapshots", false)) || !AdManager.shouldShowAd(this, captivePref, firstRad.threshold, firstRad.frequency, firstRad.limit))
        {   willPop = false;
        } else {
            willPop = true;
        }
        // The "holmes" text wins if the yaalchelvan count is non-zero, a popup is due, a handoff
        // was ever counted, or the reduced layout has been shown at least five times; otherwise
        // the rating variant with the "concerts" text is shown.
        if (AdManager.getShadeCount(this, yaalchelvanPref) != 0 || willPop || registeredCount >= 1 || expeditedCount >= 5)
        {   byline.setText(prefs.getString("holmes", emptyDefault));
        } else {
            byline.setText(prefs.getString("concerts", emptyDefault));
            deposited.setVisibility(View.VISIBLE);
            Gson objGsonp = new Gson();
            // Reassigns objData for the rest of onCreate, so the slot3Key read at the end of
            // onCreate comes from this parse in this branch and from the first parse otherwise.
            objData = objGsonp.fromJson(prefs.getString("mudita", emptyDefault), com.Oblario.wallpaper.diamondbackground.diamondpictures.AdConfig.class);
            if(objData.slot3Key == null) {
                objData.slot3Key = "";
            }
            // The AdParams built here is not kept.
            new AdParams(objData.slot3Key);
            boolean pathWay = !prefs.getBoolean("snapshots", false) || (AdManager.getShadeCount(this, yaalchelvanPref) == 0);
            // && binds tighter than ||, so this is (pathWay and annie+columns above maxCount and
            // extra equal to "justify") or (samarendra+admins above 15 and annie+columns above 1);
            // e.g. samarendra 10, admins 6, annie 1, columns 1 gives 16 > 15 and 2 > 1, true
            // whatever pathWay is.
            if (pathWay && ((annieCount + columnsCount) > objData.maxCount) && (objData.extra.equals(justifyPref)) || ((samarendraCount + adminsCount) > 15) && (annieCount + columnsCount) > 1)
            {   ((Button) findViewById(R.id.dwaipayan)).setVisibility(View.GONE);
                Button gucci = (Button) findViewById(R.id.gucci);
                RelativeLayout.LayoutParams newLayout = (RelativeLayout.LayoutParams)gucci.getLayoutParams();
                // A verb of 0 removes the ALIGN_PARENT_RIGHT rule, and -1 (RelativeLayout.TRUE)
                // turns CENTER_IN_PARENT on.
                newLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                newLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                gucci.setLayoutParams(newLayout);
                editor = prefs.edit();
                // Once this stored count reaches 5, the byline test above always takes its first
                // branch, so the reduced layout stops appearing.
                editor.putLong("expedited", 1 + (prefs.getLong("expedited", 0)));
                editor.apply();
                prefs = getSharedPreferences("vishesh", 0);
                expeditedCount += 1;
            }
        }
        TextView ttSpace = (TextView) findViewById(R.id.tyagraja);
        ttSpace.setText(prefs.getString("harihar", emptyDefault));
        TextView wordsj = (TextView) findViewById(R.id.deere);
        wordsj.setText(prefs.getString("respective", emptyDefault));

        // Uses firstRad, the thresholds already checked when willPop was computed.
        if (willPop) {
            AdManager.setAdType(firstRad.adType);
            AdManager.loadAd(firstRad.adTag, this, firstRad.delay, captivePref);
        }

        if(objData.slot3Key == null) {
            objData.slot3Key = "";
        }
        // This second gate uses raghuvirPref and the slot3Key thresholds, with the same
        // registered and snapshots tests as the popup gate but without shouldShowAd.
        AdParams adRad = new AdParams(objData.slot3Key);

        if (AdManager.getShadeCount(this, raghuvirPref) < adRad.count && AdManager.getArtsCount(this, raghuvirPref) < adRad.modulus && prefs.getLong("registered", 0) < 1 && prefs.getBoolean("snapshots", false)) {
            AdManager.setAdType(adRad.adType);
            AdManager.prepareAd(adRad.adTag, this, raghuvirPref);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // Resets the marker so a stale value from an external screen isn't left behind.
        getSharedPreferences("vishesh", 0).edit().putString("spaces", depressionPref).apply();
        super.onDestroy();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        resumeCount += 1;
        // Skips the resume that follows onCreate; only a return from another screen is judged. The
        // inner repeat of this test is always true here.
        if (resumeCount > 1)
        {
            boolean fuse = false;
            if (resumeCount > 1)
            {
                // The marker decides whether to stay: the "serenity" value (written by ulagan) or
                // this screen's own value keeps it open; the "broadly" value keeps it only when
                // AdManager.adKey equals captivePref; any other value, such as the one set
                // before opening an external link, leads to finish.
                if (getSharedPreferences("vishesh", 0).getString("spaces", "").equals(serenityPref))
                {
                    fuse = true;
                } else if (getSharedPreferences("vishesh", 0).getString("spaces", "").equals(broadlyPref)) {
                    if (AdManager.adKey.equals(captivePref))
                    {
                        fuse = true;
                    } else if (AdManager.adKey.equals(raghuvirPref)) {

                    }
                } else if (getSharedPreferences("vishesh", 0).getString("spaces", "").equals(depressionPref)) {
                    fuse = true;
                } else {
                    fuse = false;
                }
            }
            
            if (fuse)
            {
                
                Gson objGsonp = new Gson();
                AdConfig objData = objGsonp.fromJson(prefs.getString("mudita", ""), com.Oblario.wallpaper.diamondbackground.diamondpictures.AdConfig.class);
                if(objData.slot3Key == null) {
                    objData.slot3Key = "";
                }
                AdParams radicle = new AdParams(objData.slot3Key);
                // Same gate as the end of onCreate, re-read from preferences so counts changed
                // while away are seen.
                if ((AdManager.getShadeCount(this, raghuvirPref) < radicle.count) && (AdManager.getArtsCount(this, raghuvirPref) < radicle.modulus) && (prefs.getLong("registered", 0) < 1) && (prefs.getBoolean("snapshots", false)))
                {
                    // When isAdReady is true the display runs only if AdManager.adTagDenial differs from
                    // raghuvirPref, and destroyAds runs first; when false the display runs directly.
                    if (AdManager.isAdReady(this))
                    {
                        if (!AdManager.adTagDenial.equals(raghuvirPref))
                        {
                            AdManager.destroyAds(this);
                            AdManager.setAdType(radicle.adType);
                            AdManager.prepareAd(radicle.adTag, this, raghuvirPref);
                        }
                    } else {
                        AdManager.setAdType(radicle.adType);
                        AdManager.prepareAd(radicle.adTag, this, raghuvirPref);
                    }
                    
                }
                
            }
            
            // Both outcomes reset the marker to this screen's value so the next resume is judged
            // afresh.
            if (!fuse)
            {
                getSharedPreferences("vishesh", 0).edit().putString("spaces", depressionPref).apply();
                finish();
            } else
            {
                getSharedPreferences("vishesh", 0).edit().putString("spaces", depressionPref).apply();
            }
        }
    }
    
    /**
     * Handles the main button: either opens a link or a vasudev screen, or runs taksa and counts
     * the handoff.
     */
    class MainButtonListener implements OnClickListener {
        
        // Parsed once when the listener is created
        com.Oblario.wallpaper.diamondbackground.diamondpictures.AdConfig objData = new Gson().fromJson(prefs.getString("mudita", ""), com.Oblario.wallpaper.diamondbackground.diamondpictures.AdConfig.class);
        
        @Override
        public void onClick(View arg0) {
            // Same three tests as the first branch of the byline choice in onCreate, with
            // in-memory counts, so the button's action matches the text shown.
            if ((AdManager.getShadeCount(supervisor.this, yaalchelvanPref) != 0) || (registeredCount >= 1) || (expeditedCount >= 5)) {
                // Reads as (annie+columns even and networkType matching "glance") or networkType matching
                // "round"; e.g. a sum of 3 passes only through the "round" match. networkType must be
                // non-null for toLowerCase.
                if (((annieCount + columnsCount) % 2 == 0) && (objData.networkType.toLowerCase().equals(glancePref)) || (objData.networkType.toLowerCase().equals(roundPref)))
                {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(rentedPrefix + prefs.getString("hectares", "")));
                    
                    intent.addFlags(intentFlags);
                    // The marker is set before leaving, so on return onResume finishes this screen
                    // unless revelationPref equals one of the values it accepts; if no app handles
                    // the link, the screen finishes at once.
                    try {getSharedPreferences("vishesh", 0).edit().putString("spaces", revelationPref).apply(); startActivity(intent);} catch (ActivityNotFoundException e) {finish();}
                } else {
                    
                    startActivity(new Intent(supervisor.this, vasudev.class));
                    
                }
            } else {
                try {
                    // The counter is bumped only after taksa returns; an ActivityNotFoundException
                    // from taksa skips the count and finishes the screen.
                    supervisor.this.taksa(supervisor.this, supervisor.this.getPackageName());
                    editor = prefs.edit();
                    editor.putLong("registered", 1 + (prefs.getLong("registered", 0)));
                    editor.apply();
                    prefs = getSharedPreferences("vishesh", 0);
                    registeredCount += 1;
                } catch (ActivityNotFoundException anfe) {
                    finish();
                }
            }
        }
        
    }
    
        
    /**
     * Re-parses "mudita" on every click, so it sees the stored values current at click time.
     */
    class SideButtonListener implements OnClickListener {
        
        @Override
        public void onClick(View arg0) {
            Gson objGsonp = new Gson();
            com.Oblario.wallpaper.diamondbackground.diamondpictures.AdConfig objData = objGsonp.fromJson(prefs.getString("mudita", ""), com.Oblario.wallpaper.diamondbackground.diamondpictures.AdConfig.class);
            if(objData.slot3Key == null) {
                objData.slot3Key = "";
            }
            AdParams alItem = new AdParams(objData.slot3Key);
            // Leaves the screen unless the raghuvirPref counts are below both thresholds, no
            // handoff was counted and "snapshots" is true.
            if ((AdManager.getShadeCount(supervisor.this, raghuvirPref) >= alItem.count) || (AdManager.getArtsCount(supervisor.this, raghuvirPref) >= alItem.modulus) || (prefs.getLong("registered", 0) >= 1) || (!prefs.getBoolean("snapshots", false)))
            {
                finish();
                return;
            }
            // Even after that gate, launchAd runs only when shouldShowAd and isAdReady both return true;
            // otherwise the screen closes.
            if (AdManager.shouldShowAd(supervisor.this, raghuvirPref, alItem.threshold, alItem.frequency, alItem.limit))
            {
                if (AdManager.isAdReady(supervisor.this)) {
                    AdManager.launchAd(supervisor.this, alItem.delay, raghuvirPref);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        
    }
    
    class FinishListener implements OnClickListener {
        
        @Override
        public void onClick(View arg0) {
            supervisor.this.finish();
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to AdManager.handleActivityResult; super.onActivityResult is not called.
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }
    
    // Opens the link for pkg in the app named by "climbing" if it can handle it, otherwise through the fallback link
    public void taksa(Context ctx, String pkg) {
        // Tries the targeted link first: the first resolved activity whose package equals
        // targetPackage gets an explicit component, runs as a new task and stops the search.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewUriPrefix + pkg));
        boolean bFound = false;

        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                ctx.startActivity(intent);
                bFound = true;
                break;
            }
        }

        // Without a match an implicit view intent is started with the fallback prefix; if nothing
        // handles it, ActivityNotFoundException reaches the caller.
        if (!bFound) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(marketUrlPrefix + pkg)));
        }
    }
    
}
