/*
 * Shows the loading screen and drives its progress bar. The constructor loads the loading-screen
 * layout through MyAssets' manager and blocks until it is ready. It then builds the layout's group
 * and fits the background and the progress group to the extend viewport. setProgress moves the bar
 * and its front marker, and dispose unloads the layout once.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.lantavel.myanmar.eunus.PoolGame;
import com.qs.actor.QsProgressActor;
import com.qs.assets.MyAssets;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class LoadingView extends Group implements Disposable{
	private final String uipath1 = "ccs/loading/loadingScreen.json";
	boolean lazyload=true;
	boolean unloaded=false;

	private final QsProgressActor progressUpImageMid;
	private final Image progress_front;
	public LoadingView() {


		//加载资源
		if(lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath1,
					ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
			// finishLoading blocks until the layout is loaded, which the get call below needs.
			MyAssets.getManager().finishLoading();
		}

		ManagerUIEditor ccs = MyAssets.getManager().get(uipath1);
		Group ccsg = ccs.createGroup();


		Actor actor;

		//背景图片 依照屏幕比例放大
		actor = ccsg.findActor("background");
		actor.setOrigin(Align.top);
		actor.setScale(PoolGame.getShipeiExtendViewport()
				.getModScale());
		// The background is scaled from its top edge and shifted up by getYmore.
		actor.setY(actor.getY() + PoolGame.getShipeiExtendViewport().getYmore());


		actor =ccsg.findActor("group_progress");
		actor.setOrigin(Align.bottom);
		// The progress group is anchored at the bottom and shifted down by getYmore.
		actor.setY(actor.getY() - PoolGame.getShipeiExtendViewport().getYmore());
		actor.setScale(PoolGame.getShipeiExtendViewport().getModScaleX());

		Image progressBar = ccsg.findActor("progressbar");

		progress_front = ccsg.findActor("progress_front");
		progress_front.setX(0);

		progressUpImageMid = new QsProgressActor(progressBar);
		progressUpImageMid.setPercent(0);

		addActor(ccsg);

	}

	public void setProgress(float percent) {
		progressUpImageMid.setPercent(percent);
		// progress_front is centered on the x equal to the bar image's width, as read after
		// setPercent.
		progress_front.setX(progressUpImageMid.image.getWidth(),Align.center);
	}

	@Override
	public void dispose() {
		// The unloaded flag turns any second dispose into a no-op, so uipath1 is unloaded once for
		// the one load made in the constructor.
		if(lazyload&&(!unloaded))
		{
			unloaded = true;
			MyAssets.getManager().unload(uipath1);
		}
	}
}
