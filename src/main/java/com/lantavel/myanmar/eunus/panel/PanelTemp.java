/*
 * Minimal dialog that loads the pause-panel layout synchronously, adds the group built from it to
 * maindia, and unloads that layout once, either on close or for finalize().
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.qs.assets.MyAssets;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class PanelTemp extends Panel implements Disposable {

    private final String uipath = "ccs/game/pausePanel.json";
    private final ManagerUIEditor ccs;
    boolean lazyload = true;
    boolean unloaded = false;

    public PanelTemp() {
        super();
        if (lazyload) {
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
            // finishLoading() blocks until the layout is ready, so the get() below finds it
            // loaded.
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        Group outer = ccs.createGroup();
        maindia.addActor(outer);


    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        disposeOnRenderThread(this);
    }

    @Override
    public synchronized void dispose() { //建议添加synchronized修饰,因为finalize程序是多线程的
        // The unloaded flag turns a second call, such as onclose() followed by finalize(), into a
        // no-op, so the layout is unloaded only once.
        if (lazyload) {
            if (!unloaded) {
                unloaded = true;
                MyAssets.getManager().unload(uipath);
            }
        }
    }

    protected void onclose() {
        dispose();
    }
}
