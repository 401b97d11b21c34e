/*
 * Maps the integer cell-type codes 1 to 8 to the factories that build their view holders, filling
 * the map once in the constructor; as a TreeMap it iterates these codes in ascending order.
 */
package com.cyvitia.core.activity.main.comment;

import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.LatestTextPostHolder;
import com.cyvitia.core.cell.NewsHolder;
import com.cyvitia.core.cell.PhotoCellHolder;
import com.cyvitia.core.cell.ProgressHolder;
import com.cyvitia.core.cell.SimpleTextHolder;
import com.cyvitia.core.cell.TextPostCommentHolder;
import com.cyvitia.core.cell.TextProgressButtonHolder;
import com.cyvitia.core.cell.ViewHolderFactory;

import java.util.TreeMap;

/** Maps list cell types to the factories creating their view holders. */
final class CellFactoryMap extends TreeMap<Integer, ViewHolderFactory> {
	CellFactoryMap() {
		put(Integer.valueOf(1), PhotoCellHolder.factory);
		put(Integer.valueOf(2), LatestTextPostHolder.FACTORY);
		put(Integer.valueOf(3), NewsHolder.FACTORY);
		put(Integer.valueOf(4), TextProgressButtonHolder.FACTORY);
		put(Integer.valueOf(5), SimpleTextHolder.FACTORY);
		// Code 6 is the type CommentRepository.saveComments gives to the CellItem of each newly
		// stored comment.
		put(Integer.valueOf(6), TextPostCommentHolder.FACTORY);
		put(Integer.valueOf(7), ProgressHolder.FACTORY);
		put(Integer.valueOf(8), EmptyListHolder.FACTORY);
	}
}
