/*
 * Shows the tutorial screen: the constructor loads the tutorial layout synchronously, builds a
 * group from it and adds that group as a child, and dispose unloads the layout once.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.qs.assets.MyAssets;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class TutorialView extends Group implements Disposable {

    private final String uipath1 = "ccs/game/tutorial.json";
    boolean lazyload = true;
    boolean unloaded = false;
    /**
     * Public so callers can look up and wire actors inside the built layout.
     */
    public final Group ccsg;

    public TutorialView() {
        super();
        if (lazyload && !unloaded) {
            unloaded = false;
            MyAssets.getManager().load(uipath1, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
            // Blocks, so the get call below finds the layout loaded.
            MyAssets.getManager().finishLoading();
        }

        ccsg = ((ManagerUIEditor) MyAssets.getManager().get(uipath1)).createGroup();
        addActor(ccsg);
    }

    @Override
    public void dispose() {
        // A second dispose call finds unloaded set and skips the unload.
        if (lazyload && !unloaded) {
            unloaded = true;
            MyAssets.getManager().unload(uipath1);
        }
    }
}
