/*
 * Builds the level-complete panel as a scene2d Group. The constructor synchronously loads its UI
 * layout, plus Spine skeletons and particle effects when AssetsValues.performance is at least 1,
 * and then wires up the actors created from that layout. It reports the result through
 * LevelData.instance.win and computes how far the stick-unlock bar should move, between the
 * highest unlocked and lowest still-locked level-unlocked sticks. Per-frame Actions share the
 * unlockProgress field to animate the bar, the light and the particles. A newly reached stick
 * plays an unlock animation, or opens UnlockView directly on low performance, before nextTouchAble
 * enables the next button that moves to MenuScreen2.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.FlurryData;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.data.StickData;
import com.lantavel.myanmar.eunus.data.UserData;
import com.lantavel.myanmar.eunus.screen.MenuScreen2;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.actor.MyParticleActor;
import com.qs.actor.QsProgressActor;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.label.Label3Utils;
import com.qs.listener.ShadowClickListener;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

/**
 * Owners must call dispose to release the assets the constructor loads; dispose unloads them at
 * most once.
 */
public class WinView extends Group implements Disposable{

	/**
	 * The asset paths below are loaded in the constructor and unloaded in dispose, so each path
	 * must appear in both places under the same performance gate.
	 */
	private final String uipath1 = "ccs/game/winPanel.json";
	private final String spinepath1 = "spine/bei.json";
	private final String spinepath2 = "spine2/win_men.json";
	String spinepath3 = "spine3/success.json";
	private final String spinepath4 = "spine/text.json";

	String effectpath1 = "effect/c3";
	String effectpath2 = "effect2/jindutiao2";
	String effectpath3 = "effect2/hit2";

	/**
	 * When true, the constructor loads this view's assets and dispose unloads them.
	 */
	boolean lazyload = true;
	/**
	 * Set by the first dispose call so that a second call returns without unloading again.
	 */
	boolean unloaded = false;
	
	/**
	 * Set only when LevelData.instance.win returns true, and passed to MenuScreen2 when the next
	 * button is clicked.
	 */
	boolean showplay = false;
	
