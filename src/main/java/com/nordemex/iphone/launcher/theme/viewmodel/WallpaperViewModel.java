package com.nordemex.iphone.launcher.theme.viewmodel;

/**
 * Placeholder class; it cannot be instantiated.
 */
public class WallpaperViewModel {
    /**
     * This class is not a ViewModel, so ViewModelProvider cannot create it.
     */
    private WallpaperViewModel() {
    }
}
