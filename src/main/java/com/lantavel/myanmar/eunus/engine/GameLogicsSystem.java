/*
 * A per-frame Ashley system that runs the turn logic of a pool game, reading and writing its
 * shared state through the GameStateData singleton. update() applies a queued cue-ball move and a
 * queued shot, then waits until PhysicalWorldSystem2 clears stillRunning and settles the turn:
 * lives, combo state, win or continue, the next suggested aim and a new combo item. While balls
 * are moving, doHit and onPotBall take each ball reaching a hole; onPotBall counts pots and scores
 * them through addScore. Items are entities placed on nexthole, so cacuNewForceTarget runs before
 * addComboItem places any item.
 */
package com.lantavel.myanmar.eunus.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.Config;
import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.PoolSetting;
import com.lantavel.myanmar.eunus.component.ActorComponent;
import com.lantavel.myanmar.eunus.component.BallComponent;
import com.lantavel.myanmar.eunus.component.ItemComponent;
import com.lantavel.myanmar.eunus.component.PoolBall;
import com.lantavel.myanmar.eunus.component.PoolHole;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;

public class GameLogicsSystem extends EntitySystem{
	/**
	 * Non-white balls potted since the last shoot(), which resets it; at turn end zero means a
	 * miss, and two or more shows the Excellent message.
	 */
	int ballinthisround=0;
	GameEngine gameEngine;
	public GameLogicsSystem(GameEngine gameEngine) {
		this.gameEngine=gameEngine;
		// Starting lives come from LevelData for the current gameid; any exception while reading
		// them falls back to 10 lives.
		try {
			GameStateData.instance.life = LevelData.instance.lifes.get(PoolGame.getGame().gameid);
		} catch (Exception e) {
			GameStateData.instance.life=10;
		}
	}
	/**
	 * Best hole and ball pair from the last cacuNewForceTarget run; addLifeItem and addHandItem
	 * place their item on nexthole and return early while it is null.
	 */
	Entity nexthole=null;
	Entity nextball=null;
	/**
	 * Picks the hole and ball pair with the smallest cut score and turns
	 * forceTarget toward it. In later games the aim is kept when it is already
	 * close to that line and otherwise set a few degrees off it.
	 */
	public void cacuNewForceTarget() {
		Vector2 aimpos=new Vector2();
		Vector2 temp=new Vector2();
		// Starting at the float maximum lets the first pair with a cut under 90 degrees become the
		// best.
		float bestSore=Float.MAX_VALUE;
		// If no pair qualifies, va keeps the current aim angle, so the aim only gets normalised or
		// shifted below.
		float va=GameStateData.instance.forceTarget.angle();
		for(Entity h:GameStateData.instance.holes)
		{
			Vector2 holepos=EntityMethod2.getComponentPosition(h);
			
			for(Entity b:GameStateData.instance.balls)
			{
				Vector2 ballpos=EntityMethod2.getComponentPosition(b);
				aimpos.set(ballpos);
				
				aimpos.sub(holepos);
				// aimpos becomes the aim point 94.3 units past the ball on the line from the hole
				// through the ball. For example, a hole at (0,0) and a ball at (100,0) give aimlen
				// 194.3 and the point (194.3,0).
				float aimlen=aimpos.len()+94.3f;
				aimpos.setLength(aimlen);
				aimpos.add(holepos);
				temp.set(aimpos);
				temp.sub(EntityMethod2.getComponentPosition(GameStateData.instance.white));
				float aimangle=temp.angle();
				
				// Angle between the white-to-aim-point line and the aim-point-to-ball line, folded
				// into 0..180. With white at (300,0), hole at (0,0) and ball at (100,0), both
				// lines point at 180 degrees, so the cut is 0; cuts of 90 or more are skipped.
				float sore=Math.abs(ballpos.sub(aimpos).angle()-aimangle)%360;
				if(sore>180)sore=360-sore;
				if(sore>=90)continue;
				// Score is sin(cut) times aimlen, and lower is better. For example, a 30 degree
				// cut at aimlen 200 scores 0.5*200 = 100, and a straight shot scores 0.
				sore=MathUtils.sinDeg(sore);
				// This gate repeats below: gameid under 3 with no combo, then any other gameid
				// under 4, then everything else, including when no game exists.
				if(PoolGame.getGame()!=null&&PoolGame.getGame().gameid<3&&GameStateData.instance.combo==0)
				{
					sore=sore*aimlen;
					if(sore<bestSore)
					{
						bestSore=sore;
						va=aimangle;
						nexthole=h;
						nextball=b;
					}
				}
				else if(PoolGame.getGame()!=null&&PoolGame.getGame().gameid<4)
				{
					sore=sore*aimlen;
					if(sore<bestSore)
					{
						// Early games aim at a random point 94.3 units from the ball centre
						// instead of the cut point; the random angle is drawn anew each time a
						// better pair is found.
						temp.set(94.3f, 0).setAngle(MathUtils.random(0,360)).add(EntityMethod2.getComponentPosition(b));
						va=temp.sub(EntityMethod2.getComponentPosition(GameStateData.instance.white)).angle();
						bestSore=sore;
						nexthole=h;
						nextball=b;
					}
					
				}
				else
				{
					sore=sore*aimlen;
					if(sore<bestSore)
					{
						bestSore=sore;
						va=aimangle;
						nexthole=h;
						nextball=b;
					}
				}
				
			}
		}
		
		// The first two cases apply va directly, with no random offset.
		if(PoolGame.getGame()!=null&&PoolGame.getGame().gameid<3&&GameStateData.instance.combo==0)
		{
			GameStateData.instance.forceTarget.setAngle(va).nor();
		}
		else if(PoolGame.getGame()!=null&&PoolGame.getGame().gameid<4)
		{
			GameStateData.instance.forceTarget.setAngle(va).nor();
		}
		else
		{
			// Later games keep the current aim when it is within 5 degrees of va, either way round
			// zero (358 and 2 are 4 apart). Otherwise they move 3 to 5 degrees to a random side.
			// For example, current 40 and va 60 give an aim of 55..57 or 63..65.
			float current=GameStateData.instance.forceTarget.angle();
			// Java's % keeps the sign of the dividend, so adding 540 before the second % keeps the
			// value non-negative; subtracting 180 maps the difference to -180..180, and abs gives
			// its size.
			float awayangp=Math.min(30, Math.abs(((current-va)%360+540)%360-180));
			if(awayangp<5)
			{
				va=current;
			}
			else
			{ 
				va=va+(MathUtils.randomBoolean()?1:-1)*MathUtils.random(3f, 5f);
			}
			GameStateData.instance.forceTarget.setAngle(va).nor();
		}
		
		
	}

