/*
 * Builds the cue-stick selection panel from a UI layout and, on high-performance devices, a hand
 * skeleton animation, loading both synchronously in the constructor. One StickItem per stick sits
 * in a horizontal strip between the left and right side panels, all inside a ScrollPane that opens
 * scrolled to the chosen stick. show slides the dialog up and hide slides it down. Closing
 * restores the ad banner, resumes a paused game and unloads the assets. dispose is guarded so the
 * unload runs only once, whether it is reached through onclose or finalize.
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.StickData;
import com.lantavel.myanmar.eunus.data.UserData;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.listener.ShadowClickListener;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class StickPanel extends Panel implements Disposable
{

    private final String uipath = "ccs/game/stickPanel.json";
    private final String spnpath = "spine3/hand.json";
    boolean lazyload = true;
    /**
     * Set once dispose has unloaded the assets, so a second dispose call unloads nothing.
     */
    boolean unloaded = false;
    /**
     * Whether the banner was visible before the panel opened, so onclose can restore it.
     */
    boolean banner = false;
    private final ManagerUIEditor ccs;
    /**
     * One item per stick, indexed the same as StickData.sticks.
     */
    private final StickItem[] sti;

    public StickPanel(int selectstick)
    {
        if (lazyload)
        {
            unloaded = false;
            MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
            if (AssetsValues.performance >= 1)
            {
                MyAssets.getManager().load(spnpath, SkeletonData.class);
            }
            // Blocks until the queued assets are loaded, so the get calls below can read them
            // straight away.
            MyAssets.getManager().finishLoading();
        }
        ccs = MyAssets.getManager().get(uipath);
        Group g = ccs.createGroup();
        maindia.addActor(g);

        Actor panel_left = g.findActor("panel_left");
        panel_left.setX(0, Align.left);
        panel_left.setTouchable(Touchable.enabled);
        Actor panel_right = g.findActor("panel_right");
        // Pins the right panel to the right edge of the widened viewport, which is xmore beyond
        // 1280.
        panel_right.setX(PoolGame.getShipeiExtendViewport().getXmore() + 1280, Align.right);
        panel_right.setTouchable(Touchable.enabled);

        Group g2 = new Group();
        g.addActor(g2);
        // Each stick takes a 141-wide slot, so the strip is both side panels plus stickcount
        // slots, e.g. 10 sticks give 1410 plus the panel widths.
        g2.setSize(panel_left.getWidth() + panel_right.getWidth() + StickData.stickcount * 141, 710);

        sti = new StickItem[StickData.stickcount];
        for (int i = 0; i < sti.length; i++)
        {
            sti[i] = new StickItem(i);
            sti[i].setPosition(panel_left.getWidth() + i * 141, 0);
            g2.addActor(sti[i]);
        }
        // The side panels are moved into the scrolled strip and added after the items, so they
        // draw on top of them.
        g2.addActor(panel_left);
        g2.addActor(panel_right);
        // Places the right panel directly after the last slot, which reparenting into g2 requires.
        panel_right.setX(StickData.stickcount * 141 + panel_left.getWidth());
        sti[0].setStar(1);
        for (int i = 0; i < sti.length; i++)
        {
            sti[i].setStar(StickData.sticks[i].star);
            sti[i].setStick(StickData.sticks[i].path);
        }
        Actor closebutton = g.findActor("button_close");
        closebutton.setX(closebutton.getX(Align.center) + PoolGame.getShipeiExtendViewport().getXmore(), Align.center);
        closebutton.setTouchable(Touchable.enabled);
        closebutton.addListener(new ShadowClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
                hide();
            }
        });
        ScrollPane sp = new ScrollPane(g2);
        // The pane spans the viewport plus xmore on each side and is shifted left by xmore, so it
        // covers the whole extended screen.
        sp.setSize(1280 + PoolGame.getShipeiExtendViewport().getXmore() * 2, 710);
        sp.setX(-PoolGame.getShipeiExtendViewport().getXmore());
        // Lays the pane out now so the scroll position set below takes effect at once.
        sp.layout();
        final Group finger = new Group();

        if (selectstick == -1)
        {
            // -1 means no stick was requested, so the user's chosen stick is shown.
            selectstick = UserData.data.getStick_choosen();
        } else
        {
            // The value 15 also shows a tutorial finger pointing into the panel.
            if (selectstick == 15)
            {
                // tutorial hint: animated hand when performance allows, static image otherwise
                if (AssetsValues.performance >= 1)
                {
                    SkeletonData skeletonData = MyAssets.getManager().get(spnpath, SkeletonData.class);
                    MySpineStatus spinestatus = new MySpineStatus(skeletonData);
                    spinestatus.animationState.setAnimation(0, "animation2", true);
                    finger.addActor(new MySpineActor(PoolGame.getSkeletonRenderer(), spinestatus));
                    finger.setPosition(175, 35);
                    finger.setRotation(112);
                    // Shifts the hand left by xmore to match the pane's offset.
                    finger.setPosition(finger.getX() - PoolGame.getShipeiExtendViewport().getXmore(), finger.getY());
                    g.addActor(finger);
                } else
                {
                    g.findActor("tuto_finger").setTouchable(Touchable.disabled);
                    g.findActor("tuto_finger").setPosition(g.findActor("tuto_finger").getX() - PoolGame.getShipeiExtendViewport().getXmore(), g.findActor("tuto_finger").getY());
                    g.findActor("tuto_finger").setVisible(true);

                }
            }
        }
        // Scrolls so the selected slot sits about half a slot from the left edge, e.g. stick 3
        // gives 3*141-70 = 353, and stick 0 clamps from -70 to 0.
        sp.setScrollX(Math.max(0, selectstick * 141 - 70));
        // Jumps straight to the target instead of animating the scroll.
        sp.updateVisualScroll();
        sp.setOverscroll(false, false);
        // The pane goes below the close button so the button stays clickable above the strip.
        g.addActorBefore(closebutton, sp);
        if (PoolGame.getGame() != null)
        {
            banner = PoolGame.getGame().platformAll.doodleHelper.isBannerVisible();
            PoolGame.getGame().platformAll.doodleHelper.showBanner(false);
        }
        addListener(new InputListener()
        {
            // Fades the tutorial hints only on the first touch anywhere on the panel.
            boolean touched = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (!touched)
                {
                    touched = true;
                    g.findActor("tuto_finger").addAction(Actions.alpha(0, 0.3f));
                    finger.addAction(Actions.alpha(0, 0.3f));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void show()
    {
        maindia.setScale(1, 1);
        maindia.getColor().a = 1;
        setTouchable(Touchable.enabled);
        setVisible(true);
        blackback.addAction(alpha(0.7f, 0.1f));
        maindia.setPosition(0, -720);
        maindia.addAction(moveTo(0, 0, 0.5f, Interpolation.exp5Out));
        addAction(sequence(delay(0.5f), new Action()
        {
            @Override
            public boolean act(float f)
            {
                onopen();
                return true;
            }
        }));
    }

    @Override
    public void hide()
    {

        maindia.setTouchable(Touchable.disabled);
        maindia.addAction(moveTo(0, -720, 0.3f, Interpolation.exp5In));
        blackback.clearListeners();
        blackback.addAction(sequence(delay(0.2f), alpha(0, 0.1f)));
        addAction(sequence(delay(0.3f), touchable(Touchable.disabled)));
        addAction(sequence(delay(0.3f), visible(false), new Action()
        {
            @Override
            public boolean act(float f)
            {
                onclose();
                return true;
            }
        }));
        addAction(sequence(delay(0.5f), new Action()
        {
            @Override
            public boolean act(float f)
            {
                remove();
                return true;
            }
        }));
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        disposeOnRenderThread(this);
    }

    @Override
    public synchronized void dispose()
    {
        if (lazyload)
        {
            if (!unloaded)
            {
                unloaded = true;
                MyAssets.getManager().unload(uipath);
                if (AssetsValues.performance >= 1)
                {
                    MyAssets.getManager().unload(spnpath);
                }
                for (StickItem item : sti)
                    item.dispose();
            }
        }
    }

    @Override
    protected void onclose()
    {
        if (PoolGame.getGame() != null)
        {
            PoolGame.getGame().platformAll.doodleHelper.showBanner(banner);
        }
        if (GameStateData.instance.status.equals("pause"))
        {
            GameStateData.instance.status = "shooting";
        }
        dispose();
    }
}
