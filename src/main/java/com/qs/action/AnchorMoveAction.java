package com.qs.action;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

/**
 * Moves the target so that its anchor point ends at (x, y). An AnchorActor's anchor is its
 * bottom-left corner, so this is a MoveToAction.
 */
public class AnchorMoveAction extends MoveToAction {
}
