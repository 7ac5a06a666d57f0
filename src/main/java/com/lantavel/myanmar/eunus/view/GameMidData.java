/*
 * Builds, but does not display, the mid game layer and the stickItem layout, and exposes them as
 * groups to callers. The hand and life images are detached from the mid layer so callers can place
 * them independently. The class is not an actor; its owner must call dispose to unload both
 * layouts, and the unloaded flag makes that happen only once.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.qs.assets.MyAssets;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class GameMidData implements Disposable {
    // 手动设置 数据 lazy loading
    private final String uipath1 = "ccs/game/gameMidLayer.json";
    boolean lazyload = true;
    boolean unloaded = false;

    /**
     * Created from the mid layer layout with hand and life already removed from it.
     */
    public Group ccsg;
    public final Group ccsg3;

    private final String uipath3 = "ccs/game/stickItem.json";

    public final Image hand;
    public final Image life;

    public GameMidData() {
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath1, ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("ccs/"));

            MyAssets.getManager().load(uipath3, ManagerUIEditor.class,
                    new ManagerUILoader.ManagerUIParameter("ccs/"));

            MyAssets.getManager().finishLoading();
        }

        ccsg = ((ManagerUIEditor) MyAssets.getManager().get(uipath1)).createGroup();
        ccsg3 = ((ManagerUIEditor) MyAssets.getManager().get(uipath3)).createGroup();
        hand = ccsg.findActor("hand");
        // Detached right after lookup, so the fields own actors that belong to no parent until a
        // caller adds them.
        hand.remove();
        life = ccsg.findActor("life");
        life.remove();

    }


    @Override
    public void dispose() {
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;
                MyAssets.getManager().unload(uipath1);
                MyAssets.getManager().unload(uipath3);
            }
        }
    }
}
