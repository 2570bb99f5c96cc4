/*
 * Gives one shared TagManager instance, which exposes initTag for the list of tag entries.
 */
package com.mivaza.cmhongbao.Tag;

import java.util.List;

public class TagManager {
    private static TagManager tagManager;

    /**
     * Creates the instance on the first call. The second null check inside the lock keeps two
     * racing callers from each creating one.
     */
    public static TagManager getInstance() {
        if (tagManager == null) {
            synchronized (TagManager.class) {
                if (tagManager == null) {
                    tagManager = new TagManager();
                }
            }
        }
        return tagManager;
    }

    private TagManager() {

    }

    public void initTag(List<SuperTag> tags) {
        for(SuperTag superTag : tags){
        }
    }

}
