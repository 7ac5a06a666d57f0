/*
 * Runs the tutorial version of the pool table screen on the shared GameStateData. It loads the
 * level, loops the background music, hides GameView's button, up and cue groups, and adds the
 * board, a GameEngineTutorial and the tutorial views to a ShipeiStage. Aiming uses an oversized
 * touch actor gated on tutostate 1 or -1, as in GameScreen2, with two differences: pans rotate
 * forceTarget by the raw angle between the old and new finger positions, and taps overwrite
 * forceTarget directly. render, hide, resize and loadLevel follow the same steps as GameScreen2.
 */
package com.lantavel.myanmar.eunus.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.lantavel.myanmar.eunus.Config;
import com.lantavel.myanmar.eunus.PoolBase;
import com.lantavel.myanmar.eunus.PoolGame;
import com.lantavel.myanmar.eunus.actor.BallData;
import com.lantavel.myanmar.eunus.actor.BoardData;
import com.lantavel.myanmar.eunus.data.RawEdgeData;
import com.lantavel.myanmar.eunus.engine.BoardBuilder;
import com.lantavel.myanmar.eunus.engine.EntityMethod2;
import com.lantavel.myanmar.eunus.engine.GameGroup;
import com.lantavel.myanmar.eunus.engine.GameStateData;
import com.lantavel.myanmar.eunus.engine.tuto.GameEngineTutorial;
import com.lantavel.myanmar.eunus.sound.SoundPlayer;
import com.lantavel.myanmar.eunus.view.GameMidStickViewTutorial;
import com.lantavel.myanmar.eunus.view.GameMidViewTutorial;
import com.lantavel.myanmar.eunus.view.GameUpView;
import com.lantavel.myanmar.eunus.view.GameView;
import com.qs.assets.AssetsValues;
import com.qs.stage.ShipeiStage;

import java.io.File;

public class GameScreenTutorial extends ScreenAdapter {
    public ShipeiStage stage;
    private GameGroup gameGroup;
    GameEngineTutorial gameEngine;
    private GameView gameView;


    @Override
    public void show() {
        stage = new ShipeiStage(PoolBase.getShipeiExtendViewport(),PoolGame.getGame().batch){
            @Override
            public boolean keyDown(int keyCode) {
                return super.keyDown(keyCode);
            }
        };
        // Reset comes before loadLevel writes the board and balls into the shared state.
        GameStateData.init();
        if(PoolBase.getBase().levelFile!=null){
            loadLevel(PoolBase.getBase().levelFile);
        }
        SoundPlayer.instance.loopMuisc("sounds/2D Pool BGM30s.ogg");
        gameView = new GameView();
        gameView.findActor("group_button").setVisible(false);
        gameView.findActor("group_up").setVisible(false);
        // Hides the button, top and cue controls, while the force and aim groups are made visible
        // further down.
        gameView.findActor("cue_button").setVisible(false);
        {
            // Always uses background variant 1, whatever board the level names.
            Actor actor =BoardBuilder.createBack(1).findActor("back");
            actor.setOrigin(Align.center);
            actor.setScale(stage.getModScale());
            stage.addActor(actor);
        }



        // Oversized hit area so drags that start outside the table still aim the cue
        Actor rootTouchable = new Actor(){
            @Override
            public Actor hit(float x, float y, boolean touchable) {
                // Keeps the standard touchable and visibility checks but widens the accepted box
                // by 1000 local units on every side, so drags that begin off the table still aim.
                if (touchable && getTouchable() != Touchable.enabled) return null;
                if (!isVisible()) return null;
                return x >= -1000 && x < getWidth() + 1000 && y >= -1000 && y < getHeight() + 1000 ? this : null;
            }
        };
        rootTouchable.setSize(Config.TABLE_WIDTH,Config.TABLE_HEIGHT);
        rootTouchable.setOrigin(Align.center);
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
                // Only the first pointer aims.
                if(event.getPointer()!=0)
                    return;
                    Vector2 componentPosition = EntityMethod2.getComponentPosition(GameStateData.instance.white);
                    Vector2 vector2aim = new Vector2(x,y);
                    vector2aim.sub(componentPosition);
                    // The old finger point is the touch minus its delta, with no 20-unit offset,
                    // and the cue turns by the signed angle from the old direction to the new one.
                    // Example: ball at the origin, a finger moving from (100,0) to (100,10) gives
                    // a counterclockwise turn of about 5.7 degrees.
                    Vector2 vector2move = new Vector2(x-deltaX,y-deltaY);
                    vector2move.sub(componentPosition);
                    float angle = vector2move.angle(vector2aim);
                    if(GameStateData.instance.onShootLineBall){
                        // Quarter-speed turning while onShootLineBall is set, so that 5.7 degree
                        // turn becomes about 1.4 degrees.
                        angle = angle/4;
                    }
                    GameStateData.instance.forceTarget.rotate(angle);
                    GameStateData.instance.needUpdateShootline = true;
                super.pan(event, x, y, deltaX, deltaY);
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
                super.tap(event, x, y, count, button);
            }

