/*
 * Lays tiles out first-fit on a grid 3 columns wide in portrait or 4 in landscape, then orders
 * them by their placed position. Each tile map gives its width in xaxis and its height in yaxis.
 * Placement writes the row into fxaxis and the column into fyaxis. The occupancy grid is a static
 * field rebuilt on each call, so calls must not overlap.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.HashMap;

public final class GridPacker {

	final static short rows = 100;
	static boolean occupied[][];

	// Places each tile at the first free cell, row by row, then orders the tiles by position
	public static ArrayList packItems(ArrayList tiles, Activity ac) {
		int orientation = ac.getResources().getConfiguration().orientation;
		int cols = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 4;
		occupied = new boolean[rows][cols];

		for (int i = 0; i < tiles.size(); i++) {
			int w = Integer.parseInt((String) ((HashMap) tiles.get(i)).get("xaxis"
					.toString()));
			int h = Integer.parseInt((String) ((HashMap) tiles.get(i)).get("yaxis"
					.toString()));

			// Sizes are capped at 3 cells, so a width never exceeds the column count.
			if (w > 3)
				w = 3;
			if (h > 3)
				h = 3;

			boolean addedTile = false;
			// Scans cells row by row, left to right, and takes the first spot where the whole w by
			// h block is free. In portrait, two 2x1 tiles put the first at row 0 col 0; the second
			// cannot start at col 2 since 2 + 2 > 3, so it goes to row 1 col 0.
			for (int row = 0; row < rows; row++) {
				for (int col = 0; col < cols; col++) {
					if (!addedTile) {

						if (col + w <= cols && row + h <= rows) {
							boolean check = true;

							for (int y = row; y < row + h; y++) {
								if (!check) {
									break;
								}
								for (int x = col; x < col + w; x++) {
									if (occupied[y][x]) {
										check = false;
										break;
									}
								}
							}

							if (check) {
								for (int y = row; y < row + h; y++) {
									for (int x = col; x < col + w; x++) {
										occupied[y][x] = true;
									}
								}
								((HashMap) tiles.get(i)).put("fxaxis",
										String.valueOf(row));
								((HashMap) tiles.get(i)).put("fyaxis",
														String.valueOf(col));
														
								
								addedTile = true;
								break;
							}
						}

					} else {
						break;
					}
				}
			}

		}
		
		// Exchange sort by row, then by column. It parses fxaxis and fyaxis, so every tile must
		// have been placed.
		for (int x = 0; x < tiles.size() - 1; x++) {
			 for (int y = x + 1; y < tiles.size(); y++) {
			 int xx = Integer.parseInt((String) ((HashMap) tiles.get(x)).get("fxaxis"
					.toString()));
			int yx = Integer.parseInt((String) ((HashMap) tiles.get(x)).get("fyaxis"
					.toString()));		
					
					int xy = Integer.parseInt((String) ((HashMap) tiles.get(y)).get("fxaxis"
					.toString()));
			int yy = Integer.parseInt((String) ((HashMap) tiles.get(y)).get("fyaxis"
					.toString()));		
			if (xx>xy ||(xx==xy && yx>yy) )
				 {
				    HashMap hold = (HashMap)tiles.get(x);
					 tiles.set(x, tiles.get(y));
					 tiles.set(y, hold);
				 }
			}
		
		}
		

		return tiles;

	}

}
