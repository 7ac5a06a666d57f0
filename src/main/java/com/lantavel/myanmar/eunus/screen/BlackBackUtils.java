/*
 * Makes full-size black overlay images for screen transitions, one fading from black to clear and
 * one fading to black and then running a callback. Each stretches a white nine-patch tinted black
 * and centres it on (640, 360).
 */
package com.lantavel.myanmar.eunus.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.qs.assets.MyAssets;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class BlackBackUtils
{

    /**
     * Loads the white texture synchronously if needed, then fades from opaque to clear in 0.2 s
     * and removes itself.
     */
    public static Actor blackoffActor(float width, float height)
    {
        if (!MyAssets.getManager().isLoaded("tongyong/white.png"))
        {
            MyAssets.getManager().load("tongyong/white.png", Texture.class);
            MyAssets.getManager().finishLoading();
        }
        Texture white1 = MyAssets.getManager().get("tongyong/white.png", Texture.class);
        NinePatch np = new NinePatch(white1, 1, 1, 1, 1);
        Image i = new Image(np);
        i.setSize(width, height);
        i.setPosition(640, 360, Align.center);
        i.setColor(0, 0, 0, 1);
        i.addAction(sequence(delay(0), alpha(0, 0.2f), removeActor()));
        return i;
    }

    /**
     * Expects the white texture to be loaded already, for example by an earlier blackoffActor
     * call. It fades in over 0.2 s and then runs the runnable.
     */
    public static Actor blackonActor(float width, float height, Runnable runnable)
    {
        Texture white1 = MyAssets.getManager().get("tongyong/white.png", Texture.class);
        NinePatch np = new NinePatch(white1, 1, 1, 1, 1);
        Image i = new Image(np);
        i.setSize(width, height);
        i.setPosition(640, 360, Align.center);
        i.setColor(0, 0, 0, 0);
        i.addAction(sequence(delay(0), alpha(1, 0.2f), run(runnable)));
        return i;
    }
}
