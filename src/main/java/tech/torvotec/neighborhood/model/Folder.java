/*
 * Holds a folder name, an index fixed at construction, and a list of items that starts empty and
 * only grows through addFile. getmFiles returns the live list, so changes a caller makes to it
 * show up in the folder.
 */
package tech.torvotec.neighborhood.model;

import java.util.ArrayList;
import java.util.List;

public class Folder<T> {
    private List<T> mFiles;
    private String mFolderName;
    private int index;

    public Folder(String folder, int index) {
        mFiles = new ArrayList<>();
        mFolderName = folder;
        this.index = index;
    }

    public String getmFolderName() {
        return mFolderName;
    }

    public List<T> getmFiles() {
        return mFiles;
    }

    public int getIndex() {
        return index;
    }

    public void addFile(T file){
        mFiles.add(file);
    }
}
