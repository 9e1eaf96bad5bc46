/*
 * Named group of photos; photos stays null until a caller assigns it, as loadFolders does.
 */
package app.model;

import com.lanvinor.mkdesign.http.model.PhotoInfo;

import java.util.ArrayList;

/**
 * Image folder of library.
 */
public class PhotoFolder {

    public ArrayList<PhotoInfo> photos;

    public String name;

    public PhotoFolder(String name) {
        this.name = name;
    }
}
