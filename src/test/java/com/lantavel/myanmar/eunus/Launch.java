package com.lantavel.myanmar.eunus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lantavel.myanmar.eunus.view.MenuUpView;

import device.Host;

/** The start, and the fades to the next screen, that the tests share. */
final class Launch {

    private Launch() {
    }

    /**
     * Starts MainActivity (the caller has saved the tutorial as seen) and plays frames until the
     * map has come up and takes touches, then for a second more, so that its fades have ended.
     */
    static Host toMap() {
        Host host = Host.launch();
        for (int i = 0; i < 900; i++) {
            MenuUpView menu = host.top(MenuUpView.class);
            if (menu != null && menu.getTouchable() == Touchable.enabled) {
                host.frames(60);
                return host;
            }
            host.frames(1);
        }
        throw new AssertionError("the map never took touches\n" + host.screen());
    }

    /** The black fades (BlackBackUtils) on a stage, that lead to the next screen. */
    static int fades(Stage stage) {
        int n = 0;
        for (Actor a : stage.getRoot().getChildren()) {
            Color c = a.getColor();
            if (a instanceof Image && c.r == 0 && c.g == 0 && c.b == 0) {
                n++;
            }
        }
        return n;
    }
}
