/*
 * Plain holder for registration values. Its fields are package-private, so only this package fills
 * them before passing it to RegistrationListener.registerWithData.
 */
package com.cyvitia.core.activity.startup;

import android.net.Uri;

import com.cyvitia.core.datatype.dbmodel.DBUser;

public final class RegistrationData
{
    public RegistrationData ()
    {
    }
    String 
        email, 
        firstName, 
        lastName, 
        password, 
        nickname, 
        accessToken,
        userId,
        sex,
        birthday;
    DBUser.GENDER
        gender;
    Uri 
        pictureUri;
}
