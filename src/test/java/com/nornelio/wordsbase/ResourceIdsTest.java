/*
 * Checks that each literal id in IconIds, CreditStrings, StringResourceIds and AnimationIds
 * resolves, through Robolectric's packaged resources, to a resource of the expected type and entry
 * name.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The id classes that hold literal values still name the resources the build packages. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    private void assertNames(int id, String type, String name) {
        // Type and name are joined into one "type/name" string, so a failing assertion shows both
        // halves at once, for example "mipmap/icon_memory". An id the build never packaged makes
        // the lookup throw Resources.NotFoundException instead.
        assertEquals(type + "/" + name, resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
    }

    @Test
    public void literalIdsNameTheirResources() {
        assertNames(IconIds.icon_memory, "mipmap", "icon_memory");
        assertNames(IconIds.icon_sudoku_bg, "mipmap", "icon_sudoku_bg");
        // A plurals entry is checked by type as well, so an id that names a string of the same
        // name would fail.
        assertNames(CreditStrings.tr_moves_counter, "plurals", "tr_moves_counter");
        assertNames(StringResourceIds.remote_config, "xml", "remote_config");
        assertNames(AnimationIds.slide_in_left, "anim", "slide_in_left");
        assertNames(AnimationIds.abc_fade_in, "anim", "abc_fade_in");
        assertNames(AnimationIds.anim_memory, "anim", "anim_memory");
    }
}
