/*
 * Lists a recording's video entries. Each row shows the upload time. When the entry has a picture
 * path and the recording has a video URL, the row also shows a thumbnail, and a tap opens the
 * video with an app that handles video/mp4. Thumbnails are read from the photo cache directory
 * under a name derived from the picture path. Missing thumbnails are downloaded on a new thread,
 * and the handler then refreshes the row whose position arrives as the message code.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.VideoInfo;
import com.dortelio.mobile.cxy.bean.VideoRecode;
import com.dortelio.mobile.cxy.net.HttpRequestUtils;
import com.dortelio.mobile.cxy.utils.FileManager;
import com.dortelio.mobile.cxy.utils.FileUtils;
import com.dortelio.mobile.cxy.utils.PhotoUtils;

import java.io.File;

public class VideoRecodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private VideoRecode videoRecode;

    public VideoRecodeAdapter(Context context, VideoRecode videoRecode) {
        this.context = context;
        this.videoRecode = videoRecode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final VideoInfo videoInfo = videoRecode.getVideoInfos().get(position);
        ((MyHolder) holder).tv_time.setText(videoInfo.getUploadTime());

        // Rows without a picture path or a video URL show only the time, with no thumbnail and no
        // click action. A recycled row drops the thumbnail and the action of its earlier entry.
        ((MyHolder) holder).img_play.setImageDrawable(null);
        ((MyHolder) holder).img_recode.setOnClickListener(null);
        if (!TextUtils.isEmpty(videoInfo.getPicturePath()) && !TextUtils.isEmpty(videoRecode.getVideoUrl())) {
            // The cache name is the text between the last '/' and the last '_', plus ".jpg", so
            // the path "a/clip_1" gives "clip.jpg". The path needs an '_' after its last '/', or
            // substring throws.
            final String name = videoInfo.getPicturePath().substring(videoInfo.getPicturePath().lastIndexOf("/") + 1, videoInfo.getPicturePath().lastIndexOf("_")) + ".jpg";
            File cacheDir = new File(FileManager.getSavePhotoCacheFilePath());
            // type and fileId are appended straight onto the video URL with no separator added, so
            // that URL must already end ready for a query.
            final String videoUrlStr = videoRecode.getVideoUrl() + "type=" + videoInfo.getSourceType() + "&fileId=" + videoInfo.getId();
            final String pictureUrlStr = videoRecode.getVideoPicUrl() + videoInfo.getPicturePath() + "&type=video";

            // use the cached thumbnail if present, otherwise download it and refresh this item
            if (cacheDir.exists() && FileUtils.isFileHas(cacheDir, name)) {
                ((MyHolder) holder).img_play.setImageBitmap(PhotoUtils.getLoacalBitmap(FileManager.getSavePhotoCacheFilePath() + name));
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The position is passed along so the handler can refresh exactly this
                        // row. The download runs off the main thread, so binding does not wait for
                        // it.
                        HttpRequestUtils.download(handler, pictureUrlStr, name, position);
                    }
                }.start();
            }

            ((MyHolder) holder).img_recode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(Uri.parse(videoUrlStr), "video/mp4");
                    context.startActivity(it);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // getVideoInfos must not be null; each entry becomes one row.
        return videoRecode.getVideoInfos().size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_time;
        TextView tv_address;
        ImageView img_recode;
        ImageView img_play;

        public MyHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            img_recode = (ImageView) itemView.findViewById(R.id.img_recode);
            img_play = (ImageView) itemView.findViewById(R.id.img_play);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is taken as the adapter position. On the refresh, the bind finds the
            // downloaded file in the cache and shows it.
            notifyItemChanged(msg.what);
        }
    };
}
