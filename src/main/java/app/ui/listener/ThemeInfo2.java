/*
 * String accessors for a theme's image, name, video count and play count.
 */
package app.ui.listener;

public interface ThemeInfo2 {

    String getThemeImage();
    String getThemeName();
    String getVideoNum();
    String getPlayNum();
}
