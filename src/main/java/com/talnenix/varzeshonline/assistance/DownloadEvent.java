package com.talnenix.varzeshonline.assistance;

/**
 * Event for DownloadService: either a new download (it has a title) or an action on a running
 * one, 1 = stop, 2 = the file was opened.
 */
public final class DownloadEvent {

    private String title;
    private String fileUrl;
    private String fileExtension;
    private String imageUrl;
    private String id;
    private int action = 0;

    public DownloadEvent(String title, String fileUrl, String fileExtension, String imageUrl, String id) {
        this.title = title;
        this.fileUrl = fileUrl;
        this.fileExtension = fileExtension;
        this.imageUrl = imageUrl;
        this.id = id;
    }

    public DownloadEvent(int action, String id) {
        this.action = action;
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final String getFileUrl() {
        return fileUrl;
    }

    public final String getFileExtension() {
        return fileExtension;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getId() {
        return id;
    }

    public final int getAction() {
        return action;
    }
}
