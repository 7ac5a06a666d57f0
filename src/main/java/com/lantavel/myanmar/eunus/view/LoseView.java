/*
 * Builds the game-over panel for a given score. The constructor loads the lose-panel layout
 * synchronously, logs the chosen cue, plays the game-over sound and adds a banner. It then spreads
 * the side groups to the viewport edges and fills the bar showing progress toward the next
 * level-unlocked cue. It wires the restart and home buttons and starts the staggered fade-in and
 * slide-in animations. dispose unloads the layout once.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.FlurryData;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.data.StickData;
import com.lantavel.myanmar.eunus.data.UserData;
import com.lantavel.myanmar.eunus.screen.BlackBackUtils;
import com.lantavel.myanmar.eunus.screen.GameScreen2;
import com.lantavel.myanmar.eunus.screen.MenuScreen2;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.actor.QsProgressActor;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.label.Label3Utils;
import com.qs.listener.ShadowClickListener;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class LoseView extends Group implements Disposable {
	private final String uipath1 = "ccs/game/losePanel.json";

	boolean lazyload = true;
	boolean unloaded = false;

	public LoseView(int score) {
		if (lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath1, ManagerUIEditor.class,
					new ManagerUILoader.ManagerUIParameter("ccs/"));

			MyAssets.getManager().finishLoading();

		}

		PoolGame.getGame().platformAll.doodleHelper.flurry("Cue", "cue_use", "" + UserData.data.getStick_choosen());

		SoundPlayer.instance.playsound("sounds/GameOver_Show-01.ogg");
		ManagerUIEditor ccs = MyAssets.getManager().get(uipath1);
		Group ccsg = ccs.createGroup();
		addActor(ccsg);



		BannerView bannerView = new BannerView();
		addActor(bannerView);

		// The left group moves left by getXmore and the right group moves right by the same
		// amount, pushing both toward the edges of a wider viewport.
		ccsg.findActor("group_left").setX(
				ccsg.findActor("group_left").getX()
						- PoolGame.getShipeiExtendViewport().getXmore());
		ccsg.findActor("group_right").setX(
				ccsg.findActor("group_right").getX()
						+ PoolGame.getShipeiExtendViewport().getXmore());

		// The level shown is LevelData.instance.unlock minus 1.
		int level = LevelData.instance.unlock - 1;

		Group group_unlock = ccsg.findActor("group_unlock");

		// nextLockLevel is the lowest unlock level among level-unlocked sticks still locked.
		// lastUnlockedLevel is the highest among those already unlocked.
		int nextLockLevel = Integer.MAX_VALUE;// 未解锁和未满
		int lastUnlockedLevel = 0;// 已解锁的最大的
		for (int i = 0; i < StickData.sticks.length; i++) {
			if (StickData.sticks[i].unlocktype == 0) {// 等级解锁
				if (LevelData.instance.stickunlock[i]) {// 已解锁
					lastUnlockedLevel = Math.max(lastUnlockedLevel,
							StickData.sticks[i].unlocklevel);
				} else {// 未解锁
					nextLockLevel = Math.min(nextLockLevel,
							StickData.sticks[i].unlocklevel);
				}
			}
		}
		// When no level-unlocked cue is still locked, both bounds become equal, and the branch
		// below sets the bar to full. The same happens when no cue has unlocktype 0, because both
		// bounds are then 0.
		if (nextLockLevel == Integer.MAX_VALUE) {
			nextLockLevel = lastUnlockedLevel;
		}

		float finalprogress;
		// The bounds differ here, so the divisor is never zero.
		if (nextLockLevel != lastUnlockedLevel) {
			// For example, lastUnlockedLevel=5, nextLockLevel=10 and level=7 give 2/5 = 0.4.
			finalprogress = (level - lastUnlockedLevel) * 1F / (nextLockLevel - lastUnlockedLevel);
		} else {
			finalprogress = 1F;
		}

		Image progress_front = group_unlock
				.findActor("progress_front");
		final QsProgressActor progressUpImage = new QsProgressActor(progress_front);
		progressUpImage.setPercent(finalprogress);
		Actor progress_light = group_unlock.findActor("progress_light");
		Group level_point_now = group_unlock
				.findActor("level_point_now");

		// The light and the level marker are centered on progress_front's right edge, at x +
		// width.
		progress_light.setX(progress_front.getX()+progress_front.getWidth(),Align.center);
		level_point_now.setX(progress_front.getX()+progress_front.getWidth(),Align.center);

		// The glow shows only for a bar that is partly filled.
		if ((finalprogress == 0) || (finalprogress == 1)) {
			progress_light.setVisible(false);
		} else {
			progress_light.setVisible(true);
		}

		((Label) level_point_now.findActor("life_text"))
				.setText("Lv." + level);
		group_unlock.findActor("level_point_start").setVisible(false);
		group_unlock.findActor("level_point_end").setVisible(false);
		((Label) group_unlock.findActor("level_unlock"))
				.setText("Lv." + nextLockLevel);

		((Label) ccsg.findActor("text_score1")).setText("110 POINTS");
		((Label) ccsg.findActor("text_score2")).setText("215 POINTS");
		((Label) ccsg.findActor("text_score3")).setText("305 POINTS");
		ccsg.findActor("button_restart").setTouchable(Touchable.enabled);
		ccsg.findActor("button_restart").addListener(new ShadowClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Opens a new GameScreen2, logs the retry with the level range and game id, shows
				// an interstitial and stops the game-over sound.
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						PoolGame.getGame().setScreen(new GameScreen2());
						PoolGame.getGame().platformAll.doodleHelper.flurry("Level" + FlurryData.instance.getLevelRange(), "level_retry", ""+PoolGame.getGame().gameid);
						PoolGame.getGame().platformAll.doodleHelper.showInterstitial();
						SoundPlayer.instance
								.stopsound("sounds/GameOver_Show-01.ogg");
					}
				};

				// When performance is 1 or more, the runnable is handed to a stage-sized actor
				// from BlackBackUtils.blackonActor. Otherwise it runs at once.
				if (AssetsValues.performance >= 1) {
					getStage().addActor(
							BlackBackUtils.blackonActor(getStage()
									.getWidth(), getStage()
									.getHeight(), runnable));
				} else {
					runnable.run();
				}

			}
		});

		ccsg.findActor("button_home").setTouchable(Touchable.enabled);
		ccsg.findActor("button_home").addListener(
				new ShadowClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						PoolBase.getBase().setScreen(new MenuScreen2());
						SoundPlayer.instance
								.stopsound("sounds/GameOver_Show-01.ogg");
						PoolGame.getGame().platformAll.doodleHelper
								.showInterstitial();
					}
				});

		{
			// gameover
			Actor gameover = ccsg.findActor("game_over");
			// The item starts 62 units higher and fully transparent, then after 0.5 s slides down
			// 62 units over 0.667 s while fading in, ending at its layout position.
			gameover.setY(gameover.getY() + 62);
			gameover.setColor(1, 1, 1, 0);
			gameover.addAction(Actions.sequence(
					Actions.delay(0.5f),
					Actions.parallel(Actions.moveBy(0, -62, 0.667f),
							Actions.alpha(1, 0.667f))));
		}
		{
			// trophy 1
			Actor trophy = ccsg.findActor("trophy1");
			trophy.setY(trophy.getY() + 62);
			trophy.setColor(1, 1, 1, 0);
			// Same slide and fade, staggered by 0.25 s per trophy: trophy1 starts at 0.75 s,
			// trophy2 at 1.0 s and trophy3 at 1.25 s.
			trophy.addAction(Actions.sequence(
					Actions.delay(0.5f + 0.25f),
					Actions.parallel(Actions.moveBy(0, -62, 0.667f),
							Actions.alpha(1, 0.667f))));
		}
		{
			// trophy 2
			Actor trophy = ccsg.findActor("trophy2");
			trophy.setY(trophy.getY() + 62);
			trophy.setColor(1, 1, 1, 0);
			trophy.addAction(Actions.sequence(
					Actions.delay(0.5f + 0.25f + 0.25f),
					Actions.parallel(Actions.moveBy(0, -62, 0.667f),
							Actions.alpha(1, 0.667f))));
		}
		{
			// trophy 3
			Actor trophy = ccsg.findActor("trophy3");
			trophy.setY(trophy.getY() + 62);
			trophy.setColor(1, 1, 1, 0);
			trophy.addAction(Actions.sequence(
					Actions.delay(0.5f + 0.25f + 0.25f + 0.25f),
					Actions.parallel(Actions.moveBy(0, -62, 0.667f),
							Actions.alpha(1, 0.667f))));
		}
		{
			// scores
			Group scores = ccsg.findActor("group_score");
			scores.setColor(1, 1, 1, 0);
			scores.addAction(Actions.sequence(Actions.delay(0.5f),
					Actions.alpha(1, 0.667f)));
			// The shadow is widened by getXmore and moved left by the same amount, so its right
			// edge stays put while it reaches the wider left side.
			scores.findActor("score_shadow").setWidth(
					scores.findActor("score_shadow").getWidth()
							+ PoolGame.getShipeiExtendViewport().getXmore());
			scores.findActor("score_shadow").setX(
					scores.findActor("score_shadow").getX()
							- PoolGame.getShipeiExtendViewport().getXmore());
		}

		// 背景图片 依照屏幕比例放大
		ccsg.findActor("background").setOrigin(Align.center);
		// Touch is enabled on the background, presumably so it takes taps on the panel area.
		ccsg.findActor("background").setTouchable(Touchable.enabled);
		ccsg.findActor("background").setScale(
				PoolGame.getShipeiExtendViewport().getModScale());

		ccsg.findActor("blackback").setWidth(
				ccsg.findActor("blackback").getWidth()
						+ PoolGame.getShipeiExtendViewport().getXmore());
		// Like score_shadow, the black backing grows by getXmore and moves left by the same
		// amount.
		ccsg.findActor("blackback").setX(
				ccsg.findActor("blackback").getX()
						- PoolGame.getShipeiExtendViewport().getXmore());

		{
			// blackback
			Actor blackback = ccsg.findActor("blackback");
			blackback.setColor(1, 1, 1, 0);
			blackback.addAction(Actions.sequence(Actions.delay(0.5f),
					Actions.alpha(1, 0.667f)));

		}
		((Label)ccsg.findActor("text_score")).setText(score);
		Label3Utils.ensureWidth((Label)ccsg.findActor("text_score"),100,1.667f);

	}

	@Override
	public void dispose() {
		// The unloaded flag makes a second dispose a no-op, so the layout is unloaded once.
		if (lazyload && (!unloaded)) {
			unloaded = true;
			MyAssets.getManager().unload(uipath1);
		}
	}

}
