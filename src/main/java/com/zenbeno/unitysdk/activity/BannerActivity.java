/*
 * Loads banner data sent from Unity as JSON, downloads the banner images, and shows the banners
 * full screen one after another. initBanner needs a "result" of "0" and builds a BannerList from
 * the "message" array. The static list becomes visible to the activity only when the downloader
 * runs its completion callback. onCreate finishes at once while that list is still null; otherwise
 * it sorts the enabled banners and shows the first. Each close moves an index forward and, when
 * the box is ticked, adds that banner's id to the list's ignore list before the next banner is
 * shown.
 */
package com.zenbeno.unitysdk.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zenbeno.unitysdk.R;
import com.zenbeno.unitysdk.common.TextId;
import com.zenbeno.unitysdk.common.i18n;
import com.zenbeno.unitysdk.protocol.BannerItem;
import com.zenbeno.unitysdk.protocol.BannerList;
import com.zenbeno.unitysdk.task.ImageItemDownloader;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the enabled banners in show order, one at a time, each with a "not show today" box.
 */
public class BannerActivity extends PreventDisposeActivity {

    /**
     * Shared by the static loader and every activity instance; it stays null until a download
     * finishes, and a later initBanner replaces it only when its own download completes.
     */
    private static BannerList bannerList = null;
    private List<BannerItem> banners;
    /**
     * Index into banners of the banner on screen; each close adds one.
     */
    private int current = 0;

    public static void initBanner(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String result = json.getString("result");
            // Any result other than "0" is only logged, and an earlier list stays in place.
            if (!result.equalsIgnoreCase("0")) {
                Log.d("ZenbeNoSDKPlugin", "BannerActivity initBanner: result is " + result);
            } else {
                final BannerList list = new BannerList(json.optJSONArray("message"), UnityPlayer.currentActivity);
                // The callback publishes the list only when the downloader calls it, so a banner
                // activity opened before that point finishes straight away.
                ImageItemDownloader imgLoader = new ImageItemDownloader(UnityPlayer.currentActivity, list, "gt_banner", new Runnable() {
                    @Override
                    public void run() {
                        bannerList = list;
                    }
                });
                // No parameters are passed because the downloader got its items from the list
                // given to its constructor.
                imgLoader.execute(new String[0]);
            }
        } catch (Exception e) {
            // JSON errors, such as a missing "result" key, end here as a log line, and the caller
            // receives no error.
            Log.d("ZenbeNoSDKPlugin", "BannerActivity initBanner: " + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkStatus(getLocalClassName())) {
            // Nothing has been downloaded yet, so there is nothing to show.
            if (bannerList == null) {
                finish();
                return;
            }
            banners = bannerList.getEnableBanners();
            // Sorts in place by BannerItem's natural ordering.
            Collections.sort(banners);
            setContentView(R.layout.activity_banner);
            ((CheckBox) findViewById(R.id.bannerNotShowToday)).setText(i18n.get(this, TextId.not_show_today));
            findViewById(R.id.bannerClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeBanner();
                }
            });
            showBanner();
        }
    }

    /**
     * Each call replaces the image and its click target and clears the box, so a tick applies only
     * to the banner it was made on. An empty list finishes the activity here, right after setup.
     */
    private void showBanner() {
        if (current >= banners.size()) {
            finish();
            return;
        }
        final BannerItem item = banners.get(current);
        ImageView image = findViewById(R.id.bannerImage);
        // decodeFile gives null for a file it cannot decode, which leaves the view without an
        // image.
        image.setImageBitmap(BitmapFactory.decodeFile(item.getLocalFilePath()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the banner's click URL in whatever app handles a VIEW intent for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getClickURL())));
            }
        });
        ((CheckBox) findViewById(R.id.bannerNotShowToday)).setChecked(false);
    }

    private void closeBanner() {
        if (((CheckBox) findViewById(R.id.bannerNotShowToday)).isChecked()) {
            // The id is read before current moves on, so it belongs to the banner being closed.
            bannerList.setIgnoreBanner(banners.get(current).getBannerId());
            // The ignore list lives in the preferences of the activity that loaded the list.
            bannerList.saveIgnoreList(UnityPlayer.currentActivity);
        }
        // Moves to the next banner; after the last one, showBanner finishes the activity.
        current++;
        showBanner();
    }
}
