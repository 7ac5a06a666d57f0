/*
 * Builds a modal dialog layer from a dim backdrop covering the screen and a content group that
 * subclasses fill, then animates it in and out. The constructor puts both in a hidden,
 * transparent, shrunken state and at once opens the panel, either with the animated show() or with
 * the instant forceshow(). After opening, onopen() runs and a touch on the backdrop calls
 * backhit(), which by default calls hide(). hide() plays the closing animation, runs onclose() and
 * then removes the panel from its parent, so subclasses put their cleanup in onclose().
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.lantavel.myanmar.eunus.PoolBase;
import com.qs.actor.MyNinePatchActor;
import com.qs.assets.MyAssets;

/**
 *
 * 泛动画打开panel
 *
 * addActor
 *
 **/
public abstract class Panel extends Group {
    /**
     * Dimming backdrop whose alpha is animated between 0 and 0.7; once the panel is open, a touch
     * on it calls backhit().
     */
    protected MyNinePatchActor blackback;

    /**
     * Container for a subclass's content; it scales about (640, 360), and its colour alpha fades
     * all of the content in and out together.
     */
    protected Group maindia;

    public Panel() {
        this(false);
    }

    /**
     * With showforce true the panel appears at once through forceshow(); otherwise it pops in
     * through show(). Either call is made from this constructor, so it runs before any subclass
     * field initializer or constructor body.
     */
    public Panel(boolean showforce) {
        Texture texture = MyAssets.getManager().get("tongyong/white.png", Texture.class);
        NinePatch blackback = new NinePatch(new TextureRegion(texture), 1, 1, 1, 1);

        this.blackback = new MyNinePatchActor(blackback);
        this.blackback.setSize(1280, 720);
        this.blackback.setPosition(640, 360, Align.center);
        // Sizes the backdrop to the viewport's current world size and centres it on the middle of
        // the minimum world area, not on the middle of the current one.
        this.blackback.setSize(PoolBase.getShipeiExtendViewport().getWorldWidth(), PoolBase.getShipeiExtendViewport().getWorldHeight());
        this.blackback.setPosition(PoolBase.getShipeiExtendViewport().getMinWorldWidth() / 2, PoolBase.getShipeiExtendViewport().getMinWorldHeight() / 2, Align.center);
        this.blackback.setColor(0, 0, 0, 0.5f);
        addActor(this.blackback);

        this.maindia = new Group();
        this.maindia.setOrigin(640, 360);
        addActor(this.maindia);

        // Starting state that show() animates from: hidden, not touchable, backdrop fully
        // transparent, and content at 80% scale and transparent.
        setTouchable(Touchable.disabled);
        setVisible(false);
        this.blackback.setColor(0, 0, 0, 0);
        maindia.setScale(0.8f, 0.8f);
        maindia.setColor(1, 1, 1, 0);
        if (!showforce)
            show();
        else
            forceshow();

    }

    /**
     * Hook run by hide() 0.3 s after it starts, once the panel is invisible and 0.2 s before it is
     * removed from its parent.
     */
    protected void onclose() {

    }

    /**
     * For finalize(): runs the panel's dispose() on the render thread, where the asset manager and
     * the GL calls of an unload belong.
     */
    protected static void disposeOnRenderThread(final Disposable panel) {
        // postRunnable queues the call for a later frame on the render thread, and the runnable
        // holds the panel until then.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                panel.dispose();
            }
        });
    }

    /**
     * Hook run when opening is done: 0.5 s after show() starts, or at once inside forceshow().
     */
    protected void onopen() {

    }

    // 返回键
    protected void backhit() {
        // Default reaction to a backdrop touch; a subclass overrides it to keep the panel open or
        // to do more work before closing.
        hide();
    }

    /**
     * 弹出来
     */
    public void show() {
        // Content grows from 0.8 to full scale over 0.5 s with an overshoot, while content and
        // backdrop fade in within the first 0.1 s.
        maindia.addAction(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.swingOut));
        maindia.addAction(Actions.alpha(1, 0.1f));
        blackback.addAction(Actions.alpha(0.7f, 0.1f));
        // These state changes are queued as actions, so the panel becomes visible and touchable on
        // its next act(), not during this call.
        addAction(Actions.touchable(Touchable.enabled));
        addAction(Actions.visible(true));
        // The backdrop listener is added only after the 0.5 s pop-in, so a tap during the
        // animation cannot start hide(); returning true ends this action after one run.
        addAction(Actions.sequence(Actions.delay(0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                onopen();
                blackback.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        backhit();
                        // InputListener's default touchDown returns false, so the touch is not
                        // claimed and no touchUp follows for it.
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                return true;
            }
        }));
    }

    /**
     * Jumps straight to the end state of show(): full scale, full content alpha and backdrop alpha
     * 0.7. It then runs onopen() and adds the backdrop listener within this call.
     */
    public void forceshow() {
        maindia.setScale(1, 1);
        maindia.getColor().a = 1;
        blackback.getColor().a = 0.7f;
        setTouchable(Touchable.enabled);
        setVisible(true);
        onopen();
        blackback.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                backhit();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * 藏起来
     */
    public void hide() {
        // Content stops taking touches at once, so its buttons cannot fire while the panel closes.
        maindia.setTouchable(Touchable.disabled);
        maindia.addAction(Actions.scaleTo(0.6f, 0.6f, 0.3f, Interpolation.exp5In));
        maindia.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(0, 0.1f)));
        // The backdrop listener is removed first, so further taps during the close cannot call
        // backhit() again.
        blackback.clearListeners();
        blackback.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(0, 0.1f)));
        // Timeline from this call: content shrinks to 0.6 over 0.3 s; content and backdrop fade
        // out between 0.2 and 0.3 s; at 0.3 s the group turns untouchable and invisible and
        // onclose() runs; at 0.5 s it is removed from its parent.
        addAction(Actions.sequence(Actions.delay(0.3f), Actions.touchable(Touchable.disabled)));
        addAction(Actions.sequence(Actions.delay(0.3f), Actions.visible(false), new Action() {
            @Override
            public boolean act(float delta) {
                onclose();
                return true;
            }
        }));

        addAction(Actions.sequence(Actions.delay(0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                remove();
                return true;
            }
        }));

    }

}
