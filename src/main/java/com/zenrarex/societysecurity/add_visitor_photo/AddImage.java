/*
 * Holds one captured visitor photo for the add-photo list: AddImageAdapter loads the picture from
 * the local file in DocFilePath and shows imageSize, while the other fields are only stored and
 * read back through getters and setters.
 */
package com.zenrarex.societysecurity.add_visitor_photo;

public class AddImage {
    String DocFilePath;
    /**
     * Kept as text; the adapter shows it unchanged with " KB" appended.
     */
    String imageSize;
    String thumPath;
    String docImageFileName;
    String DocFileThumb;
    public String getDocFilePath() {
        return DocFilePath;
    }

    public void setDocFilePath(String docFilePath) {
        DocFilePath = docFilePath;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getThumPath() {
        return thumPath;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public String getDocImageFileName()
    {
        return this.docImageFileName;
    }

    public void setDocImageFileName(String docImageFileName)
    {
        this.docImageFileName = docImageFileName;
    }

    public String getDocFileThumb()
    {
        return this.DocFileThumb;
    }

    public void setDocFileThumb(String docFileThumb)
    {
        this.DocFileThumb = docFileThumb;
    }

}
