/*
 * Drives one achievement row for a tier, showing that tier's badge, caption and star pair and
 * keeping a progress bar and a claim button in step with saved data. Progress runs from the
 * highest unlock level among the tier's unlocked sticks to the lowest among its locked ones,
 * measured by LevelData.starscount for the tier. refresh draws this, and newunlock repeats the
 * same test for any tier without touching the UI. Tapping the lit button opens an UnlockView,
 * refreshes the row, then resets the shared red dot from newunlock.
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.data.StickData;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.lantavel.myanmar.eunus.view.UnlockView;
import com.qs.actor.QsProgressActor;
import com.qs.listener.ShadowClickListener;

public class AchievementItem {
	Group awradall;
	int star;
	Actor reddot;
	/**
	 * Made once: a QsProgressActor takes the image's current width as the full width, and a
	 * refresh has already cut it.
	 */
	QsProgressActor progress;

	public AchievementItem(final Group awradall, final int star, final Actor reddot) {
		this.awradall = awradall;
		this.star = star;
		this.reddot = reddot;
		// All four badges are hidden, then only "star"+star is shown. star must be 1 to 4, or
		// findActor returns null here.
		awradall.findActor("star4").setVisible(false);
		awradall.findActor("star3").setVisible(false);
		awradall.findActor("star2").setVisible(false);
		awradall.findActor("star1").setVisible(false);
		awradall.findActor("star" + star).setVisible(true);
		if (star == 4) {
			// The top badge rises 2 units over one second, then bobs forever 4 down and 4 up over
			// two seconds each, so it swings between +2 and -2 of its start.
			awradall.findActor("star4").addAction(
					Actions.sequence(
							Actions.moveBy(0, 2, 1, Interpolation.sineOut),
							Actions.forever(Actions.sequence(
									Actions.moveBy(0, -4, 2, Interpolation.sine),
									Actions.moveBy(0, 4, 2, Interpolation.sine)))));
		} else {
			awradall.findActor("shadow").setVisible(false);
		}
		// Each tier takes the numbered star pair one above its own (tier 4 uses _5, tier 1 uses
		// _2) and renames it star_light and star_dark, the names refresh looks up.
		if (star == 4) {
			((Label) awradall.findActor("text_info")).setText("WIN ALL HIT");
			((Group) awradall.findActor("group_stars")).findActor("star_light_5").setName("star_light");
			((Group) awradall.findActor("group_stars")).findActor("star_dark_5").setName("star_dark");
		} else if (star == 3) {
			((Label) awradall.findActor("text_info"))
					.setText("WIN GOLDEN TROPHY");
			((Group) awradall.findActor("group_stars")).findActor("star_light_4").setName("star_light");
			((Group) awradall.findActor("group_stars")).findActor("star_dark_4").setName("star_dark");
		} else if (star == 2) {
			((Label) awradall.findActor("text_info"))
					.setText("WIN SILVER TROPHY");
			((Group) awradall.findActor("group_stars")).findActor("star_light_3").setName("star_light");
			((Group) awradall.findActor("group_stars")).findActor("star_dark_3").setName("star_dark");
		} else if (star == 1) {
			((Label) awradall.findActor("text_info")).setText("WIN BRONZE MEDAL");
			((Group) awradall.findActor("group_stars")).findActor("star_light_2").setName("star_light");
			((Group) awradall.findActor("group_stars")).findActor("star_dark_2").setName("star_dark");
		}
		// The renamed pair no longer matches star_light_i, so this loop strips every other
		// numbered pair and leaves only this tier's.
		for (int i = 5; i >= 2; i--) {
			if (((Group) awradall.findActor("group_stars")).findActor("star_light_" + i) != null) {
				((Group) awradall.findActor("group_stars")).findActor("star_light_" + i).remove();
			}
			if (((Group) awradall.findActor("group_stars")).findActor("star_dark_" + i) != null) {
				((Group) awradall.findActor("group_stars")).findActor("star_dark_" + i).remove();
			}
		}
		// Of these parts only button_back takes touches; hit testing skips the others.
		awradall.findActor("button_back_dark").setTouchable(Touchable.disabled);
		awradall.findActor("button_text").setTouchable(Touchable.disabled);
		awradall.findActor("group_stars").setTouchable(Touchable.disabled);
		awradall.findActor("button_back").setTouchable(Touchable.enabled);
		awradall.findActor("button_back").addListener(
				new ShadowClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {
						SoundPlayer.instance
								.playsound("sounds/Setting_Click.ogg");
						onclick(star, awradall.getStage());
						// The dot is cleared, then shown again if any tier from 2 to 4 still has a
						// claimable stick. Tier 1 is never checked.
						reddot.setVisible(false);
						reddot.setTouchable(Touchable.disabled);
						for (int i = 2; i <= 4; i++) {
							if (newunlock(i)) {
								reddot.setVisible(true);
								break;
							}
						}
					}
				});

		refresh();
	}

	/**
	 * Scans sticks in array order and opens an UnlockView for the first stick of this tier that is
	 * still locked and whose unlock level the tier's count has reached. At most one view opens per
	 * call; if no stick qualifies, nothing happens.
	 */
	public void onclick(int star, Stage stage) {
		for (int i = 0; i < StickData.sticks.length; i++) {
			if (StickData.sticks[i].unlocktype == star) {
				if (!LevelData.instance.stickunlock[i]) {
					if (LevelData.instance.starscount[star] >= StickData.sticks[i].unlocklevel) {
						stage.addActor(new UnlockView(i));
						refresh();
						break;
					}
				}
			}
		}
	}

	/**
	 * For example, take tier sticks at levels 10 (unlocked), 25 and 40 (locked), which give bounds
	 * 10 and 25. A count of 18 shows 8/15, about 0.53 of the bar, while a count of 30 clamps to
	 * 25, fills the bar and lights the button.
	 */
	private void refresh() {
		int star = this.star;
		int count = LevelData.instance.starscount[star];
		int unlocklevelprev = 0;
		int unlocklevel = Integer.MAX_VALUE;
		for (int i = 0; i < StickData.sticks.length; i++) {
			if (StickData.sticks[i].unlocktype == star) {
				if (LevelData.instance.stickunlock[i]) {
					unlocklevelprev = Math.max(unlocklevelprev,
							StickData.sticks[i].unlocklevel);
				} else {
					unlocklevel = Math.min(unlocklevel,
							StickData.sticks[i].unlocklevel);
				}
			}
		}
		// With no locked stick in the tier, or no stick at all, both bounds become equal. That
		// later means a full bar, fixed text and the dark button.
		if (unlocklevel == Integer.MAX_VALUE)
			unlocklevel = unlocklevelprev;
		// Clamping keeps percent in 0..1 and the text within the gap even when the count has
		// passed the next level.
		count = MathUtils.clamp(count, unlocklevelprev, unlocklevel);
		float percent;
		if (unlocklevel != unlocklevelprev) {
			percent = (count - unlocklevelprev) * 1f
					/ (unlocklevel - unlocklevelprev);
		} else {
			percent = 1;
		}
		Image progress_front = awradall
				.findActor("progress_front");
		if (progress == null)
			progress = new QsProgressActor(progress_front);
		progress.setPercent(percent);

		Actor progress_light = awradall.findActor("progress_light");
		progress_light.setX(progress_front.getX() + progress_front.getWidth(),
				Align.center);

		// The float tests are exact here, because a count at either bound divides to exactly 0 or
		// 1.
		if (percent == 0 || percent == 1) {
			progress_light.setVisible(false);
		} else {
			progress_light.setVisible(true);
		}

		if (unlocklevelprev != unlocklevel) {
			((Label) awradall.findActor("progress_text")).setText(count
					- unlocklevelprev + "/" + (unlocklevel - unlocklevelprev));
		} else {
			if (star == 4) {
				((Label) awradall.findActor("progress_text")).setText("70/70");
			} else if (star == 3) {
				((Label) awradall.findActor("progress_text")).setText("70/70");
			} else if (star == 2) {
				((Label) awradall.findActor("progress_text")).setText("40/40");
			} else if (star == 1) {
				((Label) awradall.findActor("progress_text")).setText("15/15");
			}
		}
		// The row has three states: tier finished (dark), next level reached (lit button and light
		// star) or still short (dark).
		if (unlocklevelprev == unlocklevel) {
			awradall.findActor("button_back").setVisible(false);
			awradall.findActor("star_light").setVisible(false);
			awradall.findActor("button_text").setVisible(false);
			awradall.findActor("button_back_dark").setVisible(true);
			awradall.findActor("star_dark").setVisible(true);
		} else if (count >= unlocklevel) {
			awradall.findActor("button_back").setVisible(true);
			awradall.findActor("star_light").setVisible(true);
			awradall.findActor("button_text").setVisible(true);
			awradall.findActor("button_back_dark").setVisible(false);
			awradall.findActor("star_dark").setVisible(false);
		} else {
			awradall.findActor("button_back").setVisible(false);
			awradall.findActor("star_light").setVisible(false);
			awradall.findActor("button_text").setVisible(false);
			awradall.findActor("button_back_dark").setVisible(true);
			awradall.findActor("star_dark").setVisible(true);
		}
	}

	/**
	 * Uses the same bounds and clamp as refresh, without UI changes. It is true exactly when
	 * refresh would light that tier's button.
	 */
	private boolean newunlock(int star) {
		int count = LevelData.instance.starscount[star];
		int unlocklevelprev = 0;
		int unlocklevel = Integer.MAX_VALUE;
		for (int i = 0; i < StickData.sticks.length; i++) {
			if (StickData.sticks[i].unlocktype == star) {
				if (LevelData.instance.stickunlock[i]) {
					unlocklevelprev = Math.max(unlocklevelprev,
							StickData.sticks[i].unlocklevel);
				} else {
					unlocklevel = Math.min(unlocklevel,
							StickData.sticks[i].unlocklevel);
				}
			}
		}
		if (unlocklevel == Integer.MAX_VALUE)
			unlocklevel = unlocklevelprev;
		count = MathUtils.clamp(count, unlocklevelprev, unlocklevel);
		if (unlocklevelprev == unlocklevel) {
			return false;
		} else if (count >= unlocklevel) {
			return true;
		} else {
			return false;
		}
	}

}
