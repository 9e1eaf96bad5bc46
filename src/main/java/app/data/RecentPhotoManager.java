/*
 * Singleton that reads the device's MediaStore images and groups them into folders by parent
 * directory name, behind a leading folder of the newest photos. It also keeps a capped
 * recent-photo list and a working selection. loadFolders rescans only when getChangedCursor
 * reports a change. The selection lives in two structures updated together: selectedPhotos holds
 * order, newest choice first, and selectedById answers membership by LibraryId. refreshPhotos and
 * syncSelection seed it from the recent list, and commitSelection writes it back.
 */
package app.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.model.PhotoFolder;

import com.lanvinor.mkdesign.http.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Recent photo manager.
 */
public class RecentPhotoManager {

    /**
     * Cap enforced by addRecent; loadFolders fills its leading folder with up to five times this,
     * 100 photos.
     */
    public static final int MAX_RECENT_COUNT = 20;

    /**
     * Created at class load and never reset here, so getInstance returns this same object.
     */
    private static RecentPhotoManager INSTANCE = new RecentPhotoManager();

    /**
     * Reused list that loadFolders clears and refills in place, so callers holding it see each
     * reload.
     */
    private ArrayList<PhotoFolder> folders;

    private ArrayList<PhotoInfo> recentPhotos;

    private HashMap<String, PhotoInfo> selectedById;

    private ArrayList<PhotoInfo> selectedPhotos;

    /**
     * Row count seen by the last full scan; 0 until the first one.
     */
    private int lastCursorCount;

    private RecentPhotoManager() {
        folders = new ArrayList<PhotoFolder>();
        recentPhotos = new ArrayList<PhotoInfo>();
        selectedById = new HashMap<String, PhotoInfo>();
        selectedPhotos = new ArrayList<PhotoInfo>();
    }

