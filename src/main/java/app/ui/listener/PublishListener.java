/*
 * Publish callback carrying the chosen theme id, a video path and an image path.
 */
package app.ui.listener;

public interface PublishListener {
    void onPublishConfirm( String selectThemeId,String videoPath,String imgPath );
}
