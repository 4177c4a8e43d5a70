/*
 * Holds the icon list for a screen, loading one category at a time through a repository and
 * narrowing it by text search. init must run first, since loadCategory does nothing until a
 * repository exists. The last loaded list is kept in fullList, so every search filters that list
 * rather than reloading.
 */
package com.nordemex.iphone.launcher.theme.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nordemex.iphone.launcher.theme.model.IconItem;
import com.nordemex.iphone.launcher.theme.repository.IconRepository;

import java.util.ArrayList;
import java.util.List;

public class IconViewModel extends ViewModel {

    private final MutableLiveData<List<IconItem>> iconsLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingLive = new MutableLiveData<>(false);

    private IconRepository repository;
    private List<IconItem> fullList = new ArrayList<>();
    private String currentCategory = "all";

    public void init(Context context) {
        // Later calls keep the first repository.
        if (repository != null) return;
        repository = new IconRepository(context.getApplicationContext());
    }

    public LiveData<List<IconItem>> getIcons() {
        return iconsLive;
    }

    public LiveData<Boolean> isLoading() {
        return loadingLive;
    }

    public String getCurrentCategory() {
        return currentCategory;
    }

    public void loadCategory(String category) {
        if (repository == null) return;

        currentCategory = category;
        loadingLive.setValue(true);

        // postValue works from any thread; a null result is stored as an empty list so search
        // never iterates null.
        repository.getIcons(category, list -> {
            fullList = list == null ? new ArrayList<>() : list;
            iconsLive.postValue(new ArrayList<>(fullList));
            loadingLive.postValue(false);
        });
    }

    public void search(String query) {
        if (query == null || query.trim().isEmpty()) {
            // A fresh copy is published so observers never hold fullList itself.
            iconsLive.setValue(new ArrayList<>(fullList));
            return;
        }

        // For example, " Cal " becomes "cal", which matches the name "calendar" or the display
        // name "Calculator".
        String q = query.trim().toLowerCase();
        List<IconItem> out = new ArrayList<>();

        for (IconItem item : fullList) {
            if (item.name.toLowerCase().contains(q) || item.displayName.toLowerCase().contains(q)) {
                out.add(item);
            }
        }

        iconsLive.setValue(out);
    }
}
