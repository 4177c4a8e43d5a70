package com.nordemex.iphone.launcher.theme.repository;

import static org.junit.Assert.assertEquals;

import com.nordemex.iphone.launcher.theme.model.IconItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IconRepositoryTest {

    @Test
    public void categoriesFollowTheOverlappingSetsAndSkipNamesWithoutArt() throws Exception {
        // gamehub has no drawable and one entry is blank: neither is listed. Under all, each icon
        // takes the first set it is in, so google_play counts as system.
        assertEquals("{calculator=system, camera=system, game=games, google_play=system, "
                + "instagram=latest, notes=misc, play_games=games, play_music=play, weather=misc, "
                + "whatsapp=latest, youtube=latest}", labels(IconRepository.CAT_ALL));
        // Under a category the icons are relabelled with it, so google_play is in both.
        assertEquals("{calculator=system, camera=system, google_play=system}",
                labels(IconRepository.CAT_SYSTEM));
        assertEquals("{google_play=play, play_music=play}", labels(IconRepository.CAT_PLAY));
        assertEquals("{notes=misc, weather=misc}", labels(IconRepository.CAT_MISC));
    }

    @Test
    public void formatNameCapitalisesEachWordAndDropsEmptyOnes() {
        assertEquals("Google Play Games", IconRepository.formatName("google_play_games"));
        assertEquals("A B", IconRepository.formatName("a__b"));
    }

    /** Name to category of every icon the repository hands back for the category. */
    private static String labels(String category) throws InterruptedException {
        BlockingQueue<List<IconItem>> result = new LinkedBlockingQueue<>();
        new IconRepository(RuntimeEnvironment.getApplication()).getIcons(category, result::add);
        Map<String, String> labels = new TreeMap<>();
        for (IconItem item : result.poll(5, TimeUnit.SECONDS)) labels.put(item.name, item.category);
        return labels.toString();
    }
}
