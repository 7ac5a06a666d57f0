/*
 * Reads wall segments for a board. Only the text before the first underscore in the name is used
 * as the file name under boardraw. Each line holds x1,y1,x2,y2, and both points are shifted by
 * fixed offsets and appended in order, giving two edges entries per segment. A missing file leaves
 * edges empty, and a line with fewer than four numbers throws.
 */
package com.lantavel.myanmar.eunus.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class RawEdgeData {
    public Array<Vector2> edges = new Array<Vector2>();

    public RawEdgeData(String name) {
        String[] sources = name.split("_");
        String filename = sources[0];
        FileHandle file = Gdx.files.internal("boardraw/" + filename + ".txt");
        if (!file.exists()) {
            return;
        }
        String text = file.readString();
        String[] lines = text.split("\n");
        for (String line : lines) {
            String[] points = line.split(",");
            float x1 = Float.parseFloat(points[0]) + 1435, y1 = Float.parseFloat(points[1]) + 805;
            float x2 = Float.parseFloat(points[2]) + 1435, y2 = Float.parseFloat(points[3]) + 805;
            edges.add(new Vector2(x1, y1));
            edges.add(new Vector2(x2, y2));
        }
    }
}
