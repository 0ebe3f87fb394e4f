package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class VideoUtil {

    /**
     * Built once when the class loads, from the root path at that moment.
     */
    public static String rootDir = FileUtils.getRootPath() + File.separator;
    public static String videoDir = rootDir + "video" + File.separator;   //根目录/video/
    public static String compressDir = videoDir + "compress" + File.separator;  //根目录/video/compress/
    public static String thumbDir = videoDir + "thumb" + File.separator;  //根目录/video/thumb/


    /**
     * 压缩视频
     *
     * @param videoUrl   视频地址
     * @param compressUrl 压缩后的视频地址
     */
    public static String compressVideo(Context context, String videoUrl, String compressUrl) {

        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        if (videoUrl.startsWith("file://")) {
            videoUrl = videoUrl.substring(7);
        }
        if (!(new File(videoUrl).exists())) {
            return null;
        }
        // compressDir is created even when compressUrl names another folder.
        File dir = new File(compressDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // With no output path, a timestamped .mp4 goes under compressDir. Otherwise the parent
        // folder is taken as the text before the last "/" and created if missing; a bare file
        // name has none.
        if (TextUtils.isEmpty(compressUrl)) {
            compressUrl = compressDir + System.currentTimeMillis() + ".mp4";
        } else {
            int index = compressUrl.lastIndexOf("/");
            if (index >= 0) {
                String parentPath = compressUrl.substring(0, index);
                File parentFile = new File(parentPath);
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
            }
        }

        try {
            VideoCompressor.Builder builder = VideoCompressor.with(context);
            builder.source(videoUrl);
            builder.output(compressUrl);

            // Rates above 2,000,000 bit/s are capped, so an 8,000,000 source is encoded at
            // 2,000,000 and a 1,500,000 one keeps its rate; a reading of 0 or less leaves the
            // encoder's own rate. Missing bitrate metadata makes parseInt throw, and the catch
            // below returns null without compressing.
            int videoBitrate = getVideoBitrate(context, videoUrl);
            if (videoBitrate > 0) {
                if (videoBitrate > 2 * 1000 * 1000) {
                    videoBitrate = 2 * 1000 * 1000;
                }
                builder.bitrate(videoBitrate);
            }

            // Success is judged only by a non-empty file at compressUrl once start returns.
            builder.start();    //开始压缩

            File compressFile = new File(compressUrl);
            if (compressFile != null && compressFile.exists() && compressFile.length() > 0) {
                return compressUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取视频码率
     */
    public static int getVideoBitrate(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(videoPath)));
            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            return Integer.parseInt(bitrate);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 获取视频时长：毫秒
     */
    public static int getVideoDuration(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(videoPath)));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Integer.parseInt(duration);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 获取视频的第1帧图像
     */
    public static Bitmap getVideoFrame(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        if (videoUrl.startsWith("file://")) {
            videoUrl = videoUrl.substring(7);
        }
        if (!(new File(videoUrl).exists())) {
            return null;
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoUrl);
            // Asks for the sync frame closest to 1 microsecond, which in practice is the first
            // keyframe.
            return media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            try {
                media.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 保存视频缩略图
     */
    public static String saveVideoThumbnail(String videoUrl, String imageDir, String fileName) {
        Bitmap bitmap = getVideoFrame(videoUrl);
        if (bitmap == null) {
            return null;
        }

        String imagePath;
        if (TextUtils.isEmpty(imageDir)) {
            imageDir = thumbDir;
        }
        // The default name is the text between the last "/" and the last ".", so "/a/clip.mp4" is
        // saved as "clip.jpg"; with no "." after the last "/", the name runs to the end.
        if (TextUtils.isEmpty(fileName)) {
            int startIndex = videoUrl.lastIndexOf("/");
            int stopIndex = videoUrl.lastIndexOf(".");
            if (stopIndex <= startIndex) {
                stopIndex = videoUrl.length();
            }
            fileName = videoUrl.substring(startIndex + 1, stopIndex);
        }

        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        imagePath = ImageSaver.saveBitmap(imageDir, bitmap, fileName + ".jpg");
        // The frame is recycled right after saving because nothing else holds it.
        bitmap.recycle();

        File imageFile = new File(imagePath);
        if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
            return imagePath;
        }
        return null;
    }

}
