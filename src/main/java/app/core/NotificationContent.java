package app.core;

/**
 * The content of a notification view: a title image and two lines of text in a given colour.
 */
public interface NotificationContent {
    void setTitleImage(String url);

    void setContentText(String contentLine1, String contentLine2);

    void setContentColor(String color);
}
