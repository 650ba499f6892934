/*
 * Plain result holder that IdCardQuery fills on a matching id/name check and ui_Check_IDCard.info
 * passes on to the result screen.
 */
package nortador.idcheck;

import android.graphics.Bitmap;

public final class IdCardData
{
    public String number;
    public String name;
    public String gender;
    public String birthday;
    public Bitmap photo;
    public String address;
}
