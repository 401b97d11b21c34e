/*
 * Binds the more-menu's profile cell and menu rows, reading each viewType as an ordinal of
 * FragmentMoreMenu.DATA_TYPE. initView routes taps on the profile button to the fragment's
 * itemClickListener. bindView shows the user's name and a square avatar, or a menu row's caption
 * and optional left icon.
 */
package com.cyvitia.core.activity.main.more;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import com.cyvitia.core.DimenResIds;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.MenuRowHolder;
import com.cyvitia.core.cell.ProfileCellHolder;
import com.cyvitia.core.datatype.dbmodel.DBUser;

import java.util.SortedMap;

public final class MoreMenuAdapter extends SortedCellAdapter {
    
    final FragmentMoreMenu menu;
    final ImageLoader imageLoader = Application.getSession();
    
    public MoreMenuAdapter(FragmentMoreMenu frag, Context context, SortedMap spec) {
        super(context, spec);
        menu = frag;
    }
    
    @Override protected final void initView(BaseHolder h, CellItem itm, int index, ViewGroup parent) {
        // viewType must be a valid DATA_TYPE ordinal, otherwise values() indexing throws
        // ArrayIndexOutOfBoundsException.
        FragmentMoreMenu.DATA_TYPE type = FragmentMoreMenu.DATA_TYPE.values()[itm.viewType];
        switch (type) {
            case Profile: {
                ProfileCellHolder p = (ProfileCellHolder)h;
                // be notified if user taps the profile button
                p.profileButton.setOnClickListener(menu.itemClickListener);
                break;
            }
        }
    }
    
    @Override protected final void bindView(BaseHolder holder, CellItem itm, 
        int index, ViewGroup parent) {
        
        FragmentMoreMenu.DATA_TYPE type = FragmentMoreMenu.DATA_TYPE.values()[itm.viewType];
        switch (type) {
            case Profile: {
                ProfileCellHolder p = (ProfileCellHolder)holder;
                DBUser user = (DBUser)itm.data;
                // With a null user, neither name nor picture is set, so the views keep whatever
                // they last showed.
                if (null!=user) {
                    // show user name
                    p.name.setText(user.userName);
                    Resources res = menu.getResources();
                    // getDimension returns pixels as a float, truncated to int; the same value is
                    // used for width and height, giving a square avatar.
                    int avatarSize = (int)res.getDimension(DimenResIds.profile_picture_size);
                    ImageLoader.loadSized(p.profilePicture, user.userPhoto, 
                        DrawableIds.user_profile_holder, avatarSize, avatarSize);
                }
                break;
            }
            case Menu: {
                MenuRowHolder row = (MenuRowHolder)holder;
                MenuEntry m = ((MenuEntry)itm.data);
                // see if we are using string id or explicit string
                if (m.titleRes > 0) {
                    row.caption.setText(m.titleRes);
                } else {
                    row.caption.setText(m.title);
                }
                // see if we need to show an icon on the left
                if (m.iconRes > 0) {
                    row.caption.setCompoundDrawablesWithIntrinsicBounds(m.iconRes, 0, 0, 0);
                }
                break;
            }
        }
    }
}
