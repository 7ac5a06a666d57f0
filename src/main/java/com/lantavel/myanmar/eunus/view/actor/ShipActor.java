/*
 * Builds one boat sprite that follows a four-point Bezier curve, trails a particle wake, and
 * removes itself at the end. The constructor may reverse the path, picks a matching hull and
 * shadow texture pair, and centers both on the actor's origin, rotated toward the third point. The
 * actor moves along the curve while the hull group and the shadow are rotated by actions that use
 * the same points, duration and interpolation; the hull also scales up, bobs and scales down. The
 * particle actor is exposed separately and places itself each frame at the hull's anchor in this
 * actor's parent coordinates. When the move finishes, its effect is allowed to complete and it is
 * removed one second later.
 */
package com.lantavel.myanmar.eunus.view.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.qs.action.MyActions;
import com.qs.actor.MyParticleActor;
import com.qs.assets.MyAssets;

public class ShipActor extends Group{
    String boateffectpath="effect2/cy";
    String boat1path="pic_plane/boat1.png";
    String boat1spath="pic_plane/boat1s.png";
    String boat2path="pic_plane/boat2.png";
    String boat2spath="pic_plane/boat2s.png";
    String boat3path="pic_plane/boat3.png";
    String boat3spath="pic_plane/boat3s.png";
    public Vector2 direction=new Vector2();
    /**
     * This actor is not a child of the group; its position is computed in this actor's parent
     * space, so it lines up with the hull only when it is added to that same parent.
     */
    public final MyParticleActor myParticleActor;
    public float time;
    /**
     * Wraps the hull image so it can be rotated, scaled and moved about its center, and supplies
     * the width used for the wake anchor.
     */
    private final Group boati;

