/*
 * Runs the level-select menu, one map page at a time. The constructor picks the page to open. show
 * builds the stage with the page view, the top bar, the prev and next buttons and back-key
 * handling, and keeps both views untouchable until updateUIAgain re-enables them after a delay,
 * optionally opening a rating or play panel first. changePage replaces the page view, either at
 * once or after the top bar's transition when performance is 1 or above. The current page lives in
 * PoolGame.getGame().viewpage, which this class reads and writes and which the button visibility
 * checks poll every frame.
 */
package com.lantavel.myanmar.eunus.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.panel.AchievementPanel;
import com.lantavel.myanmar.eunus.panel.CreditPanel;
import com.lantavel.myanmar.eunus.panel.ExitPanel;
import com.lantavel.myanmar.eunus.panel.PlayPanel;
import com.lantavel.myanmar.eunus.panel.RatePanel;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.lantavel.myanmar.eunus.view.MenuScreen1View;
import com.lantavel.myanmar.eunus.view.MenuUpView;
import com.qs.assets.AssetsValues;
import com.qs.listener.BiggerClickListener;
import com.qs.stage.ShipeiStage;

public class MenuScreen2 extends ScreenAdapter{
	public Stage stage;
	float baseValue=100;
	
	private MenuScreen1View menuScreen1; 
	private MenuUpView menuUpView;
	/**
	 * When true, the delayed UI step opens a PlayPanel, possibly after a RatePanel, before
	 * enabling touch; false just enables touch.
	 */
	boolean showplay;
	public MenuScreen2() {
		this(false);
	}
	public MenuScreen2(boolean showplay){
		this.showplay=showplay;
		if(showplay){PoolGame.getGame().mapstatus = 0;}
		if(PoolGame.getGame().viewpage==-1){
			int all=0;
			// open the first page that contains the next level to unlock
			for(int i=0;i<PoolGame.getGame().assets.mapData.length;i++){
				// Running total of levels up to page i. E.g. with pages of 30 levels and unlock
				// 45: page 0 gives 30, and 31>45 fails; page 1 gives 60, and 61>45, so page 1
				// opens.
				all+=PoolGame.getGame().assets.mapData[i].all;
				if(all+1>LevelData.instance.unlock){
					PoolGame.getGame().setViewpage(i);
					break;
				}
			}
		}
		// Reached when unlock exceeds the sum of every page's level count, so no page matched.
		if(PoolGame.getGame().viewpage==-1){
			PoolGame.getGame().setViewpage(0);
		}
	}
	@Override
	public void show() {
		// LoadingScreen opens the tutorial only while tuto is 0; reaching this menu sets it to 1.
		LevelData.instance.setTuto(1);
		PoolGame.getGame().platformAll.doodleHelper.showBanner(false);
	SoundPlayer.instance.loopMuisc("sounds/2D Pool BGM30s.ogg");
		
		stage=new ShipeiStage(PoolGame.getShipeiExtendViewport(), PoolGame.getGame().batch);
		
		stage.addListener(new InputListener() {
			public boolean keyDown(InputEvent event, int keycode) {
				if(keycode==Keys.BACK || keycode==Keys.ESCAPE) {

					// Scans children from the last added, the top of the drawing order, downward.
					// The first open panel of a listed kind is hidden and handling ends there; an
					// ExitPanel is added only when none is found.
					for(int i=stage.getRoot().getChildren().size-1;i>=0;i--){
					if(stage.getRoot().getChildren().get(i) instanceof ExitPanel ){
						((ExitPanel)stage.getRoot().getChildren().get(i)).hide();
						return super.keyDown(event, keycode);
					}else if(stage.getRoot().getChildren().get(i) instanceof PlayPanel){
						((PlayPanel)stage.getRoot().getChildren().get(i)).hide();
						return super.keyDown(event, keycode);
					}else if(stage.getRoot().getChildren().get(i) instanceof RatePanel){
						((RatePanel)stage.getRoot().getChildren().get(i)).hide();
						return super.keyDown(event, keycode);
					}else if(stage.getRoot().getChildren().get(i) instanceof AchievementPanel 
							||stage.getRoot().getChildren().get(i) instanceof CreditPanel){
						if(stage.getRoot().getChildren().get(i) instanceof AchievementPanel){
							((AchievementPanel)stage.getRoot().getChildren().get(i)).hide();
						}else{
							((CreditPanel)stage.getRoot().getChildren().get(i)).hide();
						}
						return super.keyDown(event, keycode);
					}
					}
					stage.addActor(new ExitPanel());
				}
				if(keycode==Keys.Q){
					menuScreen1.Test(0);
				}
				return super.keyDown(event, keycode);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				menuUpView.status = 0;
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		menuScreen1=new MenuScreen1View(PoolGame.getGame().viewpage, this);//关卡
		stage.addActor(menuScreen1);
		menuUpView=new MenuUpView();
		stage.addActor(menuUpView);
		menuScreen1.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Any press on the page view resets the top bar's status to 0.
				menuUpView.status = 0;
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		// Both views start untouchable; only the delayed step scheduled by updateUIAgain turns
		// touch back on.
		menuScreen1.setTouchable(Touchable.disabled);
		menuUpView.setTouchable(Touchable.disabled);
		
		
		// Shifts prev left and down by the viewport's getXmore()/getYmore() values; next is
		// shifted right and down by the same amounts.
		menuUpView.findActor("prev").setX(menuUpView.findActor("prev").getX()-PoolGame.getShipeiExtendViewport().getXmore());
		menuUpView.findActor("prev").setY(menuUpView.findActor("prev").getY() - PoolGame.getShipeiExtendViewport().getYmore());
		menuUpView.findActor("prev").setTouchable(Touchable.enabled);
		// Centred origin, so any scaling of the button happens about its middle.
		menuUpView.findActor("prev").setOrigin(Align.center);
		menuUpView.findActor("prev").addListener(new BiggerClickListener(menuUpView.findActor("prev"), 1.21f){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Clamped at page 0; on page 0 the click returns without changing page.
				int npage = PoolGame.getGame().viewpage - 1;
				if (npage < 0){npage = 0;}

				if (npage == PoolGame.getGame().viewpage) {return;}
				
				changePage (npage);
				
			};
		});
		// An action that returns false is never removed, so this re-checks visibility on every
		// act: prev is hidden on page 0.
		menuUpView.findActor("prev").addAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				if(PoolGame.getGame().viewpage<=0){
					menuUpView.findActor("prev").setVisible(false);
				}else{
					menuUpView.findActor("prev").setVisible(true);
				}
				return false;
			}
		});
		menuUpView.findActor("next").setX(menuUpView.findActor("next").getX()+PoolGame.getShipeiExtendViewport().getXmore());
		menuUpView.findActor("next").setY(menuUpView.findActor("next").getY() - PoolGame.getShipeiExtendViewport().getYmore());
		menuUpView.findActor("next").setTouchable(Touchable.enabled);
		menuUpView.findActor("next").setOrigin(Align.center);
		menuUpView.findActor("next").addListener(new BiggerClickListener(menuUpView.findActor("next"), 1.21f){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {

				int npage = PoolGame.getGame().viewpage + 1;
				// Clamped to the last page, allpage - 1; a click there does nothing.
				if (npage >= PoolGame.getGame().assets.allpage){npage = PoolGame.getGame().assets.allpage-1;}		
				if (npage == PoolGame.getGame().viewpage) {return;}
				
				changePage (npage);
				
			};
		});
		menuUpView.findActor("next").addAction(new Action() {
			
			@Override
			public boolean act(float delta) {
				
				// Hidden on the last page, and also from one page past unlockpage: with unlockpage
				// 2, next shows on pages 0 to 2 and is hidden from page 3.
				if(PoolGame.getGame().viewpage >= PoolGame.getGame().assets.allpage - 1){
					menuUpView.findActor("next").setVisible(false);
				}else if(PoolGame.getGame().viewpage >= LevelData.instance.unlockpage + 1){
					menuUpView.findActor("next").setVisible(false);
				}else{
					menuUpView.findActor("next").setVisible(true);
				}
				return false;
			}
		});
		
		
		Gdx.input.setInputProcessor(stage);
		// Half a second after show, the page view's updateUI runs through updateUIAgain, which
		// schedules the touch enable.
		stage.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				updateUIAgain();
			}
		})));
		
		
		if(AssetsValues.performance >=1){
			
			Actor blackoff=BlackBackUtils.blackoffActor(stage.getWidth(), stage.getHeight());
			// The fade-in actor is added only when blackoffActor returns one.
			if(blackoff!=null){
				stage.addActor(blackoff);
			}
				
		}
	}
	
	public void changePage(final int npage) {

		// No break follows case 0, so a roll of 0 plays both clips, 1 plays the second, and 2
		// plays neither; the -02 clip below plays every time.
		switch (MathUtils.random(0, 2)) {
		case 0:SoundPlayer.instance.playsound("sounds/PageAnimation_Show.ogg");
		case 1:SoundPlayer.instance.playsound("sounds/PageAnimation_Show-01.ogg");
		}

		SoundPlayer.instance.playsound("sounds/PageAnimation_Show-02.ogg");
		
		if(AssetsValues.performance < 1){
			MenuScreen1View menu1view=new MenuScreen1View(npage, this);//关卡
			// Inserting the new view directly after the old one keeps its place in drawing order,
			// below the top bar, before the old view is removed and disposed.
			menuScreen1.getParent().addActorAfter(menuScreen1, menu1view);
			menuScreen1.remove();
			menuScreen1.dispose();
			menuScreen1 = menu1view;
			// viewpage is written only after the swap, so the prev/next visibility checks follow
			// the view actually shown.
			PoolGame.getGame().setViewpage(npage);
			
		}else{
			// Built at once but added to the stage only after the 0.4333 s delay; viewpage keeps
			// its old value until then.
			final MenuScreen1View menu1view=new MenuScreen1View(npage, this);//关卡
			menuUpView.zhuanchang();
			
			// swap the page views once the transition animation has covered the screen
			stage.addAction(Actions.sequence(Actions.delay(0.4333f),Actions.run(new Runnable() {
				@Override
				public void run() {

					menuScreen1.getParent().addActorAfter(menuScreen1, menu1view);
					menuScreen1.remove();
					menuScreen1.dispose();
					menuScreen1 = menu1view;
					PoolGame.getGame().setViewpage(npage);
					
				}
			})));
			
			
		}
	}
	@Override
	public void render(float delta) {
		// Same 1/30 s cap on action time as the loading screen.
		stage.act(Math.min(delta, 1 / 30f));

		Gdx.gl.glClearColor(21/255f, 37/255f, 79/255f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.draw();
		
	}
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		
	}
	

	public void updateUIAgain() {
		// The page view's updateUI result is used as a delay in seconds. Only a non-negative value
		// schedules the step below, which waits that long plus 0.30 s, e.g. 0.8 gives 1.1 s.
		float position=menuScreen1.updateUI();
		if(position>=0){
		stage.addAction(Actions.sequence(Actions.delay(position+0.30f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				if(showplay){
				
				// A rating prompt comes first only if none was shown yet and gameid ends in 4
				// within 10 to 40, i.e. 14, 24 or 34. Closing it then opens the PlayPanel and
				// enables touch.
				if(LevelData.instance.rateShowed==0&&
						PoolGame.getGame().gameid%10==4
						&&PoolGame.getGame().gameid>=10&&PoolGame.getGame().gameid<=40){
					stage.addActor(new RatePanel(false){
						@Override
						protected void onclose() {

							if(showplay){
							stage.addAction(Actions.sequence(Actions.run(new Runnable() {
								
								@Override
								public void run() {
									
										stage.addActor(new PlayPanel(false, menuScreen1));
										menuScreen1.setTouchable(Touchable.enabled);
										
										menuUpView.setTouchable(Touchable.enabled);
									
								}
							})));
							}
						}
						
					});
				}else{
					stage.addActor(new PlayPanel(false, menuScreen1));
					menuScreen1.setTouchable(Touchable.enabled);
					
					menuUpView.setTouchable(Touchable.enabled);
				}
				}else{
					// Without showplay, touch is simply re-enabled on both views.
					menuScreen1.setTouchable(Touchable.enabled);
					
					menuUpView.setTouchable(Touchable.enabled);
				}
				
			}
		})));
		}
		
	}

		

}