    public static RecentPhotoManager getInstance() {
        if (INSTANCE == null) {
            synchronized (RecentPhotoManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RecentPhotoManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Queries only the newest image by DATE_ADDED. Returns null when the query yields no cursor or
     * there are no images.
     */
    public PhotoInfo getLastPhoto(Context context) {
        PhotoInfo photoInfo = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // 选择 id 和文件路径
        String[] proj = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
        };
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, proj, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC limit 1");
        if (cursor != null) {
            if (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String imagePath = cursor.getString(1);
                photoInfo = new PhotoInfo(id, imagePath);
            }
            cursor.close();

        }
        return photoInfo;
    }

    // 相册有变化时返回游标，否则返回 null
    private Cursor getChangedCursor(Context context) {
        Cursor cursor = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // 选择 id、文件路径和添加时间
        String[] proj = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
        };
        ContentResolver resolver = context.getContentResolver();
        Cursor rawCursor = resolver.query(uri, proj, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (rawCursor != null) {
            // A different count means a rescan. With the same count a scan is still needed when
            // nothing is cached, when the first folder is empty, or when its first photo's
            // LibraryId differs from Media.DATA_ plus the newest id, as when one image is deleted
            // and another added.
            if (lastCursorCount != rawCursor.getCount()) {
                cursor = rawCursor;
            } else {
                if (rawCursor.moveToNext()) {
                    long id = rawCursor.getLong(0);
                    String libraryId = "Media.DATA_" + id;
                    if (folders.size() == 0) {
                        // moveToNext above consumed the first row; rewinding lets loadFolders read
                        // it with its own moveToNext loop.
                        rawCursor.moveToPosition(-1);
                        cursor = rawCursor;
                    } else {
                        PhotoFolder folder = folders.get(0);
                        if (folder.photos != null && folder.photos.size() != 0) {
                            PhotoInfo lastPhotoInfo = folder.photos.get(0);
                            if (!lastPhotoInfo.LibraryId.equals(libraryId)) {
                                rawCursor.moveToPosition(-1);
                                cursor = rawCursor;
                            }
                        } else {
                            rawCursor.moveToPosition(-1);
                            cursor = rawCursor;
                        }
                    }
                }
            }
            // An unchanged album hands back no cursor, so the one queried here is closed.
            if (cursor == null) {
                rawCursor.close();
            }
        }
        return cursor;
    }

    public ArrayList<PhotoFolder> loadFolders(Context context) {
        Cursor cursor = getChangedCursor(context);
        if (cursor == null) {
            return folders;
        }

        // Keyed by the directory's last path segment, so two directories with the same name share
        // one folder. Each list keeps the newest-first query order.
        HashMap<String, ArrayList<PhotoInfo>> photoMap = new HashMap<String, ArrayList<PhotoInfo>>();

        int maxRecentCount = MAX_RECENT_COUNT * 5;
        // Local list that shadows the field of the same name; it becomes the leading folder's
        // photos, and the field is left unchanged.
        ArrayList<PhotoInfo> recentPhotos = new ArrayList<PhotoInfo>(maxRecentCount);

        String imagePath;
        PhotoInfo photoInfo;
        ArrayList<PhotoInfo> photos;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            imagePath = cursor.getString(1);
            File parentFile = new File(imagePath).getParentFile();
            String folderName = null;
            // A path with no parent leaves folderName null, and that photo is skipped for both the
            // folders and the recent list.
            if (parentFile != null) {
                folderName = parentFile.getName();
            }

            photoInfo = new PhotoInfo(id, imagePath);

            // folder
            if (folderName != null) {
                photos = photoMap.get(folderName);
                if (photos == null) {
                    photos = new ArrayList<PhotoInfo>();
                    photos.add(photoInfo);
                    photoMap.put(folderName, photos);
                } else {
                    photos.add(photoInfo);
                }
                // recent
                if (maxRecentCount > 0) {
                    recentPhotos.add(photoInfo);
                }
                // The counter keeps falling below zero, so only the first 100 photos with a folder
                // enter the recent list.
                --maxRecentCount;
            }
        }

        if (cursor != null) {
            lastCursorCount = cursor.getCount();
            cursor.close();
        }

        folders.clear();
        int size = photoMap.size();
        // With no grouped photos the list stays empty and gets no recent folder.
        if (size > 0) {
            size = recentPhotos.size();
            if (size > 0) {
                PhotoFolder folder = new PhotoFolder("最近照片");
                folder.photos = recentPhotos;
                folders.add(folder);
            }

            PhotoFolder folder;
            // HashMap order is unspecified, so the folders after the first may change order
            // between scans.
            for (Map.Entry<String, ArrayList<PhotoInfo>> entry : photoMap.entrySet()) {
                folder = new PhotoFolder(entry.getKey());
                folder.photos = entry.getValue();

                folders.add(folder);
            }
        }
        return folders;
    }

    /**
     * Each call may rescan. Position 0 is the recent folder whenever any photos exist. Position
     * must be non-negative, and a position past the end gives null.
     */
    public PhotoFolder getFolder(Context context, int position) {
        ArrayList<PhotoFolder> folders = loadFolders(context);
        if (folders.size() > position) {
            return folders.get(position);
        } else {
            return null;
        }
    }

    public ArrayList<PhotoInfo> getRecentPhotos() {
        return recentPhotos;
    }

    public int getRecentCount() {
        return recentPhotos.size();
    }

    /**
     * Returns null, not an empty list, when nothing is selected; otherwise the ordered entries
     * still present in selectedById.
     */
    public ArrayList<PhotoInfo> getSelectedPhotos(Context context) {
        ArrayList<PhotoInfo> photos = null;
        int size = selectedPhotos.size();
        if (size > 0) {
            photos = new ArrayList<PhotoInfo>(size);
            PhotoInfo photoInfo;
            for (int i = 0; i < size; i++) {
                photoInfo = selectedPhotos.get(i);
                if (selectedById.get(photoInfo.LibraryId) != null) {
                    photos.add(photoInfo);
                }
            }
        }
        return photos;
    }

    /**
     * After reloading, every photo in the recent list starts out selected.
     */
    public void refreshPhotos(Context context) {
        loadFolders(context);
        copyRecentToSelected();
        rebuildSelectedIndex();
    }

    public void syncSelection() {
        copyRecentToSelected();
        rebuildSelectedIndex();
    }

    /**
     * Always paired with rebuildSelectedIndex, so both selection structures hold the same photos.
     */
    private void copyRecentToSelected() {
        selectedPhotos.clear();
        selectedPhotos.addAll(recentPhotos);
    }

    private void rebuildSelectedIndex() {
        selectedById.clear();
        int size = recentPhotos.size();
        PhotoInfo photoInfo;
        for (int i = 0; i < size; i++) {
            photoInfo = recentPhotos.get(i);
            selectedById.put(photoInfo.LibraryId, photoInfo);
        }
    }

    /**
     * Keeps selection order and drops list entries missing from the map; the result is not trimmed
     * to MAX_RECENT_COUNT.
     */
    private void copySelectedToRecent() {
        recentPhotos.clear();
        int size = selectedPhotos.size();
        PhotoInfo photoInfo;
        for (int i = 0; i < size; i++) {
            photoInfo = selectedPhotos.get(i);
            if (selectedById.get(photoInfo.LibraryId) != null) {
                recentPhotos.add(photoInfo);
            }
        }
    }

    /**
     * 将照片移到最近照片的首位，返回原位置，不存在时返回 -1
     */
    public int moveToFrontOfRecent(PhotoInfo photoInfo) {
        // A photo that is not found is still added, and -1 is returned. Example: with recent
        // A,B,C, moving B returns 1 and leaves B,A,C.
        String photoId = photoInfo.LibraryId;
        int removedIndex = -1;
        PhotoInfo otherPhoto;
        int size = recentPhotos.size();
        for (int i = 0; i < size; i++) {
            otherPhoto = recentPhotos.get(i);
            if (photoId.equals(otherPhoto.LibraryId)) {
                removedIndex = i;
                recentPhotos.remove(i);
                break;
            }
        }
        addRecent(photoInfo);
        return removedIndex;
    }

    /**
     * 添加到最近照片中
     */
    public void addRecent(PhotoInfo photoInfo) {
        recentPhotos.add(0, photoInfo);
        // Drops from the tail, so with 21 entries the oldest one goes.
        while (recentPhotos.size() > MAX_RECENT_COUNT) {
            recentPhotos.remove(recentPhotos.size() - 1);
        }
    }

    /**
     * Writes the selection back as the recent list, then clears both selection structures.
     */
    public void commitSelection() {
        copySelectedToRecent();
        selectedPhotos.clear();
        selectedById.clear();
    }

    public int getSelectedCount() {
        return selectedById.size();
    }

    public boolean isSelected(String photoId) {
        return selectedById.get(photoId) != null;
    }

    public boolean hasSelected() {
        return (selectedById.size() > 0);
    }

    /**
     * For a LibraryId already listed, the map takes the passed object while the existing list
     * entry moves to the front: A,B,C with C selected gives C,A,B. A new photo is simply
     * prepended.
     */
    public void selectPhoto(PhotoInfo photo) {
        selectedById.put(photo.LibraryId, photo);
        int removedIndex = indexOfSelected(photo.LibraryId);
        if (-1 != removedIndex) {
            selectedPhotos.add(0, selectedPhotos.remove(removedIndex));
        } else {
            selectedPhotos.add(0, photo);
        }
    }

    /**
     * Performs the same steps as selectPhoto.
     */
    public void pickPhoto(PhotoInfo photo) {

        selectedById.put(photo.LibraryId, photo);

        int removedIndex = indexOfSelected(photo.LibraryId);
        if (-1 != removedIndex) {
            selectedPhotos.add(0, selectedPhotos.remove(removedIndex));
        } else {
            selectedPhotos.add(0, photo);
        }
    }

    /**
     * The map drops by LibraryId, but the list removal matches by PhotoInfo equals. The list's
     * readers filter through the map, so any leftover entry is not reported.
     */
    public void unselectPhoto(PhotoInfo photo) {
        selectedById.remove(photo.LibraryId);
        selectedPhotos.remove(photo);
    }

    /**
     * Linear scan for the first entry with this LibraryId; -1 when absent.
     */
    private int indexOfSelected(String photoId) {
        int removedIndex = -1;
        PhotoInfo otherPhoto;
        int size = selectedPhotos.size();
        for (int i = 0; i < size; i++) {
            otherPhoto = selectedPhotos.get(i);
            if (photoId.equals(otherPhoto.LibraryId)) {
                removedIndex = i;
                break;
            }
        }
        return removedIndex;
    }

    public void clearRecent() {
        recentPhotos.clear();
        selectedById.clear();
        selectedPhotos.clear();
    }

    /**
     * lastCursorCount is kept, but with folders empty getChangedCursor reports a change whenever
     * images exist, so the next loadFolders rescans.
     */
    public void clearAll() {
        clearRecent();
        folders.clear();
    }
}
