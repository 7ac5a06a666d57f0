/*
 * Builds a rating prompt from a UI layout file with a close button and a rate button, and both
 * buttons hide the panel. The rate button also records that the prompt was shown and then makes
 * the platform's rate call. Assets are loaded synchronously in the constructor and released by
 * dispose, which runs on close and again from finalize; the unloaded flag limits the unload to one
 * pass. When AssetsValues.performance is at least 1, two spine animations are also loaded, and
 * they replace the layout's static "star" and "pic_rate" actors.
 */
package com.lantavel.myanmar.eunus.panel;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.listener.ShadowClickListener;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class RatePanel extends Panel implements Disposable
{

	private final String uipath;
	/**
	 * The constructor sets lazyload to true, so assets are always loaded there. unloaded turns
	 * true on the first dispose and blocks any later unload.
	 */
	boolean lazyload, unloaded;

	private final String spinepath1;
	String xian;
	/**
	 * Layout asset taken from the asset manager; it stays usable until dispose unloads uipath.
	 */
	private final ManagerUIEditor ccs;

	@Override
	protected void onclose()
	{
		dispose();
	}

	public RatePanel(boolean blackbg)
	{
		super(blackbg);
		uipath = "ccs/menu/ratePanel.json";
		lazyload = true;
		unloaded = false;
		spinepath1 = "spine/rate.json";
		xian = "spine3/rate2.json";
		if (lazyload)
		{
			unloaded = false;
			MyAssets.getManager().load(uipath, ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
			if (AssetsValues.performance >= 1)
			{
				MyAssets.getManager().load(spinepath1, SkeletonData.class);
				MyAssets.getManager().load(xian, SkeletonData.class);
			}
			// finishLoading blocks until every queued asset is ready, so the get calls below
			// succeed within this same constructor.
			MyAssets.getManager().finishLoading();
		}

		ccs = MyAssets.getManager().get(uipath);
		Group group = ccs.createGroup();
		maindia.addActor(group);
		group.findActor("background").setTouchable(
				Touchable.enabled);
		group.findActor("button_close").setTouchable(
				Touchable.enabled);
		group.findActor("button_close").addListener(
				new ShadowClickListener()
				{

					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						SoundPlayer.instance
								.playsound("sounds/Setting_Click.ogg");
						RatePanel.this.hide();
						super.clicked(event, x, y);
					}
				});

		((Label) group.findActor("text_rate"))
				.setText("Enjoy Billiards King?\n"
						+ "If you find this game fun, please give us 5 stars\n"
						+ "which will encourage us to make it better.");
		group.findActor("button_rate").setTouchable(
				Touchable.enabled);
		group.findActor("button_rate").addListener(
				new ShadowClickListener()
				{

					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						SoundPlayer.instance
								.playsound("sounds/Setting_Click.ogg");
						RatePanel.this.hide();
						// The panel is hidden first, then LevelData records the prompt as shown,
						// and only then does the platform rate call run.
						LevelData.instance.rateShowed();
						PoolGame.getGame().platformAll.doodle.rate();
						super.clicked(event, x, y);
					}
				});

		if (AssetsValues.performance >= 1)
		{
			// The static star is dropped, and a spine actor at (640, 445) takes its place. The
			// actor ignores touches, so clicks still reach the buttons under it.
			group.findActor("star").remove();

			SkeletonData skeletonData = MyAssets.getManager().get(spinepath1);
			MySpineStatus status = new MySpineStatus(skeletonData);

			final MySpineActor rateSpineActor = new MySpineActor(
					PoolGame.getSkeletonRenderer(), status);
			rateSpineActor.setPosition(640, 445);
			rateSpineActor.setTouchable(Touchable.disabled);
			group.addActor(rateSpineActor);
			// after the intro animation "1" finishes, loop animation "2"
			rateSpineActor.getAnimationState().addListener(
					new AnimationState.AnimationStateAdapter()
					{

						@Override
						public void complete(AnimationState.TrackEntry trackEntry)
						{
							if (trackEntry.getAnimation().getName()
									.equals("1"))
								rateSpineActor.getAnimationState().setAnimation(
										0, "2", true);
						}

					});

			// The intro starts 0.3 seconds after the actor is added. The custom action returns
			// true, so it runs once, and the listener above then switches to the looping
			// animation.
			rateSpineActor.addAction(Actions.sequence(Actions.delay(0.3f),
					new Action()
					{

						@Override
						public boolean act(float delta)
						{
							rateSpineActor.getAnimationState().setAnimation(0,
									"1", false);
							return true;
						}
					}));

		}

		if (AssetsValues.performance >= 1)
		{
			SkeletonData skeletonData = MyAssets.getManager().get(xian,
					SkeletonData.class);
			MySpineStatus status = new MySpineStatus(skeletonData);

			MySpineActor spineActor = new MySpineActor(
					PoolGame.getSkeletonRenderer(), status);

			Group chidren = new Group();
			chidren.addActor(spineActor);

			// Centres the wrapper group on pic_rate's centre and inserts it just before pic_rate
			// in the same parent, so it takes that slot in the draw order before the original is
			// removed.
			chidren.setPosition(group.findActor("pic_rate")
					.getX(Align.center), group.findActor(
					"pic_rate").getY(Align.center), Align.center);
			status.animationState.setAnimation(0, "animation2", true);

			// The spine content is drawn at 70 percent of its size.
			chidren.setScale(0.7f);
			group.findActor("pic_rate").getParent()
					.addActorBefore(group.findActor("pic_rate"), chidren);
			group.findActor("pic_rate").remove();

		}
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();

		// Passes this panel to disposeOnRenderThread when it is collected. A panel that was
		// already closed skips the unload because unloaded is already set.
		disposeOnRenderThread(this);
	}

	@Override
	public synchronized void dispose()
	{
		// The unload repeats the constructor's performance check, so the spine paths are unloaded
		// only if they were loaded, as long as AssetsValues.performance has not changed in
		// between.
		if (lazyload)
			if (!unloaded)
			{
				unloaded = true;
				MyAssets.getManager().unload(uipath);
				if (AssetsValues.performance >= 1)
				{
					MyAssets.getManager().unload(
							spinepath1);
					MyAssets.getManager().unload(xian);
					
				}
			}
	}
}
