package com.lantavel.myanmar.eunus;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.lantavel.myanmar.eunus.view.MenuUpView;

import device.Host;

/** The start that the tests share. */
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
}
