/*
 * Builds and runs the in-game pool table screen. show() resets the shared GameStateData and, when
 * a level file is set, fills it from that file. It then adds the background, board layers, engine
 * groups and HUD views to a ShipeiStage in draw order and makes that stage the input processor. An
 * oversized invisible touch actor turns pointer-0 pans into rotations of the shared forceTarget
 * aim vector and taps inside the table into a tap direction, both only while tutostate is 1 or -1.
 * The back or escape key closes a pause or stick panel, does nothing under a win, lose or continue
 * view, and otherwise opens a pause panel. render() steps the GameEngine and the stage with a
 * clamped delta before drawing, and hide() disposes the engine.
 */
package com.lantavel.myanmar.eunus.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.lantavel.myanmar.eunus.Config;
import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.PoolSetting;
import com.lantavel.myanmar.eunus.actor.BallData;
import com.lantavel.myanmar.eunus.actor.BoardData;
import com.lantavel.myanmar.eunus.data.FlurryData;
import com.lantavel.myanmar.eunus.data.LevelData;
import com.lantavel.myanmar.eunus.data.RawEdgeData;
import com.lantavel.myanmar.eunus.engine.BoardBuilder;
import com.lantavel.myanmar.eunus.engine.EntityMethod2;
import com.lantavel.myanmar.eunus.engine.GameEngine;
import com.lantavel.myanmar.eunus.engine.GameGroup;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.panel.PausePanel;
import com.lantavel.myanmar.eunus.panel.StickPanel;
import com.lantavel.myanmar.eunus.view.BannerView;
import com.lantavel.myanmar.eunus.view.ContinueView;
import com.lantavel.myanmar.eunus.view.GameMidStickView;
import com.lantavel.myanmar.eunus.view.GameMidView;
import com.lantavel.myanmar.eunus.view.GameUpView;
import com.lantavel.myanmar.eunus.view.GameView;
import com.lantavel.myanmar.eunus.view.LoseView;
import com.lantavel.myanmar.eunus.view.WinView;
import com.qs.assets.AssetsValues;
import com.qs.assets.MyAssets;
import com.qs.stage.ShipeiStage;

import java.io.File;

public class GameScreen2 extends ScreenAdapter {
    public ShipeiStage stage;
    private GameGroup gameGroup;
    /**
     * Null until show() creates it; render() and hide() assume show() has already run.
     */
    GameEngine gameEngine;
    private GameView gameView;