    public ShipActor(Vector2[] path) {

        // Swapping 0 with 3 and 1 with 2 reverses the control points, so the boat runs the same
        // curve backwards; the caller's array is changed in place.
        if(MathUtils.randomBoolean())
        {
            Vector2 v2=path[0];
            path[0]=path[3];
            path[3]=v2;

            Vector2 v4=path[1];
            path[1]=path[2];
            path[2]=v4;
        }

        // Copying the loaded ParticleEffect gives this boat its own emitter state rather than
        // sharing the asset instance. The particle actor is created before the first setPosition
        // call below because the override also moves it.
        myParticleActor = new MyParticleActor(new ParticleEffect((ParticleEffect) MyAssets.getManager().get(boateffectpath))) {
            Vector2 p=new Vector2();
            @Override
            public void act(float delta) {
                // (width/2, 0) is the middle of the hull's bottom edge in hull coordinates.
                // Converting the point through the hull and then through this actor gives parent
                // coordinates, so the wake follows the hull as it rotates and moves.
                p.set(boati.getWidth()/2,0);
                boati.localToParentCoordinates(p);
                ShipActor.this.localToParentCoordinates(p);

                setPosition(p.x,p.y);
                super.act(delta);
            }
        };
        myParticleActor.timescale=0.25f;
        myParticleActor.setTouchable(Touchable.disabled);

        setPosition(path[0].x,path[0].y);


        // Duration is the straight-line distance from the start to the first control point divided
        // by 7.5, not the curve length: 75 units gives 75/750*2*5*2*5 = 10 s.
        time = path[1].dst(path[0]) / 750 * 2 * 5 * 2*5;

        Interpolation p =Interpolation.linear;
        // Picks "2" or "3" (both bounds inclusive), so the hull and shadow textures always come
        // from the same pair.
        String s=MathUtils.random(2,3)+"";

        /**obs*/
        Texture texture = MyAssets.getManager().get("pic_plane/boat" + s + ".png");
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image obsImage = new Image(texture);
        boati = new Group();
        // Sizing the group to the image makes Align.center, and the width used by the wake anchor,
        // refer to the hull itself.
        boati.setSize(obsImage.getWidth(), obsImage.getHeight());
        boati.addActor(obsImage);

        /**shadow*/
        Texture shtex=MyAssets.getManager().get("pic_plane/boat"+s+"s.png");
        shtex.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        Image im=new Image(shtex);
        // The initial facing uses path[2] - path[0]; subtracting 90 from angle() makes an upward
        // direction rotation 0.
        direction.set(path[2]).sub(path[0]);//原始朝向

        im.setOrigin(Align.center);
        im.setRotation(direction.angle()-90);
        im.setPosition(0,0,Align.center);
        addActor(im);


        /**boati*/
        boati.setOrigin(Align.center);
        boati.setRotation(direction.angle()-90);
        boati.setPosition(0,0,Align.center);
        addActor(boati);


        direction.set(path[2]).sub(path[0]);// 朝向

        setPosition(path[0].x,path[0].y);

        // Once the curve is done, the effect is told to let its live particles finish, the
        // particle actor is removed after a further 1 s, and this actor removes itself
        // immediately.
        addAction(Actions.sequence(
                MyActions.bezierMoveActionTo(
                        path[0].x, path[0].y,
                        path[1].x, path[1].y,
                        path[2].x, path[2].y,
                        path[3].x, path[3].y,
                        1,
                        time, p),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        myParticleActor.getParticleEffect().allowCompletion();
                        myParticleActor.addAction(Actions.delay(1, Actions.removeActor()));
                    }
                }),
                Actions.removeActor()
        ));


        //pos march


        /**
         * 第一下向上傾斜，然後再向下傾斜
         * */
        float v=0.5f;
        boati.setScale(v);
        // Grow, hold and shrink add up to v + (time - 1) + v = time, so a hold needs time > 1; for
        // example, time 10 gives 0.5 s, 9 s and 0.5 s.
        if(time>1)
        {
            boati.addAction(Actions.sequence(
                    Actions.scaleTo(1,1,v, Interpolation.sineOut),
                    Actions.delay(time-v-v),
                    Actions.scaleTo(v,v,v, Interpolation.sineIn)
            ));
            float xx=2;
            // moveToAligned with Align.center keeps the hull centered on the actor's origin as it
            // rises 2 units; a plain moveTo would put its corner there instead.
            boati.addAction(Actions.sequence(
                    Actions.moveToAligned(0,xx,Align.center,v, Interpolation.sineOut),
                    Actions.delay(time-v-v),
                    Actions.moveToAligned(0,0,Align.center,v, Interpolation.sineOut)
            ));
            // The rotation runs for the whole duration, in parallel with the scale and bob, and is
            // driven by the same four points and interpolation as the move.
            boati.addAction(MyActions.bezierRotateActionTo(
                    path[0].x, path[0].y,
                    path[1].x, path[1].y,
                    path[2].x, path[2].y,
                    path[3].x, path[3].y,
                    -90,
                    time, p));

            im.setScale(v);
            im.addAction(Actions.sequence(
                    Actions.scaleTo(1,1,v, Interpolation.sineOut),
                    Actions.delay(time-v-v),
                    Actions.scaleTo(v,v,v, Interpolation.sineIn)
            ));
            // The shadow gets the same rotation action, so it turns together with the hull.
            im.addAction(MyActions.bezierRotateActionTo(
                    path[0].x, path[0].y,
                    path[1].x, path[1].y,
                    path[2].x, path[2].y,
                    path[3].x, path[3].y,
                    -90,
                    time, p));
        }
        else
        {
            // Short trips skip the hold and spend half the time growing and half shrinking.
            boati.addAction(Actions.sequence(
                    Actions.scaleTo(1,1,time/2, Interpolation.sineOut),
                    Actions.scaleTo(v,v,time/2, Interpolation.sineIn)
            ));
            float xx=2;
            boati.addAction(Actions.sequence(
                    Actions.moveToAligned(0,xx,Align.center,time/2, Interpolation.sineOut),
                    Actions.moveToAligned(0,0,Align.center,time/2, Interpolation.sineOut)
            ));
            boati.addAction(MyActions.bezierRotateActionTo(
                    path[0].x, path[0].y,
                    path[1].x, path[1].y,
                    path[2].x, path[2].y,
                    path[3].x, path[3].y,
                    -90,
                    time, p));

            im.setScale(v);
            im.addAction(Actions.sequence(
                    Actions.scaleTo(1,1,time/2, Interpolation.sineOut),
                    Actions.scaleTo(v,v,time/2, Interpolation.sineIn)
            ));
            im.addAction(MyActions.bezierRotateActionTo(
                    path[0].x, path[0].y,
                    path[1].x, path[1].y,
                    path[2].x, path[2].y,
                    path[3].x, path[3].y,
                    -90,
                    time, p));
        }
    }

    @Override
    public void setPosition(float x, float y) {
        // Keeps the wake at the actor's position when the actor is placed directly; the wake's
        // next act then moves it to the hull anchor.
        super.setPosition(x, y);
        myParticleActor.setPosition(x,y);
    }

    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);

    }
}
