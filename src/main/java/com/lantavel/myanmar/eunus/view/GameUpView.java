/*
 * Builds the in-game overlay that shows combo counters, rating text, miss and clearance messages,
 * flying life icons and ball-removal effects. Game logic does not call these effects directly: it
 * sets flags and vectors on GameStateData.instance, and act() polls them each frame, clears each
 * flag and calls the matching show or anim method. AssetsValues.performance picks the style: below
 * 1, Image and Label tweens from the layout are used; at 1 or more, Spine skeletons and particle
 * effects are used instead. The same threshold gates which assets the constructor loads and which
 * ones dispose unloads, so the two must stay in step. act() also runs the end-of-level sequence,
 * which converts remaining lives into score, assigns stars and opens a WinView.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.PoolSetting;
import com.lantavel.myanmar.eunus.engine.GameEngine;
import com.lantavel.myanmar.eunus.engine.GameLogicsSystem;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.action.BezierInterpolation;
import com.qs.action.MyActions;
import com.qs.actor.MyParticleActor;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

/**
 * Owners must call dispose to release the assets queued in the constructor. A second dispose call
 * does nothing.
 */
public class GameUpView extends Group implements Disposable {
	/**
	 * The constructor looks up named actors in this layout with findActor. findActor returns null
	 * for a name the layout lacks, so the next call on that actor would throw.
	 */
	private final String uipath1 = "ccs/game/gameUpLayer.json";

	/**
	 * The constructor queues assets only while this is true, and dispose unloads only while it is
	 * true. With unloaded, it makes sure each load is matched by one unload.
	 */
	boolean lazyload = true;
	boolean unloaded = false;

	/**
	 * The Spine paths below are loaded only when performance is at least 1. The methods that use
	 * them run their Spine branches only under that same condition.
	 */
	public String spinepath3 = "spine/text.json";
	private final String spinepath5_tili = "spine/tili.json";
	public final String spinepath6_daoju2 = "spine3/caiqiu.json";
	private final String spinepath5_tqxs = "spine3/csdaoju.json";
	private final String spinepath7_djxs = "spine2/tili_hit.json";
	private final String spinepath8_hitback = "spine2/hitlianji.json";
	private final String spinepath9_csfk = "spine2/csfk.json";
	private final String spinepath10_csdjxs = "spine3/csdjxs.json";

	/**
	 * effectpath2_1 is loaded at every performance level, because removeBallAnim uses it from
	 * performance 0 upward. effectpath2 and effectpath3 are loaded only at 1 or more.
	 */
	String effectpath2 = "effect/sd_tw";
	String effectpath2_1 = "effect2/cstw";
	String effectpath3 = "effect/bao";

	private Label combo_show_text_number;
	private Label combo_show_text_number_light;
	private Image combo_show_text_hits;
	private Image combo_show_text_hits_light;
	private MySpineStatus hit_back_status;
	private Group hit_back_group;
	private Image clearance_text;
	private Image clearance_text_light;
	private Image excellent_show_text_excellent;
	private Image excellent_show_text_excellent_light;
	private Image excellent_show_text_perfect;
	private Image excellent_show_text_perfect_light;
	private Image excellent_show_text_unbelie;
	private Image excellent_show_text_unbelie_light;
	private Image miss_text;
	private Image miss_text_light;
	/**
	 * Both of these are created only at performance 1 or more and stay null otherwise. They are
	 * read only inside branches with that same guard.
	 */
	private MyParticleActor caidaiActor;
	private MySpineActor textSpineActor;

	/**
	 * Assigned only at performance 1 or more. Otherwise it stays null for any caller that reads
	 * it.
	 */
	public SkeletonData lifespine;
	GameEngine gameEngine;