            private void computeLine(float x, float y) {
                // Taps outside the table's local bounds are ignored, even though the widened hit
                // area delivers them.
                if(x<0)
                    return;
                if(x>Config.TABLE_WIDTH)
                    return;
                if(y<0)
                    return;
                if(y>Config.TABLE_HEIGHT)
                    return;
                Vector2 componentPosition = EntityMethod2.getComponentPosition(GameStateData.instance.white);
                // Overwrites forceTarget with the unit direction from the white ball to the tap,
                // so the aim snaps straight to it. No forceTap flag is raised.
                GameStateData.instance.forceTarget.set(x, y);
                GameStateData.instance.forceTarget.sub(componentPosition).nor();
                GameStateData.instance.needUpdateShootline = true;
            }
        });
        // Index 0 is the gesture listener just added; a touch that moves beyond the tap tolerance
        // becomes a pan.
        ActorGestureListener listener = (ActorGestureListener)rootTouchable.getListeners().get(0);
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
        // Engine layers take no touches, so touches pass through them to the aiming actor.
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
        gameEngine = new GameEngineTutorial(gameGroup,groupEngine,groupEngineFront);

        if(group.findActor("boardhole")!=null)
            stage.addActor(group.findActor("boardhole"));
        if(BoardBuilder.boardType==2)
            stage.addActor(groupEngineFront);
        if(group.findActor("board")!=null)
            stage.addActor(group.findActor("board"));
        // gameView is added before the mid view and the balls group, so the remaining HUD draws
        // beneath the table content. No debug offsets apply on this screen.
        stage.addActor(gameView);
        stage.addActor(new GameMidViewTutorial(gameEngine));
        stage.addActor(gameGroup);
        if(group.findActor("boardfront")!=null){
            Actor ac = group.findActor("boardfront");
            ac.setTouchable(Touchable.disabled);
            stage.addActor(ac);
        }
        //输入控制器
        Gdx.input.setInputProcessor(stage);
        stage.addActor(new GameMidStickViewTutorial(gameEngine));

            // The top view is given a null engine.
            stage.addActor(new GameUpView(null));

		// Added last so it draws over everything else; a null result adds nothing.
		if(AssetsValues.performance>=1){
            Actor actor = BlackBackUtils.blackoffActor(stage.getWidth(),stage.getHeight());
            if(actor!=null)
                stage.addActor(actor);
		}
    }


    @Override
    public void render(float delta) {
        // Delta is capped at 1/30 s before the engine steps and then the stage acts and draws.
        gameEngine.render(Math.min(delta, 1 / 30f));
        stage.act(Math.min(delta, 1 / 30f));
        Gdx.gl.glClearColor(0.39215687f,0.58431375f,0.92941177f,1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }
    @Override
    public void hide() {
        super.hide();
        // Only the engine is released; each call to show() builds a new stage and a new engine.
        gameEngine.dispose();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    /**
     * Parses the same GBK, tab-separated format as GameScreen2: board path, then white-ball x and
     * y, then one ball per line with x, y and an optional type.
     */
    public void loadLevel(FileHandle levelFh) {
        String levelStr = levelFh.readString("GBK");
        levelStr = levelStr.replaceAll("\r\n","\n");
        // CRLF is replaced before lone CR so that all line-ending styles split the same way; a
        // blank line in the middle fails the float parse.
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
            // Keeps only the name after the last backslash and opens it relative to the working
            // directory.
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
                // A missing type becomes a random value from 1 to 15 inclusive.
                type = MathUtils.random(1,15);
            }
            BallData ball = new BallData(position,type);

            GameStateData.instance.ballPositions.add(ball);
        }
    }
}
