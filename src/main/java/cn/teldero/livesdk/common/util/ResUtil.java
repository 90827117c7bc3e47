/*
 * Resolves Android resource ids by name at run time, for code that cannot reference its own R
 * constants directly. init reads a PACKAGE meta-data entry from the application's manifest into
 * sAppPackage. The styleable lookups use that package, or the context's package name when it is
 * empty, to load the generated R class by reflection and read its nested styleable class. The
 * plain id helpers instead call Resources.getIdentifier with the context's own package name, so
 * sAppPackage has no effect on them. Call init before the styleable lookups when the R class lives
 * in a package other than the application's.
 */
package cn.teldero.livesdk.common.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Android xml, resource util
 */
public class ResUtil {

    /**
     * Package of the generated R class; null until init runs and empty when init found no PACKAGE
     * entry, which getRClassPath treats alike.
     */
    private static String sAppPackage;

    public static void init(Application app)
    {
        String pkgName=app.getPackageName();
        String appPackage=null;
        try{
            PackageManager pkgManager=app.getPackageManager();
            ApplicationInfo appInfo=pkgManager.getApplicationInfo(pkgName,PackageManager.GET_META_DATA);
            Bundle metaDatas=appInfo.metaData;
            if(metaDatas!=null) {
                appPackage = metaDatas.getString("PACKAGE");
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // A missing Bundle, a missing key or a failed lookup all leave appPackage null, which
        // value turns into an empty string so that getRClassPath falls back to the context
        // package.
        sAppPackage=StringUtils.value(appPackage);
    }

    /**
     * Returns the int[] of attribute ids for a declare-styleable, or null if the R class, its
     * styleable class or the named field cannot be found; every such failure is caught and only
     * printed.
     */
    public static int[] getStyleableIntArray(Context context, String styleableName) {
        try
        {
            String rClassPath = getRClassPath(context);
            Class<?> rClass = Class.forName(rClassPath + ".R");
            for (Class<?> rChildClass : rClass.getClasses()) {
                String childName = rChildClass.getSimpleName();
                if (childName.equals("styleable")) {
                    Field field = rChildClass.getField(styleableName);
                    int[] intArray = (int[]) field.get(null);
                    return intArray;
                }
            }
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Searches the constant that R generates as styleable_attr, e.g. styleableName MyView and
     * fieldName color look for MyView_color. Returns -1 when nothing matches or reflection fails,
     * which hasStyleable relies on.
     */
    public static int getStyleableFieldId(Context context, String styleableName, String fieldName) {
        String rClassPath = getRClassPath(context);
        rClassPath += ".R";
        String rChildType = "styleable";
        String findFieldName = styleableName + "_" + fieldName;
        try {
            Class<?> rClass = Class.forName(rClassPath);
            for (Class<?> rChildClass : rClass.getClasses()) {
                String childName = rChildClass.getSimpleName();
                if (childName.equals(rChildType)) {
                    for (Field f : rChildClass.getFields()) {
                        String name = f.getName();
                        if (name.equals(findFieldName)) {
                            return (int) f.get(null);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return -1;
    }

    public static int getAnimId(Context context, String idName) {
        return getResId(context, idName, "anim");
    }

    public static int getColorId(Context context, String idName) {
        return getResId(context, idName, "color");
    }

    public static int getDimenId(Context context, String idName) {
        return getResId(context, idName, "dimen");
    }

    public static int getDrawableId(Context context, String idName) {
        return getResId(context, idName, "drawable");
    }

    public static int getLayoutId(Context context, String idName) {
        return getResId(context, idName, "layout");
    }

    private static String getRClassPath(Context context) {
        return StringUtils.value(sAppPackage,context.getPackageName());
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists; callers such as
     * ViewUtils.inflate and ViewUtils.setBackground test for 0.
     */
    public static int getResId(Context context, String idName, String groupName) {
        return context.getResources().getIdentifier(idName, groupName, context.getPackageName());
    }

    public static int getStringId(Context context, String idName) {
        return getResId(context, idName, "string");
    }

    public static int getStyleId(Context context, String idName) {
        return getResId(context, idName, "style");
    }

    public static int getViewId(Context context, String idName) {
        return getResId(context, idName, "id");
    }

    public static boolean hasStyleable(Context context, String styleableName, String fieldName) {
        return getStyleableFieldId(context, styleableName, fieldName) != -1;
    }
}
