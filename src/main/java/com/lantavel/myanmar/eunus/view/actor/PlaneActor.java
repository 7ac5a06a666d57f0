/*
 * Builds one flying-plane sprite that crosses a two-point path once and then removes itself. The
 * constructor stacks a shadow image under a looping Spine animation, rotates both to face the
 * travel direction, and moves the whole group from the start point to the end point over a
 * duration derived from the distance. Meanwhile the shadow and the animation group grow from half
 * size to full and back, and the animation group rises a little and settles, so the plane seems to
 * climb and then descend.
 */
package com.lantavel.myanmar.eunus.view.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolGame;
import com.qs.assets.MyAssets;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;

public class PlaneActor extends Group{
    String planespinepath="spine3/plane.json";
    String fly1path="pic_plane/fly1.png";
    String fly1spath="pic_plane/fly1s.png";
    String fly2path="pic_plane/fly2.png";
    String fly2spath="pic_plane/fly2s.png";
    String fly3path="pic_plane/fly3.png";
    String fly3spath="pic_plane/fly3s.png";
    public Vector2 direction=new Vector2();
    public float time;
    public PlaneActor(Vector2[] path) {
        // Half of the time the two endpoints are swapped, so planes fly either way; the swap
        // writes into the caller's array.
        if(MathUtils.randomBoolean())
        {
            Vector2 v2=path[0];
            path[0]=path[1];
            path[1]=v2;
        }

        // MathUtils.random(int,int) includes both bounds, so s is "1" or "2"; it picks both the
        // shadow texture and the Spine animation name, which keeps the two matched.
        String s=MathUtils.random(1,2)+"";

        /**shadow*/
        Texture shtex=MyAssets.getManager().get("pic_plane/fly"+s+"s.png");
        shtex.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        Image im=new Image(shtex);
        // angle() is in degrees counter-clockwise from +x, so the -90 offset makes an upward (+y)
        // direction rotation 0; a rightward path such as (1,0) gives -90.
        direction.set(path[1]).sub(path[0]);//原始朝向
        im.setOrigin(Align.center);
        im.setRotation(direction.angle()-90);
        im.setPosition(0,0,Align.center);
        // The shadow is added before the Spine group, so it is drawn underneath it.
        addActor(im);

        SkeletonData spineData = MyAssets.getManager().get(planespinepath);
        MySpineStatus spineStatus = new MySpineStatus(spineData);
        MySpineActor spineActor = new MySpineActor(PoolGame.getSkeletonRenderer(), spineStatus);

        Group spineGroup=new Group();
        spineGroup.addActor(spineActor);

        spineStatus.animationState.setAnimation(0,s,true);
        spineGroup.setTouchable(Touchable.disabled);
        addActor(spineGroup);

        direction.set(path[1]).sub(path[0]);// 朝向
        spineGroup.setRotation(direction.angle()-90);

        // Duration is the distance divided by 37.5 seconds: a 750-unit path gives 750/750*2*5*2 =
        // 20 s.
        time=path[1].dst(path[0])/750*2*5*2;

        setPosition(path[0].x,path[0].y);
        // Removal runs right after the move ends, so the actor leaves its parent as soon as it
        // reaches the end point.
        addAction(Actions.sequence(Actions.moveTo(path[1].x, path[1].y,time), Actions.removeActor()));   //pos march


        /**
         * 第一下向上傾斜，然後再向下傾斜
         * */
        float v=0.5f;
        spineGroup.setScale(v);
        // The grow, hold and shrink phases take v + (time - 2v) + v = time, which needs time > 2v
        // = 1 to keep the hold non-negative; for example, time 20 gives 0.5 s up, a 19 s hold and
        // 0.5 s down.
        if(time>1)
        {
            spineGroup.addAction(Actions.sequence(
                    Actions.scaleTo(1,1,v, Interpolation.sineOut),
                    Actions.delay(time-v-v),
                    Actions.scaleTo(v,v,v, Interpolation.sineIn)
            ));
            // Lifts the Spine group 10 units above the shadow while it is at full size and lowers
            // it back at the end, so the gap between the two widens and closes along with the
            // scale.
            float xx=10;
            spineGroup.addAction(Actions.sequence(
                    Actions.moveTo(0,xx,v, Interpolation.sineOut),
                    Actions.delay(time-v-v),
                    Actions.moveTo(0,0,v, Interpolation.sineOut)
            ));

            im.setScale(v);
            im.addAction(Actions.sequence(
                    Actions.scaleTo(1,1,v, Interpolation.sineOut),
                    Actions.delay(time-v-v),
                    Actions.scaleTo(v,v,v, Interpolation.sineIn)
            ));
        }
        else
        {
            // Short flights have no hold: half the duration is spent growing and half shrinking,
            // so time 0.8 gives 0.4 s for each.
            spineGroup.addAction(Actions.sequence(
                    Actions.scaleTo(1,1,time/2, Interpolation.sineOut),
                    Actions.scaleTo(v,v,time/2, Interpolation.sineIn)
            ));
            float xx=10;
            spineGroup.addAction(Actions.sequence(
                    Actions.moveTo(0,xx,time/2, Interpolation.sineOut),
                    Actions.moveTo(0,0,time/2, Interpolation.sineOut)
            ));
            im.setScale(v);
            im.addAction(Actions.sequence(
                    Actions.scaleTo(1,1,time/2, Interpolation.sineOut),
                    Actions.scaleTo(v,v,time/2, Interpolation.sineIn)
            ));
        }
    }

}
