/*
 * Builds the menu overlay on the map screen from a UI layout file and animates it every frame
 * through Actions that never finish. A menu button flips `status`, and one stage-wide Action eases
 * `progress` between 0 and 1. The side buttons (rate, profile, sound and music) read `progress`
 * each frame to slide and fade, while the backing panel uses it to widen. Other per-frame Actions
 * keep visibility in step with the shared `UserData`, `LevelData` and game map state. When
 * performance is at least 1, the overlay also adds a spine-driven map toggle, a full-screen fade
 * image and a second spine actor. `dispose` unloads the loaded assets once.
 */
package com.lantavel.myanmar.eunus.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.data.StickData;
import com.lantavel.myanmar.eunus.data.UserData;
import com.lantavel.myanmar.eunus.panel.AchievementPanel;
import com.lantavel.myanmar.eunus.panel.CreditPanel;
import com.lantavel.myanmar.eunus.panel.ExitPanel;
import com.lantavel.myanmar.eunus.panel.PlayPanel;
import com.lantavel.myanmar.eunus.panel.RatePanel;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.listener.BiggerClickListener;
import com.qs.spine.MySpineActor;
import com.qs.spine.MySpineStatus;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;

/**
 * Group holding the whole menu layout; the caller must call dispose to release the assets loaded
 * in the constructor.
 */
public class MenuUpView extends Group implements Disposable {
	private final String uipath1 = "ccs/menumap/menuUp.json";
	
	/**
	 * When true, the constructor loads its own assets and dispose unloads them.
	 */
	boolean lazyload = true;
	/**
	 * Set by dispose so that a second dispose call does not unload the assets again.
	 */
	boolean unloaded = false;
	public int status = 0;//0左关闭 1右打开
	/**
	 * Raw animation position in 0..1, stepped linearly each frame toward the target that `status`
	 * sets.
	 */
	float progress0 = 0;
	/**
	 * progress0 after the fastSlow easing; this eased value is what every slide, fade and width
	 * Action reads.
	 */
	float progress = 0;
	private final Interpolation fastSlow = Interpolation.fastSlow;
	private final String spinepath1 = "spine/map.json";
	private final String spinepath2 = "spine3/change.json";
	
	private Image whiteImage;
	private MySpineActor zhuanchangSpineActor;
	
