/*
 * Exposes media and folder data to a UI as LiveData obtained from a MediaRepository. Some public
 * methods wrap their arguments in a one-entry map or sparse array and hand them to an input
 * MutableLiveData. A lambda built in the constructor for that input unpacks the value, calls the
 * matching repository method and backs an exposed result field with the returned LiveData. Other
 * methods call the repository directly and return its LiveData, leaving the inputs and result
 * fields untouched. The nested Factory creates instances from an Application.
 */
package com.fenvaro.video.mediadiscoverer.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LongSparseArray;
import unnamed.MediaAlbum;
import unnamed.MediaFolder;
import unnamed.MediaFolderEntry;
import unnamed.MediaItem;
import unnamed.MediaOptions;
import unnamed.MediaRepository;
import unnamed.MutableLiveData;
import unnamed.Transformations;
import unnamed.ViewModel;
import unnamed.ViewModelProvider;

public class MediaViewModel extends AndroidViewModel {

    /**
     * Public and not final: the constructor lambdas read this field each time they run, so
     * replacing it sends later queries to the new repository.
     */
    public MediaRepository repository;
    public final LiveData<List<MediaItem>> locationMedia;
    public final LiveData<Boolean> deleteMediaResult;
    public final LiveData<String> bitmapPath;
    public final LiveData<List<MediaItem>> filteredMedia;
    public final LiveData<List<MediaAlbum>> albums;
    public LiveData<Boolean> updateResult;
    public final LiveData<List<MediaItem>> sortedMedia;
    public final LiveData<Boolean> refreshResult;
    public final LiveData<Boolean> mediaChecked;
    public final LiveData<List<MediaFolderEntry>> folderResult;
    public final LiveData<Boolean> discovering;
    public final LiveData<Boolean> folderDeleteResult;
    public final LiveData<Boolean> folderUpdateResult;
    public final LiveData<Boolean> mediaCheckResult;
    public final LiveData<List<MediaFolder>> folders;

    public final MutableLiveData<Void> discoverTrigger;
    public final MutableLiveData<String> sortOrderInput;
    public final MutableLiveData<LongSparseArray<String>> locationParamsInput;
    public final MutableLiveData<Map<MediaItem, Boolean>> mediaCheckInput;
    public final MutableLiveData<List<MediaItem>> mediaListInput;
    public final MutableLiveData<Map<String, MediaItem>> mediaMapInput;
    public final MutableLiveData<String> folderQueryInput;
    public final MutableLiveData<Map<String, String>> albumFilterInput;
    public final MutableLiveData<Map<String, String>> filterInput;
    public final MutableLiveData<String> folderSortInput;
    public final MutableLiveData<Map<String, MediaFolder>> folderUpdateInput;
    public final MutableLiveData<List<MediaFolder>> folderListInput;
    public final MutableLiveData<Bitmap> bitmapInput;
    public final MutableLiveData<Void> refreshTrigger;

    // The options argument is not used.
    public MediaViewModel(Application application, MediaOptions options) {
        this(application);
    }

