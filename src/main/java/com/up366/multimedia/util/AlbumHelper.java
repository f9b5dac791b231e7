/*
 * Queries the device MediaStore for images, videos or both, turns each row into an ImageItem, and
 * groups the items into buckets by their MediaStore bucket id. One shared instance holds the last
 * result in two lists, the bucket list and the flat item list. Each public getter rebuilds both
 * from scratch before returning, so a list handed out earlier is cleared and refilled by the next
 * call. The first bucket is a synthetic one holding every item, and every bucket's items end up
 * sorted newest first. ImageItem can also be written to and read from a Parcel.
 */
package com.up366.multimedia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.up366.common.TimeUtils;
import com.up366.common.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: AlbumHelper
 * @Description: 本地相册操作帮助类
 */
public class AlbumHelper
{
    /**
     * Created lazily by getHelper; the two lists below are reused across queries rather than
     * replaced.
     */
    private static AlbumHelper instance;
    //图片桶列表
    private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
    //图片列表
    private List<ImageItem> imageItemList = new ArrayList<>();
    //最后一次查询时间
    private long lastQueryTime = 0;
    //加载本地相册的状态
    public static final int ALBUM_TYPE_ALL = 0;
    /**
     * Type values accepted by getImageBuckets and getImageList; a value other than these three
     * yields only the empty all-items bucket.
     */
    public static final int ALBUM_TYPE_IMAGE = 1;
    public static final int ALBUM_TYPE_VIDEO = 2;
    public static final String INTENT_KEY_ALBUM_TYPE = "album_type";

    private AlbumHelper()
    {
    }

    /**
     * 单例对象
     */
    public static AlbumHelper getHelper()
    {
        if (instance == null)
        {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * 按类型查询图片和视频列表，并按文件夹分组
     */
    private void buildImagesBucketList(Context context, int type)
    {
        // Records when this rebuild started, in the time base TimeUtils returns; nothing in this
        // class reads it back.
        lastQueryTime = TimeUtils.getCurrentNtpTimeInMillisecond();
        // The map only finds an existing bucket by id; the LinkedHashMap keeps first-seen order,
        // which bucketList also keeps.
        Map<String, ImageBucket> bucketMap = new LinkedHashMap<>();
        // Both shared lists are cleared first, so if a query below throws, callers get whatever
        // was added before the failure.
        bucketList.clear();
        imageItemList.clear();
        List<ImageItem> resultItemList = new ArrayList<>();
        //本地所有图片
        if (type == ALBUM_TYPE_ALL)
        {
            // For the all type, images are added before videos; the final sort interleaves them by
            // date.
            resultItemList.addAll(getLocalImageList(context));
            resultItemList.addAll(getLocalVideoList(context));
        }
        if (type == ALBUM_TYPE_IMAGE)
            resultItemList.addAll(getLocalImageList(context));
        if (type == ALBUM_TYPE_VIDEO)
            resultItemList.addAll(getLocalVideoList(context));
        for (ImageItem imageItem : resultItemList)
        {
            // Items with the same bucket id share one bucket; a null bucket id is a valid key in
            // the map, so such items also form one bucket.
            ImageBucket bucket = bucketMap.get(imageItem.bucketId);
            if (bucket == null)
            {
                bucket = new ImageBucket();
                bucketList.add(bucket);
                bucketMap.put(imageItem.bucketId, bucket);
                bucket.imageList = new ArrayList<>();
                // The bucket takes the display name of its first item; later items under the same
                // id with another name don't change it.
                bucket.bucketName = imageItem.bucketName;
            }
            bucket.imageList.add(imageItem);
            imageItemList.add(imageItem);
        }
        //添加全部图片(图片+视频)文件夹
        ImageBucket bucket = new ImageBucket();
        bucket.bucketName = "所有文件";
        bucket.isSelected = true;
        // The all-items bucket shares the imageItemList object, so sorting it below also sorts the
        // list returned by getImageList.
        bucket.imageList = imageItemList;
        // Inserted at index 0 after grouping, so the folder buckets follow it in first-seen order;
        // it alone starts out selected.
        bucketList.add(0, bucket);
        for (ImageBucket bucket1 : bucketList)
        {
            Collections.sort(bucket1.imageList, new Comparator<ImageItem>()
            {
                @Override
                public int compare(ImageItem imageItem, ImageItem t1)
                {
                    // Sorts by dateAdd descending: comparing an item dated 100 with one dated 200
                    // returns 1, so the item dated 200 comes first.
                    return t1.dateAdd < imageItem.dateAdd ? -1 : (t1.dateAdd == imageItem.dateAdd ? 0 : 1);
                }
            });
        }
    }

    /**
     * Rebuilds and returns the shared bucket list; errors are logged, not thrown, so the result
     * may be empty or partial.
     */
    public List<ImageBucket> getImageBuckets(Context context, int type)
    {
        try
        {
            buildImagesBucketList(context, type);
        }
        catch (Exception e)
        {
            Logger.error("getImageList error: " + e.getMessage(), e);
        }
        return bucketList;
    }

    /**
     * Runs the same rebuild as getImageBuckets but returns the flat list of all matched items,
     * newest first.
     */
    public List<ImageItem> getImageList(Context context, int type)
    {
        try
        {
            buildImagesBucketList(context, type);
        }
        catch (Exception e)
        {
            Logger.error("getImageList error: " + e.getMessage(), e);
        }
        return imageItemList;
    }

    private static List<ImageItem> getLocalImageList(Context context)
    {
        List<ImageItem> localList = new ArrayList<>();
        // Rows are requested newest first with five columns and no selection, so every external
        // image row is read.
        Cursor cur = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                }, null, null,
                MediaStore.Images.Media.DATE_ADDED + " desc");
        try
        {
            // A null cursor or one with no rows yields an empty list.
            if (cur != null && cur.moveToFirst())
            {
                do
                {
                    //cur.getColumnIndexOrThrow 该索引值会一直存在
                    //cur.getColumnIndex 该索引可能不存在返回-1,导致闪退
                    ImageItem imageItem = parseImageCursor(cur);
                    localList.add(imageItem);
                } while (cur.moveToNext());
            }
        }
        catch (Exception e)
        {
            // A parse failure ends the loop; rows read before it stay in the returned list.
            Logger.error("getLocalImageList error :" + e.getMessage(), e);
        }
        finally
        {
            // The cursor is closed on every path, including after an exception.
            if (cur != null)
                cur.close();
        }
        return localList;
    }