	public GameUpView(GameEngine gameEngine) {
		this.gameEngine = gameEngine;
		if (lazyload) {
			unloaded = false;
			// The parameter tells the UI loader where the layout's own resources are found.
			MyAssets.getManager().load(uipath1, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ccs/"));
			MyAssets.getManager().load(effectpath2_1, ParticleEffect.class);
			// Any path added to this block must also be added to the matching block in dispose.
			// Otherwise its reference is never released.
			if (AssetsValues.performance >= 1) {
				MyAssets.getManager().load(spinepath3, SkeletonData.class);
				MyAssets.getManager().load(spinepath5_tili, SkeletonData.class);
				MyAssets.getManager().load(effectpath2, ParticleEffect.class);
				MyAssets.getManager().load(effectpath3, ParticleEffect.class);
				MyAssets.getManager().load(spinepath5_tqxs, SkeletonData.class);
				MyAssets.getManager().load(spinepath7_djxs, SkeletonData.class);
				MyAssets.getManager().load(spinepath8_hitback,
						SkeletonData.class);
				MyAssets.getManager().load(spinepath9_csfk, SkeletonData.class);
				MyAssets.getManager()
						.load(spinepath6_daoju2, SkeletonData.class);
				MyAssets.getManager().load(spinepath10_csdjxs,
						SkeletonData.class);
			}
			// Blocks until every queued asset is loaded, so the get calls later in this
			// constructor return loaded objects instead of failing.
			MyAssets.getManager().finishLoading();
		}

		// The layout group is added before any findActor call, because findActor only searches
		// actors that are already children of this group.
		addActor(((ManagerUIEditor) MyAssets.getManager().get(uipath1))
				.createGroup());

		// Turning off touch keeps the overlay from taking input meant for the game beneath it.
		findActor("combo_text_group").setTouchable(Touchable.disabled);

		combo_show_text_number = findActor("combo_show_text_number");
		// Alpha 0 hides the number until showCombo raises it to 1. The other layout texts start
		// hidden the same way.
		combo_show_text_number.setColor(1, 1, 1, 0);
		combo_show_text_number.setTouchable(Touchable.disabled);
		combo_show_text_number.setOrigin(Align.center);
		// Right alignment anchors the digits to the label's right edge, so a longer count such as
		// "125" grows leftward toward the "hits" image instead of away from it.
		combo_show_text_number.setAlignment(Align.right, Align.right);
		// This is an additive-blend copy of the number. draw switches the batch to
		// source-alpha-plus-one blending for its own glyphs, then restores the previous blend
		// functions so actors drawn later blend normally. The text "1" is a placeholder; showCombo
		// overwrites it.
		combo_show_text_number_light = new Label("1",
				combo_show_text_number.getStyle()) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				int sx = batch.getBlendSrcFunc();
				int sy = batch.getBlendDstFunc();
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(sx, sy);
			}
		};
		combo_show_text_number_light.setColor(1, 1, 1, 0);
		combo_show_text_number_light.setTouchable(Touchable.disabled);
		combo_show_text_number_light.setAlignment(Align.right, Align.right);
		combo_show_text_number_light.setOrigin(Align.center);
		// The copy takes the base label's size and position. Since both are placed under the same
		// parent, these local coordinates make the glow sit exactly over the base.
		combo_show_text_number_light.setSize(
				combo_show_text_number.getWidth(),
				combo_show_text_number.getHeight());
		combo_show_text_number_light.setPosition(
				combo_show_text_number.getX(),
				combo_show_text_number.getY());
		// addActorAfter puts the copy later in the parent's child order, so it draws over the base
		// label.
		combo_show_text_number
				.getParent()
				.addActorAfter(
						combo_show_text_number,
						combo_show_text_number_light);