	/**
	 * Fires the cue ball. forceTarget scaled by the power becomes the white
	 * ball's velocity, the vertical aim offset gives its roll velocity and the
	 * horizontal one its side spin; then the status turns to "shooting".
	 */
	public void shoot(float power, float vaderx, float vadery)
	{
		// Shots are accepted only from idle or dead, so a shot requested while balls still move is
		// ignored.
		if(GameStateData.instance.status.equals("idle")||GameStateData.instance.status.equals("dead"))
		{
			// vadery's sign is flipped before it scales the roll vector, so its sign is the
			// reverse of the aim offset's y.
			vadery=-vadery;
			float a=power*Config.MAX_FORCE;
			// forceTarget keeps this length after the shot; cacuNewForceTarget normalises it again
			// at the end of the turn.
			GameStateData.instance.forceTarget.setLength(a);
			Vector2 temp=new Vector2(GameStateData.instance.forceTarget);
			temp.scl(vadery);
			EntityMethod2.setVelocity(GameStateData.instance.white, GameStateData.instance.forceTarget);

			EntityMethod2.setRollVelocity(GameStateData.instance.white, temp);
			// Side spin is linear speed over radius scaled by the horizontal offset; power 1 with
			// MAX_FORCE 100, vaderx 0.5 and radius 10 gives -5.
			EntityMethod2.setRRoll(GameStateData.instance.white, -a*vaderx/Config.BALL_RADIUS);
			
			GameStateData.instance.status="shooting";
			// Marking physics as running keeps checkstop from ending the turn before the world has
			// stepped.
			getEngine().getSystem(PhysicalWorldSystem2.class).stillRunning=true;
			ballinthisround=0;
		}
		
	}

