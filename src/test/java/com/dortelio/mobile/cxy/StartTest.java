/*
 * Follows a first launch. MainActivity shows the guide and clears the `firstin` flag.
 * LoadingActivity then shows the ad and, because the server's version code is raised to 2, an
 * update dialog, before it finishes back into MainActivity, where the guide stays until it is
 * left.
 */
package com.dortelio.mobile.cxy;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonPrimitive;
import com.dortelio.mobile.cxy.view.AdvActivity;
import com.dortelio.mobile.cxy.view.LoadingActivity;
import com.dortelio.mobile.cxy.view.MainActivity;
import com.dortelio.mobile.cxy.wxapi.AppRegister;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsGuideAdAndUpdateOfferThenLogin() {
        // A server version above the app's makes the loading screen offer an update.
        server.db.getAsJsonObject("version").add("code", new JsonPrimitive(2));
        MainActivity main = start(MainActivity.class);
        assertNotNull("first run shows the guide", main.findViewById(R.id.view_pager));
        assertFalse(CXYApplication.preferences.getBoolean("firstin", true));

        LoadingActivity loading = next(main, LoadingActivity.class);
        waitFor("the ad", () -> loading.findViewById(R.id.img_adv).getVisibility() == View.VISIBLE);
        loading.findViewById(R.id.img_adv).performClick();
        // Tapping the ad starts AdvActivity.
        assertEquals(AdvActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());

        waitFor("the update offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        waitFor("the ad to end", loading::isFinishing);
        returnResult(main, loading);
        // Returning from the loading screen does not skip the guide.
        assertNotNull("the guide stays until the user leaves it", main.findViewById(R.id.view_pager));
        leaveGuide(main);

        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The app must have AppRegister registered for this refresh broadcast action.
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).stream().anyMatch(r -> r instanceof AppRegister));
    }
}
