/*
 * Describes a board's collision geometry as a list of edge segments and a list of holes. A shared
 * default board is built once in the static initializer. Other boards are read from a
 * tab-separated text file under Board/, where the first row gives the edge count, the next rows
 * give edge endpoints, and every remaining row gives a hole. Each hole keeps a physics position
 * plus a view position, which equals the physics position unless the file row supplies both.
 */
package com.lantavel.myanmar.eunus.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class BoardData {

    /**
     * Built by the static block below when the class loads; its arrays are public and mutable, so
     * changes made through this reference are seen by every later reader.
     */
    public static BoardData defaultBoardData;

    static {
        defaultBoardData = new BoardData();
        // Eighteen edges in six groups of three: each group is a diagonal spanning 60 units on
        // both axes, a long straight cushion, and another 60-unit diagonal, running around the
        // rectangle between holes.
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(110, 224.89124, 170, 284.89124));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(170, 284.89124, 170, 1325.1088));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(170, 1325.1088, 110, 1385.1088));

        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(224.89124, 1500, 284.89124, 1440));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(284.89124, 1440, 1293.7596, 1440));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(1293.7596, 1440, 1353.7596, 1500));

        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(1516.2404, 1500, 1576.2404, 1440));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(1576.2404, 1440, 2585.109, 1440));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(2585.109, 1440, 2645.109, 1500));

        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(2760, 1385.1088, 2700, 1325.1088));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(2700, 1325.1088, 2700, 284.89124));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(2700, 284.89124, 2760, 224.89124));

        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(2645.109, 110, 2585.109, 170));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(2585.109, 170, 1576.2404, 170));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(1576.2404, 170, 1516.2404, 110));

        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(1353.7596, 110, 1293.7596, 170));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(1293.7596, 170, 284.89124, 170));
        defaultBoardData.edgeDataArray.add(new BoardData.EdgeData(284.89124, 170, 224.89124, 110));

        // Six holes: four near the corners, such as (149.77, 149.77) and (2720.23, 1460.23), and
        // two at x = 1435 beyond the long cushions at y 170 and 1440; view positions equal physics
        // positions here.
        defaultBoardData.holeArray.add(new HoleData(149.76794f, 149.76794f));
        defaultBoardData.holeArray.add(new HoleData(149.76794f, 1460.232f));
        defaultBoardData.holeArray.add(new HoleData(1435f, 1525));
        defaultBoardData.holeArray.add(new HoleData(2720.232f, 1460.232f));
        defaultBoardData.holeArray.add(new HoleData(2720.232f, 149.76794f));
        defaultBoardData.holeArray.add(new HoleData(1435f, 85));
    }

    /**
     * Name the board was loaded from; stays null for the default board and for the no-argument
     * constructor.
     */
    public String filepath;
    public Array<EdgeData> edgeDataArray = new Array<EdgeData>();
    public Array<HoleData> holeArray = new Array<HoleData>();

    public BoardData() {
    }

    public BoardData(FileHandle fileHandle) {
        // Strips the .png part of the image name, so an image like board1_x.png resolves to the
        // same data file as board1.
        this(fileHandle.name().replace(".png", ""));
    }

    public BoardData(String filepath) {
        this.filepath = filepath;
        // Only the text before the first underscore names the data file, so variants such as
        // name_a and name_b share one geometry file; CRLF and lone CR endings become \n first so
        // every file splits into the same rows.
        String[] linearray = Gdx.files.internal("Board/" + filepath.split("_")[0]).readString().replaceAll("\r\n", "\n").replaceAll("\r", "\n").split("\n");
        String[][] arrays = new String[linearray.length][];
        for (int i = 0; i < linearray.length; i++) {
            arrays[i] = linearray[i].split("\t");
        }
        // The count includes the header row: rows 1 to edgeNum-1 are edges, so a value of 5 yields
        // four edges from rows 1-4, and hole rows begin at row 5; each edge row needs four numbers
        // or parsing throws.
        int edgeNum = Integer.parseInt(arrays[0][0]);
        for (int i = 1; i < edgeNum; i++) {
            edgeDataArray.add(new EdgeData(new Vector2(Float.parseFloat(arrays[i][0]), Float.parseFloat(arrays[i][1])),
                    new Vector2(Float.parseFloat(arrays[i][2]), Float.parseFloat(arrays[i][3]))));
        }
        // Rows with four values carry a separate view position for the hole
        for (int i = edgeNum; i < arrays.length; i++) {
            if (arrays[i].length == 4) {
                holeArray.add(new HoleData(Float.parseFloat(arrays[i][0]), Float.parseFloat(arrays[i][1]),
                        Float.parseFloat(arrays[i][2]), Float.parseFloat(arrays[i][3])));
            } else {
                // Any row length other than four is read as x and y only, so a three-field row
                // keeps its first two values.
                holeArray.add(new HoleData(Float.parseFloat(arrays[i][0]), Float.parseFloat(arrays[i][1])));
            }
        }
    }


    public static class EdgeData {
        public Vector2 left;
        public Vector2 right;

        public EdgeData(Vector2 left, Vector2 right) {
            this.left = left;
            this.right = right;
        }

        /**
         * Narrows the double values to float; used by the default board table above.
         */
        public EdgeData(double x1, double y1, double x2, double y2) {
            left = new Vector2((float) x1, (float) y1);
            right = new Vector2((float) x2, (float) y2);
        }
    }

    public static class HoleData {
        public float x;
        public float y;
        public float viewx;
        public float viewy;

        /**
         * With no separate view position, the hole is drawn where it is detected.
         */
        public HoleData(float x, float y) {
            this.x = x;
            this.y = y;
            this.viewx = x;
            this.viewy = y;
        }

        public HoleData(float x, float y, float viewx, float viewy) {
            this.x = x;
            this.y = y;
            this.viewx = viewx;
            this.viewy = viewy;
        }
    }
}