	/**
	 * Starts true and is set false when a turn ends by losing the white or by potting nothing;
	 * onWin uses it to choose the star result.
	 */
	boolean clear=true;
	/**
	 * Main tick: applies queued whitemove/logicShoot requests, and once the
	 * physics world has stopped resolves the turn -- the hand item's ball
	 * removal, lost lives, combo state, win or continue status, and the next
	 * aim and combo item.
	 */
	@Override
	public void update(float deltaTime) {
		// A cue-ball placement queued elsewhere; both the actor (align 1, centre) and the physics
		// position move before the flag is cleared.
		if(GameStateData.instance.whitemove)
		{
			GameStateData.instance.white.getComponent(BallComponent.class).actor.setPosition(GameStateData.instance.whitenewposition.x, GameStateData.instance.whitenewposition.y,1);

			EntityMethod2.setPosition(GameStateData.instance.white, GameStateData.instance.whitenewposition);
			GameStateData.instance.whitemove=false;
			
		}
		// A queued shot fires here, and the sound follows its power: under 0.4 light, under 0.7
		// medium, else heavy.
		if(GameStateData.instance.logicShoot)
		{
			GameStateData.instance.logicShoot=false;
			shoot(GameStateData.instance.shootProgress,GameStateData.instance.aimpoint.x, GameStateData.instance.aimpoint.y);
			if (GameStateData.instance.shootProgress<0.4f) SoundPlayer.instance.playsound("sounds/Shot_Light.ogg");
			else if(GameStateData.instance.shootProgress<0.7f) SoundPlayer.instance.playsound("sounds/Shot_Medium.ogg");
			else SoundPlayer.instance.playsound("sounds/Shot_Heavy.ogg");
		}     
		// Status leaves "shooting" inside this block, so each shot is settled once.
		if(GameStateData.instance.status.equals("shooting")&&checkstop())
		{
			boolean canWin=true;
			// The hand item was armed in onPotBall; one random ball not already in a hole is taken
			// off the table with an animation at the item's position.
			if(GameStateData.instance.itemToRemoveball)
			{
				GameStateData.instance.itemToRemoveball=false;
				// The filtering works on a copy so removeValue does not change the list being
				// iterated.
				Array<Entity> temp = new Array<Entity>(GameStateData.instance.balls);
				for(Entity b:GameStateData.instance.balls)
				{
					if(b.getComponent(PoolBall.class).inHole!=null) temp.removeValue(b, true);
				}
				// Array.random() returns null on an empty array, so with no eligible ball nothing
				// is removed and canWin stays true.
				Entity b = temp.random();
				if(b!=null)
				{
				GameStateData.instance.balls.removeValue(b, true);
				gameEngine.removeBallAnim(GameStateData.instance.itemToRemoveballhole,b.getComponent(PoolBall.class).getPosition(),b);
				if(GameStateData.instance.item!=null)getEngine().removeEntity(GameStateData.instance.item);
				GameStateData.instance.item=null;
				// If this removal empties the table, onWin is not called on this turn and the
				// status stays idle.
				canWin=false;
				}
				
					
			}
			
			// Losing the white costs two lives and sets status "dead", which shoot() still
			// accepts; a new white is created only while balls remain.
			if(GameStateData.instance.whitedie)
			{
				if(GameStateData.instance.balls.size>0)  getEngine().getSystem(PhysicalWorldSystem2.class).createWhite2();

				GameStateData.instance.whitedie=false;
				GameStateData.instance.status="dead";
				GameStateData.instance.life-=2;
				SoundPlayer.instance.playsound("sounds/Life_Lose.ogg");
				lifeSub();
				if(GameStateData.instance.life<=0)
				{
					GameStateData.instance.life=0;
				}
				
				// Breaking a run: state 201 drops to 3, which pays a flat bonus on the next pot,
				// while states 2 and 3 fall back to 1.
				if(GameStateData.instance.combostatus2==201)
				{
					GameStateData.instance.combostatus2=3;
					GameStateData.instance.combo=0;
				}
				else if(GameStateData.instance.combostatus2==2)
				{
					GameStateData.instance.combostatus2=1;
					GameStateData.instance.combo=0;
					
				}
				else if(GameStateData.instance.combostatus2==3)
				{
					GameStateData.instance.combostatus2=1;
					GameStateData.instance.combo=0;
					
				}
				
				GameStateData.instance.combo=0;
				clear=false;
			}
			else if(ballinthisround<=0)
			{
				GameStateData.instance.status="idle";
				GameStateData.instance.life--;
				SoundPlayer.instance.playsound("sounds/Life_Lose.ogg");
				lifeSub();
				if(GameStateData.instance.combostatus2==201)
				{
					GameStateData.instance.combostatus2=3;
					GameStateData.instance.combo=0;
				}
				else if(GameStateData.instance.combostatus2==2)
				{
					GameStateData.instance.combostatus2=1;
					GameStateData.instance.combo=0;
					
				}
				else if(GameStateData.instance.combostatus2==3)
				{
					GameStateData.instance.combostatus2=1;
					GameStateData.instance.combo=0;
					
				}
				GameStateData.instance.showMiss=true;
				clear=false;
			}
			else 
			{
				GameStateData.instance.status="idle";

			}
			
			// Running out of lives only leads to the continue prompt inside a PoolGame; otherwise
			// nothing else happens this turn.
			if(GameStateData.instance.life<=0)
			{
				if(PoolBase.getBase() instanceof PoolGame)
				{
					GameStateData.instance.showContinue=true;
					GameStateData.instance.status="die";
				}
			}
			else if(GameStateData.instance.balls.size<=0)
			{

				if(canWin)
				{
					onWin();
				}
				
				
			}
			else 
			{
				// The new aim runs first because it sets nexthole, where addComboItem places the
				// next item.
				cacuNewForceTarget();
				if(PoolBase.getBase() instanceof PoolGame)
				{
					addComboItem();
					
				}
				else if(PoolBase.getBase().addItem)
				{
					addComboItem();
				}
			}
			// The aim offset goes back to centre and the shot line is redrawn for the new turn.
			GameStateData.instance.aimpoint.set(0,0);
			GameStateData.instance.needUpdateShootline=true;
		}
	}