	/**
	 * Loads synchronously, because finishLoading blocks until the layout and both spine files are
	 * ready, so the get calls below cannot fail on unloaded assets.
	 */
	public MenuUpView() {
		if(lazyload) {
			unloaded = false;
			MyAssets.getManager().load(uipath1, ManagerUIEditor.class,new ManagerUILoader.ManagerUIParameter("ccs/"));
			if(AssetsValues.performance>=1) {
				MyAssets.getManager().load(spinepath1, SkeletonData.class);
				MyAssets.getManager().load(spinepath2, SkeletonData.class);
			}
			
			MyAssets.getManager().finishLoading();
		}
		/////////////////////////////////
		Group ccsg = ((ManagerUIEditor)MyAssets.getManager().get(uipath1)).createGroup();
		
		// Shifts the menu block by the extra world margin the extend viewport reports, keeping it
		// anchored to the screen corner on wider or taller screens.
		ccsg.findActor("menu_all").setX(ccsg.findActor("menu_all").getX()+PoolGame.getShipeiExtendViewport().getXmore());
		ccsg.findActor("menu_all").setY(ccsg.findActor("menu_all").getY()+PoolGame.getShipeiExtendViewport().getYmore());
		// Runs every frame for the life of the group, since returning false never ends the Action.
		// A step of delta*5 means a full open or close takes 0.2 s; at 60 fps, for example, each
		// frame moves progress0 by about 0.083.
		addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if(status==1) {
					progress0 += delta*5;
					if(progress0>1) {
						progress0 = 1;
					}
				}else {
					progress0 -= delta*5;
					if(progress0<0) {
						progress0 = 0;
					}
				}
				progress = fastSlow.apply(progress0);
				return false;
			}
		});
		
		Group menu_all = ccsg.findActor("menu_all");
		final Actor button_menu = menu_all.findActor("button_menu");
		button_menu.setTouchable(Touchable.enabled);
		button_menu.addListener(new BiggerClickListener(button_menu,1.21f) {
			public void clicked(InputEvent event, float x, float y) {
				// Only the first touch pointer counts, so a second finger cannot trigger the
				// button.
				if(event.getPointer()!=0) {
					return;
				}
				
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				
				// Flips status between 0 and 1; the easing Action above then animates toward the
				// new target.
				status = 1-status;
				
			}
		});
		
		final Actor menu_back = menu_all.findActor("menu_back");
		// The right edge is read once here so the panel grows leftward from a fixed right side.
		final float menu_backx = menu_back.getX(Align.right);
		menu_back.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Width runs from 58 when closed to 386 when open (58+328), and alpha follows
				// progress, so the closed panel is fully transparent.
				menu_back.setWidth(58+328*progress);
				menu_back.setX(menu_backx, Align.right);
				menu_back.getColor().a = progress;
				return false;
			}
		});
		
		
		
		
		
		final Group button_toggle = ccsg.findActor("button_toggle");
		button_toggle.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Hidden once the viewed page is past the last unlocked page, for example viewpage
				// 3 with unlockpage 2.
				if(PoolGame.getGame().viewpage>=LevelData.instance.unlockpage+1) {
					button_toggle.setVisible(false);//隐藏
				}else {
					button_toggle.setVisible(true);
				}
				return false;
			}
		});
		
		// X adds the extra margin as menu_all does, but Y subtracts it, which moves this button
		// the other way vertically.
		button_toggle.setX(button_toggle.getX()+PoolGame.getShipeiExtendViewport().getXmore());
		button_toggle.setY(button_toggle.getY()-PoolGame.getShipeiExtendViewport().getYmore());
		
		if(AssetsValues.performance>=1) {
			SkeletonData toggleSkeletonData = MyAssets.getManager().get(spinepath2); 
			MySpineStatus toggleSpineStatus = new MySpineStatus(toggleSkeletonData);
			final MySpineActor toggleSpineActor = new MySpineActor(PoolGame.getSkeletonRenderer(), toggleSpineStatus);
			// Chains the toggle animations: the one-shot transition "2" settles into looping "3",
			// and "4" settles into looping "1". act(0) applies the new pose at once so no stale
			// frame is drawn.
			toggleSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					if(entry.getAnimation().getName().equals("2")) {
						toggleSpineActor.getAnimationState().setAnimation(0, "3" , true);
						toggleSpineActor.act(0);
					}
					else if(entry.getAnimation().getName().equals("4")) {
						toggleSpineActor.getAnimationState().setAnimation(0, "1" , true);
						toggleSpineActor.act(0);
					}
				}
			});
			Group group = new Group();
			// The wrapper group takes the button's size, and the spine actor sits at its centre,
			// so the click area matches the old button.
			group.setSize(button_toggle.getWidth(), button_toggle.getHeight());
			toggleSpineActor.setPosition(button_toggle.getWidth()/2, button_toggle.getHeight()/2);
			group.addActor(toggleSpineActor);
			group.addListener(new BiggerClickListener(group,1.05f) {
				public void clicked(InputEvent event, float x, float y) {
					if(event.getPointer()!=0) {
						return;
					}
					SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
					// Flips the map mode; going to 0 plays "4", which ends in "1", and going to 1
					// plays "2", which ends in "3".
					PoolGame.getGame().mapstatus = 1-PoolGame.getGame().mapstatus;
					if(PoolGame.getGame().mapstatus==0) {
						toggleSpineActor.getAnimationState().setAnimation(0, "4" , true);
					}else {
						toggleSpineActor.getAnimationState().setAnimation(0, "2" , true);
					}
				}
			});
			group.setPosition(button_toggle.getX(), button_toggle.getY());
			group.setOrigin(Align.center);
			// The starting pose matches the current map mode, so no transition plays on creation.
			if(PoolGame.getGame().mapstatus==0) {
    			toggleSpineActor.getAnimationState().setAnimation(0, "1" , true);
    		}else {
    			toggleSpineActor.getAnimationState().setAnimation(0, "3" , true);
    		}
			
			// The group goes in just before the button in draw order, and the button is then
			// detached, so the group carries its own copy of the visibility Action below.
			button_toggle.getParent().addActorBefore(button_toggle, group);
			
			button_toggle.remove();
			group.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					if(PoolGame.getGame().viewpage>=LevelData.instance.unlockpage+1) {
						group.setVisible(false);//隐藏
					}else {
						group.setVisible(true);
					}
					
					return false;
				}
			});
		}else {
			// Fallback for low performance: the static button stays, and its two child images show
			// which map mode is active.
			button_toggle.setTouchable(Touchable.enabled);
			button_toggle.addListener(new BiggerClickListener(button_toggle,1.21f) {
				public void clicked(InputEvent event, float x, float y) {
					if(event.getPointer()!=0) {
						return;
					}
					SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
					PoolGame.getGame().mapstatus = 1-PoolGame.getGame().mapstatus;
				}
			});
			button_toggle.findActor("pic_pingtu").addAction(new Action() {
				@Override
				public boolean act(float delta) {
					if(PoolGame.getGame().mapstatus==1) {
						button_toggle.findActor("pic_pingtu").setVisible(true);
					}else {
						button_toggle.findActor("pic_pingtu").setVisible(false);
					}
					return false;
				}
			});
			button_toggle.findActor("pic_dibiao").addAction(new Action() {
				@Override
				public boolean act(float delta) {
					if(PoolGame.getGame().mapstatus==0) {
						button_toggle.findActor("pic_dibiao").setVisible(true);
					}else {
						button_toggle.findActor("pic_dibiao").setVisible(false);
					}
					return false;
				}
			});
		}
		
		
		
		
		
		///////
		final Actor button_rate = ccsg.findActor("button_rate");
		button_rate.setTouchable(Touchable.enabled);
		button_rate.addListener(new BiggerClickListener(button_rate,1.21f) {
			public void clicked(InputEvent event, float x, float y) {
				
				if(event.getPointer()!=0) {
					return;
				}
				// Walks the stage root from the top child down and does nothing if an exit, play,
				// rate or credit panel is already open, so panels never stack.
				for(int i=getStage().getRoot().getChildren().size-1;i>=0;i--) {
					if(getStage().getRoot().getChildren().get(i) instanceof ExitPanel) {
						return;
					}
					if(getStage().getRoot().getChildren().get(i) instanceof PlayPanel) {
						return;
					}
					if(getStage().getRoot().getChildren().get(i) instanceof RatePanel) {
						return;
					}
					if(getStage().getRoot().getChildren().get(i) instanceof CreditPanel) {
						return;
					}
				}
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				getStage().addActor(new RatePanel(false));
				super.clicked(event, x, y);
			}
		});
		button_rate.addAction(new Action() {
			// bx is the layout position, reached when fully open; ax is the x at which alpha falls
			// to 0.
			float bx = button_rate.getX();
			float ax = 63+234;
			
			@Override
			public boolean act(float delta) {
				// Open (progress 1) puts the button at bx with alpha 1; closed shifts it 328 to
				// the right. For example, with bx 100 and progress 0.5, x is 264 and alpha is
				// (297-264)/197, about 0.17.
				float buttonrate_x=bx+328*(1-progress);
				button_rate.setX(buttonrate_x);
				button_rate.getColor().a = (ax - buttonrate_x)/(ax-bx);
				return false;
			}
		});
		
		final Actor button_profile = ccsg.findActor("button_profile");
		button_profile.setTouchable(Touchable.enabled);
		button_profile.addListener(new BiggerClickListener(button_profile,1.21f) {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer()!=0) {
					return;
				}
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				// Unlike the rate button, this one does not check for open panels before adding
				// its panel.
				getStage().addActor(new CreditPanel());
				super.clicked(event, x, y);
			}
		});
		button_profile.addAction(new Action() {
			float bx = button_profile.getX();
			float ax = 63+234;
			@Override
			public boolean act(float delta) {
				// Same slide-and-fade formula as the rate button, using this button's own starting
				// x.
				float buttonprofile_x = bx+328*(1-progress);
				
				button_profile.setX(buttonprofile_x);
				button_profile.getColor().a = (ax - buttonprofile_x)/(ax-bx);
				return false;
			}
		});
		///////////
		
		final Actor button_map = ccsg.findActor("button_map");
		button_map.setTouchable(Touchable.enabled);
		button_map.addListener(new BiggerClickListener(button_map,1.21f) {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer()!=0) {
					return;
				}
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				// The achievement panel gets the red-dot actor from this layout.
				getStage().addActor(new AchievementPanel(ccsg.findActor("reddot_map")));
				super.clicked(event, x, y);
			}
		});
		///////////
		
		ccsg.findActor("reddot_map").setVisible(false);;
		ccsg.findActor("reddot_map").setTouchable(Touchable.disabled);
		
		// Checks unlock types 2 to 4 and shows the dot if at least one has an item ready to
		// unlock; break stops at the first hit.
		for(int i=2;i<=4;i++) {
			if(newunlock(i)) {
				ccsg.findActor("reddot_map").setVisible(true);
        		break;
			}
		}
		//////////
		
		final Actor button_soundon = ccsg.findActor("button_soundon");
		button_soundon.setTouchable(Touchable.enabled);
		button_soundon.addListener(new BiggerClickListener(button_soundon,1.21f) {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer()!=0) {
					return;
				}
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				// The "on" button turns sound off; the visibility Actions below then swap it for
				// the "off" button on the next frame.
				UserData.data.setSound(false);
			}
		});
		button_soundon.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				// Exactly one of the sound on and off buttons is visible at a time, driven by
				// UserData each frame rather than by the click.
				if(UserData.data.sound) {
					button_soundon.setVisible(true);
				}else {
					button_soundon.setVisible(false);
				}
				return false;
			}
		});
		////////////
		
		final Actor button_soundoff = ccsg.findActor("button_soundoff");
		button_soundoff.setTouchable(Touchable.enabled);
		button_soundoff.addListener(new BiggerClickListener(button_soundoff,1.21f) {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer()!=0) {
					return;
				}
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				UserData.data.setSound(true);
			}
		});
		button_soundoff.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if(UserData.data.sound) {
					button_soundoff.setVisible(false);//有红叉，元素为关闭
				}else {
					button_soundoff.setVisible(true);
				}
				return false;
			}
		});
		//////////
		
		final Actor button_musicon = ccsg.findActor("button_musicon");
		button_musicon.setTouchable(Touchable.enabled);
		button_musicon.addListener(new BiggerClickListener(button_musicon,1.21f) {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer()!=0) {
					return;
				}
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				// Music buttons follow the same on/off swap as the sound buttons, driven by
				// UserData.data.music.
				UserData.data.setMusic(false);
			}
		});
		button_musicon.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if(UserData.data.music) {
					button_musicon.setVisible(true);
				}else {
					button_musicon.setVisible(false);
				}
				return false;
			}
		});
		///////////
		
		final Actor button_musicoff = ccsg.findActor("button_musicoff");
		button_musicoff.setTouchable(Touchable.enabled);
		button_musicoff.addListener(new BiggerClickListener(button_musicoff,1.21f) {
			public void clicked(InputEvent event, float x, float y) {
				if(event.getPointer()!=0) {
					return;
				}
				SoundPlayer.instance.playsound("sounds/Setting_Click.ogg");
				UserData.data.setMusic(true);
			}
		});
		button_musicoff.addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if(UserData.data.music) {
					button_musicoff.setVisible(false);//有红叉，元素为关闭
				}else {
					button_musicoff.setVisible(true);
				}
				return false;
			}
		});
		/////////////
		button_soundon.addAction(new Action() {
			float bx = button_soundon.getX();
			float ax = 63+234;
			
			@Override
			public boolean act(float delta) {
				float x=bx+328*(1-progress);
				button_soundon.setX(x);
				button_soundon.getColor().a = (ax - x)/(ax-bx);
				return false;
			}
		});
		button_soundoff.addAction(new Action() {
			float bx = button_soundoff.getX();
			float ax = 63+234;
			
			@Override
			public boolean act(float delta) {
				float x=bx+328*(1-progress);
				button_soundoff.setX(x);
				button_soundoff.getColor().a = (ax - x)/(ax-bx);
				return false;
			}
		});
		button_musicon.addAction(new Action() {
			float bx = button_musicon.getX();
			float ax = 63+234;
			
			@Override
			public boolean act(float delta) {
				float x=bx+328*(1-progress);
				button_musicon.setX(x);
				button_musicon.getColor().a = (ax - x)/(ax-bx);
				return false;
			}
		});
		button_musicoff.addAction(new Action() {
			float bx = button_musicoff.getX();
			float ax = 63+234;
			
			@Override
			public boolean act(float delta) {
				float x=bx+328*(1-progress);
				button_musicoff.setX(x);
				button_musicoff.getColor().a = (ax - x)/(ax-bx);
				return false;
			}
		});
		/////////////
		
		addActor(ccsg);
		
		// arrow_guide is always hidden here.
		if(true) {
			ccsg.findActor("arrow_guide").setVisible(false);
		}
		
		
		
		
		/////////////////////////////////
		if(AssetsValues.performance>=1) {
			// This texture is created directly rather than through the asset manager, so dispose
			// frees it by hand through the image's drawable.
			FileHandle path = Gdx.files.internal("tongyong/white.png");
	        // One-pixel borders on each side let the white image stretch to any size.
	        NinePatch whitePatch = new NinePatch(new Texture(path), 1, 1, 1, 1);
	        whiteImage = new Image(whitePatch);
	        whiteImage.setSize(PoolGame.getShipeiExtendViewport().getWorldWidth(), PoolGame.getShipeiExtendViewport().getWorldHeight());
	        // Centred on (640, 360) and sized to the full world, so the fade covers the whole
	        // view; it starts black and fully transparent.
	        whiteImage.setPosition(640, 360,Align.center);
	        whiteImage.setColor(0, 0, 0, 0);
	        whiteImage.setTouchable(Touchable.disabled);
	        whiteImage.setVisible(false);
	        addActor(whiteImage);
	        /////////////////////////////////
	        SkeletonData zhuanchangSkeletonData = MyAssets.getManager().get(spinepath1); 
			MySpineStatus zhuanchangSpineStatus = new MySpineStatus(zhuanchangSkeletonData);
			zhuanchangSpineActor = new MySpineActor(PoolGame.getSkeletonRenderer(), zhuanchangSpineStatus);
			// The spine actor is 3840 wide and 720 tall, centred horizontally on x 0 with its
			// bottom edge at y 0.
			zhuanchangSpineActor.setSize(3840, 720);
			zhuanchangSpineActor.setPosition(0, 0,Align.bottom);
	        
			zhuanchangSpineActor.setTouchable(Touchable.disabled);
			zhuanchangSpineActor.setVisible(false);
			// When animation "1" completes, the actor hides itself and stops taking touches.
			zhuanchangSpineActor.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
				@Override
				public void complete(AnimationState.TrackEntry entry) {
					if(entry.getAnimation().getName().equals("1")) {
						zhuanchangSpineActor.setVisible(false);
						zhuanchangSpineActor.setTouchable(Touchable.disabled);
					}
				}
			});
			addActor(zhuanchangSpineActor);
		}
		/////////////////////////////////
	}
	
	/**
	 * Fades the black overlay in over 0.4333 s and out again over another 0.4333 s, about 0.87 s
	 * in all. It needs performance of at least 1, since whiteImage is only created then.
	 */
	public void zhuanchang() {
		whiteImage.addAction(Actions.sequence(
				Actions.touchable(Touchable.enabled),
				Actions.visible(true),
				Actions.alpha(1f, 0.4333f),
				Actions.alpha(0f, 0.4333f),
				Actions.visible(false),
				Actions.touchable(Touchable.enabled)
				));
	}
	
	@Override
	public void dispose() {
		// Runs only once: unloaded is set before any unloading, so a repeated dispose does
		// nothing.
		if(lazyload&&!unloaded) {
			unloaded = true;
			MyAssets.getManager().unload(uipath1);
			if(AssetsValues.performance>=1) {
				MyAssets.getManager().unload(spinepath1);
				MyAssets.getManager().unload(spinepath2);
				((NinePatchDrawable) whiteImage.getDrawable()).getPatch().getTexture().dispose();
			}
		}
		
	}
	
	/**
	 * Decides whether unlock type i has an item the player can now unlock. It takes the highest
	 * unlock level among unlocked items of that type and the lowest among locked ones, clamps the
	 * star count into that range, and compares. For example, with 12 stars, one unlocked item at
	 * level 5, and locked items at 10 and 20: clamp(12,5,10)=10, which is at least 10, so the
	 * result is true; with 7 stars the result is false.
	 */
	private boolean newunlock(int i) {
    	
		int maxstars=0;
        int minlevel=Integer.MAX_VALUE;
        int maxlevel=0;
        maxstars=LevelData.instance.starscount[i]; 
        // Only sticks whose unlocktype equals i are considered; all others are skipped.
        for(int index=0;index<StickData.sticks.length;index++) {
        	if(StickData.sticks[index].unlocktype==i) {
        		if(LevelData.instance.stickunlock[index]) {
        			maxlevel=Math.max(maxlevel, StickData.sticks[index].unlocklevel);//已解锁: set，最大关卡
        		}else {
        			minlevel=Math.min(minlevel, StickData.sticks[index].unlocklevel);//未解锁: set，最小关卡
        		}
        	}
        	
        }
        // No locked items of this type means no candidate, so minlevel is set equal to maxlevel,
        // which makes the check below return false.
        if(minlevel==Integer.MAX_VALUE) {
        	minlevel=maxlevel;
        }
        maxstars=MathUtils.clamp(maxstars, maxlevel, minlevel);
        
        //是否存在可解锁的
        	if(maxlevel==minlevel) {
        		return false;//没有未解锁的
        	}else {//有未解锁的
        		if(maxstars >= minlevel) {//maxstars解锁个数大于等于 minlevel才能解锁
        			return true;
        		}else {
        			return false;
        		}
        	}
	}
	
}