    @Override
    public void show() {
		PoolGame.getGame().platformAll.doodleHelper.showBanner(true);
        FlurryData.instance.levelfirst = true;
        stage = new ShipeiStage(PoolBase.getShipeiExtendViewport(),PoolGame.getGame().batch);
        stage.addListener(new InputListener(){
            @Override
            public boolean keyDown(InputEvent event, int keyCode) {
                if(keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK){
                    // Scans root children from the topmost (last added) downward and stops at the
                    // first child of one of the five overlay types. With a pause panel above a
                    // stick panel, only the pause panel closes.
                    for (int i = stage.getRoot().getChildren().size-1;i>=0;i--){
                        if(stage.getRoot().getChildren().get(i) instanceof PausePanel){
                            ((PausePanel)stage.getRoot().getChildren().get(i)).hide();
                            return super.keyDown(event, keyCode);
                        }
                        if(stage.getRoot().getChildren().get(i) instanceof StickPanel){
                            ((StickPanel)stage.getRoot().getChildren().get(i)).hide();
                            return super.keyDown(event, keyCode);
                        }
                        // A win, lose or continue view on top consumes the key without opening a
                        // pause panel.
                        if(stage.getRoot().getChildren().get(i) instanceof WinView){
                            return super.keyDown(event, keyCode);
                        }
                        if(stage.getRoot().getChildren().get(i) instanceof LoseView){
                            return super.keyDown(event, keyCode);
                        }
                        if(stage.getRoot().getChildren().get(i) instanceof ContinueView){
                            return super.keyDown(event, keyCode);
                        }
                    }
                    // Reached only when none of the five overlay types is on the stage. The status
                    // changes to pause only if it was "shooting"; any other status is left as it
                    // is.
                    stage.addActor(new PausePanel());
                    if(GameStateData.instance.status.equals("shooting")){
                        GameStateData.instance.status = "pause";
                    }
                }
                return super.keyDown(event, keyCode);
            }
        });
        // Reset comes before loadLevel writes the board and balls. When no levelFile is set, the
        // boardData read just below must already be present after init.
        GameStateData.init();
        if(PoolBase.getBase().levelFile!=null){
            loadLevel(PoolBase.getBase().levelFile);
        }
        gameView = new GameView();
        {
            // The background variant is the integer in the second underscore-separated part of the
            // board path, so a path of table_3 gives createBack(3). A path with no underscore, or
            // a non-numeric second part, throws here.
            Actor actor =BoardBuilder.createBack(Integer.parseInt(GameStateData.instance.boardData.filepath.split("_")[1])).findActor("back");
            actor.setOrigin(Align.center);
            actor.setScale(stage.getModScale());
            stage.addActor(actor);
        }



        // Oversized hit area so drags that start outside the table still aim the cue
        Actor rootTouchable = new Actor(){
            @Override
            public Actor hit(float x, float y, boolean touchable) {
                // Keeps the standard touchable and visibility checks but widens the accepted box
                // by 1000 local units on every side.
                if (touchable && getTouchable() != Touchable.enabled) return null;
                if (!isVisible()) return null;
                return x >= -1000 && x < getWidth() + 1000 && y >= -1000 && y < getHeight() + 1000 ? this : null;
            }
        };
        rootTouchable.setSize(Config.TABLE_WIDTH,Config.TABLE_HEIGHT);
        rootTouchable.setOrigin(Align.center);
        // Math.min yields the smaller constant. The game and engine groups use this same scale and
        // the same centre (640,360), so their local table coordinates line up with this actor's.
        rootTouchable.setScale(Math.min(0.34118468f, 0.3421118f));
        rootTouchable.setPosition(640,360,Align.center);
        stage.addActor(rootTouchable);
        rootTouchable.addListener(new ActorGestureListener(){
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX,
                            float deltaY) {
                // Aiming is taken only while tutostate is 1 or -1; any other value drops the
                // gesture.
                if(GameStateData.instance.tutostate==1||GameStateData.instance.tutostate==-1){

                }else{
                    return;
                }
                // Only the first pointer aims, so a second finger cannot also turn the cue.
                if(event.getPointer()!=0)
                    return;
                    Vector2 componentPosition = EntityMethod2.getComponentPosition(GameStateData.instance.white);
                    Vector2 vector2aim = new Vector2(x,y).sub(componentPosition);
                    // Signed angle in degrees from the current aim direction to the touch
                    // direction, both measured from the white ball.
                    float angle = vector2aim.angle(GameStateData.instance.forceTarget);
                    float nx,ny;
                    // When the touch lies ahead of the cue direction, the point is pushed 20 units
                    // further along forceTarget; when it lies behind, it is pushed 20 units back.
                    // Either way it moves away from the ball, so the same finger movement turns
                    // the cue less.
                    if(angle>-90&&angle<90){
                        vector2aim.add(new Vector2(GameStateData.instance.forceTarget).setLength(20));
                        nx = vector2aim.x+componentPosition.x;
                        ny = vector2aim.y+componentPosition.y;
                    }else{
                        vector2aim.sub(new Vector2(GameStateData.instance.forceTarget).setLength(20));
                        nx = vector2aim.x+componentPosition.x;
                        ny = vector2aim.y+componentPosition.y;
                    }
                    // The previous finger point is rebuilt by subtracting the delta from the
                    // shifted point, and the cue turns by the signed angle from that old direction
                    // to the new one. Example: ball at the origin, aim (1,0), touch (30,0) shifted
                    // to (50,0). A 10-unit upward drag gives an old point of (50,-10) and a turn
                    // of about 11.3 degrees, against about 18.4 degrees without the shift.
                    Vector2 vector2move = new Vector2(nx-deltaX,ny-deltaY);
                    vector2move.sub(componentPosition);
                    angle = vector2move.angle(vector2aim);
                    // Quarter-speed turning while onShootLineBall is set, so an 8 degree sweep
                    // turns the cue 2 degrees.
                    if(GameStateData.instance.onShootLineBall){
                        angle = angle/4;
                    }
                    GameStateData.instance.forceTarget.rotate(angle);
                    GameStateData.instance.needUpdateShootline = true;
                // The parent handler receives the shifted point, not the raw touch.
                super.pan(event, nx, ny, deltaX, deltaY);
            }
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                if(GameStateData.instance.tutostate==1||GameStateData.instance.tutostate==-1){

                }else{
                    return;
                }
                if(event.getPointer()!=0)
                    return;
                computeLine(x, y);
                System.out.println(x+" "+y);
                super.tap(event, x, y, count, button);
            }

            private void computeLine(float x, float y) {
                // The widened hit area also delivers taps outside the table, but only taps inside
                // the table's local bounds set an aim; the rest are ignored.
                if(x<0)
                    return;
                if(x>Config.TABLE_WIDTH)
                    return;
                if(y<0)
                    return;
                if(y>Config.TABLE_HEIGHT)
                    return;
                Vector2 componentPosition = EntityMethod2.getComponentPosition(GameStateData.instance.white);
                // Stores the unit direction from the white ball to the tap in forceTargetTap and
                // raises forceTap. forceTarget itself is not changed here, whereas pan rotates it
                // directly.
                GameStateData.instance.forceTargetTap.set(x, y);
                GameStateData.instance.forceTargetTap.sub(componentPosition).nor();
                GameStateData.instance.forceTap = true;
                GameStateData.instance.needUpdateShootline = true;
            }
        });
        // Index 0 is the gesture listener added just above, which is the only listener on this
        // actor.
        ActorGestureListener listener = (ActorGestureListener)rootTouchable.getListeners().get(0);
        // A touch that moves beyond this tolerance counts as a pan rather than a tap.
        listener.getGestureDetector().setTapSquareSize(10);



        gameView.findActor("group_force").setVisible(true);
        gameView.findActor("group_aim").setVisible(true);
        // board, boardhole and boardfront are taken out of this group when they are added to the
        // stage, so other layers can sit between them.
        Group group = BoardBuilder.createGroup2(GameStateData.instance.boardData.filepath);
        gameGroup = new GameGroup();
        gameGroup.setOrigin(Align.center);
        gameGroup.setScale(Math.min(0.34118468f, 0.3421118f));
        gameGroup.setPosition(640,360,Align.center);
        Group groupEngine = new Group();
        // Engine layers take no touches, so touches pass through them to the aiming actor beneath.
        groupEngine.setTouchable(Touchable.disabled);
        groupEngine.setSize(Config.TABLE_WIDTH,Config.TABLE_HEIGHT);
        groupEngine.setOrigin(Align.center);
        groupEngine.setScale(Math.min(0.34118468f, 0.3421118f));
        groupEngine.setPosition(640,360,Align.center);
        Group groupEngineFront = new Group();
        groupEngineFront.setTouchable(Touchable.disabled);
        groupEngineFront.setSize(Config.TABLE_WIDTH,Config.TABLE_HEIGHT);
        groupEngineFront.setOrigin(Align.center);
        groupEngineFront.setScale(Math.min(0.34118468f, 0.3421118f));
        groupEngineFront.setPosition(640,360,Align.center);
        gameEngine = new GameEngine(gameGroup,groupEngine,groupEngineFront);

        // Draw order follows add order: hole, engine-front layer (boardType 2 only), board,
        // optional tint, mid view, balls group, board front, engine layer, then gameView and the
        // later HUD actors on top.
        if(group.findActor("boardhole")!=null)
            stage.addActor(group.findActor("boardhole"));
        if(BoardBuilder.boardType==2)
            stage.addActor(groupEngineFront);
        if(group.findActor("board")!=null) {
			// With debug4, the board, mid view, ball group, touch area, board front and engine group
			// all move down by the same xuanchuanymod (30 units).
			if(PoolSetting.debug4) {
				group.findActor("board").setY(group.findActor("board").getY()-xuanchuanymod);
			}
            stage.addActor(group.findActor("board"));
        }
        // Under debug5, game ids 11 and 29 get a full-stage green image above the board. It takes
        // no touches.
        if(PoolSetting.debug5&&(PoolGame.getGame().gameid==11||PoolGame.getGame().gameid==29)){
            Texture texture = MyAssets.getManager().get("tongyong/white.png");
            NinePatch patch = new NinePatch(texture,1,1,1,1);
            Image image = new Image(patch);
            image.setSize(stage.getWidth(), stage.getHeight());
            image.setPosition(640,360,Align.center);
            image.setColor(0, 1, 0, 1);
            image.setTouchable(Touchable.disabled);
            stage.addActor(image);
        }
		GameMidView gameMidView = new GameMidView(gameEngine);
		if(PoolSetting.debug4){
			gameMidView.setY(gameMidView. getY()-xuanchuanymod);
		}
        stage.addActor(gameMidView);
		if(PoolSetting.debug4){
			gameGroup.setY(gameGroup.getY()-xuanchuanymod);
			rootTouchable.setY(rootTouchable.getY()-xuanchuanymod);
		}
        stage.addActor(gameGroup);
        // Under debug5, the board front is left out for ids 11 and 29, the same ids that get the
        // green image. Without debug5 it is added whenever the group has one.
        if(PoolSetting.debug5){
            if(PoolGame.getGame().gameid!=11&&PoolGame.getGame().gameid!=29) {
                if (group.findActor("boardfront") != null) {
                    Actor ac = group.findActor("boardfront");
                    ac.setTouchable(Touchable.disabled);
					if(PoolSetting.debug4) {
						ac.setY(ac.getY()-xuanchuanymod);
					}
                    stage.addActor(ac);
                }
            }
        }else {
            if (group.findActor("boardfront") != null) {
                Actor ac = group.findActor("boardfront");
                ac.setTouchable(Touchable.disabled);
                if(PoolSetting.debug4) {
					ac.setY(ac.getY()-xuanchuanymod);
				}
                stage.addActor(ac);
            }
        }
		if(PoolSetting.debug4) {
			groupEngine.setY(groupEngine.getY()-xuanchuanymod);
		}
        stage.addActor(groupEngine);
        stage.addActor(gameView);
        //输入控制器
        Gdx.input.setInputProcessor(stage);
        stage.addActor(new GameMidStickView(gameEngine));

        // Under debug5, only the listed game ids get the top view; otherwise it is always added.
        if (PoolSetting.debug5) {
            if (PoolGame.getGame().gameid == 22
                    || PoolGame.getGame().gameid == 23
                    || PoolGame.getGame().gameid == 24
                    || PoolGame.getGame().gameid == 25
                    || PoolGame.getGame().gameid == 27
            		|| PoolGame.getGame().gameid == 28) {
                stage.addActor(new GameUpView(gameEngine));
            }
        }else {
            stage.addActor(new GameUpView(gameEngine));
        }
        FlurryData.instance.firstEnter(PoolGame.getGame().gameid);
        //banner
        stage.addActor(new BannerView());
        // The stick tutorial appears once, because the flag moves from 1 to 2 before the panel is
        // added. The banner is hidden while the panel is up, and onclose shows it again.
        if(LevelData.instance.sticktuto==1){
            LevelData.instance.updateStickTuto(2);
            StickPanel stickPanel = new StickPanel(15){
                @Override
                protected void onclose() {
                    PoolGame.getGame().platformAll.doodleHelper.showBanner(true);
                }
            };
            stage.addActor(stickPanel);

            PoolGame.getGame().platformAll.doodleHelper.showBanner(false);
        }
		// Added last so it draws over everything else. blackoffActor may return null, in which
		// case nothing is added.
		if(AssetsValues.performance>=1){
            Actor actor = BlackBackUtils.blackoffActor(stage.getWidth(),stage.getHeight());
            if(actor!=null)
                stage.addActor(actor);
		}
    }

    /**
     * Downward shift in stage units applied under debug4. As an instance field it is already set
     * when show() reads it.
     */
    float xuanchuanymod = 30;

    @Override
    public void render(float delta) {
        // Delta is capped at 1/30 s, so a 100 ms frame advances the engine and the stage by only
        // about 33 ms. The engine steps before the stage acts and draws.
        gameEngine.render(Math.min(delta, 1 / 30f));
        stage.act(Math.min(delta, 1 / 30f));
        Gdx.gl.glClearColor(0.39215687f,0.58431375f,0.92941177f,1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }
    @Override
    public void hide() {
        super.hide();
        // Only the engine is released here; each call to show() builds a new stage and a new
        // engine.
        gameEngine.dispose();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    public void loadLevel(FileHandle levelFh) {
        String levelStr = levelFh.readString("GBK");
        // CRLF is replaced before lone CR so that every line-ending style splits the same way.
        // split drops trailing empty lines, but a blank line in the middle fails the float parse.
        levelStr = levelStr.replaceAll("\r\n","\n");
        levelStr = levelStr.replaceAll("\r","\n");
        String[] lines = levelStr.split("\n");
        String[][] lineArrays=new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            lineArrays[i] = lines[i].split("\t");
        }


        /*第一行boardFileName*/
        String boardPath = lineArrays[0][0];
        BoardData boardData;
        // An empty first field selects the default board and leaves rawEdgeData unchanged.
        if(boardPath.equals("")){
            boardData = BoardData.defaultBoardData;
            GameStateData.instance.boardData = boardData;
        }else{
            // Keeps only the text after the last backslash, so levels\t_2.txt becomes t_2.txt,
            // which is then opened relative to the process working directory.
            String[] pathsPart = boardPath.split("\\\\");
            String boardName = pathsPart[pathsPart.length-1];
            FileHandle boardFile = new FileHandle(new File(boardName));
            PoolBase.getBase().boardFile = boardFile;
            boardData = new BoardData(boardFile);
            GameStateData.instance.boardData = boardData;
            GameStateData.instance.rawEdgeData = new RawEdgeData(boardFile.name());
        }
        /*第二行白球位置*/
        GameStateData.instance.whitePosition.set(Float.parseFloat(lineArrays[1][0]),Float.parseFloat(lineArrays[1][1]));
        /*其余行球的位置*/
        for (int i = 2; i < lineArrays.length; i++) {
            Vector2 position = new Vector2(Float.parseFloat(lineArrays[i][0]),Float.parseFloat(lineArrays[i][1]));
            int type;
            if(lineArrays[i].length>=3){
                type = Integer.parseInt(lineArrays[i][2]);
            }else{
                // A line without a type field gets a random type from 1 to 15 inclusive.
                type = MathUtils.random(1,15);
            }
            BallData ball = new BallData(position,type);

            GameStateData.instance.ballPositions.add(ball);
        }
    }
}