	/**
	 * A clear run (no miss and no lost white) shows Get with 4 stars; otherwise Clear with 0
	 * stars.
	 */
	public void onWin() {
		GameStateData.instance.status="win";
		if(clear)
		{
			GameStateData.instance.showGet=true;
			GameStateData.instance.star=4;
		}
		else
		{
			GameStateData.instance.showClear=true;	
			GameStateData.instance.star=0;
		}
		
	}
	public void clearItem()
	{
		if(GameStateData.instance.item!=null)getEngine().removeEntity(GameStateData.instance.item);
		GameStateData.instance.item=null;
	}
	/**
	 * Builds a type 0 item on nexthole's centre at scale 2: a looping spine animation "1" when
	 * performance is 1 or more, else a static image.
	 */
	public void addLifeItem()
	{
		if(nexthole==null)return;
		GameStateData.instance.item = new Entity();
		if(AssetsValues.performance>=1)
		{
			Group group = new Group();
			 
			MySpineStatus  playerSS = new MySpineStatus(GameStateData.instance.gameUpView.lifespine);
			playerSS.animationState.setAnimation(0, "1", true);
			MySpineActor player = new MySpineActor(PoolGame.getSkeletonRenderer(),playerSS );
			group.addActor(player);
			 player.setName("spine");
			
			PoolHole poolhole = nexthole.getComponent(PoolHole.class);
			group.setPosition(poolhole.vx, poolhole.vy,1);
			group.setOrigin(1);
			group.setScale(2);
			GameStateData.instance.item.add(new ActorComponent(group));
			
		}
		else
		{
			Image b = new Image(GameStateData.instance.gameMidData.life.getDrawable());
			PoolHole poolhole = nexthole.getComponent(PoolHole.class);
			b.setPosition(poolhole.vx, poolhole.vy,1);
			b.setOrigin(1);
			b.setScale(2);


			GameStateData.instance.item.add(new ActorComponent(b));
		}
		
		
		GameStateData.instance.item.add(new ItemComponent(0, nexthole));
		getEngine().addEntity(GameStateData.instance.item);
	}
	
