/*
 * Maps cell view types to holder factories for user lists. As a TreeMap it orders keys 1, 2, 3
 * (follow user, progress, empty list) regardless of insertion order.
 */
package com.cyvitia.core.activity.main.profile;

import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.FollowUserHolder;
import com.cyvitia.core.cell.ProgressHolder;
import com.cyvitia.core.cell.ViewHolderFactory;

import java.util.TreeMap;

final class UserCellFactoryMap extends TreeMap<Integer, 
	ViewHolderFactory> {

	UserCellFactoryMap(){
		put(1, 
				FollowUserHolder.FACTORY);
		put(3, 
				EmptyListHolder.FACTORY);
		put(2, 
				ProgressHolder.FACTORY);
	}
}