    /**
     * 获取手机本地所有视频列表
     *
     * @return 本地所有视频列表
     */
    private static List<ImageItem> getLocalVideoList(Context context)
    {
        List<ImageItem> localVideoBeans = new ArrayList<ImageItem>();
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME
        };
        // The sort string carries a LIMIT of Integer.MAX_VALUE with OFFSET 0 after the DESC
        // clause.
        Cursor c = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC LIMIT " + Integer.MAX_VALUE + " OFFSET 0");
        // A null cursor returns the empty list before the try block, so the finally block below
        // never sees null.
        if (c == null)
            return localVideoBeans;
        try
        {
            int count = c.getCount();
            // This early return is inside the try block, so the finally block still closes the
            // cursor.
            if (count == 0)
                return localVideoBeans;
            c.moveToFirst();
            do
            {
                localVideoBeans.add(parseVideoCursor(c));
            } while (c.moveToNext());
        }
        catch (Exception e)
        {
            Logger.error(e.getMessage(), e);
        }
        finally
        {
            if (!c.isClosed())
                c.close();
        }
        return localVideoBeans;
    }

    private static ImageItem parseVideoCursor(Cursor cur)
    {
        String _id = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        String dataPath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        long data = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
        String bucketId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
        String bucketName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
        // Video items keep their path in videoPath with an empty imagePath; parseImageCursor does
        // the reverse, so an item's kind shows by which path is empty.
        return new ImageItem(_id, "", dataPath, data, bucketId, bucketName);
    }

    private static ImageItem parseImageCursor(Cursor cur)
    {
        String _id = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        String dataPath = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        long data = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
        String bucketId = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
        String bucketName = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
        return new ImageItem(_id, dataPath, "", data, bucketId, bucketName);
    }

    //图片桶
    public static class ImageBucket
    {
        public String bucketName;
        /**
         * Starts as an empty list, though buildImagesBucketList assigns a new list anyway.
         */
        public List<ImageItem> imageList = new ArrayList<ImageItem>();
        /**
         * Only the all-items bucket is set to true when the buckets are built.
         */
        public boolean isSelected = false;
    }

    //图片对象
    public static class ImageItem implements Parcelable
    {
        public String imageId;
        public String imagePath;
        public String videoPath;
        public boolean isSelected = false;
        public long dateAdd;
        public String bucketId;
        public String bucketName;

        /**
         * Reads fields in exactly the order writeToParcel writes them: id, image path, the
         * selected flag as a one-element boolean array, date, video path, bucket id and bucket
         * name. Changing one side without the other misreads every later field.
         */
        protected ImageItem(Parcel in)
        {
            imageId = in.readString();
            imagePath = in.readString();
            boolean select[] = new boolean[1];
            in.readBooleanArray(select);
            isSelected = select[0];
            dateAdd = in.readLong();
            videoPath = in.readString();
            bucketId = in.readString();
            bucketName = in.readString();

        }

        public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>()
        {
            @Override
            public ImageItem createFromParcel(Parcel in)
            {
                return new ImageItem(in);
            }

            @Override
            public ImageItem[] newArray(int size)
            {
                return new ImageItem[size];
            }
        };

        public ImageItem()
        {
        }

        /**
         * Used for newly captured pictures; videoPath and the bucket fields stay null.
         */
        public ImageItem(String imageId, String imagePath, long dateAdd)
        {
            this.imageId = imageId;
            this.imagePath = imagePath;
            this.dateAdd = dateAdd;
        }

        /**
         * Used for new videos; dateAdd stays 0 and the bucket fields stay null.
         */
        public ImageItem(String imageId, String imagePath, String videoPath)
        {
            this.imageId = imageId;
            this.imagePath = imagePath;
            this.videoPath = videoPath;
        }

        public ImageItem(String imageId, String imagePath, String videoPath, long dateAdd,
                         String bucketId, String bucketName)
        {
            this.imageId = imageId;
            this.imagePath = imagePath;
            this.videoPath = videoPath;
            this.dateAdd = dateAdd;
            this.bucketId = bucketId;
            this.bucketName = bucketName;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i)
        {
            parcel.writeString(imageId);
            parcel.writeString(imagePath);
            // The flag goes through a one-element array to match readBooleanArray in the Parcel
            // constructor.
            boolean select[] = {isSelected};
            parcel.writeBooleanArray(select);
            parcel.writeLong(dateAdd);
            parcel.writeString(videoPath);
            parcel.writeString(bucketId);
            parcel.writeString(bucketName);
        }
    }
}