	/**
	 * Builds a type 1 item on nexthole: a looping spine at scale 1.5, or at lower performance an
	 * image scaled 3 and centred inside a group.
	 */
	public void addHandItem()
	{
		if(this.nexthole==null)return;
		GameStateData.instance.item = new Entity();
		if(AssetsValues.performance>=1)
		{
			Group group = new Group();
			SkeletonData gameskeletonData = MyAssets.getManager().get("spine3/caiqiu.json");
			MySpineStatus  playerSS = new MySpineStatus(gameskeletonData);
			playerSS.animationState.setAnimation(0, "animation", true);
			MySpineActor player = new MySpineActor( PoolGame.getSkeletonRenderer() ,playerSS );
			group.addActor(player);
			 player.setName("spine");
			
			PoolHole poolhole = this.nexthole.getComponent(PoolHole.class);
			group.setPosition(poolhole.vx, poolhole.vy,1);
			group.setOrigin(1);
			group.setScale(1.5f);
			GameStateData.instance.item.add(new ActorComponent(group));
			
		}
		else
		{
			Group ig = new Group();
			Drawable d = GameStateData.instance.gameMidData.hand.getDrawable();
			Image b = new Image(d);
			PoolHole poolhole = this.nexthole.getComponent(PoolHole.class);
			b.setOrigin(1);
			b.setPosition(0, 0,1);
			b.setScale(3);
			ig.addActor(b);
			ig.setPosition(poolhole.vx, poolhole.vy,1);
			GameStateData.instance.item.add(new ActorComponent(ig));
		}
		
		GameStateData.instance.item.add(new ItemComponent(1, nexthole));
		getEngine().addEntity(GameStateData.instance.item);
	}
	/**
	 * Re-arms items, gives any current item an exit effect and removes its entity, then may place
	 * a new item based on combo.
	 */
	private void addComboItem()
	{
		GameStateData.instance.itemable=true;
		if(GameStateData.instance.item!=null)
		{
			ItemComponent itemc = GameStateData.instance.item.getComponent(ItemComponent.class);
			ActorComponent actorc = GameStateData.instance.item.getComponent(ActorComponent.class);
			// Only spine groups get a removeAction; at lower performance the entity is removed
			// with no exit effect.
			if(AssetsValues.performance>=1&&actorc.actor instanceof Group)
			{			
				if(itemc.type==0)
				{
					if(actorc.actor instanceof Group)
					{
						final MySpineActor spine=((Group)actorc.actor).findActor("spine");

						actorc.removeAction=new Runnable() {
							@Override
							public void run() {
								spine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter()
								{
									@Override
									public void complete(AnimationState.TrackEntry entry) {
										// The life spine actor is removed only after its "4"
										// animation completes, so the exit plays in full.
										if(entry.getAnimation().getName().equals("4"))
										{
											actorc.actor.remove();	
										}
									}
								});
								spine.getAnimationState().setAnimation(0, "4", false);
								
								
							}
						};
					}
				}
				else
				{
					final Actor actor=actorc.actor;
					actorc.removeAction=new Runnable() {
						@Override
						public void run() {
							if(AssetsValues.performance>=1)
							{
								SkeletonData hSkeletonData = MyAssets.getManager().get("spine3/csdjxs.json");
								MySpineStatus hss = new MySpineStatus(hSkeletonData);
								MySpineActor ha1 = new MySpineActor(PoolGame.getSkeletonRenderer(), hss );
								
								Group a1 = new Group();
								a1.addActor(ha1);
								a1.setPosition(actor.getX(), actor.getY());
								hss.animationState.setAnimation(0, "animation4", false);
								a1.setScale(actor.getScaleX());
								actor.getParent().addActor(a1);
							}
							actorc.actor.remove();
							
						}
					};
				}
			}
			getEngine().removeEntity(GameStateData.instance.item);
		}
		GameStateData.instance.item=null;
		// With debug5 on, these gameids never get a new item.
		if(PoolSetting.debug5&&PoolGame.getGame().gameid==23) return;
		if(PoolSetting.debug5&&PoolGame.getGame().gameid==26) return;
		if(PoolSetting.debug5&&PoolGame.getGame().gameid==28) return;
		if(PoolSetting.debug5&&PoolGame.getGame().gameid==29) return;
		
