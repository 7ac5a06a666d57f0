/*
 * Simulates pool balls on a table and computes aiming geometry, as an Ashley entity system that
 * keeps its own lists of ball, blocker and hole components in step with the engine through
 * listeners registered in addedToEngine. While the shared GameStateData status is "shooting" and
 * stillRunning is set, each update splits the frame at the earliest predicted contact, moves balls
 * with a doRunning method chosen by BoardBuilder.boardType, resolves that contact, and then
 * applies spin and friction decay. Independently of shooting, it turns the aim toward a tapped
 * direction, traces the aim line and the struck ball's path, and checks proposed cue-ball spots.
 * Contact results pass from getNextHitTime to processHit through static fields, so the prediction
 * must run before the resolution.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.lantavel.myanmar.eunus.Config;
import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.PoolSetting;
import com.lantavel.myanmar.eunus.component.PoolBall;
import com.lantavel.myanmar.eunus.component.PoolBlocker;
import com.lantavel.myanmar.eunus.component.PoolHole;
import com.lantavel.myanmar.eunus.component.WhiteComponent;
import com.lantavel.myanmar.eunus.engine.tuto.GameLogicsSystemTutorial;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;

import java.util.Comparator;

public class PhysicalWorldSystem2 extends EntitySystem
{
    /**
     * The three component lists are filled and emptied only by the listeners registered in
     * addedToEngine. hita and hitb are indices into them, so their order must not change between
     * getNextHitTime and processHit.
     */
    public Array<PoolBall> balls=new Array<>();
    public Array<PoolBlocker> blockers=new Array<>();
    public Array<PoolHole> holes=new Array<>();
    /**
     * Maps each ball or hole component back to its entity, so that WhiteComponent checks and the
     * callbacks into the game-logic systems can work with entities rather than components.
     */
    ArrayMap<PoolBall,Entity> poolBallEntityArrayMap=new ArrayMap<>();
    ArrayMap<PoolHole,Entity> poolHoleEntityArrayMap=new ArrayMap<>();
    /**
     * Aim turning speed in degrees per second. With 360 and a 1/60 s step the aim turns 6 degrees
     * per update, so a 90 degree gap closes in 15 updates.
     */
    float rotatedeg=360;
    /**
     * act only simulates while this is true. updateRunning clears it each step and sets it again
     * when any ball still moves, spins or sits in a pocket, so the simulation stops by itself once
     * every ball has settled.
     */
    public boolean stillRunning=false;
    @Override
    public void addedToEngine(Engine engine)
    {
        // Blockers keep no entity map; removal compares by identity, so the exact component
        // instance is dropped.
        engine.addEntityListener(Family.all(PoolBlocker.class).get(), new EntityListener()
        {
            @Override
            public void entityAdded(Entity entity)
            {
                PoolBlocker poolBlocker=entity.getComponent(PoolBlocker.class);
                blockers.add(poolBlocker);
            }

            @Override
            public void entityRemoved(Entity entity)
            {
                PoolBlocker poolBlocker=entity.getComponent(PoolBlocker.class);
                blockers.removeValue(poolBlocker,true);
            }
        });
        // The list and the map are updated together, so every ball in balls has an entity to look
        // up.
        engine.addEntityListener(Family.all(PoolBall.class).get(), new EntityListener()
        {
            @Override
            public void entityAdded(Entity entity)
            {
                PoolBall poolBall=entity.getComponent(PoolBall.class);
                balls.add(poolBall);
                poolBallEntityArrayMap.put(poolBall,entity);
            }

            @Override
            public void entityRemoved(Entity entity)
            {
                PoolBall poolBall=entity.getComponent(PoolBall.class);
                balls.removeValue(poolBall,true);
                poolBallEntityArrayMap.removeKey(poolBall);
            }
        });
        // Same pairing for holes; doHit and onPotBall look up the hole entity through
        // poolHoleEntityArrayMap.
        engine.addEntityListener(Family.all(PoolHole.class).get(), new EntityListener()
        {
            @Override
            public void entityAdded(Entity entity)
            {
                PoolHole poolHole=entity.getComponent(PoolHole.class);
                holes.add(poolHole);
                poolHoleEntityArrayMap.put(poolHole,entity);
            }

            @Override
            public void entityRemoved(Entity entity)
            {
                PoolHole poolHole=entity.getComponent(PoolHole.class);
                holes.removeValue(poolHole,true);
                poolHoleEntityArrayMap.removeKey(poolHole);
            }
        });
    }

    /**
     * Stores the cue ball position in st and a point 4000 units along forceTarget in ed.
     * computeAimResult receives GameStateData's ed as its bh argument, so ed is then overwritten
     * with the first contact point, and bp is filled too.
     */
    private void updateShootline()//更新自由瞄准线
    {
        Vector2 stp1 = EntityMethod2.getComponentPosition(GameStateData.instance.white);
        Vector2 stp2 = new Vector2( GameStateData.instance.forceTarget);
        stp2.setLength(4000);
        // The copy of forceTarget is used only for its direction; after setLength and add, stp2 is
        // the point 4000 units from the cue ball along that direction.
        stp2.add(stp1);
        GameStateData.instance.st.set(stp1);
        GameStateData.instance.ed.set(stp2);
        computeAimResult(stp1, stp2, GameStateData.instance.ed, GameStateData.instance.bp);
    }
    @Override
    public void update(float deltatime)
    {
        ///////调速时间
        if (!(PoolBase.getBase() instanceof PoolGame))
        {
            // Outside a PoolGame base the real frame time is ignored and every update advances
            // exactly 1/60 s, which also fixes the aim turning step at 6 degrees.
            deltatime=1/60f;
        }

        // Physics advances only while the shared status string is "shooting"; aim turning and cue
        // placement below run in any status.
        if (GameStateData.instance.status.equals("shooting"))
        {
            act(deltatime);
        }
        if (GameStateData.instance.needUpdateShootline)
        {
            // Without a pending tap the shot line is recomputed once and the flag cleared, so it
            // is redrawn only when something requests it again.
            if (!GameStateData.instance.forceTap)
            {
                GameStateData.instance.needUpdateShootline=false;
                updateShootline();
            }
            else
            {

                // angle returns the signed angle in degrees from forceTarget to the tapped
                // direction, between -180 and 180. A positive value means the tap lies
                // counterclockwise, so rotating by a positive step turns the aim toward it.
                float curdeg=GameStateData.instance.forceTarget.angle(GameStateData.instance.forceTargetTap);
                // When the remaining gap is smaller than one step, the aim snaps to the tap and
                // both flags clear, so it never overshoots and swings back. For example, a 4
                // degree gap with a 6 degree step snaps at once.
                if (Math.abs(curdeg)<(rotatedeg*deltatime))
                {
                    GameStateData.instance.forceTarget.set(GameStateData.instance.forceTargetTap);
                    GameStateData.instance.forceTap=false;
                    GameStateData.instance.needUpdateShootline=false;
                }
                else
                {
                    if (curdeg>0)
                    {
                        GameStateData.instance.forceTarget.rotate(rotatedeg*deltatime);
                    }
                    else
                    {
                        GameStateData.instance.forceTarget.rotate(-rotatedeg*deltatime);
                    }
                }
                // While still turning, needUpdateShootline stays true, so the line is recomputed
                // on every update until the snap.
                updateShootline();
            }

        }
        // A placement request is consumed once: trySet either accepts trySetP1 or leaves
        // whitenewposition unchanged.
        if (GameStateData.instance.trySet)
        {
            GameStateData.instance.trySet=false;
            trySet(GameStateData.instance.trySetP1);
        }
    }
    /**
     * Accepts v1 as the new cue-ball position only if it passes every check in turn. Any failure
     * returns early, and whitenewposition keeps its previous value.
     */
    private void trySet(Vector2 v1)
    {
        for (PoolBall poolBall:balls)
        {
            // The cue ball itself is skipped, so its current spot does not block moving it a short
            // way.
            if (poolBallEntityArrayMap.get(poolBall).getComponent(WhiteComponent.class)!=null)
            {
                continue;
            }
            // The same 94.3 distance threshold is used in createWhite2 and computeAimResult2.
            if (poolBall.getPosition().dst(v1)<94.3f)
            {
                return;
            }
        }
        for (PoolHole poolHole:holes)
        {
            // A point inside any pocket's radius is rejected.
            if (poolHole.getPosition().dst(v1)<poolHole.rad)
            {
                return;
            }
        }
        for (PoolBlocker poolBlocker:blockers)
        {
            float dist=LineCross.PointToSegDist(v1.x,v1.y,poolBlocker.x0,poolBlocker.y0,poolBlocker.x1,poolBlocker.y1);
            // A point closer than one ball radius to a cushion segment would start the ball
            // overlapping it.
            if (dist<Config.BALL_RADIUS)
            {
                return;
            }
        }



        // The final test requires AreaIn.pnpoly2 to accept the point against the table edge
        // polygon from rawEdgeData.
        if (!AreaIn.pnpoly2(GameStateData.instance.rawEdgeData.edges,v1))
        {
            return;
        }
        GameStateData.instance.whitenewposition.set(v1);
    }
    /**
     * Public entry for one physics step; it does nothing once every ball has come to rest.
     */
    public void act(float deltatime)
    {
        if (stillRunning)
        {
            updateRunning(deltatime);
        }
    }
    /**
     * Shared scratch quaternion reused for each rotation step instead of allocating. Because it is
     * static, every instance of the system shares it.
     */
    private final static Quaternion tempQuat=new Quaternion();
    /**
     * Runs collision-aware motion over the whole step first. Then, for each available ball, it
     * updates orientation and applies the velocity decay, recomputing stillRunning from what
     * remains.
     */
    private void updateRunning(float deltatime)
    {
        processRunning(deltatime);

        stillRunning=false;
        for (int i=0;i<balls.size;i++)
        {
            PoolBall ball=balls.get(i);

            if (!ball.isAvailable)
            {
                continue;
            }
            // A ball falling into a pocket keeps the simulation alive until its pocket event
            // removes it.
            if (ball.inHole!=null)
            {
                stillRunning=true;
            }
            ////////////////xz平面旋转 rvxy
            float rvt=(float)Math.sqrt(ball.rvx*ball.rvx+ball.rvy*ball.rvy);
            // rvx and rvy drive a roll about the in-plane axis (rvy, -rvx), perpendicular to that
            // vector. setFromAxis takes degrees, so theta is rvt degrees per second; for example,
            // rvt 180 over 1/60 s turns 3 degrees.
            float theta=rvt*deltatime;
            // Rolls of 1 or less are skipped, which also keeps the rotation axis away from zero
            // length.
            if (rvt>1f)
            {
                tempQuat.setFromAxis(ball.rvy,-ball.rvx,0,theta);
                // Multiplying the new rotation on the left applies it after the ball's current
                // orientation, in table coordinates.
                tempQuat.mul(ball.quat);
                ball.quat.set(tempQuat);
            }
            // Spin about the vertical z axis, at w degrees per second, is applied every step; a w
            // of 0 gives the identity.
            tempQuat.setFromAxis(0,0,1,ball.w*deltatime);
            tempQuat.mul(ball.quat);
            ball.quat.set(tempQuat);
            //////////////////滚动减速    vxy  作用力 Force
            float sumx=ball.rvx+ball.vx;
            float sumy=ball.rvy+ball.vy;
            float lengthVxy=(float)Math.sqrt(sumx*sumx+sumy*sumy);
            if (lengthVxy>Config.FORCE*Config.ROLL_K*deltatime)
            {
                float k=Config.FORCE/lengthVxy;
                float dvx=sumx*k*deltatime;
                float dvy=sumy*k*deltatime;
                ball.vx-=dvx;
                ball.vy-=dvy;
                ball.rvx-=dvx*Config.ROLL_K;
                ball.rvy-=dvy*Config.ROLL_K;
                stillRunning=true;
            }
            else
            {
                // Setting rv to -v makes the combined vector exactly zero instead of stepping it
                // past zero; v itself is left for the friction block below.
                ball.rvx=-ball.vx;
                ball.rvy=-ball.vy;
            }
            /////////////绕XY 旋转w
            if (Math.abs(ball.w)>Config.FORCE*Config.ROLLW_FORCE_K*deltatime)
            {
                if (ball.w<0)
                {
                    ball.w+=Config.FORCE*Config.ROLLW_FORCE_K*deltatime;
                }
                else
                {
                    ball.w-=Config.FORCE*Config.ROLLW_FORCE_K*deltatime;
                }
                stillRunning=true;
            }
            else
            {
                ball.w=0;
            }
            ////////////////////////摩擦力 vxy rvxy
            float lengthBall=(float)Math.sqrt(ball.vx*ball.vx+ball.vy*ball.vy);
            if (lengthBall>Config.ROLLFORCE*deltatime)
            {
                float k=Config.ROLLFORCE/lengthBall;
                float dvx=ball.vx*k*deltatime;
                float dvy=ball.vy*k*deltatime;
                ball.vx-=dvx;
                ball.vy-=dvy;
                ball.rvx+=dvx;
                ball.rvy+=dvy;
                stillRunning=true;
            }
            else
            {
                // When v is smaller than one friction step, all of it is handed to rv and v
                // becomes zero, again preserving the sum.
                ball.rvx+=ball.vx;
                ball.rvy+=ball.vy;
                ball.vx=0;
                ball.vy=0;
            }

            // Repeated multiplications let the quaternion drift from unit length; normalising each
            // step keeps it a pure rotation.
            ball.quat.nor();
        }
    }
    /**
     * Result of the latest pairwise test. getNextHitTime overwrites it for every pair, so it is
     * only a scratch value.
     */
    public static float nextHitTime;
    /**
     * hita indexes balls; hitb indexes balls, blockers or holes depending on hittype.
     */
    static int hita;
    static int hitb;
    /**
     * Codes as the shown code uses them: -1 none, 0 ball-ball, 1 ball-blocker, 2 ball entering a
     * hole, 3 a pocketed ball finishing. processHit also handles 4.
     */
    static int hittype;
    /**
     * Time meaning no contact. Every predictor returns it for a miss, and it lies far above any
     * frame step, so such events never fire.
     */
    public final static float MAX_TIME=3600;
    /**
     * Repeatedly finds the earliest contact, advances all balls to it, resolves it and subtracts
     * the elapsed time, until the next contact lies beyond the remaining time. For example, time
     * 0.016 with a contact at 0.004 moves 0.004, resolves it, then continues with 0.012.
     */
    private void processRunning(float time)
    {
        // Whenever t comes out below the remaining time, getNextHitTime has set hittype and the
        // indices in that same call.
        hittype=-1;
        while (true)
        {
            float t=getNextHitTime();
            // No contact within the remaining time: move the rest of the way and stop without
            // resolving anything.
            if (t>=time)
            {
                // Board type 2 uses doRunning2; every other value uses doRunning1.
                if (BoardBuilder.boardType==1)
                {
                    doRunning1(time);
                }
                else
                    if (BoardBuilder.boardType==2)
                    {
                        doRunning2(time);
                    }
                    else
                    {
                        doRunning1(time);
                    }

                break;
            }
            // A contact at almost zero time skips the movement but still reaches processHit. This
            // is how a time of 0, returned by workout for bodies already touching and approaching,
            // gets resolved.
            if (t<0.00001){}
            else
            {
                time-=t;
                if (BoardBuilder.boardType==1)
                {
                    doRunning1(t);
                }
                else
                    if (BoardBuilder.boardType==2)
                    {
                        doRunning2(t);
                    }
                    else
                    {
                        doRunning1(t);
                    }

            }
            // Resolving the contact changes velocities or pocket state, so the next iteration's
            // prediction sees the new motion.
            processHit();
        }
    }
    /**
     * Moves every available ball by time. A pocketed ball is first steered toward its hole, then
     * held within a radius that shrinks as vis falls.
     */
    private void doRunning0(float time)
    {
        for (int i=0;i<balls.size;i++)
        {
            PoolBall ball=balls.get(i);
            if (!ball.isAvailable)
            {
                continue;
            }
            if (ball.inHole!=null)
            {
                ball.vis-=2*time;
                PoolHole hole=ball.inHole;
                float x=hole.x;
                float y=hole.y;
                // dx, dy point from the ball to the hole centre and are normalised below.
                float dx=x-ball.x;
                float dy=y-ball.y;
                float r2=dx*dx+dy*dy;
                float length=(float)Math.sqrt(r2);
                dx/=length;
                dy/=length;
                float a=0.5f*time*Config.GRAVITY;
                float dot=ball.vx*dx+ball.vy*dy;
                // A negative dot means the ball is moving away from the hole; that component is
                // removed.
                if (dot<0)
                {
                    ball.vx-=dot*dx;
                    ball.vy-=dot*dy;
                }
                // Velocity is damped by the factor 1-5*time, then pulled toward the hole by
                // 0.5*time*GRAVITY.
                ball.vx*=1-(5*time);
                ball.vy*=1-(5*time);
                ball.vx+=dx*a;
                ball.vy+=dy*a;
                float r2buf=(ball.vx*ball.vx+ball.vy*ball.vy)*time*time;
                // If the step would carry the ball farther than its current distance to the
                // centre, the velocity is scaled down by r2/r2buf.
                if (r2buf>r2)
                {
                    float k2=r2/r2buf;
                    ball.vx*=k2;
                    ball.vy*=k2;
                }
                Vector2 dd=new Vector2(ball.x,ball.y).sub(hole.x,hole.y);
                Vector2 v2=new Vector2(ball.vx,ball.vy);
                float tdot=v2.dot(dd)/dd.len();
                // Removes any remaining outward component along dd, which points from the hole to
                // the ball.
                if (tdot>0)
                {
                    dd.setLength(tdot);
                    v2.sub(dd);
                }
                ball.vx=v2.x;
                ball.vy=v2.y;
            }
            ball.x+=ball.vx*time;
            ball.y+=ball.vy*time;

            if (ball.inHole!=null)
            {
                PoolHole hole=ball.inHole;
                Vector2 v1=new Vector2(ball.x,ball.y);
                Vector2 v2=new Vector2(hole.x,hole.y);
                float len2=v1.sub(v2).len2();
                // The allowed radius shrinks with vis: vis 1 allows 70 units and vis 0.5 allows
                // 35. A ball outside it is pulled back onto that circle along its current
                // direction from the centre.
                float ll=(70*ball.vis)*(70*ball.vis);
                if (len2>ll)
                {
                    v1.setLength2(ll);
                    v1.add(v2);
                    ball.x=v1.x;
                    ball.y=v1.y;
                }
            }
        }
    }
    /**
     * Pocket motion for board types other than 2: a pocketed ball keeps its velocity, bounces
     * inside the pocket and is confined to a circle that shrinks down to 30 units.
     */
    private void doRunning1(float time)
    {
        for (int i=0;i<balls.size;i++)
        {
            PoolBall ball=balls.get(i);
            if (!ball.isAvailable)
            {
                continue;
            }
            if (ball.inHole!=null)
            {
                // vis falls 2 per second. cacuInholeTime uses the same rate, so the pocket event
                // fires when vis reaches zero.
                ball.vis-=2*time;
                PoolHole hole=ball.inHole;
                float x=hole.x;
                float y=hole.y;

                Vector2 v1=new Vector2(ball.x,ball.y);
                Vector2 v2=new Vector2(x,y);
                Vector2 dd=new Vector2(ball.x,ball.y).sub(hole.x,hole.y);
                Vector2 vv=new Vector2(ball.vx,ball.vy);
                // The rim bounce applies only beyond 30 units from the centre.
                if (v1.dst2(v2)>30*30)
                {
                    // bounce back off the pocket rim when moving outwards
                    float dot=vv.dot(dd);
                    if (dot>0)
                    {
                        // dd becomes twice the outward radial velocity component, and subtracting
                        // it reflects the ball inward. For example, velocity (50,10) with dd along
                        // x becomes (-50,10).
                        dd.setLength(dot/dd.len()*2);
                        vv.sub(dd);
                        // k is BLOCK_HIT_LOST squared and the squared length is scaled by k*k, so
                        // speed is multiplied by BLOCK_HIT_LOST squared; a factor of 0.5 would cut
                        // the speed to a quarter.
                        float k=Config.BLOCK_HIT_LOST*Config.BLOCK_HIT_LOST;
                        vv.setLength2(vv.len2()*(k*k));
                        ball.vx=vv.x;
                        ball.vy=vv.y;
                    }
                }
            }
            ball.x+=ball.vx*time;
            ball.y+=ball.vy*time;

            if (ball.inHole!=null)
            {
                PoolHole hole=ball.inHole;
                Vector2 v1=new Vector2(ball.x,ball.y);
                Vector2 v2=new Vector2(hole.x,hole.y);
                float len2=v1.sub(v2).len2();
                float ll=(70*ball.vis)*(70*ball.vis);
                // The clamp never goes below 30 units, matching the bounce threshold. For example,
                // vis 0.3 gives 21, which is raised to 30.
                if (ll<30*30)
                {
                    ll=30*30;
                }
                if (len2>ll)
                {
                    v1.setLength2(ll);
                    v1.add(v2);
                    ball.x=v1.x;
                    ball.y=v1.y;
                }
            }
        }
    }

    /**
     * Pocket motion for board type 2 runs in two phases keyed on vis. Above 0.5 the ball bounces
     * inside a rim as in doRunning1, but with a 20 unit threshold; below 0.5 it is pulled toward a
     * fixed point beyond the hole.
     */
    private void doRunning2(float time)
    {
        for (int i=0;i<balls.size;i++)
        {
            PoolBall ball=balls.get(i);
            if (!ball.isAvailable)
            {
                continue;
            }
            if (ball.inHole!=null)
            {
                // On the first step in the pocket, the target is fixed at three times the ball's
                // offset from the hole centre, on the ball's side. For example, hole (0,0) and
                // ball (40,0) give (120,0).
                if (!ball.iset)
                {
                    ball.iset=true;
                    ball.ix=ball.x+2f*(ball.x-ball.inHole.x);
                    ball.iy=ball.y+2f*(ball.y-ball.inHole.y);
                }

                // vis falls 1 per second here, matching cacuInholeTime dividing by 1 for this
                // board type.
                ball.vis-=time;
                if (ball.vis>=0.5f)
                {
                    PoolHole hole=ball.inHole;
                    float x=hole.x;
                    float y=hole.y;

                    Vector2 v1=new Vector2(ball.x,ball.y);
                    Vector2 v2=new Vector2(x,y);
                    Vector2 dd=new Vector2(ball.x,ball.y).sub(hole.x,hole.y);
                    Vector2 vv=new Vector2(ball.vx,ball.vy);
                    if (v1.dst2(v2)>20*20)
                    {
                        // bounce back off the pocket rim when moving outwards
                        float dot=vv.dot(dd);
                        if (dot>0)
                        {
                            dd.setLength(dot/dd.len()*2);
                            vv.sub(dd);
                            float k=Config.BLOCK_HIT_LOST*Config.BLOCK_HIT_LOST;
                            vv.setLength2(vv.len2()*(k*k));
                            ball.vx=vv.x;
                            ball.vy=vv.y;
                        }
                    }
                    // A ball slower than 100 units per second jumps straight to the second phase.
                    if (ball.vx*ball.vx+ball.vy*ball.vy<100*100)
                    {
                        ball.vis=0.5f;
                    }
                }
                else
                {
                    float x=ball.ix;
                    float y=ball.iy;
                    float dx=x-ball.x;
                    float dy=y-ball.y;

                    // Acceleration of 500*10 = 5000 units per second squared toward the stored
                    // target, with the speed capped at 300.
                    Vector2 v=new Vector2(dx,dy);
                    v.setLength(500);
                    Vector2 vv=new Vector2(ball.vx,ball.vy);
                    vv.add(v.scl(10*time));
                    if (vv.len2()>300*300)
                    {
                        vv.setLength(300);
                    }
                    ball.vx=vv.x;
                    ball.vy=vv.y;
                }
            }
            ball.x+=ball.vx*time;
            ball.y+=ball.vy*time;

            if (ball.inHole!=null)
            {
                PoolHole hole=ball.inHole;
                Vector2 v1=new Vector2(ball.x,ball.y);
                Vector2 v2=new Vector2(hole.x,hole.y);
                // The confinement circle applies only in the first phase, so the ball can leave it
                // while heading for ix, iy.
                if (ball.vis>=0.5f)
                {
                    float len2=v1.sub(v2).len2();
                    float ll=(70*ball.vis)*(70*ball.vis);
                    if (ll<30*30)
                    {
                        ll=30*30;
                    }
                    if (len2>ll)
                    {
                        v1.setLength2(ll);
                        v1.add(v2);
                        ball.x=v1.x;
                        ball.y=v1.y;
                    }
                }

            }
        }
    }
    /**
     * Returns the smallest time over every contact candidate and records its kind and indices in
     * the static fields. Strict comparisons keep the first candidate found on a tie.
     */
    private float getNextHitTime()
    {
        float min=MAX_TIME;
        for (int i=0;i<balls.size;i++)
        {
            // j<i visits each unordered pair of balls exactly once.
            for (int j=0;j<i;j++)
            {
                nextHitTime=getNextHitTime(balls.get(i),balls.get(j));
                if (nextHitTime<min)
                {
                    min=nextHitTime;
                    hittype=0;
                    hita=i;
                    hitb=j;
                }
            }
            for (int j=0;j<blockers.size;j++)
            {
                nextHitTime=getNextHitTime(balls.get(i),blockers.get(j));
                if (nextHitTime<min)
                {
                    min=nextHitTime;
                    hittype=1;
                    hita=i;
                    hitb=j;
                    // The blocker predictor writes its contact point into hitx0 and hity0 on every
                    // call; copying it here keeps the point of the best blocker so far for doHit.
                    hitx=hitx0;
                    hity=hity0;
                }
            }

            // A pocketed ball is tested only against its own pocket's finish time, never against
            // other holes.
            if (balls.get(i).inHole!=null)
            {
                nextHitTime=getNextHitTime(balls.get(i),balls.get(i).inHole);
                if (nextHitTime<min)
                {
                    min=nextHitTime;
                    hittype=3;
                    hita=i;
                    hitb=0;
                }
            }
            else
            {
                for (int j=0;j<holes.size;j++)
                {
                    nextHitTime=getNextHitTime(balls.get(i),holes.get(j));
                    if (nextHitTime<min)
                    {
                        min=nextHitTime;
                        hittype=2;
                        hita=i;
                        hitb=j;
                    }
                }
            }
        }
        return min;
    }
    /**
     * Predicts when the ball's centre reaches the circle of radius R-r around the hole, passing
     * that radius squared. The segment runs from the ball to where it will be after one second, so
     * a distance along it divided by the speed is a time in seconds.
     */
    private float getNextHitTime2(PoolBall poolBall2, PoolHole poolHole2)
    {
        float R=poolHole2.rad,r=poolBall2.rad;
        Vector2 p1=new Vector2(poolBall2.x,poolBall2.y);
        Vector2 v1=new Vector2(poolBall2.vx,poolBall2.vy);
        Vector2 p2=new Vector2(p1).add(v1);
        Vector2 p0=new Vector2(poolHole2.x, poolHole2.y);
        Vector2 ret1=new Vector2();
        Vector2 ret2=new Vector2();
        int cross=LineCross2.LineInterCircle(p1,p2,p0,(R-r)*(R-r),ret1,ret2);
        if (cross==0)
        {
            return MAX_TIME;
        }
        else
            if (cross==1)
            {
                hitx0=ret1.x;
                hity0=ret1.y;
                return ret1.sub(p1).len()/v1.len();
            }
            else
                if (cross==2)
                {
                    hitx0=ret2.x;
                    hity0=ret2.y;
                    return ret1.sub(p1).len()/v1.len();
                }
            else
            {
                return MAX_TIME;
            }
    }
    /**
     * For a ball not already in this hole, returns the time until its centre comes within the
     * hole's radius of the hole centre. For a ball already in this hole, returns its finish time.
     */
    private float getNextHitTime(PoolBall poolBall, PoolHole poolHole)
    {
        float x=poolBall.x-poolHole.x;
        float y=poolBall.y-poolHole.y;
        float vx=poolBall.vx;
        float vy=poolBall.vy;
        float r=poolHole.rad;

        if (poolHole==poolBall.inHole)
        {
            return cacuInholeTime(poolBall,poolHole);
        }
        else
        {
            return workout(x,y,vx,vy,r);
        }

    }
    /**
     * The finish time is vis divided by the rate at which the matching doRunning method lowers
     * vis. For example, vis 1 gives 0.5 s under doRunning1 and 1 s under doRunning2.
     */
    private float cacuInholeTime(PoolBall poolBall,PoolHole poolHole)
    {
        if (BoardBuilder.boardType==1)
        {
            return poolBall.vis/2f;
        }
        else
            if (BoardBuilder.boardType==2)
            {
                return poolBall.vis/1f;
            }
            else
            {
                return poolBall.vis/2f;
            }
    }
    /**
     * Three candidates compete: the ball centre coming within one ball radius of either endpoint,
     * and the ball's leading edge crossing the segment. The smallest wins, and hitx0 and hity0
     * receive its contact point.
     */
    private float getNextHitTime(PoolBall poolBall,PoolBlocker poolBlocker)
    {
        float x0=poolBlocker.x0,y0=poolBlocker.y0;
        float x1=poolBlocker.x1,y1=poolBlocker.y1;
        float min1=workout(poolBall.x-x0,poolBall.y-y0,poolBall.vx,poolBall.vy,poolBall.rad);
        float min2;
        hitx0=x0;
        hity0=y0;
        min2=workout(poolBall.x-x1,poolBall.y-y1,poolBall.vx,poolBall.vy,poolBall.rad);
        if (min2<min1)
        {
            min1=min2;
            hitx0=x1;
            hity0=y1;
        }
        // dx, dy become the unit direction of the blocker, and ddx, ddy a normal of length rad.
        float dx=x1-x0,dy=y1-y0;
        float len=(float)Math.sqrt(dx*dx+dy*dy);
        dx/=len;dy/=len;
        float ddx=dy*poolBall.rad;
        float ddy=-dx*poolBall.rad;
        // The normal is flipped to face along the velocity, so it marks the point of the ball that
        // reaches the cushion first.
        if (poolBall.vx*ddx+poolBall.vy*ddy<0)
        {
            ddx=-ddx;
            ddy=-ddy;
        }

        // With this argument order, the seven-argument workout receives the segment direction as
        // vx, vy and the ball velocity as sx, sy.
        min2=workout(x0-(poolBall.x+ddx),y0-(poolBall.y+ddy),dx,dy,poolBall.vx,poolBall.vy,len);
        if (min2<min1)
        {
            min1=min2;
            // The contact point is the leading edge position at the hit time, which lies on the
            // segment.
            hitx0=poolBall.x+ddx+poolBall.vx*min1;
            hity0=poolBall.y+ddy+poolBall.vy*min1;
        }
        return min1;

    }
    /**
     * (x, y) is the segment start minus the moving point; c/a, from 2D cross products, is the time
     * t when the point moving at (sx, sy) meets the line through the segment with direction (vx,
     * vy). t must be positive, and the meeting point's projection along the segment must fall
     * within 0..len. For example, segment from the origin along (1,0) of length 100 and point
     * (10,-5) moving at (0,10) give a=-10, c=-5, t=0.5, meeting at (10,0).
     */
    private float workout(float x, float y,float vx,float vy,float sx,float sy,float len)
    {
        float c,a;
        a=vy*sx-vx*sy;
        c=x*vy-y*vx;
        // Nearly parallel motion, with |a| below 0.001, is treated as never crossing.
        if (Math.abs(a)<0.001)
        {
            return MAX_TIME;
        }
        else
        {
            if (c/a>0)
                if ((vx*(-x+sx*(c/a))+vy*(-y+sy*(c/a)))>=0&&(vx*(-x+sx*(c/a))+vy*(-y+sy*(c/a)))<=len)
                {
                    return c/a;
                }
        }
        return MAX_TIME;
    }
    /**
     * Returns the earliest t at which |(x,y)+(vx,vy)t| equals c, solving A t^2 - B t + C = 0 with
     * the smaller root. For example, offset (100,0), velocity (-50,0) and c 20 give A 2500, B
     * 10000, C 9600 and root 1.6, when the gap is 100-80 = 20.
     */
    private float workout(float x, float y,float vx,float vy,float c)
    {
        float r2=c*c;
        float A=(vx*vx+vy*vy);
        float B=(vx*x+vy*y)*-2;
        float C=x*x+y*y-r2;
        // No relative motion means no contact.
        if (A<0.0001f)
        {
            return MAX_TIME;
        }
        float buf=B*B-4*A*C;
        // A discriminant of 0.001 or less means the paths miss or only graze.
        if (buf<=0.001f)
        {
            return MAX_TIME;
        }
        // Bodies already at or inside contact distance and approaching (B>0) make contact
        // immediately, at time 0.
        if (C<=0.001f)
        {
            if (B>0)
            {
                return 0;
            }
        }
        float ret = (B - (float) Math.sqrt(buf)) / (2*A);
        // A negative earliest root puts the contact in the past, which includes overlapping bodies
        // that are separating, so no event is reported.
        if (ret<0)
        {
            return MAX_TIME;
        }
        return ret;
    }
    /**
     * Uses the first ball's motion relative to the second, so contact occurs when the centres are
     * rad plus rad apart. A ball in a pocket never collides with another.
     */
    private float getNextHitTime(PoolBall poolBall, PoolBall poolBall1)
    {
        if (poolBall.inHole!=null)
        {
            return MAX_TIME;
        }
        if (poolBall1.inHole!=null)
        {
            return MAX_TIME;
        }

        float x=poolBall.x-poolBall1.x;
        float y=poolBall.y-poolBall1.y;
        float vx=poolBall.vx-poolBall1.vx;
        float vy=poolBall.vy-poolBall1.vy;
        float r=poolBall.rad+poolBall1.rad;
        return workout(x,y,vx,vy,r);
    }

    /**
     * hitx and hity hold the blocker contact point of the chosen event; hitx0 and hity0 are
     * scratch values rewritten by each blocker test.
     */
    static float hitx;
    static float hity;
    static float hitx0;
    static float hity0;
    /**
     * Applies the event chosen by the last getNextHitTime call; types 1 and 4 both resolve a
     * cushion bounce using hitx, hity.
     */
    private void processHit()
    {
         if (hittype==0)
         {
             doHit(balls.get(hita),balls.get(hitb));
         }
         else
         if (hittype==1)
         {
             doHit(balls.get(hita));
         }
         else
         if (hittype==2)
         {
             doHit(balls.get(hita),holes.get(hitb));
         }
        else
             if (hittype==3)
             {
                 // Type 3 means the pocketed ball's finish time has arrived, so the ball is
                 // removed and the sound is chosen by whether its entity is the cue ball.
                 onPotBall(balls.get(hita),balls.get(hita).inHole);                            //成功落袋

                 if ( poolBallEntityArrayMap.get(balls.get(hita)) == GameStateData.instance.white)
                 {
                     SoundPlayer.instance.playsound("sounds/CueBall_In.mp3");
                 }
                 else
                 {
                     // Volume scales with the speed the ball had when it entered the pocket, with
                     // 2000 units per second giving 1.
                     SoundPlayer.instance.playsound("sounds/Ball_In.ogg",new Vector2(balls.get(hita).ivx,balls.get(hita).ivy).len()/2000f);
                 }
             }
         else
             if (hittype==4)
             {doHit(balls.get(hita));}
    }
    /**
     * Records entry into a pocket. From now on the ball is excluded from ball-ball tests and gets
     * pocket motion and a finish event; its entry velocity is kept for the pot sound.
     */
    private void doHit(PoolBall poolBall, PoolHole poolHole)
    {
        poolBall.inHole=poolHole;
        poolBall.ivx=poolBall.vx;
        poolBall.ivy=poolBall.vy;
        GameLogicsSystem gameLogicsSystem=getEngine().getSystem(GameLogicsSystem.class);
        if (gameLogicsSystem!=null)
        {
            gameLogicsSystem.doHit(poolBallEntityArrayMap.get(poolBall),poolHoleEntityArrayMap.get(poolHole));
        }
    }
    /**
     * Completes a pot: parks the ball at the hole centre, marks it unavailable so the motion loops
     * skip it, removes its entity and notifies the game logic.
     */
    private void onPotBall(PoolBall poolBall, PoolHole poolHole)
    {
        poolBall.x=poolHole.x;
        poolBall.y=poolHole.y;
        poolBall.isAvailable=false;
        poolBall.reset();
        Entity ballEntity=poolBallEntityArrayMap.get(poolBall);
        getEngine().removeEntity(ballEntity);

        // Losing the cue ball sets whitedie instead of removing an entry from GameStateData.balls.
        if (ballEntity.getComponent(WhiteComponent.class)!=null)
        {
            GameStateData.instance.whitedie=true;
        }
        else
            GameStateData.instance.balls.removeValue(ballEntity,true);
        // The regular game-logic system is preferred; the tutorial system is notified only when
        // the first is absent.
        GameLogicsSystem gameLogicsSystem=getEngine().getSystem(GameLogicsSystem.class);
        if (gameLogicsSystem!=null)
        {
            gameLogicsSystem.onPotBall(poolBallEntityArrayMap.get(poolBall),poolHoleEntityArrayMap.get(poolHole));
        }
        else
        {
            GameLogicsSystemTutorial gameLogicsSystemTutorial=getEngine().getSystem(GameLogicsSystemTutorial.class);
            if (gameLogicsSystemTutorial!=null)
            {
                gameLogicsSystemTutorial.onPotBall(poolBallEntityArrayMap.get(poolBall),poolHoleEntityArrayMap.get(poolHole));
            }
        }
    }
    /**
     * Bounces the ball off the contact point hitx, hity. It reflects the velocity component toward
     * that point, turns strong side spin into a sideways kick, then damps velocity and spin.
     */
    private void doHit(PoolBall poolBall)
    {
        float x=poolBall.x-hitx;
        float y=poolBall.y-hity;
        // x, y become the unit normal from the contact point to the ball centre.
        float len=(float)Math.sqrt(x*x+y*y);
        x/=len;
        y/=len;
        Vector2 v=new Vector2(poolBall.vx,poolBall.vy);
        float dot=poolBall.vx*x+poolBall.vy*y;
        // Only a ball moving into the cushion is reflected. For example, normal (1,0) and velocity
        // (-100,20) give dot -100, and the velocity becomes (100,20).
        if (dot<0)
        {
            float a=-dot*2;
            poolBall.vx+=x*a;
            poolBall.vy+=y*a;
            // Spin whose force is at least BLOCKER_FORCE adds a kick of BLOCKER_FORCE along the
            // tangent (-y, x), signed opposite to the spin. w then shifts by that kick times
            // ROLL_K over BALL_RADIUS.
            float force=poolBall.w*Config.BALL_RADIUS;
            if (Math.abs(force)>=Config.BLOCKER_FORCE)
            {
                float force2=0;
                if (force<0)
                {
                    force2=Config.BLOCKER_FORCE;
                }
                else
                    force2=-Config.BLOCKER_FORCE;
                poolBall.vx-=y*force2;
                poolBall.vy+=x*force2;
                poolBall.w+=force2*Config.ROLL_K/Config.BALL_RADIUS;
            }
            poolBall.vx*=Config.BLOCK_HIT_LOST;
            poolBall.vy*=Config.BLOCK_HIT_LOST;
            poolBall.w/=2;
            // rv becomes half of its difference from the new velocity.
            poolBall.rvx=(poolBall.rvx-poolBall.vx)/2;
            poolBall.rvy=(poolBall.rvy-poolBall.vy)/2;
        }
        // v held the velocity before the bounce, so its change gives the impact size. A ball not
        // moving into the cushion keeps its velocity and plays at volume 0.
        v.sub(poolBall.vx,poolBall.vy);
        SoundPlayer.instance.playsound("sounds/Ball_BumpTable.mp3",v.len()/2000f);
    }
        /**
         * Resolves a ball-ball collision: first separates overlapping balls, then exchanges the
         * velocity components along the line of centres, as for equal masses.
         */
        private void doHit(PoolBall poolBall, PoolBall poolBall2)
    {
        float x=poolBall2.x-poolBall.x;
        float y=poolBall2.y-poolBall.y;
        float d2=x*x+y*y;
        float len=0;
        double angle;
        float sinv,cosv;
        float buf;

        {
            // push the first ball back along its path when the two overlap
            angle=(float)Math.atan2(poolBall.vx,poolBall.vy);
            // Calling atan2 with the arguments as (vx, vy) makes sin the unit x and cos the unit y
            // of the first ball's velocity. For a ball at rest, atan2 gives 0, so the ball is
            // moved along -y.
            sinv = (float) Math.sin(angle);
            cosv = (float) Math.cos(angle);
            // The overlap is measured with twice the first ball's radius, and the offset is
            // recomputed after the push, so the normal below uses the separated centres.
            buf = 2 * poolBall.rad - (float) Math.sqrt(d2);
            if ( buf > 0 )
            {
                poolBall.x -= sinv * buf;
                poolBall.y -= cosv * buf;
                x=poolBall2.x-poolBall.x;
                y=poolBall2.y-poolBall.y;
                d2=x*x+y*y;
            }
        }

        //x*vx+y*vy-x*vx2-y*vy2=0
        len=(float)Math.sqrt(d2);
        x/=len;
        y/=len;
        // rr is the closing speed along the unit normal from the first ball to the second;
        // subtracting it from one ball and adding it to the other swaps those components. For
        // example, a ball at (100,0) hitting a resting ball head-on stops, and the second leaves
        // at (100,0).
        float rr=x*poolBall.vx+y*poolBall.vy-x*poolBall2.vx-y*poolBall2.vy;
        float resx=x*rr;
        float resy=y*rr;

        // Only when PoolSetting.debug5 is set, gameid is 8 and either ball is at rest, each axis
        // of the exchanged impulse is scaled by its own random factor between 1.15 and 1.2.
        if (PoolSetting.debug5)
        {
            if (PoolBase.getBase().gameid==8)
            {
                if ((MathUtils.isEqual(poolBall.vx,0)&&MathUtils.isEqual(poolBall.vy,0))||
                        (MathUtils.isEqual(poolBall2.vx,0)&&MathUtils.isEqual(poolBall2.vy,0)))
                {
                    resx*=MathUtils.random(1.15f,1.2f);
                    resy*=MathUtils.random(1.15f,1.2f);
                }
            }
        }
        poolBall.vx-=resx;
        poolBall.vy-=resy;
        poolBall2.vx+=resx;
        poolBall2.vy+=resy;
        // Sound volume follows the impulse size, with 2000 units per second giving 1.
        Vector2 v=new Vector2(resx,resy);
        SoundPlayer.instance.playsound("sounds/Ball_Bump.ogg",v.len()/2000f);
    }
    /**
     * Finds the first thing the aim segment from stp meets. bh receives the cue ball centre at
     * that contact and bp the far end of the follow-on line; when nothing is hit, neither they nor
     * onShootLineBall change.
     */
    public void computeAimResult(Vector2 stp,Vector2 ed,Vector2 bh,Vector2 bp)
    {
        // ed is replaced by a local copy pushed another 4000 units further, so the caller's vector
        // is not modified.
        ed=new Vector2(ed).sub(stp).setLength(4000).add(ed);
        // stmid and edmid stay zero; they only seed fresh output vectors for LineInterCircle.
        Vector2 stmid=new Vector2();
        Vector2 edmid=new Vector2();
        PoolBall whitebox=null;
        // mind is the squared distance from stp of the nearest hit so far; each candidate replaces
        // the result only when it is closer.
        float mind=Float.MAX_VALUE;
        for (int i=0;i<balls.size;i++)
        {
            PoolBall box=balls.get(i);
            if (poolBallEntityArrayMap.get(box).getComponent(WhiteComponent.class)!=null)
            {
                continue;
            }
            Vector2 v1=new Vector2(stmid);
            Vector2 v2=new Vector2(edmid);
            Vector2 v3=new Vector2(box.x,box.y);
            // A circle of twice the ball's rad around its centre is where the cue ball's centre
            // touches it; v1 and v2 receive the crossing points.
            int interret=LineInterCircle(stp,ed,v3,box.rad*2*box.rad*2,v1,v2);
            if (interret>=1)
            {
                float dd=v1.sub(stp).len2();
                if (dd<mind)
                {
                    v1.add(stp);
                    bh.set(v1);
                    // v3 becomes the point 4000 units from the contact along the line through the
                    // object ball's centre, the direction the struck ball would take.
                    v3.sub(v1).setLength(4000).add(v1);
                    bp.set(v3);
                    GameStateData.instance.onShootLineBall=true;
                    GameStateData.instance.onBallChoose = box.ballchoose;
                    whitebox=box;
                    mind=dd;
                }
            }
            if (interret>=2)
            {
                float dd=v2.sub(stp).len2();
                if (dd<mind)
                {
                    v2.add(stp);
                    bh.set(v2);
                    v3.sub(v2).setLength(4000).add(v2);
                    bp.set(v3);
                    GameStateData.instance.onShootLineBall=true;
                    GameStateData.instance.onBallChoose = box.ballchoose;
                    whitebox=box;
                    mind=dd;
                }
            }
        }
        for (int i=0;i<holes.size;i++)
        {
            PoolHole box=holes.get(i);
            Vector2 v1=new Vector2(stmid);
            Vector2 v2=new Vector2(edmid);
            Vector2 v3=new Vector2(box.x,box.y);
            // For pockets the hit point is where the cue ball's centre enters the pocket radius,
            // so bh and bp coincide and the flag clears.
            int interret=LineInterCircle(stp,ed,v3,box.rad*box.rad,v1,v2);
            if (interret>=1)
            {
                float dd=v1.sub(stp).len2();
                if (dd<mind)
                {
                    v1.add(stp);
                    bh.set(v1);
                    bp.set(v1);
                    GameStateData.instance.onShootLineBall=false;
                    mind=dd;
                }
            }
            if (interret>=2)
            {
                float dd=v2.sub(stp).len2();
                if (dd<mind)
                {
                    v2.add(stp);
                    bh.set(v2);
                    bp.set(v2);
                    GameStateData.instance.onShootLineBall=false;
                    mind=dd;
                }
            }
        }
        for (int i=0;i<blockers.size;i++)
        {
            PoolBlocker box=blockers.get(i);
            Vector2 v1=new Vector2(stmid);
            Vector2 v3=new Vector2(box.x0,box.y0);
            Vector2 v4=new Vector2(box.x1,box.y1);
            // line1 is a perpendicular of length BALL_RADIUS. Testing the blocker shifted to both
            // sides catches the cue ball's edge meeting it from either side.
            Vector2 line1=new Vector2(v3).sub(v4).rotate(90).setLength(Config.BALL_RADIUS);
            if (LineCross.get_line_intersection_2_2(stp,ed,new Vector2(v3).add(line1),new Vector2(v4).add(line1),v1))
            {
                float dd=v1.sub(stp).len2();
                if (dd<mind)
                {
                    v1.add(stp);
                    bh.set(v1);
                    bp.set(v1);
                    GameStateData.instance.onShootLineBall=false;
                    mind=dd;
                }
            }
            if (LineCross.get_line_intersection_2_2(stp,ed,new Vector2(v3).sub(line1),new Vector2(v4).sub(line1),v1))
            {
                float dd=v1.sub(stp).len2();
                if (dd<mind)
                {
                    v1.add(stp);
                    bh.set(v1);
                    bp.set(v1);
                    GameStateData.instance.onShootLineBall=false;
                    mind=dd;
                }
            }
            ///////////////////////圆角
            Vector2 v5=new Vector2(stmid);
            Vector2 v6=new Vector2(edmid);
            Vector2 v7=new Vector2(box.x0,box.y0);
            // Each blocker end also gets a circle with a fixed squared radius, covering contacts
            // at the corners that the shifted segments miss.
            int interret=LineInterCircle(stp,ed,v7,2223.12255859375,v5,v6);
            if (interret>=1)
            {
                float dd=v5.sub(stp).len2();
                if (dd<mind)
                {
                    v5.add(stp);
                    bh.set(v5);
                    bp.set(v5);
                    GameStateData.instance.onShootLineBall=false;
                    mind=dd;
                }
            }
            if (interret>=2)
            {
                float dd=v6.sub(stp).len2();
                if (dd<mind)
                {
                    v6.add(stp);
                    bh.set(v6);
                    bp.set(v6);
                    GameStateData.instance.onShootLineBall=false;
                    mind=dd;
                }
            }
            Vector2 v8=new Vector2(stmid);
            Vector2 v9=new Vector2(edmid);
            Vector2 v10=new Vector2(box.x1,box.y1);
            int interret2=LineInterCircle(stp,ed,v10,2223.12255859375,v8,v9);
            if (interret2>=1)
            {
                float dd=v8.sub(stp).len2();
                if (dd<mind)
                {
                    v8.add(stp);
                    bh.set(v8);
                    bp.set(v8);
                    GameStateData.instance.onShootLineBall=false;
                    mind=dd;
                }
            }
            if (interret2>=2)
            {
                float dd=v9.sub(stp).len2();
                if (dd<mind)
                {
                    v9.add(stp);
                    bh.set(v9);
                    bp.set(v9);
                    GameStateData.instance.onShootLineBall=false;
                    mind=dd;
                }
            }

        }
        // Only a nearest hit on a ball gets an object-ball trace, and whitebox is the ball from
        // that hit.
        if (GameStateData.instance.onShootLineBall)
        {
            computeAimResult2(bh,bp,whitebox);
        }
    }
    /**
     * Traces the struck ball's path from stp, the cue contact centre, toward ed, and shortens ed
     * in place to the first obstacle. Because computeAimResult passes bp, GameStateData's bp ends
     * at that point.
     */
    private void computeAimResult2(Vector2 stp,Vector2 ed,PoolBall ball)
    {

        Vector2 stmid=new Vector2();
        Vector2 edmid=new Vector2();
        // edd starts 94.3 units along the path, and the struck ball itself is skipped below.
        Vector2 edd=new Vector2(ed).sub(stp).setLength(94.3f).add(stp);
        float mind=Float.MAX_VALUE;
        // Unlike computeAimResult, this loop does not skip the cue ball.
        for (int i=0;i<balls.size;i++)
        {
            PoolBall box=balls.get(i);
            if (box==ball)
            {
                continue;
            }
            Vector2 v1 = new Vector2(stmid);
            Vector2 v2 = new Vector2(edmid);
            Vector2 v3=new Vector2(box.x,box.y);
            // Each hit moves ed closer, so later tests search a shorter segment; only nearer hits
            // can replace the result.
            int interret=LineInterCircle(edd,ed,v3,box.rad*2*box.rad*2,v1,v2);
            if (interret>=1)
            {
                float dd=v1.sub(edd).len2();
                if (dd<mind)
                {
                    v1.add(edd);
                    ed.set(v1);
                    mind=dd;

                }
            }
            if (interret>=2)
            {
                float dd=v2.sub(edd).len2();
                if (dd<mind)
                {
                    v2.add(edd);
                    ed.set(v2);
                    mind=dd;

                }
            }
        }
        for (int i=0;i<holes.size;i++)
        {
            PoolHole box=holes.get(i);
            Vector2 v1 = new Vector2(stmid);
            Vector2 v2 = new Vector2(edmid);
            Vector2 v3=new Vector2(box.x,box.y);
            int interret=LineInterCircle(edd,ed,v3,box.rad*box.rad,v1,v2);
            if (interret>=1)
            {
                float dd=v1.sub(edd).len2();
                if (dd<mind)
                {
                    v1.add(edd);
                    ed.set(v1);
                    mind=dd;

                }
            }
            if (interret>=2)
            {
                float dd=v2.sub(edd).len2();
                if (dd<mind)
                {
                    v2.add(edd);
                    ed.set(v2);
                    mind=dd;
                }
            }
        }
        for (int i=0;i<blockers.size;i++)
        {
            PoolBlocker box = blockers.get(i);
            Vector2 v1 = new Vector2(stmid);
            Vector2 v3 = new Vector2(box.x0, box.y0);
            Vector2 v4 = new Vector2(box.x1, box.y1);
            // Same shifted-segment and corner-circle tests as in computeAimResult, measured from
            // edd.
            Vector2 line1 = new Vector2(v3).sub(v4).rotate(90).setLength(Config.BALL_RADIUS);
            if (LineCross.get_line_intersection_2_2(edd, ed, new Vector2(v3).add(line1), new Vector2(v4).add(line1), v1))
            {
                float dd = v1.sub(edd).len2();
                if (dd < mind)
                {
                    v1.add(edd);
                    ed.set(v1);
                    mind = dd;
                }
            }
            if (LineCross.get_line_intersection_2_2(edd, ed, new Vector2(v3).sub(line1), new Vector2(v4).sub(line1), v1))
            {
                float dd = v1.sub(edd).len2();
                if (dd < mind)
                {
                    v1.add(edd);
                    ed.set(v1);
                    mind = dd;
                }
            }
            ///////////////////////圆角
            Vector2 v5 = new Vector2(stmid);
            Vector2 v6 = new Vector2(edmid);
            Vector2 v7 = new Vector2(box.x0, box.y0);
            int interret = LineInterCircle(edd, ed, v7, 2223.12255859375, v5, v6);
            if (interret >= 1)
            {
                float dd = v5.sub(edd).len2();
                if (dd < mind)
                {
                    v5.add(edd);
                    ed.set(v5);
                    mind = dd;
                }
            }
            if (interret >= 2)
            {
                float dd = v6.sub(edd).len2();
                if (dd < mind)
                {
                    v6.add(edd);
                    ed.set(v6);
                    mind = dd;
                }
            }
            Vector2 v8 = new Vector2(stmid);
            Vector2 v9 = new Vector2(edmid);
            Vector2 v10 = new Vector2(box.x1, box.y1);
            int interret2 = LineInterCircle(edd, ed, v10, 2223.12255859375, v8, v9);
            if (interret2 >= 1)
            {
                float dd = v8.sub(edd).len2();
                if (dd < mind)
                {
                    v8.add(edd);
                    ed.set(v8);
                    mind = dd;
                }
            }
            if (interret2 >= 2)
            {
                float dd = v9.sub(edd).len2();
                if (dd < mind)
                {
                    v9.add(edd);
                    ed.set(v9);
                    mind = dd;
                }
            }



        }
    }

    /**
     * l is the segment length and unit its direction. dot is the centre's projection along the
     * segment and r the squared half-chord, so the crossings lie at dot minus and plus its square
     * root, and only those within 0..l, with a 1e-6 tolerance, count. For example, segment
     * (0,0)-(10,0), centre (5,0) and r2 4 give dot 5, r 4, crossings (3,0) and (7,0), and a return
     * of 2.
     */
    protected int LineInterCircle(Vector2 l1,Vector2 l2,Vector2 c,double r2,Vector2 ret1,Vector2 ret2)							//用于判断线段是否与圆形相交
    {

        float l=(float)Math.sqrt((l2.x-l1.x)*(l2.x-l1.x)+(l2.y-l1.y)*(l2.y-l1.y));
        Vector2 unit=new Vector2();
        unit.x=(l2.x-l1.x)/l;unit.y=(l2.y-l1.y)/l;
        Vector2 dell=new Vector2();
        dell.x=c.x-l1.x;dell.y=c.y-l1.y;
        float dot=dell.x*unit.x+dell.y*unit.y;
        int retcount=0;
        double r=r2-(dell.x*dell.x+dell.y*dell.y)+dot*dot;
        if (r<0)
        {
            return 0;
        }
        float jmax=(float)Math.sqrt(r);
        float j=dot-jmax;
        // ret1 takes the first accepted crossing and ret2 the second, so if the nearer one is out
        // of range, the farther one lands in ret1. A tangent gives r 0 and counts the same point
        // twice.
        if (j-0>-0.000001f&&j-l<0.000001f)
        {
            ret1.x=l1.x+unit.x*j;
            ret1.y=l1.y+j*unit.y;
            retcount++;
        }
        j=dot+jmax;
        if (j-0>-0.000001f&&j-l<0.000001f)
        {
            if (retcount==0)
            {
                ret1.x=l1.x+unit.x*j;
                ret1.y=l1.y+j*unit.y;
            }
            else
            {
                ret2.x=l1.x+unit.x*j;
                ret2.y=l1.y+j*unit.y;
            }
            retcount++;
        }
        return retcount;
    }
    /**
     * Draws outlines of every ball, hole and blocker with the given projection. It ends the batch
     * first and restarts it afterwards, so the caller must have begun the batch.
     */
    public void renderdebug(Batch batch, ShapeRenderer shapeRenderer,Matrix4 mat4)
    {
        batch.end();
        shapeRenderer.setProjectionMatrix(mat4);
        shapeRenderer.begin();
        for (PoolBall ball:balls)
        {
            shapeRenderer.circle(ball.x,ball.y,ball.rad);
        }
        for (PoolHole hole:holes)
        {
            shapeRenderer.circle(hole.x,hole.y,hole.rad);
        }
        for (PoolBlocker blocker:blockers)
        {
            shapeRenderer.line(blocker.x0,blocker.y0,blocker.x1,blocker.y1);
        }
        shapeRenderer.end();
        batch.begin();
    }
    /**
     * Walks from from through dire and returns the point where that path first meets an obstacle,
     * or the point 500 units from from if it meets none. In createWhite2, ball (100,0) and hole
     * (0,0) make dire (200,0), and an empty table gives (600,0).
     */
    public Vector2 caputeBack(Vector2 from,Vector2 dire)
    {
        // len starts as a 500 unit vector toward dire, and each hit only shortens it; to lies 500
        // units past dire, so the tested segment covers that range.
        Vector2 len=new Vector2(dire).sub(from).setLength(500);
        Vector2 to=new Vector2(len).add(dire);
        for (PoolBall poolBall:balls)
        {
            if (poolBallEntityArrayMap.get(poolBall).getComponent(WhiteComponent.class)!=null)
            {
                continue;
            }
            // Balls within 23.575 of from are skipped, which in createWhite2 leaves out the ball
            // being lined up.
            if (from.dst(poolBall.x,poolBall.y)<23.575f)
            {
                continue;
            }
            Vector2 v1=new Vector2(Vector2.Zero);
            Vector2 v2=new Vector2(Vector2.Zero);

            // As in computeAimResult, a circle of twice the ball's rad is where the travelling
            // ball's centre would touch it.
            int intersect= LineInterCircle(from,to,new Vector2(poolBall.x, poolBall.y),poolBall.rad*2*poolBall.rad*2,v1,v2);
            if (intersect>=1)
            {
                float length=v1.sub(from).len2();
                if (length<len.len2())
                {
                    len.setLength2(length);
                }
            }
            if (intersect>=2)
            {
                float length=v2.sub(from).len2();
                if (length<len.len2())
                {
                    len.setLength2(length);
                }
            }
        }
        for (PoolHole poolHole:holes)
        {
            Vector2 v1=new Vector2(Vector2.Zero);
            Vector2 v2=new Vector2(Vector2.Zero);

            // Pockets are widened by one ball radius.
            int intersect= LineInterCircle(from,to,new Vector2(poolHole.x, poolHole.y),
                    (poolHole.rad+Config.BALL_RADIUS)*(poolHole.rad+Config.BALL_RADIUS),v1,v2);
            if (intersect>=1)
            {
                float length=v1.sub(from).len2();
                if (length<len.len2())
                {
                    len.setLength2(length);
                }
            }
            if (intersect>=2)
            {
                float length=v2.sub(from).len2();
                if (length<len.len2())
                {
                    len.setLength2(length);
                }
            }
        }
        for (PoolBlocker poolBlocker:blockers)
        {
            Vector2 v1=new Vector2();

            if (LineCross.get_line_intersection_2_2(from,to,new Vector2(poolBlocker.x0, poolBlocker.y0),
                   new Vector2(poolBlocker.x1, poolBlocker.y1),v1))
            {
                float length=v1.sub(from).len2();
                if (length<len.len2())
                {
                    // A blocker hit pulls the result back by 3600 in squared length.
                    len.setLength2(length-3600);
                }
            }
        }
        return new Vector2(len).add(from);
    }
    /**
     * Places a new cue ball behind an object ball lined up on a pocket. It tries the ten hole-ball
     * pairs with the smallest distance, takes the first spot that passes the same clearance checks
     * as trySet, creates the cue ball there and requests a new aim.
     */
    public void createWhite2()
    {
        Array<HoleBallDistance> array=new Array<>();
        for (Entity entity1:GameStateData.instance.holes)
        {
            Vector2 v1= EntityMethod2.getComponentPosition(entity1);
            for (Entity entity2:GameStateData.instance.balls)
            {
                Vector2 v2= EntityMethod2.getComponentPosition(entity2);
                HoleBallDistance holeBallDistance=new HoleBallDistance();
                holeBallDistance.hole=v1;
                holeBallDistance.ball=v2;
                // Squared distances are enough for ordering.
                holeBallDistance.distance=new Vector2(v2).sub(v1).len2();
                array.add(holeBallDistance);
            }
        }
        array.sort(new Comparator<HoleBallDistance>() {
            @Override
            public int compare(HoleBallDistance holeBallDistance, HoleBallDistance t1) {
                // The comparator returns the sign of the float difference rather than casting it
                // to int, so small differences are not rounded to zero.
                float f=holeBallDistance.distance-t1.distance;
                if (f<0)
                {
                    return -1;
                }
                if (f>0)
                {
                    return 1;
                }
                return 0;
            }
        });
        for (int i=0;i<10&&i<array.size;i++)
        {
            HoleBallDistance holeBallDistance=array.get(i);

            // The second argument mirrors the hole through the ball, so caputeBack searches along
            // the hole-to-ball line beyond the ball.
            Vector2 target=caputeBack(holeBallDistance.ball,new Vector2(holeBallDistance.ball).sub(holeBallDistance.hole).add(holeBallDistance.ball));
            if (target!=null)
            {
                boolean inBd=false;
                for (PoolBall ball:balls)
                {
                    if (poolBallEntityArrayMap.get(ball).getComponent(WhiteComponent.class)!=null)
                    {
                        continue;
                    }
                    if (ball.getPosition().dst(target)<94.3f)
                    {
                        inBd=true;
                    }
                }
                if (!inBd)
                {
                    for (PoolBlocker poolBlocker:blockers)
                    {
                        float dist=LineCross.PointToSegDist(target.x,target.y,poolBlocker.x0,poolBlocker.y0,poolBlocker.x1,poolBlocker.y1);
                        if (dist<Config.BALL_RADIUS)
                        {
                            inBd=true;
                        }
                    }
                    if (!inBd)
                    {
                        // The spot must also lie inside the table edge polygon.
                        inBd=!AreaIn.pnpoly2(GameStateData.instance.rawEdgeData.edges,target);
                    }
                    if (!inBd)
                    {
                        // Only the first acceptable candidate is used; if none is accepted,
                        // whitePosition keeps its previous value.
                        GameStateData.instance.whitePosition.set(target);
                        break;
                    }
                }
            }
        }

        // The cue ball is created at whitePosition, then GameLogicsSystem recomputes the force
        // target and the aim line is flagged for recomputation on the next update.
        GameStateData.instance.white= EntityCreater2.createWhite2(getEngine(),GameStateData.instance.whitePosition);
        this.getEngine().getSystem(GameLogicsSystem.class).cacuNewForceTarget();

        GameStateData.instance.needUpdateShootline=true;
    }
}