		combo_show_text_hits = findActor("combo_show_text_hits");
		combo_show_text_hits.setColor(1, 1, 1, 0);
		combo_show_text_hits.setOrigin(Align.center);
		combo_show_text_hits.setTouchable(Touchable.disabled);
		// The hits image gets the same additive copy as the number. It uses the base image's
		// drawable, size and position, and is drawn just after it.
		combo_show_text_hits_light = new Image(
				combo_show_text_hits.getDrawable()) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				int sx = batch.getBlendSrcFunc();
				int sy = batch.getBlendDstFunc();
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(sx, sy);
			}
		};
		combo_show_text_hits_light.setColor(1, 1, 1, 0);
		combo_show_text_hits_light.setOrigin(Align.center);
		combo_show_text_hits_light.setTouchable(Touchable.disabled);
		combo_show_text_hits_light
				.setSize(
						combo_show_text_hits.getWidth(),
						combo_show_text_hits.getHeight());
		combo_show_text_hits_light.setPosition(
				combo_show_text_hits.getX(),
				combo_show_text_hits.getY());
		combo_show_text_hits
				.getParent()
				.addActorAfter(
						combo_show_text_hits,
						combo_show_text_hits_light);
		// The hit-back Spine group exists only at performance 1 or more. showCombo touches it
		// under the same guard.
		if (AssetsValues.performance >= 1) {
			SkeletonData skeletonData = MyAssets.getManager().get(
					spinepath8_hitback, SkeletonData.class);
			hit_back_status = new MySpineStatus(skeletonData);
			MySpineActor mySpineActor = new MySpineActor(
					PoolGame.getSkeletonRenderer(), hit_back_status);
			hit_back_group = new Group();
			hit_back_group.addActor(mySpineActor);
			// In libGDX the value 1 passed to getX and getY equals Align.center. The group is
			// therefore anchored 20 units left of the hits image's centre.
			hit_back_group.setPosition(
					combo_show_text_hits.getX(1) - 20, combo_show_text_hits.getY(1));
			// When the "animation" clip finishes, the group is hidden again, so it is visible only
			// while showCombo's playback runs.
			hit_back_status.animationState.addListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					if (entry.getAnimation().getName().equals("animation")) {
						hit_back_group.setVisible(false);
					}
				}
			});
			hit_back_group.setVisible(false);
			hit_back_group.setTouchable(Touchable.disabled);
			// addActorBefore puts the Spine effect earlier in the child order, so it draws beneath
			// the combo number.
			combo_show_text_number.getParent().addActorBefore(
					combo_show_text_number, hit_back_group);
		}

		// The clearance text, the three rating texts and the miss text below repeat the
		// base-plus-additive-copy setup used for the hits image.
		clearance_text = findActor("clearance_text");
		clearance_text.setColor(1, 1, 1, 0);
		clearance_text.setTouchable(Touchable.disabled);
		clearance_text_light = new Image(
				clearance_text.getDrawable()) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				int sx = batch.getBlendSrcFunc();
				int sy = batch.getBlendDstFunc();
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(sx, sy);
			}
		};
		clearance_text_light.setColor(1, 1, 1, 0);
		clearance_text_light.setOrigin(Align.center);
		clearance_text_light.setTouchable(Touchable.disabled);
		clearance_text_light.setSize(
				clearance_text.getWidth(),
				clearance_text.getHeight());
		clearance_text_light.setPosition(
				clearance_text.getX(), clearance_text.getY());
		clearance_text.getParent().addActorAfter(clearance_text,
				clearance_text_light);

		excellent_show_text_excellent = findActor("excellent_show_text_excellent");
		excellent_show_text_excellent.setColor(1, 1, 1, 0);
		excellent_show_text_excellent.setTouchable(Touchable.disabled);
		excellent_show_text_excellent_light = new Image(
				excellent_show_text_excellent.getDrawable()) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				int sx = batch.getBlendSrcFunc();
				int sy = batch.getBlendDstFunc();
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(sx, sy);
			}
		};
		excellent_show_text_excellent_light.setColor(1, 1, 1, 0);
		excellent_show_text_excellent_light.setOrigin(Align.center);
		excellent_show_text_excellent_light.setTouchable(Touchable.disabled);
		excellent_show_text_excellent_light.setSize(
				excellent_show_text_excellent.getWidth(),
				excellent_show_text_excellent.getHeight());
		excellent_show_text_excellent_light.setPosition(
				excellent_show_text_excellent.getX(),
				excellent_show_text_excellent.getY());
		excellent_show_text_excellent.getParent()
				.addActorAfter(excellent_show_text_excellent,
						excellent_show_text_excellent_light);

		excellent_show_text_perfect = findActor("excellent_show_text_perfect");
		excellent_show_text_perfect.setColor(1, 1, 1, 0);
		excellent_show_text_perfect.setTouchable(Touchable.disabled);
		excellent_show_text_perfect_light = new Image(
				excellent_show_text_perfect.getDrawable()) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				int sx = batch.getBlendSrcFunc();
				int sy = batch.getBlendDstFunc();
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(sx, sy);
			}
		};
		excellent_show_text_perfect_light.setColor(1, 1, 1, 0);
		excellent_show_text_perfect_light.setOrigin(Align.center);
		excellent_show_text_perfect_light.setTouchable(Touchable.disabled);
		excellent_show_text_perfect_light.setSize(
				excellent_show_text_perfect.getWidth(),
				excellent_show_text_perfect.getHeight());
		excellent_show_text_perfect_light.setPosition(
				excellent_show_text_perfect.getX(),
				excellent_show_text_perfect.getY());
		excellent_show_text_perfect.getParent()
				.addActorAfter(excellent_show_text_perfect,
						excellent_show_text_perfect_light);

		excellent_show_text_unbelie = findActor("excellent_show_text_unbelie");
		excellent_show_text_unbelie.setColor(1, 1, 1, 0);
		excellent_show_text_unbelie.setTouchable(Touchable.disabled);
		excellent_show_text_unbelie_light = new Image(
				excellent_show_text_unbelie.getDrawable()) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				int sx = batch.getBlendSrcFunc();
				int sy = batch.getBlendDstFunc();
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(sx, sy);
			}
		};
		excellent_show_text_unbelie_light.setColor(1, 1, 1, 0);
		excellent_show_text_unbelie_light.setOrigin(Align.center);
		excellent_show_text_unbelie_light.setTouchable(Touchable.disabled);
		excellent_show_text_unbelie_light.setSize(
				excellent_show_text_unbelie.getWidth(),
				excellent_show_text_unbelie.getHeight());
		excellent_show_text_unbelie_light.setPosition(
				excellent_show_text_unbelie.getX(),
				excellent_show_text_unbelie.getY());
		excellent_show_text_unbelie.getParent()
				.addActorAfter(excellent_show_text_unbelie,
						excellent_show_text_unbelie_light);

		miss_text = findActor("miss_text");
		miss_text.setColor(1, 1, 1, 0);
		miss_text.setTouchable(Touchable.disabled);
		miss_text_light = new Image(
				miss_text.getDrawable()) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				int sx = batch.getBlendSrcFunc();
				int sy = batch.getBlendDstFunc();
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(sx, sy);
			}
		};
		miss_text_light.setColor(1, 1, 1, 0);
		miss_text_light.setOrigin(Align.center);
		miss_text_light.setTouchable(Touchable.disabled);
		miss_text_light.setSize(
				miss_text.getWidth(), miss_text.getHeight());
		miss_text_light.setPosition(
				miss_text.getX(), miss_text.getY());
		miss_text.getParent().addActorAfter(miss_text, miss_text_light);

		// 1280 / 2 is integer division and gives 640. These coordinates assume the 1280 by 720
		// layout that the blocker actors in act() also use.
		if (AssetsValues.performance >= 1) {
			ParticleEffect particleEffect = MyAssets.getManager().get(
					effectpath3, ParticleEffect.class);
			caidaiActor = new MyParticleActor(particleEffect, false);
			caidaiActor.setTouchable(Touchable.disabled);
			// Hidden until showExcellent makes it visible and restarts its effect.
			caidaiActor.setVisible(false);
			caidaiActor.setPosition(1280 / 2, 400);
			addActor(caidaiActor);

			SkeletonData skeletonData = MyAssets.getManager().get(spinepath3,
					SkeletonData.class);
			MySpineStatus mySpineStatus = new MySpineStatus(skeletonData);
			textSpineActor = new MySpineActor(PoolGame.getSkeletonRenderer(),
					mySpineStatus);
			textSpineActor.setPosition(1280 / 2, 400);
			textSpineActor.setTouchable(Touchable.disabled);
			addActor(textSpineActor);

			lifespine = MyAssets.getManager().get(spinepath5_tili,
					SkeletonData.class);
		}
	}

	/**
	 * count picks the message: 2 gives "excellent", 3 gives "perfect", and every other value,
	 * including 1 or 4 and up, gives "unbelie". Below performance 1 the layout images are tweened.
	 * Otherwise the particle actor and the text skeleton play, each with its own sound.
	 */
	public void showExcellent(int count) {
		if (AssetsValues.performance < 1) {
			Actor textActor;
			Actor lightActor;

			SoundPlayer.instance.playsound("sounds/Highlight_Show.ogg");
			if (count == 2) {
				textActor = excellent_show_text_excellent;
				lightActor = excellent_show_text_excellent_light;
			} else if (count == 3) {
				textActor = excellent_show_text_perfect;
				lightActor = excellent_show_text_perfect_light;
			} else {
				textActor = excellent_show_text_unbelie;
				lightActor = excellent_show_text_unbelie_light;
			}

			// Resetting alpha and scale and clearing pending actions makes a repeat call restart
			// the effect. Without this, a new tween would stack on an unfinished one.
			textActor.setColor(1, 1, 1, 1);
			textActor.setScale(1f);
			textActor.clearActions();
			lightActor.setColor(1, 1, 1, 1);
			lightActor.setScale(1f);
			lightActor.clearActions();

			// The first curve eases the grow step and the second eases the shrink step. The same
			// two curves are used in showCombo.
			BezierInterpolation bezierInterpolation = new BezierInterpolation(
					0.0f, 0.0f, 0.638f, 1.0f);
			BezierInterpolation bezierInterpolation2 = new BezierInterpolation(
					0.25f, 0.0f, 0.75f, 1.0f);

			// Actions added separately run in parallel. The text grows to 1.099 over 0.1333 s and
			// settles back to 1 over 0.2 s. The second sequence waits out those same 0.3333 s and
			// then fades over 0.5 s, so the text is gone about 0.8333 s after the call.
			textActor.addAction(Actions.sequence(
					Actions.scaleTo(1.099f, 1.099f, 0.1333f, bezierInterpolation),
					Actions.scaleTo(1f, 1f, 0.2f, bezierInterpolation2)
					));
			textActor.addAction(Actions.sequence(
					Actions.delay(0.1333f),
					Actions.delay(0.2f),
					Actions.alpha(0, 0.5f, Interpolation.slowFast)
					));

			// The glow swells further, to 1.197, while its alpha drops from 1 to 0.26 during the
			// grow and to 0 during the shrink. It vanishes at 0.3333 s, just as the base text
			// begins to fade.
			lightActor.addAction(Actions.sequence(
					Actions.scaleTo(1.197f, 1.197f, 0.1333f, bezierInterpolation),
					Actions.scaleTo(1f, 1f, 0.2f, bezierInterpolation2)
					));
			lightActor.addAction(Actions.sequence(
					Actions.alpha(0.26f, 0.1333f, bezierInterpolation),
					Actions.alpha(0f, 0.2f, bezierInterpolation2)
					));
		} else {
			caidaiActor.setVisible(true);
			// reset followed by start replays the effect from its beginning even if an earlier run
			// is still going.
			caidaiActor.getParticleEffect().reset();
			caidaiActor.getParticleEffect().start();
			if (count == 2) {
				// Track 0 is shared with showMiss, showClear and showGet. Setting a new clip
				// replaces whatever message is playing, so only one message shows at a time.
				textSpineActor.getAnimationState().setAnimation(0, "excellent", false);
				SoundPlayer.instance.playsound("sounds1/excellent.ogg");
			} else if (count == 3) {
				textSpineActor.getAnimationState().setAnimation(0, "perfect", false);
				SoundPlayer.instance.playsound("sounds1/perfect-01.ogg");
			} else {
				textSpineActor.getAnimationState().setAnimation(0, "unbelie", false);
				SoundPlayer.instance.playsound("sounds1/unbelievable-02.ogg");
			}
			SoundPlayer.instance.playsound("sounds2/Highlight_Show.ogg");
		}
	}

	/**
	 * Low-performance path: the miss image appears at full alpha and fades out over 1 s. slowFast
	 * keeps it mostly visible early in the fade.
	 */
	public void showMiss() {
		if (AssetsValues.performance < 1) {
			miss_text.setColor(1, 1, 1, 1);
			miss_text.clearActions();
			miss_text.addAction(Actions.alpha(0, 1f, Interpolation.slowFast));
		} else {
			textSpineActor.getAnimationState().setAnimation(0, "miss", false);
		}
	}

	public void showClear() {
		if (AssetsValues.performance < 1) {
			clearance_text.setColor(1, 1, 1, 1);
			clearance_text.clearActions();
			clearance_text.addAction(Actions.alpha(0, 1f, Interpolation.slowFast));
		} else {
			textSpineActor.getAnimationState().setAnimation(0, "clearance", false);
		}
	}

	/**
	 * Below performance 1 this reuses the clearance image. On the Spine path the text actor is
	 * moved to the screen centre at (640, 360). Nothing here moves it back, so later messages on
	 * that actor also play there.
	 */
	public void showGet() {
		if (AssetsValues.performance < 1) {
			clearance_text.setColor(1, 1, 1, 1);
			clearance_text.clearActions();
			clearance_text.addAction(Actions.alpha(0, 1f, Interpolation.slowFast));
		} else {
			textSpineActor.setPosition(1280 / 2, 720 / 2);
			textSpineActor.getAnimationState().setAnimation(0, "get", false);
		}
	}

	/**
	 * Runs at every performance level. Only the hit-back Spine burst at the end depends on
	 * performance.
	 */
	public void showCombo(int count) {
		combo_show_text_number.setColor(1, 1, 1, 1);
		// String concatenation turns the int into its digits; for example, 12 becomes "12". The
		// glow label gets the same text so the two stay aligned.
		combo_show_text_number.setText("" + count);
		// The font scale is reset and pending actions are cleared so a combo shown while an
		// earlier one is still animating starts from the same baseline.
		combo_show_text_number.setFontScale(0.243f);
		combo_show_text_number.clearActions();
		combo_show_text_number_light.setColor(1, 1, 1, 1);
		combo_show_text_number_light.setText("" + count);
		combo_show_text_number_light.setFontScale(0.243f);
		combo_show_text_number_light.clearActions();

		combo_show_text_hits.setColor(1, 1, 1, 1);
		combo_show_text_hits.setScale(1f);
		combo_show_text_hits.clearActions();
		combo_show_text_hits_light.setColor(1, 1, 1, 1);
		combo_show_text_hits_light.setScale(1f);
		combo_show_text_hits_light.clearActions();

		BezierInterpolation bezierInterpolation = new BezierInterpolation(
				0.0f, 0.0f, 0.638f, 1.0f);
		BezierInterpolation bezierInterpolation2 = new BezierInterpolation(
				0.25f, 0.0f, 0.75f, 1.0f);

		// The labels use MyActions.labelScaleTo for their pulse, while the Image actors use
		// Actions.scaleTo. Both follow the same 0.1333 s grow and 0.2 s settle timing.
		combo_show_text_number
				.addAction(Actions
						.sequence(MyActions.labelScaleTo(1.197f, 1.197f,
								0.1333f, bezierInterpolation), MyActions
								.labelScaleTo(1f, 1f, 0.2f, bezierInterpolation2)));
		combo_show_text_number.addAction(Actions.sequence(
				Actions.delay(0.1333f), Actions.delay(0.2f),
				Actions.alpha(0, 0.5f, Interpolation.slowFast)));
		combo_show_text_number_light
				.addAction(Actions
						.sequence(MyActions.labelScaleTo(1.197f, 1.197f,
								0.1333f, bezierInterpolation), MyActions
								.labelScaleTo(1f, 1f, 0.2f, bezierInterpolation2)));
		// The number's glow holds alpha 1 through the grow and fades to 0 during the settle. The
		// hits glow, below, dims to 0.26 first.
		combo_show_text_number_light.addAction(Actions.sequence(
				Actions.alpha(1f, 0.1333f, bezierInterpolation),
				Actions.alpha(0, 0.2f, bezierInterpolation2)));

		combo_show_text_hits.addAction(Actions.sequence(
				Actions.scaleTo(1.099f, 1.099f, 0.1333f, bezierInterpolation),
				Actions.scaleTo(1f, 1f, 0.2f, bezierInterpolation2)));
		combo_show_text_hits.addAction(Actions.sequence(
				Actions.delay(0.1333f), Actions.delay(0.2f),
				Actions.alpha(0, 0.5f, Interpolation.slowFast)));

		combo_show_text_hits_light.addAction(Actions.sequence(
				Actions.scaleTo(1.197f, 1.197f, 0.1333f, bezierInterpolation),
				Actions.scaleTo(1f, 1f, 0.2f, bezierInterpolation2)));
		combo_show_text_hits_light.addAction(Actions.sequence(
				Actions.alpha(0.26f, 0.1333f, bezierInterpolation),
				Actions.alpha(0f, 0.2f, bezierInterpolation2)));

		// The group is null below performance 1, hence the guard. Becoming visible here pairs with
		// the completion listener that hides it.
		if (AssetsValues.performance >= 1) {
			hit_back_group.setVisible(true);
			hit_back_status.animationState.setAnimation(0, "animation", false);
		}
	}

	/**
	 * stageToLocalCoordinates writes the local result back into the passed vector. The caller's
	 * vector is changed, not just read. Below performance 1 nothing is shown.
	 */
	public void addHandAnim(Vector2 position) {
		stageToLocalCoordinates(position);
		if (AssetsValues.performance >= 1) {

			SkeletonData skeletonData2 = MyAssets.getManager().get(
					spinepath9_csfk,
					SkeletonData.class);
			MySpineStatus mySpineStatus2 = new MySpineStatus(skeletonData2);
			MySpineActor mySpineActor2 = new MySpineActor(
					PoolGame.getSkeletonRenderer(), mySpineStatus2);
			// Each call creates a fresh skeleton and wrapper group at 0.625 scale. Several calls
			// can therefore play overlapping bursts.
			Group netgroup = new Group();
			netgroup.addActor(mySpineActor2);
			netgroup.setPosition(position.x, position.y);
			mySpineStatus2.animationState.setAnimation(0, "animation", false);
			netgroup.setScale(0.625f);
			addActor(netgroup);
		}
	}

	/**
	 * Adds the particle trail of a flying life. Its particle asset is loaded only when performance
	 * >= 1, so below that the life flies without it.
	 */
	private void addLifeTrail(final Image life) {
		if (AssetsValues.performance >= 1) {
			ParticleEffect effect = new ParticleEffect(MyAssets.getManager().get(
					effectpath2, ParticleEffect.class));
			addActor(new MyParticleActor(effect) {
				@Override
				public void act(float delta) {
					super.act(delta);
					setPosition(life.getX(Align.center), life.getY(Align.center));
					if (!life.isVisible()) {
						remove();
					}
				}
			});
		}
	}

	/**
	 * Converts the start point, plays an optional Spine burst there, then flies a copy of the HUD
	 * life icon to (lifeX, lifeY). lifeX and lifeY are used without conversion.
	 */
	public void addLifeAnim(Vector2 position) {
		stageToLocalCoordinates(position);
		if (AssetsValues.performance >= 1) {
			SkeletonData skeletonData2 = MyAssets.getManager().get(
					spinepath7_djxs,
					SkeletonData.class);
			MySpineStatus mySpineStatus2 = new MySpineStatus(skeletonData2);
			MySpineActor mySpineActor2 = new MySpineActor(
					PoolGame.getSkeletonRenderer(), mySpineStatus2);
			Group netgroup = new Group();
			netgroup.addActor(mySpineActor2);
			netgroup.setPosition(position.x, position.y);
			mySpineStatus2.animationState.setAnimation(0, "animation", false);
			netgroup.setScale(1f);
			this.addActor(netgroup);
		}
		final Image life = new Image(
				GameStateData.instance.gameMidData.life.getDrawable());
		// Align.center places the icon's centre on the point rather than its corner.
		life.setPosition(position.x, position.y, Align.center);
		// The trail is added before the icon, so it draws beneath it. It follows the icon's centre
		// and removes itself once the icon is hidden at the end of the flight.
		addLifeTrail(life);
		addActor(life);
		// The flight speed is fixed at 750 units per second. A 375-unit distance takes 375 / 750 =
		// 0.5 s, and a zero distance finishes at once.
		float dist = position.dst(
				GameStateData.instance.lifeX, GameStateData.instance.lifeY);
		life.addAction(Actions.sequence(
				Actions.moveToAligned(
						GameStateData.instance.lifeX,
						GameStateData.instance.lifeY,
						Align.center,
						dist / 750f),
				Actions.visible(false),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// lifeAdd is raised only after the icon arrives, so whoever reads it sees
						// the change as the flight ends.
						GameStateData.instance.lifeAdd = true;
					}
				}),
				Actions.removeActor()));
	}

	/**
	 * Both vectors are converted in place. An invisible, zero-size Actor acts as a moving anchor:
	 * the particle trail follows it, and its action sequence drives the game-state changes when it
	 * reaches the target.
	 */
	public void removeBallAnim(Vector2 position, final Vector2 target) {
		stageToLocalCoordinates(position);
		stageToLocalCoordinates(target);
		ParticleEffect effectme = null;
		// effectpath2_1 is loaded at every performance level, so this copy is made for any
		// performance of 0 or more.
		if (AssetsValues.performance >= 0) {
			ParticleEffect particleEffect = MyAssets.getManager().get(
					effectpath2_1, ParticleEffect.class);
			effectme = new ParticleEffect(particleEffect);
		}
		final Actor life = new Actor();
		if (AssetsValues.performance >= 0 && effectme != null) {
			final ParticleEffect effect = effectme;
			// The trail follows the anchor's centre each frame and removes itself as soon as the
			// anchor is hidden on arrival.
			MyParticleActor pc = new MyParticleActor(effect) {
				@Override
				public void act(float delta) {
					super.act(delta);
					setPosition(life.getX(Align.center), life.getY(Align.center));
					if (!life.isVisible()) {
						remove();
					}
				}
			};
			addActor(pc);
		}
		if (AssetsValues.performance >= 1) {
			SkeletonData skeletonData2 = MyAssets.getManager().get(
					spinepath10_csdjxs,
					SkeletonData.class);
			MySpineStatus mySpineStatus2 = new MySpineStatus(skeletonData2);
			MySpineActor mySpineActor2 = new MySpineActor(
					PoolGame.getSkeletonRenderer(), mySpineStatus2);
			Group netgroup = new Group();
			netgroup.addActor(mySpineActor2);
			netgroup.setPosition(position.x, position.y);
			// This start-point burst uses clip "animation4", unlike the other skeletons here,
			// which play "animation".
			mySpineStatus2.animationState.setAnimation(0, "animation4", false);
			netgroup.setScale(0.625f);
			this.addActor(netgroup);
		}
		life.setPosition(position.x, position.y, Align.center);
		addActor(life);
		// Same rate as addLifeAnim: distance divided by 750 gives the flight time in seconds.
		float dist = position.dst(target);
		life.addAction(Actions.sequence(
				Actions.moveToAligned(
						target.x,
						target.y,
						Align.center,
						dist / 750f),
				Actions.visible(false),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						if (gameEngine != null) {
							// The entity to delete is read from
							// GameStateData.instance.toRemoveEntity when the flight ends, not when
							// the call is made. needUpdateShootline asks other systems to
							// recompute the shot line after the removal.
							gameEngine.engine.removeEntity(GameStateData.instance.toRemoveEntity);
							GameStateData.instance.needUpdateShootline = true;
						}
						SoundPlayer.instance
								.playsound("sounds/Ball_Remove.ogg");
						if (AssetsValues.performance >= 1) {
							SkeletonData skeletonData2 = MyAssets
									.getManager().get(spinepath5_tqxs,
											SkeletonData.class);
							MySpineStatus mySpineStatus2 = new MySpineStatus(
									skeletonData2);
							MySpineActor mySpineActor2 = new MySpineActor(
									PoolGame.getSkeletonRenderer(), mySpineStatus2);
							Group netgroup = new Group();
							netgroup.addActor(mySpineActor2);
							netgroup.setPosition(target.x, target.y);
							mySpineStatus2.animationState.setAnimation(0, "animation", false);
							// getParent() is this group here, because the anchor is still attached
							// until removeActor runs later in the sequence.
							life.getParent().addActor(netgroup);
						}
						gameEngine.engine.getSystem(GameLogicsSystem.class).addScore(GameStateData.instance.itemToRemoveballscore);
					}
				}),
				Actions.delay(1.0f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// Ball count is checked after the pause, so an empty table ends the level
						// through onWin.
						if (GameStateData.instance.balls.size <= 0) {
							gameEngine.engine.getSystem(GameLogicsSystem.class).onWin();
						}
					}
				}),
				Actions.removeActor()));
	}

	/**
	 * Mirrors the constructor's loads. AssetsValues.performance must have the same value it had at
	 * construction, or a different set of assets would be unloaded.
	 */
	@Override
	public void dispose() {
		if (lazyload && !unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath1);
			MyAssets.getManager().unload(effectpath2_1);
			if (AssetsValues.performance >= 1) {
				MyAssets.getManager().unload(spinepath3);
				MyAssets.getManager().unload(spinepath5_tili);
				MyAssets.getManager().unload(effectpath2);
				MyAssets.getManager().unload(effectpath3);
				MyAssets.getManager().unload(spinepath5_tqxs);
				MyAssets.getManager().unload(spinepath7_djxs);
				MyAssets.getManager().unload(spinepath8_hitback);
				MyAssets.getManager().unload(spinepath9_csfk);
				MyAssets.getManager().unload(spinepath6_daoju2);
				MyAssets.getManager().unload(spinepath10_csdjxs);
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// scoreshow climbs at scoreadd per 0.2 s. With scoreadd 50 at 60 fps, it gains about 4.17
		// per frame and covers the 50 in 12 frames. The clamp stops it at score and zeroes
		// scoreadd.
		GameStateData.instance.scoreshow += GameStateData.instance.scoreadd * delta / 0.2f;
		if (GameStateData.instance.scoreshow >= GameStateData.instance.score) {
			GameStateData.instance.scoreshow = GameStateData.instance.score;
			GameStateData.instance.scoreadd = 0;
		}

		if (GameStateData.instance.showExcellent) {
			GameStateData.instance.showExcellent = false;
			// Rating text shows unless debug5 is set, except that gameid 25 or 27 shows it
			// regardless. showText must also be on.
			if (!PoolSetting.debug5 || PoolBase.getBase().gameid == 25 || PoolBase.getBase().gameid == 27) {
				if (PoolBase.getBase().showText) {
					showExcellent(GameStateData.instance.showExcellentcount);
				}
			}
		}

		if (GameStateData.instance.showCombo) {
			GameStateData.instance.showCombo = false;
			// Combo display follows the same rule but also lets gameid 28 through, and it requires
			// showCombo. The combo sound is played here, not inside showCombo.
			if (!PoolSetting.debug5 || PoolBase.getBase().gameid == 25 || PoolBase.getBase().gameid == 27
					|| PoolBase.getBase().gameid == 28) {
				if (PoolBase.getBase().showCombo) {
					showCombo(GameStateData.instance.showCombocount);
					SoundPlayer.instance.playsound("sounds/Combo_Show.ogg");
				}
			}
		}

		if (GameStateData.instance.showMiss) {
			GameStateData.instance.showMiss = false;
			if (PoolBase.getBase().showText) {
				showMiss();
			}
		}

		if (GameStateData.instance.showClear) {
			GameStateData.instance.showClear = false;
			// The full-screen blank actor added last to the stage is hit first, so it catches
			// touches and keeps input from reaching actors beneath it.
			final Actor dummy = new Actor();
			dummy.setSize(1280, 720);
			getStage().addActor(dummy);
			showClear();
			// The delay before life conversion is 1 s on the plain path and 1.5 s on the Spine
			// path, giving the clearance message time to play.
			float f = 1f;
			if (AssetsValues.performance >= 1) {
				f = 1.5f;
				SoundPlayer.instance.playsound("sounds1/clearance-02.ogg");
			} else {
				SoundPlayer.instance.playsound("sounds/Highlight_Show.ogg");
			}
			getStage().addAction(
					Actions.sequence(
							Actions.delay(f),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									// postRunnable defers setting the flags to the next frame,
									// outside the stage's current action update. The
									// showCompleteAddLife branch below then sees the flag on a
									// later act call.
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											GameStateData.instance.showCompleteAddLife = true;
											if (GameStateData.instance.life > 0) {
												GameStateData.instance.showLifeAdd = true;
											}
										}
									});
								}
							})));
		}

		if (GameStateData.instance.showGet) {
			GameStateData.instance.showGet = false;
			// Here the input blocker is added only when the base is a PoolGame.
			if (PoolBase.getBase() instanceof PoolGame) {
				final Actor dummy = new Actor();
				dummy.setSize(1280, 720);
				getStage().addActor(dummy);
			}
			showGet();
			// The delay is 1 s on the plain path and 2.5 s on the Spine path, then the same
			// life-to-score flags are raised as for clearance.
			float f = 1f;
			if (AssetsValues.performance >= 1) {
				f = 2.5f;
				SoundPlayer.instance.playsound("sounds1/well play-02.ogg");
			}
			SoundPlayer.instance.playsound("sounds/AllHit_Show.mp3");
			getStage().addAction(Actions.sequence(Actions.delay(f),	Actions.run(new Runnable() {
										@Override
										public void run() {
											Gdx.app.postRunnable(new Runnable() {
												@Override
												public void run() {
													GameStateData.instance.showCompleteAddLife = true;
													if (GameStateData.instance.life > 0) {
														GameStateData.instance.showLifeAdd = true;
													}
												}
											});
										}
									})));
		}

		if (GameStateData.instance.showCompleteAddLife) {
			GameStateData.instance.showCompleteAddLife = false;
			// Points per remaining life depend on the level's ball count. With 12 balls, 4 per
			// ball gives 110 - 48 = 62; with 5 balls, 8 per ball gives 110 - 40 = 70.
			int scorePerBall = GameStateData.instance.allballcount >= 10 ? 4 : 8;
			final int lifescore = 110 - GameStateData.instance.allballcount * scorePerBall;
			// converts remaining lives into score one at a time, then shows the win view
			addAction(new Action() {

				// timeadd is the interval between life conversions, and pass accumulates time
				// since the last one.
				float timeadd;
				float pass;

				@Override
				public boolean act(float delta) {
					pass += delta;
					// Once the displayed score reaches 305, conversions speed up from every 0.2 s
					// to every 0.1 s.
					if (GameStateData.instance.scoreshow >= 305) {
						timeadd = 0.1f;
					} else {
						timeadd = 0.2f;
					}
					if (pass >= timeadd) {
						pass = 0;
						// Each tick either converts one life or, with none left, finishes. For
						// example, 3 lives at 0.2 s each take 0.6 s, then one more tick ends the
						// action.
						if (GameStateData.instance.life <= 0) {
							if (PoolBase.getBase() instanceof PoolGame) {
								// Stars are assigned only for a PoolGame base whose star is still
								// 0. They come from the displayed score, not from score: 305 or
								// more gives 3, 215 gives 2, 110 gives 1.
								if (GameStateData.instance.star == 0) {// win
									if (GameStateData.instance.scoreshow >= 305) {
										GameStateData.instance.star = 3;
									} else if (GameStateData.instance.scoreshow >= 215) {
										GameStateData.instance.star = 2;
									} else if (GameStateData.instance.scoreshow >= 110) {
										GameStateData.instance.star = 1;
									} else {
										GameStateData.instance.star = 0;
									}
								}
							}
							getStage()
									.addAction(
											Actions.sequence(
													Actions.delay(0.5f),
													Actions.run(new Runnable() {
														@Override
														public void run() {
															getStage()
																	.addActor(
																			new WinView(
																					GameStateData.instance.score,
																					GameStateData.instance.star,
																					GameStateData.instance.maxcombo));
														}
													})));
							// Returning true removes this action from the group. Returning false
							// keeps it ticking.
							return true;
						} else {
							GameStateData.instance.life--;
							GameStateData.instance.addScore(lifescore);
						}
					}
					return false;
				}

			});
		}

		if (GameStateData.instance.addLifeAnim) {
			GameStateData.instance.addLifeAnim = false;
			// The stored vector is passed by reference and gets converted to local coordinates in
			// place by addLifeAnim.
			addLifeAnim(GameStateData.instance.addLifeAnimP1);
		}

		if (GameStateData.instance.addHandAnim) {
			GameStateData.instance.addHandAnim = false;
			addHandAnim(GameStateData.instance.addHandAnimP1);
		}

		if (GameStateData.instance.removeBallAnim) {
			GameStateData.instance.removeBallAnim = false;
			// Both stored vectors are converted in place by removeBallAnim.
			removeBallAnim(GameStateData.instance.removeBallAnimP1,
					GameStateData.instance.removeBallAnimP2);
		}
		if (GameStateData.instance.showContinue) {
			GameStateData.instance.showContinue = false;
			// The continue screen receives the current score and is added to the stage, above this
			// overlay.
			getStage().addActor(
					new ContinueView(GameStateData.instance.score));
		}
		if (GameStateData.instance.addLifeAnimJumpThree) {
			GameStateData.instance.addLifeAnimJumpThree = false;
			// With no balls left, the win is scheduled 0.5 s out, so it overlaps the three-icon
			// flight below rather than waiting for it.
			if (GameStateData.instance.balls.size <= 0) {
				addAction(Actions.sequence(Actions.delay(0.5f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								gameEngine.engine.getSystem(GameLogicsSystem.class).onWin();
							}
						})));
			}
			// Three icons start at the centre at 0.1 scale. Each grows to 1 with swingOut over 0.3
			// s while drifting a random -100 to 100 on each axis, pauses 0.2 s, then flies to
			// (lifeX, lifeY) in a fixed 1 s. Unlike addLifeAnim, arrival does not set lifeAdd.
			for (int i = 0; i < 3; i++) {
				final Image life = new Image(
						GameStateData.instance.gameMidData.life.getDrawable());
				life.setPosition(1280 / 2, 720 / 2, Align.center);
				addLifeTrail(life);
				this.addActor(life);
				life.setOrigin(Align.center);
				life.setScale(0.1f, 0.1f);
				life.addAction(Actions.sequence(
						Actions.parallel(
								Actions.scaleTo(1, 1, 0.3f,
										Interpolation.swingOut),
								Actions.moveBy(MathUtils.random(-100, 100),
										MathUtils.random(-100, 100), 0.3f,
										Interpolation.fastSlow)),
						Actions.delay(0.2f),
						Actions.moveToAligned(
								GameStateData.instance.lifeX,
								GameStateData.instance.lifeY,
								Align.center, 1f), Actions.visible(false),
						Actions.removeActor()));
			}
		}
	}
}