    public MediaViewModel(Application application) {
        super(application);
        repository = MediaRepository.getInstance(application);

        discoverTrigger = new MutableLiveData<>();
        // The trigger's value is ignored; the lambda only calls discoverMedia on the repository.
        discovering = Transformations.switchMap(discoverTrigger, input -> repository.discoverMedia());

        // An empty sort order falls back to newest first.
        sortOrderInput = new MutableLiveData<>();
        sortedMedia = Transformations.switchMap(sortOrderInput, order -> !TextUtils.isEmpty(order) ?
                repository.getMediaList(order) : repository.getMediaList("date_modified DESC"));

        locationParamsInput = new MutableLiveData<>();
        // The loop keeps the last key and value, which with setLocation's one-entry array are
        // locationId and albumName; an empty array passes 0 and an empty string, and a null array
        // would throw at params.size().
        locationMedia = Transformations.switchMap(locationParamsInput, params -> {
            long locId = 0;
            String asc = "";
            for (int i = 0; i < params.size(); i++) {
                locId = params.keyAt(i);
                asc = params.valueAt(i);
            }
            return repository.getMediaByLocation(locId, asc);
        });

        // Map inputs below only use their last entry.
        mediaMapInput = new MutableLiveData<>();
        // The map's key goes to the second argument of updateMedia, the slot the public
        // updateMedia fills with newName; an empty map passes null for both the media and that
        // key.
        mediaCheckResult = Transformations.switchMap(mediaMapInput, input -> {
            String idStr = null;
            MediaItem media = null;
            for (Map.Entry<String, MediaItem> entry : input.entrySet()) {
                idStr = entry.getKey();
                media = entry.getValue();
            }
            return repository.updateMedia(media, idStr);
        });

        mediaListInput = new MutableLiveData<>();
        // The public deleteMedia methods call the repository directly and do not update this
        // result.
        deleteMediaResult = Transformations.switchMap(mediaListInput, input -> repository.deleteMedia(input));

        filterInput = new MutableLiveData<>();
        // Key is the filter string and value the sort order, as setFilter puts them:
        // setFilter("x", "") yields getFilteredMedia("x", "date_modified DESC"), while an empty
        // map gives a null filter with the default sort.
        filteredMedia = Transformations.switchMap(filterInput, input -> {
            String filterStr = null;
            String asc = null;
            for (Map.Entry<String, String> entry : input.entrySet()) {
                filterStr = entry.getKey();
                asc = entry.getValue();
            }
            return repository.getFilteredMedia(filterStr, !TextUtils.isEmpty(asc) ? asc :
                    "date_modified DESC");
        });

        folderSortInput = new MutableLiveData<>();
        // A null or empty input sorts by date_modified DESC; getFolders() returns folderResult,
        // not this list.
        folders = Transformations.switchMap(folderSortInput, input -> repository.getFolders(!TextUtils.isEmpty(input) ? input : "date_modified DESC"));

        albumFilterInput = new MutableLiveData<>();
        // Both strings fall back to date_modified DESC, including the key that setAlbumFilter
        // fills with the album name: setAlbumFilter("", "title ASC") yields
        // getAlbums("date_modified DESC", "title ASC").
        albums = Transformations.switchMap(albumFilterInput, input -> {
            String filterStr = null;
            String asc = null;
            for (Map.Entry<String, String> entry : input.entrySet()) {
                filterStr = entry.getKey();
                asc = entry.getValue();
            }
            return repository.getAlbums(!TextUtils.isEmpty(filterStr) ? filterStr : "date_modified DESC",
                    !TextUtils.isEmpty(asc) ? asc : "date_modified DESC");
        });

        folderUpdateInput = new MutableLiveData<>();
        // Same unpacking as mediaCheckResult: the key becomes updateFolder's second argument, and
        // an empty map passes two nulls.
        folderUpdateResult = Transformations.switchMap(folderUpdateInput, input -> {
            String idStr = null;
            MediaFolder media = null;
            for (Map.Entry<String, MediaFolder> entry : input.entrySet()) {
                idStr = entry.getKey();
                media = entry.getValue();
            }
            return repository.updateFolder(media, idStr);
        });

        folderListInput = new MutableLiveData<>();
        folderDeleteResult = Transformations.switchMap(folderListInput, input -> repository.deleteFolders(input));

        bitmapInput = new MutableLiveData<>();
        // A bitmap given to saveBitmap goes to repository.saveBitmap, and the returned path is
        // read through getBitmapPath().
        bitmapPath = Transformations.switchMap(bitmapInput, input -> repository.saveBitmap(input));

        refreshTrigger = new MutableLiveData<>();
        refreshResult = Transformations.switchMap(refreshTrigger, input -> repository.reload());

        mediaCheckInput = new MutableLiveData<>();
        // Unboxing the entry value means a null Boolean throws NullPointerException; an empty map
        // calls setMediaFlag(null, false).
        mediaChecked = Transformations.switchMap(mediaCheckInput, input -> {
            boolean checked = false;
            MediaItem media = null;
            for (Map.Entry<MediaItem, Boolean> entry : input.entrySet()) {
                media = entry.getKey();
                checked = entry.getValue();
            }
            return repository.setMediaFlag(media, checked);
        });

        folderQueryInput = new MutableLiveData<>();
        // Fed by queryFolders and read through getFolders(); the name goes to getFolderEntries
        // unchanged, null included.
        folderResult = Transformations.switchMap(folderQueryInput, input -> repository.getFolderEntries(input));
    }

    public void refresh() {
        // The null is never read by the discovering lambda; the outcome is observed through
        // isDiscovering().
        discoverTrigger.b(null);
    }

