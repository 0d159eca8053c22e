/*
 * Checks the home screen's device tab: binding a device by scanning its QR code, the start place
 * and last position opened on the map, and the photo and video record lists. Some tests first edit
 * the devices in server.db so the replies come back shaped for that case. deviceTab logs in the
 * user whose device is bound and returns only after the bound-device card is visible, which shows
 * the device reply has arrived.
 */
package com.dortelio.mobile.cxy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dortelio.mobile.cxy.adapter.SspImageListAdapter;
import com.dortelio.mobile.cxy.utils.FileManager;
import com.dortelio.mobile.cxy.view.DrivingPhotoRecodeActivity;
import com.dortelio.mobile.cxy.view.DrivingVideoRecodeActivity;
import com.dortelio.mobile.cxy.view.HomeTabActivity;
import com.dortelio.mobile.cxy.view.LargeImageActivity;
import com.dortelio.mobile.cxy.view.LocationMapActivity;
import com.dortelio.mobile.cxy.view.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends AppTest {

    /** 张三's home screen on its device tab, once it shows his bound device. */
    private HomeTabActivity deviceTab() {
        login("13800000001", "123456");
        HomeTabActivity home = homeTab();
        tab(home, 1);
        waitFor("the bound device", () -> home.findViewById(R.id.cv_my).getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void bindADeviceByScanningItsCode() throws Exception {
        // This user has no bound device, so the tab offers the activation card.
        login("13900000002", "654321");
        HomeTabActivity home = homeTab();
        tab(home, 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.cv_active).getVisibility());
        click(home, R.id.btn_active);
        MipcaActivityCapture scan = next(home, MipcaActivityCapture.class);
        // The QR frame is fed through the capture screen's own camera field, so decoding follows
        // the same path a real scan takes.
        showQr(ReflectionHelpers.getField(scan, "camera"), "CXY-HSJ-0002");
        waitForToast("激活成功");
        assertTrue(scan.isFinishing());
        // A successful scan closes the capture screen without opening another one.
        assertNull(shadowOf(scan).getNextStartedActivity());
        // The second device in the db now belongs to user 2, the one logged in here.
        assertEquals(2, server.db.getAsJsonArray("devices").get(1).getAsJsonObject().get("userId").getAsInt());

        // Switching away and back makes the tab load again, now showing the bound-device card and
        // its start text.
        tab(home, 0);
        tab(home, 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.cv_my).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cv_know_more).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cv_active).getVisibility());
        assertEquals("您的爱车于2024-05-18 09:00:00启动，请注意安全驾驶，启动地点：广州市天河区天河路", text(home.findViewById(R.id.cv_my), R.id.tv_start));
    }

    @Test
    public void theStartPlaceAndTheLastPositionOnTheMap() {
        HomeTabActivity home = deviceTab();
        assertEquals("您的爱车于2024-05-20 07:30:00启动，请注意安全驾驶，启动地点：武汉市江汉区解放大道", text(home.findViewById(R.id.cv_my), R.id.tv_start));
        // This opens the map titled with the start place and shows the address stored for the
        // device.
        click(home, R.id.ll_car_location);
        LocationMapActivity start = next(home, LocationMapActivity.class);
        assertEquals("启动位置", shown(start, R.id.tv_title));
        assertEquals("武汉市江汉区解放大道", shown(start, R.id.tv_address));

        click(home, R.id.ll_location);
        LocationMapActivity last = next(home, LocationMapActivity.class);
        assertEquals("位置查询", shown(last, R.id.tv_title));
        // The wait is needed because the last position's address is looked up after the screen
        // opens; the fallback text shows when no address is found.
        waitFor("the address fallback", () -> "暂时获取不了该地点的位置".equals(shown(last, R.id.tv_address)));
    }

    @Test
    public void aStartWithoutAPositionStillShowsItsPlace() {
        // With the start longitude emptied, the map screen still shows the stored place name.
        server.db.getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("lng", "");
        HomeTabActivity home = deviceTab();
        click(home, R.id.ll_car_location);
        assertEquals("武汉市江汉区解放大道", shown(next(home, LocationMapActivity.class), R.id.tv_address));
    }

    @Test
    public void photosOpenLarge() {
        HomeTabActivity home = deviceTab();
        click(home, R.id.ll_photo);
        DrivingPhotoRecodeActivity photos = next(home, DrivingPhotoRecodeActivity.class);
        // The no-data tip hides once the photos reply has filled the list.
        waitFor("the photos", () -> photos.findViewById(R.id.tv_no_data_tips).getVisibility() == View.GONE);
        // Photos are grouped in one row per day, with the newest day first.
        View day = row(photos, R.id.rl_list, 0);
        assertEquals("2024-05-20", text(day, R.id.tv_time));
        assertEquals("2024-05-19", text(row(photos, R.id.rl_list, 1), R.id.tv_time));
        GridView grid = day.findViewById(R.id.gv_img);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        LargeImageActivity large = next(photos, LargeImageActivity.class);
        // The large view's url is the server's base url plus files/ and the image's file name.
        assertEquals(server.baseUrl() + "files/ssp_0520_2.jpg", large.getIntent().getStringExtra("url"));
        // All images gone: no rows are left.
        SspImageListAdapter adapter = (SspImageListAdapter) ((RecyclerView) photos.findViewById(R.id.rl_list)).getAdapter();
        // An empty list leaves zero rows, so the adapter adds no rows of its own beyond the days.
        adapter.setSspImages(new ArrayList<>());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void videosShowTheirDownloadedThumbnails() {
        // Only the second video loses its picturePath, so the first one still has a thumbnail to
        // download.
        server.db.getAsJsonArray("devices").get(0).getAsJsonObject().getAsJsonArray("videos").get(1).getAsJsonObject().remove("picturePath");
        HomeTabActivity home = deviceTab();
        click(home, R.id.ll_video);
        DrivingVideoRecodeActivity videos = next(home, DrivingVideoRecodeActivity.class);
        waitFor("the videos", () -> videos.findViewById(R.id.tv_no_data_tips).getVisibility() == View.GONE);
        // The cached thumbnail's file name carries the video's file id, 301, which also appears in
        // the play url.
        File thumb = new File(FileManager.getSavePhotoCacheFilePath(), "clip301.jpg");
        // Both conditions are needed: the file on disk, and the row's image set from it.
        waitFor("the thumbnail", () -> thumb.isFile() && ((ImageView) row(videos, R.id.rl_list, 0).findViewById(R.id.img_play)).getDrawable() != null);
        View video = row(videos, R.id.rl_list, 0);
        assertEquals("2024-05-20 07:31:00", text(video, R.id.tv_time));
        video.findViewById(R.id.img_recode).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(server.baseUrl() + "files/video.mp4?type=1&fileId=301", play.getDataString());
        // The row recycled for the video without a picture shows neither the first one's thumbnail nor plays it.
        RecyclerView list = videos.findViewById(R.id.rl_list);
        // Binding row 0's holder to position 1 acts like recycling; the bind must clear the old
        // thumbnail and the play action.
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(0), 1);
        assertNull(((ImageView) video.findViewById(R.id.img_play)).getDrawable());
        video.findViewById(R.id.img_recode).performClick();
        assertNull(shadowOf(videos).getNextStartedActivity());
    }
}
