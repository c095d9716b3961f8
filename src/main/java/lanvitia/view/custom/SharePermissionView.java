/*
 * A relative-layout row for the item_share_permission layout that holds three plain values: a
 * permission id, an enabled flag and a checked flag. The SharePermissionView_ subclass inflates
 * the layout and should be used to create instances; this class only stores the values and prints
 * them through toString.
 */
package lanvitia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.uniarch.mobile.phone.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_share_permission)
public class SharePermissionView extends RelativeLayout
{

    /**
     * Stays -1 until setPermissionID is called; both flags start as false.
     */
    private int permissionID = -1;
    private boolean permissonEnable;
    private boolean permissonChecked;

    public SharePermissionView(Context context)
    {
        super(context);
    }

    public SharePermissionView(Context context, AttributeSet attrs)
    {
        super(context,attrs);
    }

    public SharePermissionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context,attrs,defStyleAttr);
    }

    @Override
    public String toString()
    {
        // Prints all three stored values, which helps when logging a list of permission rows.
        final StringBuilder sb = new StringBuilder("SharePermissionView{");
        sb.append("permissionID=").append(permissionID);
        sb.append(", permissonEnable=").append(permissonEnable);
        sb.append(", permissonChecked=").append(permissonChecked);
        sb.append('}');
        return sb.toString();
    }

    public int getPermissionID()
    {
        return permissionID;
    }

    public void setPermissionID(int permissionID)
    {
        this.permissionID = permissionID;
    }



    public boolean isPermissonEnable()
    {
        return permissonEnable;
    }

    public void setPermissonEnable(boolean permissonEnable)
    {
        this.permissonEnable = permissonEnable;
    }

    public boolean isPermissonChecked()
    {
        return permissonChecked;
    }

    public void setPermissonChecked(boolean permissonChecked)
    {
        this.permissonChecked = permissonChecked;
    }
}