    public void setSortOrder(String sortOrder) {
        sortOrderInput.b(sortOrder);
    }

    public void setLocation(long locationId, String albumName) {
        // Sized for one entry because the locationMedia lambda uses only the last entry;
        // locationId is the key and albumName the value.
        LongSparseArray<String> params = new LongSparseArray<>(1);
        params.c(locationId, albumName);
        locationParamsInput.b(params);
    }

    public void setAlbumFilter(String albumName, String sortOrder) {
        // HashMap accepts a null albumName as key, which the albums lambda then replaces with
        // date_modified DESC.
        Map<String,String> params = new HashMap<>(1);
        params.put(albumName, sortOrder);
        albumFilterInput.b(params);
    }

    public void setFilter(String dateCondition, String sortOrder) {
        Map<String,String> map = new HashMap<>(1);
        map.put(dateCondition, sortOrder);
        filterInput.b(map);
    }

    /**
     * Returns a fresh repository LiveData and leaves locationMedia and its input unchanged, unlike
     * setLocation.
     */
    public LiveData<List<MediaItem>> queryMediaByLocation(long locationId, String albumName) {
        return repository.getMediaByLocation(locationId, albumName);
    }

    public LiveData<Boolean> checkMedia(List<MediaItem> mediaList) {
        return repository.checkMedia(mediaList);
    }

    /**
     * Wraps the item in a one-element list so single and batch checks share repository.checkMedia.
     */
    public LiveData<Boolean> checkSingleMedia(MediaItem media) {
        List<MediaItem> list = new ArrayList<>(1);
        list.add(media);
        return checkMedia(list);
    }

    public LiveData<Boolean> setMediaFlag(MediaItem media, boolean status) {
        return repository.setMediaFlag(media, status);
    }

    /**
     * Goes through deleteMediaList, so a single delete calls repository.deleteMedia directly
     * rather than via mediaListInput.
     */
    public LiveData<Boolean> deleteMedia(MediaItem media) {
        List<MediaItem> list = new ArrayList<>(1);
        list.add(media);
        return deleteMediaList(list);
    }

    public LiveData<Boolean> deleteMediaList(List<MediaItem> mediaList) {
        return repository.deleteMedia(mediaList);
    }

    /**
     * The varargs array is passed on as is and nothing is returned, so callers get no result to
     * observe.
     */
    public void removeMedia(MediaItem... mediaList) {
        repository.removeMedia(mediaList);
    }

    public void removeFolders(MediaFolderEntry... folders) {
        repository.removeFolderEntries(folders);
    }

    public void saveBitmap(Bitmap bitmap) {
        bitmapInput.b(bitmap);
    }

    public LiveData<Boolean> updateMedia(MediaItem media, String newName) {
        return repository.updateMedia(media, newName);
    }

    public LiveData<Boolean> updateFolder(MediaFolder folder, String newName) {
        return repository.updateFolder(folder, newName);
    }

    public LiveData<Boolean> deleteFolders(List<MediaFolder> folderList) {
        return repository.deleteFolders(folderList);
    }

    public LiveData<String> getBitmapPath() {
        return bitmapPath;
    }

    public LiveData<Boolean> isDiscovering() {
        return discovering;
    }

    public LiveData<List<MediaItem>> getSortedMedia() {
        return sortedMedia;
    }

    public LiveData<List<MediaAlbum>> getAlbums() {
        return albums;
    }

    public LiveData<List<MediaItem>> getLocationMedia() {
        return locationMedia;
    }

    public void queryFolders(String folderName) {
        folderQueryInput.b(folderName);
    }

    /**
     * Returns folderResult, the entries from queryFolders, and not the folders field sorted by
     * folderSortInput.
     */
    public LiveData<List<MediaFolderEntry>> getFolders() {
        return folderResult;
    }

    public LiveData<List<MediaItem>> getFilteredMedia() {
        return filteredMedia;
    }

    /**
     * Keeps the Application so create can build the model through the two-argument constructor,
     * passing null for the options.
     */
    public static class Factory extends ViewModelProvider.AndroidViewModelFactory {
        public Application mApplication;

        public Factory(Application application) {
            super(application);
            mApplication = application;
        }

        // Always builds a MediaViewModel, whatever class is asked for.
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new MediaViewModel(mApplication, null);
        }
    }
}
