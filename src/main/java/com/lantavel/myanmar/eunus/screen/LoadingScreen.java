/*
 * Shows a progress bar while it queues the game's UI layouts, sounds, music, skeletons and
 * particle effects, then switches to the tutorial or the level menu. show builds the stage and
 * queues every asset; the heavier skeletons, effects and voice clips are queued only when
 * AssetsValues.performance is at least 1. render then pumps the asset manager each frame and
 * drives the bar. The shown value timeall carries over between frames: it grows by frame time but
 * is held to the manager's progress, so the screen stays up about a second even when loading is
 * instant. Once loading is done and timeall reaches 1, LevelData.instance.tuto picks the next
 * screen.
 */
package com.lantavel.myanmar.eunus.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.view.LoadingView;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.stage.ShipeiStage;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

public class LoadingScreen extends ScreenAdapter{

	Stage stage;
	private LoadingView loadingView;
	/**
	 * Minus one marks that no frame has rendered yet; render then starts the count at zero instead
	 * of adding that first delta.
	 */
	float timeall=-1;
	private Label text_progress;
	private MenuScreen2 menuScreen2;
	/** Set when the screen change starts, so it starts once while the fade runs. */
	boolean leaving;
	@Override
	public void show() {
		stage=new ShipeiStage(PoolBase.getShipeiExtendViewport(), PoolGame.getGame().batch);
		
		loadingView=new LoadingView();
		// Looked up by actor name inside the loading view; render writes the percentage into it
		// every frame.
		text_progress=loadingView.findActor("text_progress");
		stage.addActor(loadingView);	
		Gdx.input.setInputProcessor(stage);
		// Blocks until anything already queued on the shared manager has loaded, before this
		// screen queues its own batch.
		MyAssets.getManager().finishLoading();
		
		
		loadSounds();
		
		
		MyAssets.getManager().load("ccs/game/gameScreen.json", ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
		
		// Heavier skeleton and particle assets are queued only when performance is 1 or above;
		// lower settings skip them here and in loadSounds.
		if(AssetsValues.performance >=1){
		MyAssets.getManager().load("spine/tili.json", SkeletonData.class);
		MyAssets.getManager().load("spine/tili_fankui.json", SkeletonData.class);
		MyAssets.getManager().load("spine/tq_ztili.json", SkeletonData.class);
		MyAssets.getManager().load("effect2/jindutiao2", ParticleEffect.class);
		}
		
		MyAssets.getManager().load("ccs/menu/playPanel.json", ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
		if(AssetsValues.performance >=1){
		MyAssets.getManager().load("spine/bei.json", SkeletonData.class);
		}
		
		
		MyAssets.getManager().load("ccs/game/bannerLayer.json", ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
		MyAssets.getManager().load("ccs/game/bannerLayer.json", ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
		MyAssets.getManager().load("ccs/game/gameMidLayer.json", ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
		
		MyAssets.getManager().load("ccs/game/stickItem.json", ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
		
		
		MyAssets.getManager().load("ccs/game/gameUpLayer.json", ManagerUIEditor.class, new ManagerUILoader.ManagerUIParameter("ccs/"));
		
		
		MyAssets.getManager().load("effect2/cstw", ParticleEffect.class);
		
		
		if(AssetsValues.performance >=1){
			MyAssets.getManager().load("spine/text.json", SkeletonData.class);
			MyAssets.getManager().load("spine/tili.json", SkeletonData.class);
			MyAssets.getManager().load("effect/sd_tw", ParticleEffect.class);
			MyAssets.getManager().load("effect/bao", ParticleEffect.class);
			
			MyAssets.getManager().load("spine3/csdaoju.json", SkeletonData.class);
			MyAssets.getManager().load("spine2/tili_hit.json", SkeletonData.class);
			MyAssets.getManager().load("spine2/hitlianji.json", SkeletonData.class);
			MyAssets.getManager().load("spine2/csfk.json", SkeletonData.class);
			MyAssets.getManager().load("spine3/caiqiu.json", SkeletonData.class);
			MyAssets.getManager().load("spine3/csdjxs.json", SkeletonData.class);
			
		}

		
		// Built here, before the page lookup below, because its constructor sets viewpage when it
		// is still -1; indexing mapData with -1 would otherwise throw.
		menuScreen2=new MenuScreen2();
		
		
		int viewpage=PoolGame.getGame().viewpage;	
		// Builds the page's layout path from its MapData.path stem, e.g. a stem "map1" gives
		// ccs/menumap2/map1.json.
		String path="ccs/menumap2/"+PoolGame.getGame().assets.mapData[viewpage].path+".json";
		PoolGame.getGame().assets.loadMap(path,viewpage);
		
	}
	/**
	 * Queues every sound effect plus the menu music; the sounds1 and sounds2 clips are added only
	 * when performance is 1 or above.
	 */
	private void loadSounds() {
		
		MyAssets.getManager().load("sounds/Ball_Bump.ogg", Sound.class);
		MyAssets.getManager().load("sounds/Ball_BumpTable.mp3", Sound.class);
		MyAssets.getManager().load("sounds/Ball_In.ogg", Sound.class);
		MyAssets.getManager().load("sounds/CueBall_In.mp3", Sound.class);
		MyAssets.getManager().load("sounds/Shot_Heavy.ogg", Sound.class);
		MyAssets.getManager().load("sounds/Shot_Light.ogg", Sound.class);
		MyAssets.getManager().load("sounds/Shot_Medium.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/Adjustment_Swipe.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/Adjustment_Swipe-01.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/Adjustment_Swipe-02.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/Ball_Click.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/Setting_Click.ogg", Sound.class);
		MyAssets.getManager().load("sounds/LevelSelect_Click.ogg", Sound.class);
		MyAssets.getManager().load("sounds/LevelStart_Click.ogg", Sound.class);
		MyAssets.getManager().load("sounds/CueEquip_Click.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/GameOver_Show.ogg", Sound.class);

		MyAssets.getManager().load("sounds/GameOver_Show-01.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/CountDown_Show.ogg", Sound.class);
		MyAssets.getManager().load("sounds/LevelComplete_Show.ogg", Sound.class);
		
		
		MyAssets.getManager().load("sounds/CueUnlock_Show.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/StarShining_Show.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/PageAnimation_Show.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/PageAnimation_Show-01.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/PageAnimation_Show-02.ogg", Sound.class);
		MyAssets.getManager().load("sounds/AllHit_Show.mp3", Sound.class);
		MyAssets.getManager().load("sounds/Highlight_Show.ogg", Sound.class);
		
		
		MyAssets.getManager().load("sounds/Combo_Show.ogg", Sound.class);
		MyAssets.getManager().load("sounds/Combo_Show-01.ogg", Sound.class);
		
		MyAssets.getManager().load("sounds/TrophyAchieve_Show.ogg", Sound.class);
		MyAssets.getManager().load("sounds/PointCue_Show.ogg", Sound.class);
		MyAssets.getManager().load("sounds/Life_Gain.ogg", Sound.class);
		MyAssets.getManager().load("sounds/Life_Lose.ogg", Sound.class);
		
		
		MyAssets.getManager().load("sounds/Ball_Remove.ogg", Sound.class);
		MyAssets.getManager().load("sounds/Life_Score.ogg", Sound.class);
		
		// Loaded as Music rather than Sound; MenuScreen2 plays this path through loopMuisc.
		MyAssets.getManager().load("sounds/2D Pool BGM30s.ogg", Music.class);
		
	

		if(AssetsValues.performance >=1){
			
			MyAssets.getManager().load("sounds1/excellent.ogg", Sound.class);
			
			
			MyAssets.getManager().load("sounds1/perfect-01.ogg", Sound.class);
			
			MyAssets.getManager().load("sounds1/unbelievable-02.ogg", Sound.class);
			
			MyAssets.getManager().load("sounds1/clearance-02.ogg", Sound.class);
			
			MyAssets.getManager().load("sounds1/well play-02.ogg", Sound.class);
			
			MyAssets.getManager().load("sounds2/Box_Open.ogg", Sound.class);
			
			MyAssets.getManager().load("sounds2/Door_Open.ogg", Sound.class);
			
			MyAssets.getManager().load("sounds2/Level_Unlock.ogg", Sound.class);
			
			MyAssets.getManager().load("sounds2/Level_Update.ogg", Sound.class);
			MyAssets.getManager().load("sounds2/Reward_Achieve-01.ogg", Sound.class);
			MyAssets.getManager().load("sounds2/Highlight_Show.ogg", Sound.class);
			
		}
	}
	@Override
	public void render(float delta) {
		
		// Actions advance by at most 1/30 s per frame, so a long frame spent loading does not jump
		// the view's animations forward.
		stage.act(Math.min(delta, 1 / 30f));

		Gdx.gl.glClearColor(100/255f, 149/255f, 237/255f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		
		stage.draw();
		// The first frame only resets the counter from -1 to 0, so time spent in show is not
		// counted.
		if(timeall<0){
			timeall=0;
		}else{
			timeall+=delta;
		}
		

		// update(50) loads for up to 50 ms and returns true only when the queue is empty; it is
		// skipped once leaving is set. timeall can only pass 1 after the clamp below has let it
		// reach full progress, so the switch comes about a second after the first frame at the
		// earliest, e.g. 60 frames at 60 fps.
		if(!leaving&&MyAssets.getManager().update(50)&&timeall>=1.0f){
			leaving=true;
			// Pins the bar at full; the clamp below keeps it at 1 because progress is complete.
			timeall=1;
			
			
			// tuto 0 sends the player to the tutorial; MenuScreen2.show sets it to 1, so later
			// launches go to the menu.
			if(LevelData.instance.tuto==0){
				
				Runnable runnable=new Runnable() {
					
					@Override
					public void run() {
						PoolGame.getGame().setScreen(new GameScreenTutorial());	
						
					}
				};
				// With performance 1 or above, the switch is handed to an actor from
				// BlackBackUtils.blackonActor; otherwise it runs at once.
				if(AssetsValues.performance >=1){
					stage.addActor(BlackBackUtils.blackonActor(stage.getWidth(), stage.getHeight(), runnable));
				}else{
					runnable.run();
				}


					
		
				}else{
				
					Runnable runnable=new Runnable() {
						
						@Override
						public void run() {
							// Reuses the menu built in show and asks the platform helper for an
							// interstitial as it is set.
							PoolBase.getBase().setScreen(menuScreen2);
							PoolGame.getGame().platformAll.doodleHelper.showInterstitial();
						}
					};
					if(AssetsValues.performance >=1){
						stage.addActor(BlackBackUtils.blackonActor(stage.getWidth(), stage.getHeight(), runnable));
					}else{
						runnable.run();
					}
				}
			}
		// progress shown never runs ahead of elapsed time or actual loading
		timeall=Math.min(timeall, MyAssets.getManager().getProgress());
		
		// Truncates rather than rounds: 0.426 shows as 42%.
		text_progress.setText(((int)(timeall*100))+"%");
		
		loadingView.setProgress(timeall);
		
	}
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
	}


}