	@SuppressWarnings("unused")
	public WinView(final int score, final int stars, int combo) {

		// Field initializers run before the constructor body, so lazyload is already true here.
		if (lazyload) {
			unloaded = false;
			
			MyAssets.getManager().load(uipath1, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
			// Heavy animated assets are queued only on this performance level; every later get of
			// them sits behind the same check, because getting an asset that was never loaded
			// fails.
			if (AssetsValues.performance >= 1) {

				// spine animation
				MyAssets.getManager().load(spinepath1, SkeletonData.class);
				MyAssets.getManager().load(effectpath1, ParticleEffect.class);
				
				MyAssets.getManager().load(spinepath2,SkeletonData.class);
				
				MyAssets.getManager().load(spinepath3,SkeletonData.class);
				// Later code fetches this skeleton and spinepath1 by the literal strings
				// "spine/text.json" and "spine/bei.json", so those literals must stay equal to
				// these fields.
				MyAssets.getManager().load(spinepath4, SkeletonData.class);
				
				MyAssets.getManager().load(effectpath2, ParticleEffect.class);
				MyAssets.getManager().load(effectpath3,ParticleEffect.class);
			}
			// Blocks until every queued asset is loaded, so the get calls below can read them
			// synchronously.
			MyAssets.getManager().finishLoading();
		}

		PoolGame.getGame().platformAll.doodleHelper.showInterstitial();
		
		FlurryData.instance.firstComplete(PoolGame.getGame().gameid);
		SoundPlayer.instance.playsound("sounds/LevelComplete_Show.ogg");
		ManagerUIEditor manager = MyAssets.getManager()
				.get(uipath1);
		// All findActor lookups below search this tree by actor name; a name missing from the
		// layout gives null and the call that follows would throw.
		final Group ccsg = manager.createGroup();
		addActor(ccsg);

		addActor(new BannerView());
		
		{
			// shipei
			Actor group_left = ccsg.findActor("group_left");
			// Pushes the left and right groups outward by the viewport's extra width, so they stay
			// at the screen edges on wider screens.
			group_left.setX(group_left.getX()-PoolGame.getShipeiExtendViewport().getXmore());
			Actor group_right = ccsg.findActor("group_right");
			group_right.setX(group_right.getX()+PoolGame.getShipeiExtendViewport().getXmore());
		}
		
		// group_unlock
		final int currentUnlock = LevelData.instance.unlock-1;
		if(LevelData.instance.win(PoolGame.getGame().gameid, stars) ){
			//finish level
			PoolGame.getGame().viewpage = -1;
			showplay = true;
		}
		final int nextUnlock = LevelData.instance.nunlock-1;
		final Group group_unlock = ccsg.findActor("group_unlock");

		// Sentinels: nextLockLevel stays MAX_VALUE if no level-unlocked stick is still locked.
		int nextLockLevel = Integer.MAX_VALUE;
		int lastUnlockedLevel = 0;

		// sticks with unlock type 0 are unlocked by level
		for (int i = 0; i < StickData.sticks.length; i++) {
			if (StickData.sticks[i].unlocktype == 0) {
				if (LevelData.instance.stickunlock[i]) {
					lastUnlockedLevel = Math.max(lastUnlockedLevel, StickData.sticks[i].unlocklevel);
				} else {
					nextLockLevel = Math.min(nextLockLevel, StickData.sticks[i].unlocklevel);
				}
			}
		}

		// When every level-unlocked stick is owned, the range collapses to one point and the bar
		// is shown full.
		if (nextLockLevel == Integer.MAX_VALUE) {
			nextLockLevel = lastUnlockedLevel;
		}

		// Both unlock values are clamped into the current stick range. Example: currentUnlock 12
		// and nextUnlock 13 with range 10..20 give 12 and 13.
		int newunlock = MathUtils.clamp(currentUnlock, lastUnlockedLevel, nextLockLevel);
		final int finalNewunlock = MathUtils.clamp(nextUnlock, lastUnlockedLevel, nextLockLevel);


		// change stick effect
		unlockProgress = 1;
		final float finalNewProgress;
		if (nextLockLevel != lastUnlockedLevel) {
			float altogether = nextLockLevel - lastUnlockedLevel;
			// With the example above, unlockProgress = (12-10)/10 = 0.2 and finalNewProgress =
			// (13-10)/10 = 0.3.
			unlockProgress = (newunlock - lastUnlockedLevel) * 1.0f / altogether;
			finalNewProgress = (finalNewunlock - lastUnlockedLevel) * 1.0f / altogether;
		} else {
			finalNewProgress = 1;
		}

		// PROGRESS
		final Image progress_front = group_unlock.findActor("progress_front");
		final QsProgressActor progress_front_progress = new QsProgressActor(progress_front);
		progress_front_progress.setPercent(unlockProgress);
		// Returning false keeps this Action alive, so the bar is redrawn from unlockProgress on
		// every frame.
		progress_front.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				progress_front_progress.setPercent(unlockProgress);
				return false;
			}
		});

		final Actor progress_light = group_unlock.findActor("progress_light");
		final Group level_point_now = group_unlock.findActor("level_point_now");

		// The current-level marker stays transparent until the bar reaches its target.
		level_point_now.getColor().a = 0;

		// The light and the marker are centred on the right edge of the filled image.
		progress_light.setX(progress_front.getX() + progress_front.getWidth(), Align.center);
		level_point_now.setX(progress_front.getX() + progress_front.getWidth(), Align.center);

		((Label) level_point_now.findActor("life_text")).setText("Lv." + finalNewunlock);

		group_unlock.findActor("level_point_start").setVisible(false);
		group_unlock.findActor("level_point_end").setVisible(false);

		((Label) group_unlock.findActor("level_unlock")).setText("Lv." + nextLockLevel);
		
		progress_light.addAction(new Action() {

			@Override
			public boolean act(float delta) {

				progress_light.setX(progress_front.getX() + progress_front.getWidth(), Align.center);
				level_point_now.setX(progress_front.getX() + progress_front.getWidth(), Align.center);

				// The light is visible only while the bar is partly filled, never at 0 or at 1.
				if (unlockProgress != 0 && unlockProgress != 1){
					progress_light.setVisible(true);
				}else{
					progress_light.setVisible(false);
				}
				return false;
			}
		});

		if (AssetsValues.performance >= 1){
			// A copy is made so that starting and moving this effect does not change the shared
			// cached ParticleEffect asset.
			final ParticleEffect pe = new ParticleEffect(
					(ParticleEffect) MyAssets.getManager().get(effectpath2));

			final MyParticleActor mpa = new MyParticleActor(pe, false);
			mpa.setVisible(false);
			mpa.setPosition(progress_light.getX(Align.center),
					progress_light.getY(Align.center), Align.center);
			mpa.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					mpa.setPosition(progress_light.getX(Align.center),
							progress_light.getY(Align.center), Align.center);
					// The effect appears once the bar is at least 5% full.
					if(unlockProgress>=0.05f){
						pe.start();
						mpa.setVisible(true);
					}
					return false;
				}

			});
			// Inserted just before the light in the child list, so it draws behind the light.
			progress_light.getParent().addActorBefore(progress_light, mpa);
		}
		
		
		

		// next button

		ccsg.findActor("button_next").getColor().a = 0f;
		// If this win moved neither the unlock value nor reached the next lock level, nothing
		// needs to animate, and the button is enabled at once. Otherwise it stays disabled until
		// the sequence below finishes.
		if (finalNewunlock == newunlock && finalNewunlock < nextLockLevel) {
			nextTouchAble(ccsg);
			level_point_now.getColor().a = 1;
			level_point_now.setVisible(true);
		} else {
			ccsg.findActor("button_next").setTouchable(Touchable.disabled);

			group_unlock.addAction(Actions.sequence(Actions.delay(0.5f),


					// 前灯走动及影响进度条
					new Action() {

						// The gap is fixed when the Action is built, so adding gap*delta fills the
						// bar in about one second whatever its length. Example: a gap of 0.1 at 60
						// fps adds about 0.00167 per frame. A gap of 0 completes on the first
						// frame.
						final float gap = finalNewProgress - unlockProgress;

						@Override
						public boolean act(float delta) {
							unlockProgress += gap * delta;

							if (unlockProgress >= finalNewProgress) {

								// Snaps any overshoot back to the exact target. Returning true
								// ends this step, so the sequence moves on to the unlock check.
								unlockProgress = finalNewProgress;
								level_point_now.addAction(Actions.alpha(1f, 0.3f));
								return true;
							} else {
								return false;
							}
						}
					},
					
					new Action() {

						@Override
						public boolean act(float delta) {

							// A local flag that shadows the int newunlock computed above.
							boolean newunlock = false;
							// check unlock
							for (int i = 0; i < StickData.sticks.length; i++) {
								// Finds the first level-unlocked stick that is still locked and
								// whose level the new unlock value has reached. The loop breaks
								// after one match, so at most one UnlockView comes from each win.
								if (StickData.sticks[i].unlocktype == 0
										&& !LevelData.instance.stickunlock[i]
										&& StickData.sticks[i].unlocklevel <= finalNewunlock) {
									
									newunlock = true;
									toUnlocki = i;
									// On low performance unlockspine is never created, so
									// UnlockView opens immediately and the next button is enabled
									// here.
									if (AssetsValues.performance < 1){
										getStage().addActor(new UnlockView(i));
										nextTouchAble(ccsg);
										break;
									}else{
										// Plays the one-shot unlock animation; the complete
										// listener on unlockspine then opens UnlockView and
										// enables the next button.
										unlockspine.animationState.setAnimation(0, "animation",
												false);
									}
									break;

								}
							}

							if (!newunlock) {
								nextTouchAble(ccsg);
							}

							// Returning true makes this check run once.
							return true;
						}

					}));

		}
		
		
		
		ccsg.findActor("button_next").addListener(new ShadowClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				int newid = PoolGame.getGame().gameid+1;
				// The next id is clamped to the last index of levelpath, so on the final level the
				// same level is loaded again.
				newid = MathUtils.clamp(newid, 0, LevelData.instance.levelpath.size-1);
				PoolGame.getGame().gameid = newid;
				PoolGame.getGame().levelFile = Gdx.files.internal("Levels/"+LevelData.instance.levelpath.get(newid));
				
				MenuScreen2 screen = new MenuScreen2(showplay);
				PoolGame.getGame().setScreen(screen);
				SoundPlayer.instance.playsound("sounds/LevelSelect_Click.ogg");
			}

		});

		// stars show

		final Actor star1 = ccsg.findActor("star1");
		star1.setVisible(false);
		final Actor star2 = ccsg.findActor("star2");
		star2.setVisible(false);
		final Actor star3 = ccsg.findActor("star3");
		star3.setVisible(false);
		final Actor star4 = ccsg.findActor("star4");
		star4.setVisible(false);
		
		// Shows the single image matching the star count; a count of 0 or less shows none.
		if (stars >= 4) {
			star4.setVisible(true);
		} else if (stars >= 3) {
			star3.setVisible(true);
		} else if (stars >= 2) {
			star2.setVisible(true);
		} else if (stars >= 1) {
			star1.setVisible(true);
		}

		// Sends one analytics event named after the star count; counts outside 1..4 send none.
		if (stars==4){
			PoolGame
			.getGame()
			.platformAll
			.doodleHelper
			.flurry("Level"+FlurryData.instance.getLevelRange(), "level_succeed_SSS", ""+PoolGame.getGame().gameid);
		}else if (stars==3){
			PoolGame
			.getGame()
			.platformAll
			.doodleHelper
			.flurry("Level"+FlurryData.instance.getLevelRange(), "level_succeed_S", ""+PoolGame.getGame().gameid);
		}else if (stars==2){
			PoolGame
			.getGame()
			.platformAll
			.doodleHelper
			.flurry("Level"+FlurryData.instance.getLevelRange(), "level_succeed_A", ""+PoolGame.getGame().gameid);
		}else if (stars==1){
			PoolGame
			.getGame()
			.platformAll
			.doodleHelper
			.flurry("Level"+FlurryData.instance.getLevelRange(), "level_succeed_B", ""+PoolGame.getGame().gameid);
		}
		
		PoolGame
		.getGame()
		.platformAll
		.doodleHelper
		.flurry("Cue", "cue_use", ""+UserData.data.getStick_choosen());
		
		// combo
		((Label) ccsg.findActor("text_combo")).setText(combo);
		Label score_text = ccsg.findActor("text_score");
		score_text.setText(score);
		Label3Utils.ensureWidth(score_text, 100, 1.667f);

		// On this performance level the static stars are hidden again and replaced by Spine
		// animations.
		if (AssetsValues.performance >=1){
			star1.setVisible(false);
			star2.setVisible(false);
			star3.setVisible(false);
			star4.setVisible(false);
			if (stars>=4){
				final SkeletonData skeletonData = MyAssets.getManager().get(
						"spine/text.json");

				final MySpineStatus star_status = new MySpineStatus(skeletonData);
				final MySpineActor a = (new MySpineActor(
						PoolGame.getSkeletonRenderer(), star_status) {
					@Override
					public void act(float delta) {
						// Scaling delta by 4/5 plays this skeleton at 80% speed.
						super.act(delta * 4f / 5f);
					}
				});

				Group g1 = new Group();
				g1.addActor(a);
				g1.setPosition(star4.getX(Align.center),
						star4.getY(Align.center), Align.center);
				star1.getParent().addActorBefore(star1, g1);
				// Plays "ball" once; the listener then switches it to the looping "ball2".
				star_status.animationState.setAnimation(0, "ball", false);
				star_status.animationState
						.addListener(new AnimationState.AnimationStateAdapter() {
							@Override
							public void complete(AnimationState.TrackEntry entry) {
								if (entry.getAnimation().getName().equals("ball")) {
									star_status.animationState.setAnimation(0, "ball2",
											true);
								}
							}
						});
			}else{

				final SkeletonData skeletonData = MyAssets.getManager().get(
						"spine/bei.json");

				final MySpineStatus star_status = new MySpineStatus(skeletonData);
				final MySpineActor a = (new MySpineActor(
						PoolGame.getSkeletonRenderer(), star_status));

				Group g1 = new Group();
				g1.addActor(a);
				g1.setPosition(star3.getX(Align.center),
						star3.getY(Align.center), Align.center);
				// The looping "1" stays only when stars is below 1. Otherwise it is replaced at
				// once: 3 or more stars play "1c", 2 play "2c" and 1 plays "3c". The listener then
				// loops the matching "1", "2" or "3".
				star_status.animationState.setAnimation(0, "1", true);
				star1.getParent().addActorBefore(star1, g1);
				if (stars >= 3) {
					star_status.animationState.setAnimation(0, "1c", false);

				} else if (stars >= 2) {
					star_status.animationState.setAnimation(0, "2c", false);

				} else if (stars >= 1) {
					star_status.animationState.setAnimation(0, "3c", false);

				}

				star_status.animationState
						.addListener(new AnimationState.AnimationStateAdapter() {
							@Override
							public void complete(AnimationState.TrackEntry entry) {
								if (entry.getAnimation().getName().equals("1c")) {
									star_status.animationState.setAnimation(0, "1", true);
								} else if (entry.getAnimation().getName().equals("2c")) {
									star_status.animationState.setAnimation(0, "2", true);
								} else if (entry.getAnimation().getName().equals("3c")) {
									star_status.animationState.setAnimation(0, "3", true);
								}
							}
						});
			}
			
			// unlock spine
			
			SkeletonData skeletonData = MyAssets.getManager()
					.get(spinepath2);
			
			// Stored in a field because the delayed unlock check reads it; the 0.5 s delay before
			// that check gives this assignment time to happen first.
			unlockspine = new MySpineStatus(skeletonData);
			MySpineActor unlock = new MySpineActor(PoolGame.getSkeletonRenderer(),
					unlockspine);
			Group unlockgroup = new Group();
			unlockgroup.addActor(unlock);
			Actor placeActor = ccsg.findActor("fangdaomen");
			unlockgroup.setPosition(placeActor.getX(Align.center),
					placeActor.getY(Align.center), Align.center);

			// Loops "animation2" while idle, until the unlock check plays "animation".
			unlockspine.animationState.setAnimation(0, "animation2", true);
			unlockspine.animationState
					.addListener(new AnimationState.AnimationStateAdapter() {
						@Override
						public void complete(AnimationState.TrackEntry entry) {
							if (entry.getAnimation().getName().equals("animation")) {

								if (AssetsValues.performance >= 1){
									SoundPlayer.instance
									.playsound("sounds2/Reward_Achieve-01.ogg");
								}
								
								unlockspine.animationState.setAnimation(0, "animation2",
										true);

								// Posting defers adding UnlockView until after the current frame,
								// instead of doing it inside the animation-state callback.
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										getStage().addActor(new UnlockView(toUnlocki));
										nextTouchAble(ccsg);
									}
								});
							}
						}
					});

			// The spine group takes the placeholder's position and draw order, and the placeholder
			// is then removed.
			placeActor.getParent().addActorBefore(placeActor, unlockgroup);
			placeActor.remove();
		}
		if (AssetsValues.performance >= 1){
			ParticleEffect pe = MyAssets.getManager().get(effectpath1);
			MyParticleActor mpa = new MyParticleActor(pe);
			// Placed at a fixed point raised by the viewport's extra height.
			mpa.setPosition(-360, 720+PoolGame.getShipeiExtendViewport().getYmore());
			addActor(mpa);
		}
		
		if (AssetsValues.performance < 1){
			Actor pic_success = ccsg.findActor("pic_success");
			float px = pic_success.getX();
			float py = pic_success.getY();
			// Starts with the right edge at x = 0, fully transparent, then slides back to its
			// layout position in 0.667 s while fading in over 0.233 s.
			pic_success.setX(0, Align.right);
			pic_success.setColor(1, 1, 1, 0);
			pic_success.addAction(Actions.parallel(
					Actions.sequence(Actions.moveTo(px, py, 0.667f)),
					Actions.sequence(Actions.alpha(1, 0.233f))));
		}else{
			SkeletonData successData = MyAssets.getManager().get(spinepath3);
			final MySpineStatus successStatus = new MySpineStatus(successData);
			MySpineActor successActor = new MySpineActor(PoolGame.getSkeletonRenderer(), successStatus);
			successStatus.animationState.addListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					if (entry.getAnimation().getName().equals("animation")) {
						successStatus.animationState.setAnimation(0, "animation2", true);
					}
				}
			});
			successStatus.animationState.setAnimation(0, "animation", false);
			// Same swap as above: the animated actor takes pic_success's slot and pic_success is
			// removed.
			ccsg.findActor("pic_success").getParent().addActorBefore(ccsg.findActor("pic_success"), successActor);
			ccsg.findActor("pic_success").remove();
		}

		// hits
		Group group_hits = ccsg.findActor("group_hits");
		// Four stars show hit_all; any other count shows hit_normal.
		if (stars >= 4) {
			group_hits.findActor("hit_normal").setVisible(false);
		} else {
			group_hits.findActor("hit_all").setVisible(false);
		}
		{
			float px = group_hits.getX();
			float py = group_hits.getY();
			// Slides in from x = 1280 while fading in. The run action sits inside the parallel, so
			// its particle effect is added at the start of the slide, not at the end.
			group_hits.setX(1280);
			group_hits.setColor(1, 1, 1, 0);
			group_hits.addAction(Actions.parallel(
					Actions.sequence(Actions.moveTo(px, py, 0.667f)),
					Actions.sequence(Actions.alpha(1, 0.233f)),

					Actions.run(new Runnable() {
						@Override
						public void run() {
							if (AssetsValues.performance >= 1){
								Actor hit_normal = group_hits.findActor("hit_normal");
								ParticleEffect pe = MyAssets
										.getManager()
										.get(effectpath3);
								MyParticleActor mpa = new MyParticleActor(pe);
								// Coordinates are local to group_hits, so the effect moves in with
								// the group.
								mpa.setPosition(group_hits.getWidth()/2,
										hit_normal.getY(Align.center));
								group_hits.addActorBefore(hit_normal, mpa);
							}
						}
					})));
		}


		
		
		// score
		Group group_score = ccsg.findActor("group_score");
		group_score.setColor(1,1,1,0);
		group_score.addAction(Actions.alpha(1,0.667f));
		// Widens the score shadow by the extra viewport width and shifts it left by the same
		// amount, so its right edge stays in place.
		group_score.findActor("score_shadow").setWidth(group_score.findActor("score_shadow").getWidth()+PoolGame.getShipeiExtendViewport().getXmore());
		group_score.findActor("score_shadow").setX(group_score.findActor("score_shadow").getX()-PoolGame.getShipeiExtendViewport().getXmore());
		

		// background
		ccsg.findActor("background").setOrigin(Align.center);
		// A touchable background is the hit target for taps on the panel, so taps do not reach
		// actors behind this view.
		ccsg.findActor("background").setTouchable(Touchable.enabled);
		
		// Scales around the centre origin set just above.
		ccsg.findActor("background").setScale(PoolGame.getShipeiExtendViewport().getModScale());
		
		ccsg.findActor("blackback").setWidth(ccsg.findActor("blackback").getWidth()+PoolGame.getShipeiExtendViewport().getXmore());
		ccsg.findActor("blackback").setX(ccsg.findActor("blackback").getX()-PoolGame.getShipeiExtendViewport().getXmore());
		
	}

	/**
	 * Index of the stick that UnlockView shows after the unlock animation completes.
	 */
	private int toUnlocki;
	private MySpineStatus unlockspine;

	private float unlockProgress;

	/**
	 * Enables the next button and fades it in over 0.4 s from the zero alpha it was given at
	 * setup.
	 */
	private void nextTouchAble(Group ccsg) {
		ccsg.findActor("button_next").setTouchable(Touchable.enabled);
		ccsg.findActor("button_next").addAction(Actions.alpha(1f, 0.4f));
		
		
	}

	
	@Override
	public void dispose() {
		// The first call marks the assets unloaded; any later call returns here.
		if (lazyload) {
			if(!unloaded){
				unloaded = true;
			}else{
				return;
			}
			
			MyAssets.getManager().unload(uipath1);
			// Mirrors the performance gate used when loading, so only the assets that were queued
			// get unloaded.
			if (AssetsValues.performance >= 1) {

				// spine animation
				MyAssets.getManager().unload(spinepath1);
				MyAssets.getManager().unload(effectpath1);
				
				MyAssets.getManager().unload(spinepath2);
				MyAssets.getManager().unload(effectpath2);
				MyAssets.getManager().unload(effectpath3);
				
				MyAssets.getManager().unload(spinepath3);
				MyAssets.getManager().unload(spinepath4);
			}
		}
	}
	
}