		// Below combo 3 no item appears. With at most one ball left the item is always a life;
		// combo 3 gives a life, combo 4 a hand 80% of the time, combo 5 a hand 20%, and higher
		// combos a hand half the time.
		if(GameStateData.instance.combo<3) return;
		if(GameStateData.instance.balls.size<=1)
		{
			addLifeItem();
		}
		else
		{
			if(GameStateData.instance.combo==3)
			{
				addLifeItem();
			}
			else if(GameStateData.instance.combo==4)
			{
				
				if(MathUtils.randomBoolean(0.8f))
				{
					addHandItem();
				}
				else
				{
					addLifeItem();
				}
			}
			else if(GameStateData.instance.combo==5)
			{
				
				if(MathUtils.randomBoolean(0.2f))
				{
					addHandItem();
				}
				else
				{
					addLifeItem();
				}
			}
			else
			{
				
				if(MathUtils.randomBoolean(0.5f))
				{
					addHandItem();
				}
				else
				{
					addLifeItem();
				}
			}
		}
	}


	
	/**
	 * Returns true once the physics system reports that nothing is moving any more.
	 */
	private boolean checkstop() {
		if(!getEngine().getSystem(PhysicalWorldSystem2.class).stillRunning)
		{
			return true;
		}
		return false;
		
	}

	/**
	 * Scoring for a single pot: counts the balls potted this shot
	 * (showExcellent), adds a base score that depends on the total ball count,
	 * and, when the active hand item (type 1) sits on this hole, arms the
	 * removal of a random ball.
	 */
	public void onPotBall(Entity ball, Entity hole) {
		if(ball==GameStateData.instance.white) return;
		ballinthisround++;
		if(ballinthisround>=2)
		{
			GameStateData.instance.showExcellent=true;
			GameStateData.instance.showExcellentcount=ballinthisround;
		}
		int va;
		// Base score is 4 per ball when the level has 10 or more balls, else 8; addScore then
		// multiplies it by the combo in most states.
		if(GameStateData.instance.allballcount>=10) va=4;
		else va=8;

		addScore(va);
		if(GameStateData.instance.item!=null&&GameStateData.instance.itemable)
		{
			ItemComponent itemc = GameStateData.instance.item.getComponent(ItemComponent.class);
			// A pot in any other hole does not trigger the item.
			if(itemc.hole!=hole) return;
			if(itemc.type==0) 
			{
				// the life item is handled in doHit
			}
			else if(itemc.type==1)
			{
				if(GameStateData.instance.balls.size>=1)
				{
					// Clearing itemable stops later pots in this shot from re-arming; the item
					// position is kept for the removal animation in update().
					GameStateData.instance.itemable=false;
					GameStateData.instance.itemToRemoveball=true;
					ActorComponent actorc = GameStateData.instance.item.getComponent(ActorComponent.class);
					GameStateData.instance.itemToRemoveballhole=new Vector2(actorc.actor.getX(),actorc.actor.getY());
					GameStateData.instance.itemToRemoveballscore=va;

				}
				
			}
			
			
		}
		
		
	}
	/**
	 * Called when a ball hits a hole. If the active item sits on that hole, the
	 * life item (type 0) adds a life and plays its animation, and the hand item
	 * (type 1) grows and plays the hand animation.
	 */
	public void doHit(Entity ball, Entity hole) {
		if(ball==GameStateData.instance.white) return;
		if(GameStateData.instance.item!=null&&GameStateData.instance.itemable)
		{
			ItemComponent itemc = GameStateData.instance.item.getComponent(ItemComponent.class);
			// Only the hole holding the item counts.
			if(itemc.hole!=hole) return;
			if(itemc.type==0) 
			{
				// Clearing itemable before adding the life means only one life per item.
				GameStateData.instance.itemable=false;
				GameStateData.instance.life++;
				SoundPlayer.instance.playsound("sounds/Life_Gain.ogg");
				// getX(1) and getY(1) give the actor's centre, where the gain animation starts.
				float x = GameStateData.instance.item.getComponent(ActorComponent.class).actor.getX(1);
				float y = GameStateData.instance.item.getComponent(ActorComponent.class).actor.getY(1);
				gameEngine.addLifeAnim(new Vector2(x,y));
				clearItem();
			}
			else if(itemc.type==1)
			{
				// Each qualifying hit grows the hand 1.2 times over half a second; itemable is
				// left unchanged here.
				if(GameStateData.instance.balls.size>=1)
				{
					
					float x = GameStateData.instance.item.getComponent(ActorComponent.class).actor.getX(1);
					float y = GameStateData.instance.item.getComponent(ActorComponent.class).actor.getY(1);
					
					float s = GameStateData.instance.item.getComponent(ActorComponent.class).actor.getScaleX();
					s*=1.2f;
					GameStateData.instance.item.getComponent(ActorComponent.class).actor.addAction(Actions.scaleTo(s, s, 0.5f));
					gameEngine.addHandAnim(new Vector2(x,y));
				}
				
			}
			
			
		}
		
		
	}

	/**
	 * Combo state machine: 1 goes to 2, then 201, where it stays; 3 goes back to 2. From state 1
	 * with combo 0 and va 8, pots score 8, 16, then 24 as combo climbs. State 3 pays a flat va+3
	 * (11 for va 8). Any other state adds nothing.
	 */
	public void addScore(int va) {
		if(GameStateData.instance.combostatus2==1)
		{
			GameStateData.instance.combostatus2=2;
			GameStateData.instance.combo++;
			GameStateData.instance.addScore(GameStateData.instance.combo*va);
		}
		else if(GameStateData.instance.combostatus2==2)
		{
			GameStateData.instance.combostatus2=201;
			GameStateData.instance.combo++;
			GameStateData.instance.addScore(GameStateData.instance.combo*va);
		}
		else if(GameStateData.instance.combostatus2==201)
		{
			GameStateData.instance.combostatus2=201;
			GameStateData.instance.combo++;
			GameStateData.instance.addScore(GameStateData.instance.combo*va);
		}
		else if(GameStateData.instance.combostatus2==3)
		{
			GameStateData.instance.combostatus2=2;
			GameStateData.instance.combo++;
			GameStateData.instance.addScore(va+3);
		}
		GameStateData.instance.maxcombo=Math.max(GameStateData.instance.combo, GameStateData.instance.maxcombo);
		// The combo message appears from the second pot in a run.
		if(GameStateData.instance.combo>=2)
		{
			GameStateData.instance.showCombo=true;
			GameStateData.instance.showCombocount=GameStateData.instance.combo;
		}
		
	}

	public void target(Entity ball) {
		// Sets a unit direction from the white to the tapped ball; forceTap tells other code to
		// use it.
		GameStateData.instance.forceTargetTap.set(EntityMethod2.getComponentPosition(ball).sub(EntityMethod2.getComponentPosition(GameStateData.instance.white))).nor();
		GameStateData.instance.forceTap=true;
		SoundPlayer.instance.playsound("sounds/Ball_Click.ogg");
		GameStateData.instance.needUpdateShootline=true;
	}

	public void lifeSub() {
		// Only raises a flag for other code to show the lost life; the life count itself is
		// changed by the caller.
		GameStateData.instance.lifeSub=true;
		
	}
	

	
}
