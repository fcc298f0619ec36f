/*
 * Appends a new ColorBean, built from the given colour string and selected flag, to the caller's
 * own list.
 */
package helper;

import bean.ColorBean;

import java.util.List;

public class ColorBeanFactory {

    public static void addColorBean(String color, boolean selected, List<ColorBean> list) {
        list.add(new ColorBean(color, selected));
    }
}
