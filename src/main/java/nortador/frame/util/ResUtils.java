/*
 * Looks up resources and views by their string names rather than by generated ids. getResourceId
 * resolves a name in the app's own package through Resources.getIdentifier, and the bitmap, view,
 * layout and color helpers build on it. A missing name yields id 0, which each helper turns into
 * null or 0 instead of an exception.
 */
package nortador.frame.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

public final class ResUtils {

    /**
     * 获得资源ID
     * 
     * @param context
     * @param className
     * @param name
     * @return
     */
    public static int getResourceId(Context context, String className, String name) {
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no resource of that type and name exists; the miss is
        // logged under the tag "MRes", and 0 is still returned.
        int id = context.getResources().getIdentifier(name, className, packageName);
        if (id == 0) {
            String msg = String.format("getIdByName() Unable to find. className: " + "%s, name: %s", className, name);
            if (msg != null) {
                Log.e("MRes", msg);
            }
        }
        return id;
    }

    /**
     * @param context
     * @param name
     * @return
     */
    public static Bitmap loadDrawable(Context context, String name) {
        int resId = getResourceId(context, "drawable", name);
        if (resId == 0) {
            return null;
        } else {
            // decodeResource returns null if the resource cannot be decoded as a bitmap.
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    /**
     * 找子View
     * 
     * @param root
     * @param id
     * @return
     */
    public static View findViewById(Activity root, int id) {
        // Id 0 is the not-found value from getResourceId, so it short-circuits to null.
        if (id == 0 || root == null) {
            return null;
        }

        return root.findViewById(id);
    }

    /**
     * 找子View
     * 
     * @param root
     * @param name
     * @return
     */
    public static View findViewByName(Activity root, String name) {
        View view = null;
        if (!TextUtils.isEmpty(name) && root != null) {
            int id = getResourceId(root, "id", name);

            if (id != 0) {
                view = root.findViewById(id);
            }
        }
        return view;
    }

    /**
     * 通过资源名字创建一个View
     * 
     * @param inflater
     *            主要的LayoutInflater
     * @param name
     *            创建View的名字
     * @return 创建的View
     */
    public static View inflateLayoutByName(LayoutInflater inflater, String name) {
        View view = null;
        if (inflater != null && !TextUtils.isEmpty(name)) {
            int id = getResourceId(inflater.getContext(), "layout", name);

            if (id != 0) {
                // With a null parent, the layout root's own layout params are not applied until
                // the view is added to a container.
                view = inflater.inflate(id, null);
            }
        }

        return view;
    }

    /**
     * 找子View
     * 
     * @param root
     * @param id
     * @return
     */
    public static View findChildViewById(View root, int id) {
        if (id == 0 || root == null) {
            return null;
        }

        return root.findViewById(id);
    }

    /**
     * 找子View
     * 
     * @param root
     * @param name
     * @return
     */
    public static View findChildViewByName(View root, String name) {
        View view = null;
        if (!TextUtils.isEmpty(name) && root != null) {
            // Resolves the name with the view's own context, then searches only that view's
            // subtree.
            int id = getResourceId(root.getContext(), "id", name);

            if (id != 0) {
                view = root.findViewById(id);
            }
        }
        return view;
    }
    
    public static int getColor(Context context, String name)
    {
    	int resId = getResourceId(context, "color", name);
        if (resId == 0) {
            // A missing name returns 0, which equals fully transparent black, so callers cannot
            // tell the two apart.
            return 0;
        } else {
            return context.getResources().getColor(resId);
        }
    }
}
